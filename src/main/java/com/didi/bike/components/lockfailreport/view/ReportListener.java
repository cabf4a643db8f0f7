/*
 * Callbacks from the report screen to its presenter; pos is the thumbnail slot (0 or 1), and
 * selectedType is the reason list position.
 */
package com.didi.bike.components.lockfailreport.view;

public interface ReportListener {

    //返回点击
    void onBack();

    //确认点击
    void onConfirm();

    //添加图片
    void onAddImage(int pos);

    //预览图片
    void onPreviewImage(int pos, String url);

    // 当选择的原因改变时
    void onReasonSelected(int selectedType);
}
