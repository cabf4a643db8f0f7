/*
 * Warning text with a title and a content string, read from JSON by Gson and also Parcelable.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WarnBody implements Parcelable
{

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes title and then content. The Parcel constructor must read them in the same order.
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    @SerializedName("title")
    public String title;//"告警条Title",

    @SerializedName("content")
    public String content;//"告警条正文"

    public WarnBody()
    {
    }

    /**
     * Reads title and then content, mirroring writeToParcel.
     */
    protected WarnBody(Parcel in)
    {
        this.title = in.readString();
        this.content = in.readString();
    }

    public static final Creator<WarnBody> CREATOR = new Creator<WarnBody>()
    {
        @Override
        public WarnBody createFromParcel(Parcel source)
        {
            return new WarnBody(source);
        }

        @Override
        public WarnBody[] newArray(int size)
        {
            return new WarnBody[size];
        }
    };
}
