package com.didi.bike.htw.data.info;

/**
 * Holds the selection state of one list item.
 */
public class ItemState {
    public boolean selected; //选中
    public int index; //索引
    public String label; //标识
    public int count; //数字
}
