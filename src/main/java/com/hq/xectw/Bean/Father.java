package com.hq.xectw.Bean;

import java.util.ArrayList;

/**
 * A category group of the home screen with its child categories.
 */
public class Father {
	private String id;
	private String title;
	/**
	 * Empty from the start, so getChilds gives null only after setChilds(null); callers get this
	 * list itself, not a copy.
	 */
	private ArrayList<Child> childs = new ArrayList<Child>();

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

	public ArrayList<Child> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<Child> childs) {
		this.childs = childs;
	}
}
