/*
 * Carries one sample of vehicle readings (speed, voltage, engine, fuel, mileage, steering and
 * brake values) together with a nullable Long id, a timestamp and a message type, and moves it
 * between Android components as a Parcelable. Every reading is stored as a String exactly as
 * supplied, so the class does no parsing, unit conversion or range checking, and any field may be
 * null. The Parcel layout is a flag byte, an optional long, then 24 strings. writeToParcel and the
 * private Parcel constructor must keep that sequence identical.
 */
package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike CarInfo and ReportContent, this class does not override toString, so logging an instance
 * prints only the default class name and hash code.
 */
public class ReportData implements Parcelable {

    /** ID */
    private Long id;
    /** 时间戳*/
    private String timeStamp;
    /** 数据类型 */
    private String msgType;
    /** 车速 */
    private String speed;
    /** 电池电压 */
    private String batteryVoltage;
    /** 发动机转速 */
    private String engineSpeed;
    /** 冷却液温度 */
    private String coolantTemp;
    /** 进气空气温度 */
    private String inAirTemp;
    /** 进气空气流速 */
    private String inFlow;
    /** 进气压力 */
    private String inPressure;
    /** 节气门位置 */
    private String throttlePosition;
    /** 气缸点火提前角 */
    private String cylinderIgnitionAdvanceAngle;
    /** 发动机负荷值 */
    private String engineLoadValue;
    /** 机油温度 */
    private String oilTemp;
    /** 发动机运行时间 */
    private String engineRunTime;
    /** 发动机燃料率/油耗 */
    private String engineFuelRate;
    /** 机油压力 */
    private String oilPressure;
    /** 瞬时油耗 */
    private String instantaneousFuelCons;
    /** 启动发动机到现在耗油量 */
    private String engineStartToNowFuelCons;
    /** 剩余油量 */
    private String remainingOil;
    /** 总里程 */
    private String totalMileage;
    /** 本次行程里程 */
    private String thisMileage;
    /** 方向盘转角 */
    private String steeringAngle;
    /** 制动位置 */
    private String brakePosition;
    /** 刹车力度 */
    private String brakeStrength;

    /**
     * Leaves every field null, including id. Such an instance still parcels correctly, because the
     * id flag is written as 0 and null strings round-trip as null.
     */
    public ReportData() {

    }

    /**
     * Takes all 25 values by position, in field declaration order. Since 24 of them are Strings,
     * two readings passed in swapped positions still compile and are stored under the wrong names;
     * for example, passing engineSpeed before batteryVoltage puts the engine-speed text into
     * batteryVoltage.
     */
    public ReportData(Long id, String timeStamp, String msgType, String speed, String batteryVoltage, String engineSpeed, String coolantTemp, String inAirTemp, String inFlow, String inPressure, String throttlePosition, String cylinderIgnitionAdvanceAngle, String engineLoadValue, String oilTemp, String engineRunTime, String engineFuelRate, String oilPressure, String instantaneousFuelCons, String engineStartToNowFuelCons, String remainingOil, String totalMileage, String thisMileage, String steeringAngle, String brakePosition, String brakeStrength) {
        // id is a boxed Long and may be null; it is the only field written with a separate
        // presence flag.
        this.id = id;
        this.timeStamp = timeStamp;
        this.msgType = msgType;
        this.speed = speed;
        this.batteryVoltage = batteryVoltage;
        this.engineSpeed = engineSpeed;
        this.coolantTemp = coolantTemp;
        this.inAirTemp = inAirTemp;
        this.inFlow = inFlow;
        this.inPressure = inPressure;
        this.throttlePosition = throttlePosition;
        this.cylinderIgnitionAdvanceAngle = cylinderIgnitionAdvanceAngle;
        this.engineLoadValue = engineLoadValue;
        this.oilTemp = oilTemp;
        this.engineRunTime = engineRunTime;
        this.engineFuelRate = engineFuelRate;
        this.oilPressure = oilPressure;
        this.instantaneousFuelCons = instantaneousFuelCons;
        this.engineStartToNowFuelCons = engineStartToNowFuelCons;
        this.remainingOil = remainingOil;
        this.totalMileage = totalMileage;
        this.thisMileage = thisMileage;
        this.steeringAngle = steeringAngle;
        this.brakePosition = brakePosition;
        this.brakeStrength = brakeStrength;
    }

    /**
     * Reads in the same order writeToParcel writes: id first, then the 24 strings in declaration
     * order. id is preceded by a presence flag, so a null id stays null after unparceling.
     */
    private ReportData(Parcel in) {
        // A presence flag and, if set, a long read first; every string that follows depends on this position.
        id = in.readByte() == 0 ? null : in.readLong();
        // From here each field takes one readString in declaration order. batteryVoltage is read
        // fourth because it is written fourth in writeToParcel, even though its getter sits near
        // the end of the class.
        timeStamp = in.readString();
        msgType = in.readString();
        speed = in.readString();
        batteryVoltage = in.readString();
        engineSpeed = in.readString();
        coolantTemp = in.readString();
        inAirTemp = in.readString();
        inFlow = in.readString();
        inPressure = in.readString();
        throttlePosition = in.readString();
        cylinderIgnitionAdvanceAngle = in.readString();
        engineLoadValue = in.readString();
        oilTemp = in.readString();
        engineRunTime = in.readString();
        engineFuelRate = in.readString();
        oilPressure = in.readString();
        instantaneousFuelCons = in.readString();
        engineStartToNowFuelCons = in.readString();
        remainingOil = in.readString();
        totalMileage = in.readString();
        thisMileage = in.readString();
        steeringAngle = in.readString();
        brakePosition = in.readString();
        // brakeStrength is read last. A new field must be added at the same position in both
        // methods; appending it after brakeStrength on both sides leaves every existing position
        // unchanged.
        brakeStrength = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR. createFromParcel delegates to
     * the private constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<ReportData> CREATOR = new Creator<ReportData>() {
        @Override
        public ReportData createFromParcel(Parcel in) {
            return new ReportData(in);
        }

        @Override
        public ReportData[] newArray(int size) {
            return new ReportData[size];
        }
    };

    /**
     * Accessors are grouped in a different order from the fields and the Parcel layout, starting
     * with brakeStrength and ending with batteryVoltage and id. Their order has no effect on
     * parceling.
     */
    public String getBrakeStrength() {
        return brakeStrength;
    }

    public void setBrakeStrength(String brakeStrength) {
        this.brakeStrength = brakeStrength;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * msgType is a String here, unlike the int msgType in ReportContent, so moving a value between
     * the two requires a conversion.
     */
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getEngineSpeed() {
        return engineSpeed;
    }

    public void setEngineSpeed(String engineSpeed) {
        this.engineSpeed = engineSpeed;
    }

    public String getCoolantTemp() {
        return coolantTemp;
    }

    public void setCoolantTemp(String coolantTemp) {
        this.coolantTemp = coolantTemp;
    }

    public String getInAirTemp() {
        return inAirTemp;
    }

    public void setInAirTemp(String inAirTemp) {
        this.inAirTemp = inAirTemp;
    }

    public String getInFlow() {
        return inFlow;
    }

    public void setInFlow(String inFlow) {
        this.inFlow = inFlow;
    }

    public String getInPressure() {
        return inPressure;
    }

    public void setInPressure(String inPressure) {
        this.inPressure = inPressure;
    }

    public String getThrottlePosition() {
        return throttlePosition;
    }

    public void setThrottlePosition(String throttlePosition) {
        this.throttlePosition = throttlePosition;
    }

    public String getCylinderIgnitionAdvanceAngle() {
        return cylinderIgnitionAdvanceAngle;
    }

    public void setCylinderIgnitionAdvanceAngle(String cylinderIgnitionAdvanceAngle) {
        this.cylinderIgnitionAdvanceAngle = cylinderIgnitionAdvanceAngle;
    }

    public String getEngineLoadValue() {
        return engineLoadValue;
    }

    public void setEngineLoadValue(String engineLoadValue) {
        this.engineLoadValue = engineLoadValue;
    }

    public String getOilTemp() {
        return oilTemp;
    }

    public void setOilTemp(String oilTemp) {
        this.oilTemp = oilTemp;
    }

    public String getEngineRunTime() {
        return engineRunTime;
    }

    public void setEngineRunTime(String engineRunTime) {
        this.engineRunTime = engineRunTime;
    }

    public String getEngineFuelRate() {
        return engineFuelRate;
    }

    public void setEngineFuelRate(String engineFuelRate) {
        this.engineFuelRate = engineFuelRate;
    }

    public String getOilPressure() {
        return oilPressure;
    }

    public void setOilPressure(String oilPressure) {
        this.oilPressure = oilPressure;
    }

    public String getInstantaneousFuelCons() {
        return instantaneousFuelCons;
    }

    public void setInstantaneousFuelCons(String instantaneousFuelCons) {
        this.instantaneousFuelCons = instantaneousFuelCons;
    }

    public String getEngineStartToNowFuelCons() {
        return engineStartToNowFuelCons;
    }

    public void setEngineStartToNowFuelCons(String engineStartToNowFuelCons) {
        this.engineStartToNowFuelCons = engineStartToNowFuelCons;
    }

    public String getRemainingOil() {
        return remainingOil;
    }

    public void setRemainingOil(String remainingOil) {
        this.remainingOil = remainingOil;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getThisMileage() {
        return thisMileage;
    }

    public void setThisMileage(String thisMileage) {
        this.thisMileage = thisMileage;
    }

    public String getSteeringAngle() {
        return steeringAngle;
    }

    public void setSteeringAngle(String steeringAngle) {
        this.steeringAngle = steeringAngle;
    }

    public String getBrakePosition() {
        return brakePosition;
    }

    public void setBrakePosition(String brakePosition) {
        this.brakePosition = brakePosition;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    /**
     * Returns the boxed value, so a caller unboxing it into a long gets a NullPointerException
     * when id was never set.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Only a flag byte, a long and strings are written, so no file descriptors are reported.
        return 0;
    }

    /**
     * flags is ignored, so the layout is the same whether or not PARCELABLE_WRITE_RETURN_VALUE is
     * set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so a presence flag is written first and the Long id is
        // unboxed only when it is not null.
        dest.writeByte((byte) (id == null ? 0 : 1));
        // Skipping writeLong for a null id matches the reader, which consumes a long only after a
        // non-zero flag. For example, id = 42 writes flag 1 then 42 and reads back as 42, while id
        // = null writes only flag 0 and reads back as null.
        if (id != null) {
            dest.writeLong(id);
        }
        // Strings follow in declaration order. writeString accepts null and readString returns it
        // as null, so missing readings survive the round trip without placeholders.
        dest.writeString(timeStamp);
        dest.writeString(msgType);
        dest.writeString(speed);
        dest.writeString(batteryVoltage);
        dest.writeString(engineSpeed);
        dest.writeString(coolantTemp);
        dest.writeString(inAirTemp);
        dest.writeString(inFlow);
        dest.writeString(inPressure);
        dest.writeString(throttlePosition);
        dest.writeString(cylinderIgnitionAdvanceAngle);
        dest.writeString(engineLoadValue);
        dest.writeString(oilTemp);
        dest.writeString(engineRunTime);
        dest.writeString(engineFuelRate);
        dest.writeString(oilPressure);
        dest.writeString(instantaneousFuelCons);
        dest.writeString(engineStartToNowFuelCons);
        dest.writeString(remainingOil);
        dest.writeString(totalMileage);
        dest.writeString(thisMileage);
        dest.writeString(steeringAngle);
        dest.writeString(brakePosition);
        // This is the last value written, matching the last readString in the Parcel constructor;
        // the two lists must stay the same length and order.
        dest.writeString(brakeStrength);
    }
}
