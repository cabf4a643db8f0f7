package com.didi.bike.component.lockfailreport.view;

import com.didi.bike.widget.ReasonListView;
import com.didi.onecar.base.IView;
import com.quavinex.blackhorse.data.imageselect.ImageSelectedInfo;

import java.util.List;

/**
 * 锁失败上报View层
 */
public interface ILockFailReportView extends IView {

    /**
     * 设置回调
     */
    void setViewListener(LockFailReportViewListener listener);

    /**
     * 设置当前车辆所处位置
     */
    void setCurrentLocation(String location);

    /**
     * 设置显示车牌号
     */
    void setBikeId(String bikeId);

    /**
     * 设置图片，更新图片预览列表
     */
    void setImage(int index, ImageSelectedInfo info);

    /**
     * 移除指定位置图片
     */
    void removeImage(int index);

    /**
     * 获取位置详情输入内容
     */
    String getLocationInput();

    /**
     * 获取显示图片高度
     */
    int getImageHeight();

    /**
     * 获取显示图片宽度
     */
    int getImageWidth();

    /**
     * 设置原因列表
     */
    void setReasons(List<ReasonListView.ReasonItem> reasonList);

    /**
     * 上报界面监听回调接口
     */
    interface LockFailReportViewListener {
        /**
         * 触发图片添加
         */
        void onImageAdd(int pos);

        /**
         * 预览添加图片
         * @param pos      预览图标位置
         * @param imageUrl 显示图片路径
         */
        void onImagePreview(int pos, String imageUrl);

        /**
         * 触发确认
         */
        void onConfirm();

        /**
         * 原因选择回调
         */
        void onReasonSelected(int position);
    }

}
