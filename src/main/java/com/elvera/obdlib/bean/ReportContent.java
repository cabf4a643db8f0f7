/*
 * Wraps a report message (a timestamp string, an integer message type and a content string) in a
 * Parcelable so it can be passed between Android components. The private Parcel constructor reads
 * the three values back in the same string, int, string order that writeToParcel writes them.
 */
package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据上报服务器内容格式
 */
public class ReportContent implements Parcelable {
    private String timeStamp;
    /**
     * msgType is an int here, whereas ReportData carries its msgType as a String.
     */
    private int msgType;
    private String content;

    public ReportContent() {
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ReportContent{" +
                "timeStamp='" + timeStamp + '\'' +
                ", msgType=" + msgType +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * The Parcel constructor is private, so CREATOR is the only way to unparcel this class from
     * outside it.
     */
    public static final Creator<ReportContent> CREATOR = new Creator<ReportContent>() {
        @Override
        public ReportContent createFromParcel(Parcel in) {
            return new ReportContent(in);
        }

        @Override
        public ReportContent[] newArray(int size) {
            return new ReportContent[size];
        }
    };

    private ReportContent(Parcel in) {
        timeStamp = in.readString();
        msgType = in.readInt();
        content = in.readString();
    }

    /**
     * Nothing written holds a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeStamp);
        dest.writeInt(msgType);
        dest.writeString(content);
    }
}
