package com.didi.bike.components.lockfailreport.view;

import com.quavinex.blackhorse.data.imageselect.ImageSelectedInfo;
import com.didi.bike.widget.ReasonListView;
import com.didi.onecar.base.IGroupView;

import java.util.List;

/**
 * 已骑行未关锁举报
 */
public interface ILockReportView<T> extends IGroupView {
    /**
     * 设置监听器
     *
     * @param listener 事件监听器
     */
    void setListener(T listener);

    /**
     * 设置当前位置
     *
     * @param position 位置文字
     */
    void setCurrentLocation(String position);

    /**
     * 设置车辆编号
     *
     * @param bikeId 当前订单车辆编号
     */
    void setBikeId(String bikeId);

    /**
     * 设置缩略图
     * @param index 索引
     * @param imageSelectedInfo 图片数据结构
     */
    void setLockThumbnail(int index, ImageSelectedInfo imageSelectedInfo);

    /**
     * 删除缩略图
     */
    void deleteLockThumbnail(int index);

    /**
     * 刷新上报原因列表
     */
    void setReasonList(List<ReasonListView.ReasonItem> reasonList);

    /**
     * 获取上传文件的预览宽度
     * @return 预览缩略图宽度
     */
    int getThumbnailWidth();

    /**
     * 获取上传文件的预览高度
     * @return 预览缩略图高度
     */
    int getThumbnailHeight();

    /**
     * 获取用户填写的位置信息
     */
    String getUserInputLocation();
}
