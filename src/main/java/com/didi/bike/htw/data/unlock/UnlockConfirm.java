/*
 * Holds the unlock confirmation returned by the server, filled by Gson through the annotated keys,
 * and can move between Android components as a Parcelable or through Java serialization. Only
 * status, canChangeCar, lockModel and content are written to and read from a Parcel, so the other
 * fields come back at their defaults after parceling. isSuccess and isChangeCarForbidden turn the
 * two int codes into booleans.
 */
package com.didi.bike.htw.data.unlock;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 开锁提示信息
 */
public class UnlockConfirm implements Parcelable, java.io.Serializable {
    /**
     * CREATOR rebuilds instances through the Parcel constructor and sizes new arrays.
     */
    public static final Creator<UnlockConfirm> CREATOR = new Creator<UnlockConfirm>() {

        @Override
        public UnlockConfirm createFromParcel(Parcel in) {
            return createUnlockConfirm(in);
        }

        @Override
        public UnlockConfirm[] newArray(int size) {
            return createUnlockConfirmArray(size);
        }

        public UnlockConfirm createUnlockConfirm(Parcel in) {
            return new UnlockConfirm(in);
        }

        public UnlockConfirm[] createUnlockConfirmArray(int size) {
            return new UnlockConfirm[size];
        }
    };

    /**
     * lockType reads the key lockModelNo, while lockModel below reads the separate key lockModel.
     */
    @SerializedName("lockModelNo")
    public int lockType;

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    /**
     * 判断是否退出测试模式
     */
    @SerializedName("shouldQuitTestMode")
    public boolean shouldQuiteTestMode = false;


    //1：可开锁
    @SerializedName("status")
    public int status;

    //0: 不允许切换车辆
    @SerializedName("canChangeCar")
    public int canChangeCar;

    // 锁型号
    @SerializedName("lockModel")
    public int lockModel;

    @SerializedName("content")
    public String content;

    @SerializedName("tag")
    public int tag;

    @SerializedName("title")
    public String title;

    @SerializedName("showNotice")
    public boolean showNotice;

    /**
     * A no-argument constructor lets instances be made without a Parcel, as Gson does when one
     * exists.
     */
    public UnlockConfirm() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, int, int, int, then string; changing one
     * side alone shifts every later value.
     */
    protected UnlockConfirm(Parcel in) {
        status = in.readInt();
        canChangeCar = in.readInt();
        lockModel = in.readInt();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(canChangeCar);
        dest.writeInt(lockModel);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return true if status is 1
     */
    public boolean isSuccess() {
        // A status missing from the response stays 0, so it counts as not successful.
        return status == 1;
    }

    /**
     * @return true if changing car is not allowed
     */
    public boolean isChangeCarForbidden() {
        // A missing canChangeCar also stays 0 and therefore reads as forbidden; 1 or any other
        // value allows a change.
        return canChangeCar == 0;
    }
}
