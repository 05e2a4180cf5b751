package com.hq.xectw.Bean;

/**
 * A child category of a Father group.
 */
public class Child {
	/**
	 * Both fields stay null until their setters are called.
	 */
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
