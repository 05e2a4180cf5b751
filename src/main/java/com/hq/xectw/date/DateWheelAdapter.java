package com.hq.xectw.date;

/*
 * 界面显示的的适配接口
 */
public interface DateWheelAdapter {
	
	/*
	 * 显示内容
	 * @param index 当前进行的索引项
	 * @return 索引项的对应内容
	 */
	String getItem(int index);
	
	/*
	 * @return 视图的项目数
	 */
	int getItemsCount();
	
	/*
	 * @return 最大显示长度
	 */
	int getMaximumLength();
}
