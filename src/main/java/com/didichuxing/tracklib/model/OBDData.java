/*
 * Holds one OBD reading (speed, engine, fuel, steering and brake values) stamped with a time in
 * milliseconds. An instance is filled from a ReportData through PermissionUtils helpers, restored
 * from a Parcel, or left at defaults. writeToParcel and the Parcel constructor must use the same
 * field order for a round trip to work. The timestamp drives expiry via Utils.isTimeout and can be
 * replaced only by a positive value.
 */
package com.didichuxing.tracklib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didichuxing.tracklib.util.Utils;
import com.elvera.obdlib.bean.ReportData;
import com.elvera.obdlib.utils.PermissionUtils;

/**
 * obd工具上报数据model类
 */
public class OBDData implements Parcelable, Expirable {

    /**
     * Set at construction, so a ReportData-built or default instance keeps its creation time,
     * while a Parcel read or setTimestamp later overwrites it.
     */
    private long t = System.currentTimeMillis();
    // 时速
    private float speed;
    // 引擎运转时间
    private int engineRunTime;
    // 当前引擎每分钟转数
    private float engineRPM;
    // 进气流量
    private float intakeFlowRate;
    // 油门位置（百分比）
    private float throttlePercent;
    // 瞬时燃料消耗量
    private float insFuelConsumption;
    // 行驶里程(m)
    private long drivingMeters;
    // 转向角
    private float steeringAngle;
    // 刹车位置
    private int brakePosition;
    // 刹车力度
    private float brakeStrength;
    // 发动机启动至当前时间燃料消耗
    private float tillNowFuelConsumption;

    /**
     * Leaves every reading at zero, with only the creation timestamp set.
     */
    public OBDData() {

    }

    /**
     * 反序列化
     * @param in Parcel
     */
    protected OBDData(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, which is not declaration
        // order: tillNowFuelConsumption comes right after insFuelConsumption, so both methods must
        // change together.
        t = in.readLong();
        speed = in.readFloat();
        engineRunTime = in.readInt();
        engineRPM = in.readFloat();
        intakeFlowRate = in.readFloat();
        throttlePercent = in.readFloat();
        insFuelConsumption = in.readFloat();
        tillNowFuelConsumption = in.readFloat();
        drivingMeters = in.readLong();
        steeringAngle = in.readFloat();
        brakePosition = in.readInt();
        brakeStrength = in.readFloat();
    }

    /**
     * 车机收集的obd 对象
     */
    public OBDData (ReportData data) {
        // A null ReportData leaves all readings at zero and keeps only the creation timestamp.
        if (data != null) {
            // Float fields go through PermissionUtils.b, int fields through c and the long field
            // through a; keep that pairing by type when adding fields.
            speed = PermissionUtils.b(data.getSpeed());
            engineRunTime = PermissionUtils.c(data.getEngineRunTime());
            engineRPM = PermissionUtils.b(data.getEngineSpeed());
            intakeFlowRate = PermissionUtils.b(data.getInFlow());
            throttlePercent = PermissionUtils.b(data.getThrottlePosition());
            insFuelConsumption =  PermissionUtils.b(data.getInstantaneousFuelCons());
            drivingMeters = PermissionUtils.a(data.getThisMileage());
            steeringAngle =  PermissionUtils.b(data.getSteeringAngle());
            brakePosition =  PermissionUtils.c(data.getBrakePosition());
            brakeStrength = PermissionUtils.b(data.getBrakeStrength());
            tillNowFuelConsumption = PermissionUtils.b(data.getEngineStartToNowFuelCons());
        }
    }

    @Override
    public long getTimeStamp() {
        return t;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Dividing by 3.6 turns km/h into m/s, so a speed of 72 gives 20.
     */
    public float getMSSpeed() { return speed / 3.6f; }

    public int getEngineRunTime() {
        return engineRunTime;
    }

    public float getEngineRPM() {
        return engineRPM;
    }

    public float getIntakeFlowRate() {
        return intakeFlowRate;
    }

    public float getThrottlePercent() {
        return throttlePercent;
    }

    public float getInsFuelConsumption() {
        return insFuelConsumption;
    }

    public long getDrivingMeters() {
        return drivingMeters;
    }

    public float getSteeringAngle() {
        return steeringAngle;
    }

    public int getBrakePosition() {
        return brakePosition;
    }

    public float getBrakeStrength() {
        return brakeStrength;
    }

    public float getTillNowFuelConsumption() {
        return tillNowFuelConsumption;
    }

    public void setTimestamp(long time){
        // Zero and negative times are ignored, so setTimestamp(0) leaves the existing t in place.
        if(time > 0){
            this.t = time;
        }
    }

    @Override
    public boolean isExpire(long time) {
        // Passes the stored time first and the given time second; the timeout rule itself is
        // decided by Utils.isTimeout.
        return Utils.isTimeout(this.t, time);
    }

    @Override
    public String toString() {
        // Starts with t passed through PermissionUtils.b and ends with a newline, so consecutive
        // records print one per line.
        return PermissionUtils.b(t) + " speed: " + speed + " engineRunTime: " + engineRunTime + " engineRPM: " + engineRPM +
                " intakeFlowRate: " + intakeFlowRate + " insFuelConsumption: " + insFuelConsumption + " drivingMeters: " + drivingMeters +
                " steeringAngle: " + steeringAngle + " brakePosition: " + brakePosition + " brakeStrength: " + brakeStrength +
                " tillNowFuelConsumption: " + tillNowFuelConsumption + '\n';
    }

    @Override
    public int describeContents() {
        // Nothing needing special marshalling, such as a file descriptor, is written, so no flags
        // are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout read back by OBDData(Parcel); a new field must be
        // written and read at the same position in both.
        dest.writeLong(t);
        dest.writeFloat(speed);
        dest.writeInt(engineRunTime);
        dest.writeFloat(engineRPM);
        dest.writeFloat(intakeFlowRate);
        dest.writeFloat(throttlePercent);
        dest.writeFloat(insFuelConsumption);
        dest.writeFloat(tillNowFuelConsumption);
        dest.writeLong(drivingMeters);
        dest.writeFloat(steeringAngle);
        dest.writeInt(brakePosition);
        dest.writeFloat(brakeStrength);
    }

    /**
     * Lets Android rebuild instances from a Parcel and allocate typed arrays, for example when an
     * OBDData travels in an Intent or Bundle.
     */
    public static final Creator<OBDData> CREATOR = new Creator<OBDData>() {
        @Override
        public OBDData createFromParcel(Parcel in) {
            return new OBDData(in);
        }

        @Override
        public OBDData[] newArray(int size) {
            return new OBDData[size];
        }
    };
}
