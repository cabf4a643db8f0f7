/*
 * Contract through which the report presenter drives the report screen: it fills in the location,
 * bike id, reason list and picture slots, and reads back the typed text and the thumbnail size.
 */
package com.didi.bike.components.lockfailreport.view;

import com.didi.bike.htw.data.info.PictureInfo;
import com.didi.bike.widget.ReasonListView;
import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.onecar.base.IView;

import java.util.List;

public interface LockReportView<T> extends IView, DialogEventDispatcher {

    //设置地址信息
    void setLocation(String location);

    //设置单车编号
    void setBikeId(String bikeId);

    //设置图片
    void setImage(int index, PictureInfo pictureInfo);

    //移除图片
    void removeImage(int index);

    //获取文字描述
    String getInputText();

    int getImageHeight();

    int getImageWidth();

    /**
     * 设置原因列表
     */
    void setReasons(List<ReasonListView.ReasonItem> labels);

}
