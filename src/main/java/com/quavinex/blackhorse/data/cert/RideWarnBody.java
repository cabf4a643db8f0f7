/*
 * A pre-ride warning that Gson fills with title, content and status, and that can travel in a
 * Parcel. The Parcel form carries only the title and the content, written and read back in that
 * order. An object rebuilt from a Parcel therefore has a null status.
 */
package com.quavinex.blackhorse.data.cert;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @description 骑行前提示
 */
public class RideWarnBody implements Parcelable
{
    /**
     * 小标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 状态
     */
    @SerializedName("status")
    public String status;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the read order in the Parcel constructor; swapping one side
        // exchanges title and content.
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    public RideWarnBody()
    {
    }

    protected RideWarnBody(Parcel in)
    {
        this.title = in.readString();
        this.content = in.readString();
    }

    /**
     * Android uses this CREATOR, which the Parcelable contract requires, to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<RideWarnBody> CREATOR = new Parcelable.Creator<RideWarnBody>()
    {
        @Override
        public RideWarnBody createFromParcel(Parcel source)
        {
            return new RideWarnBody(source);
        }

        @Override
        public RideWarnBody[] newArray(int size)
        {
            return new RideWarnBody[size];
        }
    };
}
