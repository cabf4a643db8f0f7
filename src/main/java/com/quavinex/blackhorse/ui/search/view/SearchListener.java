/*
 * Callback contract through which SearchView reports selection, query edits, the search key,
 * edit-field clicks, clear, retry and cancel, and asks its host to toggle a separate results area.
 */
package com.quavinex.blackhorse.ui.search.view;

import com.didi.sdk.address.address.entity.Address;

public interface SearchListener {
    /**
     * 选中地址后的回调方法
     */
    void onAddressSelected(Address address, int position);

    /**
     * 搜索关键字输入回调.
     *
     * @param searchKey  搜索关键字
     * @param isSearchBtn 是否点击了搜索按钮
     */
    void onQueryChanged(boolean isFromEdit, String searchKey, boolean isSearchBtn);

    /**
     * 点击编辑框后会调用
     */
    void onEditClick();

    /**
     * 点击清空按钮后会调用此方法
     */
    void onClearClick();

    /**
     * 点击错误页按钮时会调用此方法.
     */
    void onRetryClick();

    /**
     * 点击取消按钮回调
     */
    void onCancelClick();

    /**
     * 设置查询结果页面可见性，和listview显示可以互斥
     */
    void setResultsVisibility(int visibility);
}
