/*
 * Holds one snapshot of vehicle data (a timestamp string, protocol type and voltage as ints, plus
 * content, VIN and fault-code fields as strings) and carries it across Android component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must list the seven fields
 * in exactly the same order and with the same read and write types, because a Parcel stores values
 * by position and not by field name.
 */
package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarInfo implements Parcelable{
    private String timeStamp;
    private int protocolType;
    private int voltage;
    private String carInfoContent;
    private String vin;
    /**
     * Kept as a String like errCode, so the count arrives unparsed and may be null.
     */
    private String errCodeCount;
    private String errCode;

    public CarInfo() {
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public String getCarInfoContent() {
        return carInfoContent;
    }

    public void setCarInfoContent(String carInfoContent) {
        this.carInfoContent = carInfoContent;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getErrCodeCount() {
        return errCodeCount;
    }

    public void setErrCodeCount(String errCodeCount) {
        this.errCodeCount = errCodeCount;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    @Override
    public String toString() {
        // timeStamp is printed without quotes while the other string fields are quoted, so a null
        // timeStamp shows as null but a null vin shows as 'null'.
        return "CarInfo{" +
                "timeStamp=" + timeStamp +
                ", protocolType=" + protocolType +
                ", voltage=" + voltage +
                ", carInfoContent='" + carInfoContent + '\'' +
                ", vin='" + vin + '\'' +
                ", errCodeCount='" + errCodeCount + '\'' +
                ", errCode='" + errCode + '\'' +
                '}';
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling; newArray
     * only allocates the array, leaving every slot null.
     */
    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel in) {
            return new CarInfo(in);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field: one string, two ints, then four strings. Moving or
     * adding a field on only one side shifts every later read.
     */
    protected CarInfo(Parcel in) {
        timeStamp = in.readString();
        protocolType = in.readInt();
        voltage = in.readInt();
        carInfoContent = in.readString();
        vin = in.readString();
        errCodeCount = in.readString();
        errCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeStamp);
        dest.writeInt(protocolType);
        dest.writeInt(voltage);
        dest.writeString(carInfoContent);
        dest.writeString(vin);
        dest.writeString(errCodeCount);
        dest.writeString(errCode);
    }
}
