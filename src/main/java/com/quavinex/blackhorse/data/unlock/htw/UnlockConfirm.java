/*
 * Unlock confirmation sub-result of the pre-unlock check, read from JSON by Gson and also
 * Parcelable. Only four fields go into the parcel, in a fixed order that the Parcel constructor
 * must read back identically. The helper methods compare status, lockModel and canChangeCar with
 * the constants.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UnlockConfirm implements Parcelable
{
    public static final int STATUS_CODE_0 = 0;
    public static final int STATUS_CODE_1 = 1;
    public static final int STATUS_CODE_3 = 3;
    public static final int STATUS_CODE_4 = 4;

    public static final int CHANGE_CAR_CODE_0 = 0;
    public static final int CHANGE_CAR_CODE_1 = 1;
    public static final int CHANGE_CAR_CODE_2 = 2;

    public static final int LOCK_MODEL_CODE_0 = 0;
    public static final int LOCK_MODEL_CODE_1 = 1;

    /**
     * Code value that marks test mode.
     */
    public static final int ERROR_CODE_TEST_MODE = 101801;

    @SerializedName("status")
    public int status;

    @SerializedName("content")
    public String content;

    @SerializedName("canChangeCar")
    public int canChangeCar;

    @SerializedName("lockModel")
    public int lockModel;

    /**
     * The JSON key lockModelNo fills lockType, which is separate from lockModel.
     */
    @SerializedName("lockModelNo")
    public int lockType;

    @SerializedName("code")
    public int code;//公共Code

    @SerializedName("msg")
    public String msg;//公共msg

    @SerializedName("title")
    public String title;//公共title

    @SerializedName("tag")
    public int tag;//公共tag

    @SerializedName("showNotice")
    public boolean showNotice;//是否展示

    /**
     * The field name differs from the JSON key shouldQuitTestMode. It stays false when the key is
     * absent.
     */
    @SerializedName("shouldQuitTestMode")
    public boolean shouldQuiteTestMode = false;//是否提示用户退出测试模式

    public UnlockConfirm()
    {
    }

    /**
     * Reads status, canChangeCar, lockModel and then content, matching writeToParcel. The other
     * fields (code, msg, title, tag, lockType, showNotice, shouldQuiteTestMode) are not parceled,
     * so they come back as 0, null or false.
     */
    protected UnlockConfirm(Parcel in)
    {
        status = in.readInt();
        canChangeCar = in.readInt();
        lockModel = in.readInt();
        content = in.readString();
    }

    public static final Creator<UnlockConfirm> CREATOR = new Creator<UnlockConfirm>()
    {
        @Override
        public UnlockConfirm createFromParcel(Parcel in)
        {
            return new UnlockConfirm(in);
        }

        @Override
        public UnlockConfirm[] newArray(int size)
        {
            return new UnlockConfirm[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * A field added here must be read at the same position in the Parcel constructor, or every
     * later value will be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.status);
        dest.writeInt(this.canChangeCar);
        dest.writeInt(this.lockModel);
        dest.writeString(this.content);
    }

    /**
     * True only when lockModel is 1. Both 0 and any other value return false.
     */
    public boolean hasLockModel()
    {
        return this.lockModel == UnlockConfirm.LOCK_MODEL_CODE_1;
    }

    /**
     * A missing status deserializes to 0, so it reads as idle.
     */
    public boolean isStatusIdle()
    {
        return this.status == UnlockConfirm.STATUS_CODE_0;
    }

    /**
     * Accepts status 1 or 2. The value 2 has no named constant, so this method and isStatusTwo
     * compare against the literal.
     */
    public boolean isStatusActive()
    {
        return this.status == UnlockConfirm.STATUS_CODE_1 || this.status == 2;
    }

    public boolean isStatusOne()
    {
        return this.status == UnlockConfirm.STATUS_CODE_1 ? true : false;
    }

    public boolean isStatusTwo()
    {
        return this.status == 2 ? true : false;
    }

    /**
     * True only for 0, which is also the value when the key is missing.
     */
    public boolean canChangeCarNone()
    {
        return this.canChangeCar == UnlockConfirm.CHANGE_CAR_CODE_0 ? true : false;
    }
}
