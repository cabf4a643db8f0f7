/*
 * Collects GPS fixes, raw GNSS measurements, tunnel and slope flags and motion-sensor samples
 * while tracing is on, turns each into a serialized byte array and passes it to DBHandler for
 * storage. startTrace asks the time manager whether collection is allowed, then creates a worker
 * HandlerThread and gives its Handler to DBHandler and UploadManager. stopTrace quits that thread
 * and resets the sensor state. Sensor samples are gathered into batches of mSensorListMaxSize
 * entries, and each full batch is written as one record. The remaining methods keep ids, upload
 * bookkeeping and device version strings in a private SharedPreferences file.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.GnssClockInfo;
import com.didi.vdr.TraceInfoProtoBuf.GnssMeasurementInfo;
import com.didi.vdr.TraceInfoProtoBuf.GnssMeasurementsInfo;
import com.didi.vdr.TraceInfoProtoBuf.NmeaInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.SlopeDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.TunnelDataInfo;
import com.didi.vdr.entity.GPSData;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 非导航的单例主类，负责创建与维护子线程
 * 采集时长由{@link TraceTimeManger}对象管理，不可采集时即停止采集
 *
 * 负责接收GPS与各个传感器数据，统一转换成metadata数据结构，缓存足量的传感器数据后向db插入数据
 */

public class VDRTraceManager {
    /**
     * Sensor type codes passed as sensorType to insertSensorData. They choose which last-arrival
     * timestamp is used for the time gap and which one is refreshed afterwards.
     */
    public static final int ACC = 0;
    public static final int GYRO = 1;
    public static final int PRES = 2;
    public static final int MAG = 3;
    private static final String PREFERENCE_NAME = "vdr_trace_sdk_pref";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VDRTraceManager mInstance;
    /**
     * Non-null only while tracing. It is created in startTrace and cleared in stopTrace.
     */
    private volatile Handler mWorkHandler;
    private Context mContext;
    private HandlerThread mWorkThread;
    private final TraceTimeManger mTimeManger;

    /**
     * Only stored and returned here, through setDataCountThreshold and getDataCountThreshold.
     */
    private long mDataCountThreshold = 1000;
    private int versionCode = -1;

    /**
     * Volatile so the insert methods, which take no lock, see start and stop from other threads.
     * It is set to true only after the worker thread and handler exist.
     */
    private volatile boolean mIsTracing = false;

    /**
     * Batch size: when the list holds exactly this many samples, the next insertSensorData call
     * writes the list out as one record.
     */
    private int mSensorListMaxSize = 500;
    /**
     * Wall-clock time of the first sample in the current batch. It becomes the timestamp of the
     * record when the batch is written.
     */
    private long mTraceSensorStartTimeStamp = 0;
    /**
     * Wall-clock arrival time of the previous sample of each type. Zero means no sample of that
     * type has been seen.
     */
    private long mLastAccUpdateTimeStamp = 0;
    private long mLastGyroUpdateTimeStamp = 0;
    private long mLastPresUpdateTimeStamp = 0;

    private long mLastMagUpdateTimeStamp = 0;
    private ArrayList<SensorDataInfo.SensorData> mSensorDataList;


    /**
     * Uses double-checked locking. The context matters only on the first call, and later calls
     * return the existing instance whatever context they pass.
     */
    public static VDRTraceManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (VDRTraceManager.class) {
                if (mInstance == null)
                    mInstance = new VDRTraceManager(context);
            }
        }
        return mInstance;
    }

    private VDRTraceManager(Context ctx) {
        // Keeps the application context instead of the caller's context, because the singleton
        // lives as long as the process.
        mContext = ctx.getApplicationContext();
        mSensorDataList = new ArrayList<>();
        mTimeManger = TraceTimeManger.getInstance(mContext);
        mTimeManger.init();
    }


    public void setTraceTimeOneDay(long times) {
        mTimeManger.setMaxTraceTimeOneDay(times);
    }

    public boolean isTracing() {
        return mIsTracing;
    }

    /**
     * Runs under the instance lock, so concurrent start and stop calls cannot interleave. A second
     * start while tracing does nothing.
     */
    public void startTrace() {
        synchronized (this) {
            if (mIsTracing) {
                return;
            }
            //不允许采集时不开启采集
            mTimeManger.start();
            if (!mTimeManger.canTrace()) {
                return;
            }

            //创建handlerthread，启动。
            try {
                // Any exception while creating the thread or handler is swallowed and leaves
                // mIsTracing false, so every insert method stays a no-op.
                mWorkThread = new HandlerThread("COLLECT_VDR_SENSOR");
                mWorkThread.start();
                mWorkHandler = new Handler(mWorkThread.getLooper());
                // DBHandler and UploadManager receive the same Handler, so their work runs on this
                // one thread.
                DBHandler.getInstance(mContext.getApplicationContext()).setWorkHandler(mWorkHandler);
                UploadManager.getInstance(mContext.getApplicationContext()).setWorkHandler(mWorkHandler);

                // Set last, so inserts are accepted only once the handler is in place.
                mIsTracing = true;
                Log.i("new_vdr", "internal trace start at" + System.currentTimeMillis());
            } catch (Exception e) {
            }
            // 86400000 ms is 24 hours. This line runs even if thread creation failed above.
            UploadManager.getInstance(mContext).setUploadInterval(86400000);
        }
    }

    public void stopTrace() {
        synchronized (this) {
            if (!mIsTracing) {
                return;
            }
            mTimeManger.stop();
            try {
                // quit stops the looper and drops messages still queued on it. The handler
                // reference is cleared so it cannot be reused.
                mWorkThread.quit();
                mWorkThread = null;
                mWorkHandler = null;
                mIsTracing = false;

                mLastAccUpdateTimeStamp = 0;
                mLastGyroUpdateTimeStamp = 0;
                mLastPresUpdateTimeStamp = 0;

                // Samples not yet written are thrown away, not stored.
                mSensorDataList.clear();

                Log.i("new_vdr", "internal trace stop at" + System.currentTimeMillis());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies each GPSData field into the builder one by one, adds the NMEA list, and hands the
     * serialized bytes to DBHandler. Returns at once when not tracing.
     */
    public void insertGPSData(GPSData mGPSLocation, List<NmeaInfo> allNmeaInfo) {
        if (!mIsTracing) {
            return;
        }
        GPSTraceInfo.Builder gpsBuilder = new GPSTraceInfo.Builder();
        gpsBuilder.mLon(mGPSLocation.mLon);
        gpsBuilder.mLat(mGPSLocation.mLat);
        gpsBuilder.mAltitude(mGPSLocation.mAltitude);
        gpsBuilder.mAccuracy(mGPSLocation.mAccuracy);
        gpsBuilder.mSpeed(mGPSLocation.mSpeed);
        gpsBuilder.mHasAlmanacNumber(mGPSLocation.mHasAlmanacNumber);
        gpsBuilder.mHasEphemerisNumber(mGPSLocation.mHasEphemerisNumber);
        gpsBuilder.mSatelliteNumber(mGPSLocation.mSatelliteNumber);
        gpsBuilder.mUseInFixNumber(mGPSLocation.mUseInFixNumber);
        gpsBuilder.mBearing(mGPSLocation.mBearing);
        gpsBuilder.mTimeStamp(mGPSLocation.mTimestamps);
        // The local receive time is stored next to the fix's own timestamp, so the two clocks can
        // be compared.
        gpsBuilder.mLocalTimeStamp(System.currentTimeMillis());
        gpsBuilder.hdop(mGPSLocation.hdop);
        gpsBuilder.pdop(mGPSLocation.pdop);
        gpsBuilder.vdop(mGPSLocation.vdop);
        gpsBuilder.snr(mGPSLocation.snr);
        gpsBuilder.mSatelliteInfos(mGPSLocation.mSatelliteInfos);
        gpsBuilder.mOrderId(mGPSLocation.mOrderId);
        gpsBuilder.mNmeaInfo(allNmeaInfo);
        gpsBuilder.mGpsSource(mGPSLocation.mGpsSource);
        DBHandler.getInstance(mContext).insertGPSData(gpsBuilder.build().toByteArray());
    }

    public void insertTunnelFlag(int flag) {
        if (!mIsTracing) {
            return;
        }
        // Records the flag with the current wall-clock time.
        TunnelDataInfo.Builder builder = new TunnelDataInfo.Builder();
        builder.mTimeStamp(System.currentTimeMillis()).mTunnelFlag(flag);
        DBHandler.getInstance(mContext).insertTunnelFlagData(builder.build().toByteArray());
    }

    public void insertSlopeStatus(int status) {
        if (!mIsTracing) {
            return;
        }
        // Records the slope status with the current wall-clock time.
        SlopeDataInfo.Builder builder = new SlopeDataInfo.Builder();
        builder.mTimeStamp(System.currentTimeMillis()).mSlopeStatus(status);
        DBHandler.getInstance(mContext).insertSlopeStatusData(builder.build().toByteArray());
    }

    /**
     * A null event or tracing being off gives no record.
     */
    public void insertGnssMeasurements(GnssMeasurementsEvent eventArgs) {
        if (!mIsTracing) {
            return;
        }
        if (eventArgs == null) {
            return;
        }
        GnssMeasurementsInfo.Builder gnssMeasurementsInfoBuilder = new GnssMeasurementsInfo.Builder();
        gnssMeasurementsInfoBuilder.mTimeStamp(System.currentTimeMillis());

        GnssClock clock = eventArgs.getClock();
        GnssClockInfo.Builder gnssClockBuilder = new GnssClockInfo.Builder();
        // Optional clock fields are copied only when has*() reports them, so fields the device
        // does not report are never set on the builder.
        if(clock.hasBiasNanos()) {
            gnssClockBuilder.mBiasNanos(clock.getBiasNanos());
        }
        if (clock.hasBiasUncertaintyNanos()) {
            gnssClockBuilder.mBiasUncertaintyNanos(clock.getBiasUncertaintyNanos());
        }
        if (clock.hasDriftNanosPerSecond()) {
            gnssClockBuilder.mDriftNanosPerSecond(clock.getDriftNanosPerSecond());
        }
        if(clock.hasDriftUncertaintyNanosPerSecond()) {
            gnssClockBuilder.mDriftUncertaintyNanosPerSecond(clock.getDriftUncertaintyNanosPerSecond());
        }
        if (clock.hasFullBiasNanos()) {
            gnssClockBuilder.mFullBiasNanos(clock.getFullBiasNanos());
        }
        // The discontinuity count and time nanos have no has*() check and are always copied.
        gnssClockBuilder.mHardwareClockDiscontinuityCount(clock.getHardwareClockDiscontinuityCount());
        if (clock.hasLeapSecond()) {
            gnssClockBuilder.mLeapSecond(clock.getLeapSecond());
        }
        gnssClockBuilder.mTimeNanos(clock.getTimeNanos());
        if (clock.hasTimeUncertaintyNanos()) {
            gnssClockBuilder.mTimeUncertaintyNanos(clock.getTimeUncertaintyNanos());
        }

        gnssMeasurementsInfoBuilder.mGnssClock(gnssClockBuilder.build());

        List<GnssMeasurementInfo> gnssMeasurementList = new ArrayList<>();
        // Builds one GnssMeasurementInfo per measurement in the event, in the event's order. The
        // whole list goes into a single record.
        for (GnssMeasurement gnssMeasurement : eventArgs.getMeasurements()) {
            GnssMeasurementInfo.Builder gnssMeasurementBuilder = new GnssMeasurementInfo.Builder();
            gnssMeasurementBuilder.mAccumulatedDeltaRangeMeters(gnssMeasurement.getAccumulatedDeltaRangeMeters());
            gnssMeasurementBuilder.mAccumulatedDeltaRangeState(gnssMeasurement.getAccumulatedDeltaRangeState());
            if (gnssMeasurement.hasCarrierFrequencyHz()) {
                gnssMeasurementBuilder.mCarrierFrequencyHz(gnssMeasurement.getCarrierFrequencyHz());
            }

            if (gnssMeasurement.hasSnrInDb()) {
                gnssMeasurementBuilder.mSnrInDb(gnssMeasurement.getSnrInDb());
            }

            gnssMeasurementBuilder.mAccumulatedDeltaRangeUncertaintyMeters(gnssMeasurement.getAccumulatedDeltaRangeUncertaintyMeters());
            gnssMeasurementBuilder.mCn0DbHz(gnssMeasurement.getCn0DbHz());
            gnssMeasurementBuilder.mConstellationType(gnssMeasurement.getConstellationType());

            gnssMeasurementBuilder.mMultipathIndicator(gnssMeasurement.getMultipathIndicator());
            gnssMeasurementBuilder.mPseudorangeRateMetersPerSecond(gnssMeasurement.getPseudorangeRateMetersPerSecond());
            gnssMeasurementBuilder.mPseudorangeRateUncertaintyMetersPerSecond(gnssMeasurement.getPseudorangeRateUncertaintyMetersPerSecond());
            gnssMeasurementBuilder.mReceivedSvTimeNanos(gnssMeasurement.getReceivedSvTimeNanos());
            gnssMeasurementBuilder.mReceivedSvTimeUncertaintyNanos(gnssMeasurement.getReceivedSvTimeUncertaintyNanos());
            gnssMeasurementBuilder.mState(gnssMeasurement.getState());
            gnssMeasurementBuilder.mSvid(gnssMeasurement.getSvid());
            gnssMeasurementBuilder.mTimeOffsetNanos(gnssMeasurement.getTimeOffsetNanos());

            gnssMeasurementList.add(gnssMeasurementBuilder.build());
        }
        gnssMeasurementsInfoBuilder.mGnssMeasurementList(gnssMeasurementList);
        DBHandler.getInstance(mContext).insertGnssMeasurementsData(gnssMeasurementsInfoBuilder.build().toByteArray());
    }

    /**
     * 传感器数据按照{@link #mSensorListMaxSize}大小的攒数组
     * @param sensorData 前三位为x,y,z轴数据，第四位为传感器侧的时间间隔
     */
    public void insertSensorData(float[] sensorData, int sensorType) {
        if (!mIsTracing) {
            return;
        }
        // When the collection time budget runs out, tracing stops. That also clears the unwritten
        // batch, and this sample is dropped.
        if(!mTimeManger.canTrace()){
            stopTrace();
            return;
        }
        // The first sample of a new batch sets the batch start time.
        if (mSensorDataList.size() == 0) {
            mTraceSensorStartTimeStamp = System.currentTimeMillis();
        }

        // The check runs before this sample is added, so 500 samples are written on the 501st
        // call. That call's sample, if kept, starts the next batch.
        if (mSensorDataList.size() == mSensorListMaxSize) {
            SensorDataInfo.Builder inforBuilder = new SensorDataInfo.Builder();
            inforBuilder.mTimeStamp(mTraceSensorStartTimeStamp);
            inforBuilder.mSensorDataList(mSensorDataList);
            DBHandler.getInstance(mContext).insertSensorData(inforBuilder.build().toByteArray());
            // The list is serialized before it is cleared, so the bytes already hold all the
            // samples.
            mSensorDataList.clear();
            mTraceSensorStartTimeStamp = System.currentTimeMillis();
        }

        // Nothing is stored until both an accelerometer and a gyroscope sample have arrived. Until
        // then, calls only update the timestamps below.
        if (mLastAccUpdateTimeStamp != 0 && mLastGyroUpdateTimeStamp != 0) {
            SensorDataInfo.SensorData.Builder builder = new SensorDataInfo.SensorData.Builder();
            //insert sensor_type and xyz axis data info.
            builder.mSensorType(sensorType);
            builder.mXaxis(sensorData[0]);
            builder.mYaxis(sensorData[1]);
            builder.mZaxis(sensorData[2]);
            //compute sys_time diff with last update timestamp
            if (sensorType == ACC) {
                // The time field packs the sensor-side gap from sensorData[3] together with the
                // local wall-clock gap since the previous sample of the same type.
                builder.mTimeDt(fusionTimeGap((int) sensorData[3],
                        (int) (System.currentTimeMillis() - mLastAccUpdateTimeStamp)));
            }
            if (sensorType == GYRO) {
                builder.mTimeDt(fusionTimeGap((int) sensorData[3],
                        (int) (System.currentTimeMillis() - mLastGyroUpdateTimeStamp)));
            }
            if(sensorType == MAG){
                builder.mTimeDt(fusionTimeGap((int) sensorData[3],
                        (int) (System.currentTimeMillis() - mLastMagUpdateTimeStamp)));
            }

            if (sensorType == PRES) {
                // A pressure sample only primes its timestamp and is not stored when no earlier
                // pressure sample was seen.
                if (mLastPresUpdateTimeStamp == 0) {
                    mLastPresUpdateTimeStamp = System.currentTimeMillis();
                    return;
                }
                // The cast binds before the division, so the sensor gap is truncated to int and
                // then integer-divided by 1000. For example, 250000.7 becomes 250000 and then 250.
                builder.mTimeDt(fusionTimeGap((int) sensorData[3] / 1000,
                        (int) (System.currentTimeMillis() - mLastPresUpdateTimeStamp)));
            }

            mSensorDataList.add(builder.build());
        }
        // Timestamps are updated after the sample is built, so each gap measures from the previous
        // sample of that type, not from this one.
        if (sensorType == ACC) {
            mLastAccUpdateTimeStamp = System.currentTimeMillis();
        }
        if (sensorType == GYRO) {
            mLastGyroUpdateTimeStamp = System.currentTimeMillis();
        }
        if (sensorType == PRES) {
            mLastPresUpdateTimeStamp = System.currentTimeMillis();
        }
        if(sensorType == MAG){
            mLastMagUpdateTimeStamp = System.currentTimeMillis();
        }
    }

    /**
     * Clamps each gap to at most 0xFFFF (65535) and packs the local gap into the high 16 bits and
     * the system gap into the low 16 bits. For example, systemGap 20 and localGap 21 give (21 <<
     * 16) + 20 = 1376276. Negative inputs are not clamped; & 0xFFFF keeps only their low 16 bits.
     * A localGap of 0x8000 or more makes the int result negative.
     */
    private int fusionTimeGap(int systemGap, int localGap) {
        systemGap = systemGap > 0XFFFF ? 0xFFFF : systemGap;
        localGap = localGap > 0xFFFF ? 0xFFFF : localGap;
        int gap = ((localGap & 0xFFFF) << 16) + (systemGap & 0xFFFF);
        return gap;
    }

    /**
     * 保存外部传入的唯一id
     */
    public void setUID(String id) {
        // A null id is stored as an empty string. apply() writes the file asynchronously, but a
        // later read from the same process sees the new value.
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("id", id == null ? "" : id);
        editor.apply();
    }

    /**
     * 保存订单id，传入null时保存空字符串
     */
    public void setOrderId(String orderId) {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("order_id", orderId == null ? "" : orderId);
        editor.apply();
    }

    /**
     * Returns an empty string when no order id was ever saved.
     */
    public String getOrderId(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.getString("order_id", "");
    }

    public long getCollectedTime(){
        // The collected time comes straight from the time manager.
        return mTimeManger.getCollectedTime();
    }


    /**
     * 获取上一次设置的id
     */
    public String getUID() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.getString("id", "");
    }

    /**
     * 设置数据条数阈值
     */
    public void setDataCountThreshold(int size) {
        // The int value is widened into the long field.
        mDataCountThreshold = size;
    }

    public long getDataCountThreshold() {
        return mDataCountThreshold;
    }

    /**
     * 记录上传失败的时间
     */
    void setLastUploadFailTs(long ts) {
        // Saves the time of the last failed upload. The value read back defaults to 0 when none
        // was saved.
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("last_upload_fail_ts", ts);
        editor.apply();
    }


    long getLastUploadFailTs() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.getLong("last_upload_fail_ts", 0);
    }

    /**
     * 获取系统版本
     */
    int getSystemVerion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取硬件版本，由机型与fingerprint组成
     */
    String getHardwareVersion() {
        // The model is prefixed only when the fingerprint does not already contain it, so the
        // model does not appear twice.
        String fingerprint = Build.FINGERPRINT;
        String model = WsgSecInfo.model(mContext);
        if (fingerprint.contains(model)) {
            return fingerprint;
        }
        return model + fingerprint;
    }


    /**
     * Rom版本，格式为 系统版本/SDK版本号
     */
    String getRomVersion() {
        // Joins the OS version string from WsgSecInfo and the SDK level with a slash.
        String romVersion = WsgSecInfo.osVersion(mContext) + "/" + Build.VERSION.SDK_INT;
        return romVersion;
    }

    long getEarliestInsertTime() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no earliest insert time has been saved.
        return pref.getLong("earliest_insert_time", 0);
    }

    void setEarliestInsertTime(long eiTime) {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("earliest_insert_time", eiTime);
        editor.apply();
    }

    String getTotalSucsFailTimes() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The value is stored as "successes-failures", and "0-0" is returned before anything is
        // saved.
        return pref.getString("total_sucs_fail_times", "0-0");
    }

    void setTotalSucsFailTimes(long sucsTimes, long failTimes) {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Concatenates the two counts around a '-' character. For example, 12 and 3 are stored as
        // "12-3".
        editor.putString("total_sucs_fail_times", String.valueOf(sucsTimes) + '-' + String.valueOf(failTimes));
        editor.apply();
    }
}
