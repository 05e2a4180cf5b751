/*
 * Wheel adapter backed by an array: each element's toString() is the displayed text, the count is
 * the array length, and the maximum length is the value passed in, or -1 when the one-argument
 * constructor is used.
 */
package com.hq.xectw.date;

/**
 * 数组适配器
 */
public class DateArrayWheelAdapter<T> implements DateWheelAdapter {
	
	/*
	 * 默认视图的项目长度
	 */
	public static final int DEFAULT_LENGTH = -1;
	
	// items
    private T items[];
    // length
    private int length;
    
    /**
     * 构造函数
     * @param items 项目
     * @param length 长度
     */
    public DateArrayWheelAdapter(T items[] , int length){
    		this.items = items;
    		this.length= length;
    }
    /* 
     * 构造函数 
     * @param items 项目 
     */
    public DateArrayWheelAdapter(T items[]){
    		this(items , DEFAULT_LENGTH);
    }
    
    @Override
	public String getItem(int index) {
	     if (index >= 0 && index < items.length) {
	         return items[index].toString();
	     }
	    // Indexes outside the array give null rather than throwing.
	    return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
