package com.didi.ride.biz.model.lock;

import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.ride.biz.data.lock.RideReadyLockModel;

/**
 * Lock-time check result when the vehicle stands outside a parking spot: the texts and dispatch
 * fee to show, and the flags that pick the dialog; int fields are server codes taken as they stand.
 */
public class OutOfSpotModel {

    public String title;

    public String content;

    public String endTripTip;

    public String feeDesc;

    public long amount;

    public long dispatchFee;

    public int returnType;

    public boolean needPay;

    public boolean inFreeTime;

    public boolean isShowFreeTime;

    public boolean isFrontStage;

    public boolean canCloseAnywhere;

    public boolean inOperationRegion;

    public boolean inOperationArea;

    public boolean locationChecked;

    public boolean checkLocationAgain;

    public int educationId;

    public int educationType;

    public EducationProps educationProps;

    public RideReadyLockModel readyLockModel;
}
