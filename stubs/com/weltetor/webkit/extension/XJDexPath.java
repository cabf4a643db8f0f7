// Replacement for the browser core's load paths (its package came without files): where the
// downloaded core's dex (its APK), its native libraries and its optimized dex live. It travels in
// intents to the core's child processes.
package com.weltetor.webkit.extension;

import android.os.Parcel;
import android.os.Parcelable;

public class XJDexPath implements Parcelable {

    private final String dexPath;
    private final String libPath;
    private final String optPath;

    public XJDexPath(String dexPath, String libPath, String optPath) {
        this.dexPath = dexPath;
        this.libPath = libPath;
        this.optPath = optPath;
    }

    protected XJDexPath(Parcel in) {
        dexPath = in.readString();
        libPath = in.readString();
        optPath = in.readString();
    }

    public String getDexPath() {
        return dexPath;
    }

    public String getLibPath() {
        return libPath;
    }

    public String getOptPath() {
        return optPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dexPath);
        dest.writeString(libPath);
        dest.writeString(optPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XJDexPath> CREATOR = new Creator<XJDexPath>() {
        @Override
        public XJDexPath createFromParcel(Parcel in) {
            return new XJDexPath(in);
        }

        @Override
        public XJDexPath[] newArray(int size) {
            return new XJDexPath[size];
        }
    };

    @Override
    public String toString() {
        return "XJDexPath{dex='" + dexPath + "', lib='" + libPath + "', opt='" + optPath + "'}";
    }
}
