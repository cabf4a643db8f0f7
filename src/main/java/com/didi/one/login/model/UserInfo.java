/*
 * Carries the logged-in user's profile and passes it between components as an Android Parcelable.
 * Code fills the fields through setters. writeToParcel writes all twenty fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. Only
 * errno and the message have getters here, and getError returns the errmsg field. toString gives a
 * short form for logs.
 */
package com.didi.one.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The profile of the logged-in user as the passport returns it (nick, level, phone, work, avatar,
 * gender, age), with the answer's errno and message. The login store keeps it as a Parcelable.
 */
public class UserInfo implements Parcelable {

    private int errno;
    private String errmsg;
    private String nick;
    private String nickname;
    private int level;
    private String levelName;
    private String levelIcon;
    private String pid;
    private String levelUrl;
    private String phone;
    private String sign;
    private String trade;
    private String corp;
    private String employ;
    private String authState;
    private String authDesc;
    private String carInfo;
    private String headUrl;
    private String gender;
    private String age;

    public UserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, errno first and level fifth,
     * among eighteen strings. Adding, removing or moving a field in only one of the two methods
     * shifts every later read, so the restored object gets its values in the wrong fields.
     */
    protected UserInfo(Parcel in) {
        errno = in.readInt();
        errmsg = in.readString();
        nick = in.readString();
        nickname = in.readString();
        level = in.readInt();
        levelName = in.readString();
        levelIcon = in.readString();
        pid = in.readString();
        levelUrl = in.readString();
        phone = in.readString();
        sign = in.readString();
        trade = in.readString();
        corp = in.readString();
        employ = in.readString();
        authState = in.readString();
        authDesc = in.readString();
        carInfo = in.readString();
        headUrl = in.readString();
        gender = in.readString();
        age = in.readString();
    }

    /** 0 when the profile was read. */
    public int getErrno() {
        return errno;
    }

    /** The server's message when the profile could not be read. */
    public String getError() {
        return errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public void setEmploy(String employ) {
        this.employ = employ;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * The parcel holds only ints and strings, with no file descriptors, so there are no content
     * flags to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor, field for field. The flags argument is not
     * used, because none of the fields are themselves Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeString(errmsg);
        dest.writeString(nick);
        dest.writeString(nickname);
        dest.writeInt(level);
        dest.writeString(levelName);
        dest.writeString(levelIcon);
        dest.writeString(pid);
        dest.writeString(levelUrl);
        dest.writeString(phone);
        dest.writeString(sign);
        dest.writeString(trade);
        dest.writeString(corp);
        dest.writeString(employ);
        dest.writeString(authState);
        dest.writeString(authDesc);
        dest.writeString(carInfo);
        dest.writeString(headUrl);
        dest.writeString(gender);
        dest.writeString(age);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild the object from a
     * parcel, and newArray hands it an array of nulls of the requested size.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Shows only errno, pid, nick and level, so the phone, work details and other profile fields
     * stay out of logs.
     */
    @Override
    public String toString() {
        return "UserInfo{errno=" + errno + ", pid=" + pid + ", nick=" + nick + ", level=" + level + "}";
    }
}
