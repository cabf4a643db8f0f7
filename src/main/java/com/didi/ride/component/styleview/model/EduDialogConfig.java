package com.didi.ride.component.styleview.model;

import com.didi.ride.biz.data.lock.RideFeeItemModel;
import com.didi.ride.biz.data.lock.RideReadyLockTitle;
import com.didi.ride.component.styleview.view.EmptyStyleActionListener;

import java.util.List;

/**
 * What a style dialog shows; style picks the layout (1, 2, 4, 7, 8, 11, 12, 51...). Images and
 * icons come from a URL or, when there is none, from a resource id.
 */
public class EduDialogConfig {

    public int style;
    public String title;
    public String subTitle;
    public String content;
    public String message;
    public String imageUrl;
    public int imageRes;
    public String iconUrl;
    public int iconRes;
    public String contentIconUrl;
    public int contentIconRes;
    public boolean hideClose;
    public List<ButtonModel> buttons;
    public List<RideReadyLockTitle> groupTitle;
    public List<RideFeeItemModel> feeItems;
    /**
     * Seconds to count down, shown with countdownFormat; 0 shows no countdown.
     */
    public int countdownSeconds;
    public String countdownFormat;
    public EmptyStyleActionListener listener;
}
