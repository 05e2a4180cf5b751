package com.hq.xectw.ui.center.adsitem;

/**
 * Wheel adapter.
 * 轮适配器已经过时
 */
@Deprecated
public interface WheelAdapter {
    /** 
     * Wheel item count
     * @return 滚轮项数
     */
    public int getItemsCount();

    /**
     * Wheel item value
     * @return 滚轮项值
     */
    public String getItem(int index);
    
    /**
     * Wheel maximum length 
     * 轮最大长度
     */
    public int getMaximumLength();
}
