package com.didi.bike.components.lockfailreport.view;

/**
 * Callbacks from LockReportView; image indexes are 0 or 1, matching the two thumbnail slots.
 */
public interface LockReportViewListener {
    /**
     * 点击返回按钮监听
     */
    void onBackBtnClick();

    /**
     * 点击图片上传监听
     *
     * @param index 图片序列
     */
    void onImageAddClick(int index);

    /**
     * 点击图片预览监听
     *
     * @param index     图片序列
     * @param imagePath 图片路径
     */
    void onImagePreviewClick(int index, String imagePath);

    /**
     * 提交表单监听
     */
    void onReportConfirmSubmitClick();

    /**
     * 点击原因列表项
     */
    void onReasonClick(int index);
}
