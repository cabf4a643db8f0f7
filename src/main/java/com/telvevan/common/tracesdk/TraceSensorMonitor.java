/*
 * Samples the phone's motion, environment and location sensors into batched records, persists them
 * through DBHandler and reports the outcome through OmegaSDK. start() first decides whether a
 * trace may run at all, based on battery level, whether a gyroscope exists and the result and time
 * of the previous trace. If it may, start() creates a dedicated HandlerThread. Sensor callbacks
 * and the 100 ms sampling runnable both run on that thread's handler, so the latest-value fields
 * they share need no locking. A run ends in one of two ways: the configured duration elapses
 * inside mRegularRunnable, or stop() is called. Either way clearUp() runs, which unregisters every
 * listener and drops the thread, so start() can begin again later.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDataInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDesInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorGpsInfo;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TraceSensorMonitor {
    /**
     * Upper accuracy bound, in metres as Location.getAccuracy reports it; a fix is accepted only
     * when its accuracy is strictly below this.
     */
    private static final float GPS_POINT_MAX_ACCURACY = 25f;
    /**
     * Speed in metres per second above which a fix is treated as high speed and rate-limited by
     * GPS_POINT_HSP_TINT.
     */
    private static final float GPS_POINT_HIGH_SPEED = 10.0f;
    /**
     * Milliseconds that must pass since the last accepted fix before another high-speed fix is
     * accepted.
     */
    private static final long GPS_POINT_HSP_TINT = 3000L;
    private static final String PREFERENCE_NAME = "trace_sdk_pref";

    /**
     * Status codes passed to traceStatusEvent; each selects which key goes into the reported
     * event.
     */
    private static final int TRACE_SUCCESS = 0;
    private static final int TRACE_FAIL = 1;
    private static final int TRACE_NOT_START = 2;

    private Context mContext;
    private HandlerThread mWorkThread;

    private SensorManager mSensorManager;
    private LocationManager mLocationManager;
    private Sensor mAccelerometerSensor;
    private Sensor mGyroscopeSensor;
    private Sensor mMagneticFieldSensor;
    private Sensor mPressureSensor;
    private Sensor mLightSensor;
    private Sensor mTemperatureSensor;
    private Sensor mProximitySensor;
    private Sensor mGravitySensor;
    private Sensor mRotationVectorSensor;

    /**
     * Delay in milliseconds between two runs of mRegularRunnable, so one SensorData record is
     * produced about every 100 ms.
     */
    private final int DEFAULT_TRACE_PERIOD = 100;
    /**
     * Every tenth sampling tick also refreshes the GPS status and may attach a location; at 100 ms
     * per tick that is once per second.
     */
    private final int DEFAULT_SAMPLE_FRQUERENCY = 10;
    /**
     * The buffered record count that triggers a flush to the database; 100 records at 100 ms is
     * about 10 seconds of data per blob.
     */
    private final int DEFAULT_TRACE_DATA_SIZE = 100;
    /**
     * 480 * 1000 = 480000 ms, so a trace runs for eight minutes unless setTraceDuration changes
     * it.
     */
    private final long DEFAULT_TRACE_DURATION = 480 * 1000;
    /**
     * Fallback battery level threshold, used when the Apollo toggle is off.
     */
    private static final int DEFAULT_BATTERY_THRESHOLD = 50;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile TraceSensorMonitor mTraceSensorMonitor;
    private volatile Handler mWorkHandler;
    /**
     * Tick counter for mRegularRunnable; a value of 1 modulo 10 marks a GPS-status tick. It starts
     * at 1 and is reset to 1 by clearUp, so the first tick of every trace is a status tick.
     */
    private int info_type_count = 1;
    /**
     * True only on the tick where a fresh fix is being written; buildSensorData attaches GPS data
     * only when this is set.
     */
    private volatile boolean enableGPS = false;
    /**
     * Set by the location listener when an accepted fix arrives, and cleared once that fix has
     * been consumed on a status tick.
     */
    private volatile boolean newestGps = false;
    private volatile boolean gpsEnabled = false;
    /**
     * Marks that at least one record of this trace carries GPS data; the timeout path counts the
     * trace as a success only when this is set.
     */
    private volatile boolean recordHasGPS = false;
    /**
     * Guards startInternal and stopInternal so a second start or stop on the work thread does
     * nothing.
     */
    private volatile boolean isRunning = false;

    private long mTimeStamp;

    private int mInfo_type;
    private int mGyro_dt;
    private float[] mGyroscope;
    private float[] mAcceleration;
    private float[] mMagnetic;
    private float[] mGravity;
    private float[] mRotationVector;
    private float mPressure;
    private float mLight;
    private int mTemperature;
    private int mDistance;

    /**
     * Previous gyroscope timestamp in microseconds, used to compute mGyro_dt between consecutive
     * gyroscope events.
     */
    private long mLastGetGyroTime;

    private float mLon;
    private float mLat;
    private float mAltitude;
    private float mAccuracy;
    private float mSpeed;
    /**
     * 12 * 3600 * 1000 = 43200000 ms; after a failed trace, start() refuses to run again until
     * twelve hours have passed.
     */
    private long traceFailDuration = 12 * 3600 * 1000;
    private long mLastGpsUpdatedTs = 0;

    private long mStartTraceTS = 0;
    /**
     * Elapsed time since mStartTraceTS that mRegularRunnable allows before it ends the trace on
     * its own.
     */
    private long mTraceDuration = DEFAULT_TRACE_DURATION;

    private String uid = "";
    private String order_id = "";

    private int mSateNum;
    private int mUseInFixs;

    /**
     * Buffer size at which mRegularRunnable writes mSensorDataList to the database.
     */
    private int mTraceSensorDataSize = DEFAULT_TRACE_DATA_SIZE;

    /**
     * These four flags record why start() declined, and traceStatusEvent reads them to fill in the
     * not-started event.
     */
    private boolean mIsLowBattery = false;
    private boolean mIsNoGyroscope = false;
    private boolean mIsAtSameDay = false;
    private boolean mIsFailDurationShort = false;
    private boolean mAllowHuaweiGpsStatusListener = false;
    private int mApolloBatteryThreshold = DEFAULT_BATTERY_THRESHOLD;

    /**
     * Records collected since the last flush; it is created in startTraceSensorData and only
     * touched on the work thread.
     */
    private List<SensorDataInfo.SensorData> mSensorDataList;

    /**
     * With a null context the constructor returns early and every manager field stays null, so
     * callers must pass a valid context on the first getInstance call.
     */
    private TraceSensorMonitor(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        mLocationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);

        gpsEnabled = isGpsEnabled();

        mApolloBatteryThreshold = getApolloBatteryThreshold();

        // Decides, together with TraceUtils.isHuaweiAndroidQAbove, whether the GPS status listener
        // is added and removed later on.
        mAllowHuaweiGpsStatusListener = ApolloProxy.getInstance().isAllowedAddGpsStatusListenerInHuawei();

    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static TraceSensorMonitor getInstance(Context context) {
        if (mTraceSensorMonitor == null) {
            synchronized (TraceSensorMonitor.class) {
                if (mTraceSensorMonitor == null) {
                    mTraceSensorMonitor = new TraceSensorMonitor(context);
                }
            }
        }
        return mTraceSensorMonitor;
    }

    /**
     * Read by mRegularRunnable on every tick, so a change takes effect during a running trace too.
     */
    public void setTraceDuration(long trace_duration) {
        mTraceDuration = trace_duration;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setOrderID(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Runs the eligibility checks and starts collection at most once while a work handler exists.
     * When a check fails it returns before mWorkHandler is assigned, so a later call re-runs the
     * checks.
     */
    public void start() {
        if (mWorkHandler == null) {
            synchronized (this) {
                if (mWorkHandler == null) {
                    // Registering a null receiver for ACTION_BATTERY_CHANGED returns the sticky
                    // battery intent without subscribing to anything.
                    final Intent batteryInfoIntent = mContext.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    // A missing level extra reads as 0, which is below any positive threshold and
                    // so counts as low battery.
                    int level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // The raw EXTRA_LEVEL value is compared directly against the threshold; for
                    // example, level 42 with threshold 50 blocks the trace.
                    mIsLowBattery = (level < mApolloBatteryThreshold);
                    /**
                     * 如果手机没有陀螺仪传感器，本次trace采集失败
                     */
                    Sensor gyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                    // The same condition is also reported as the "g" key in the not-started event.
                    mIsNoGyroscope = (gyroscope == null);

                    mStartTraceTS = System.currentTimeMillis();
                    /**
                     * 上次trace采集的状态是成功还是失败
                     * 如果是成功的话，则本次不在同一天就可以继续采集
                     * 如果是失败的话，需要判断时间是否大于traceFailDuration
                     */
                    final boolean lastTraceIsSuccess = getLastTraceStatus();
                    // On a first run, preferences hold nothing: the status reads false and the
                    // time reads 0. The failure branch then computes a gap far above twelve hours,
                    // so the trace is allowed.
                    final long lastTraceTime = getLastTraceTime();
                    if (lastTraceIsSuccess) {
                        final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        // Both times are formatted as yyyyMMdd in the default time zone, so after
                        // a success the next trace can run as soon as the calendar date changes,
                        // even if only minutes have passed.
                        mIsAtSameDay = sf.format(lastTraceTime).equals(sf.format(mStartTraceTS));
                    } else {
                        // For example, a failure recorded at 08:00 blocks every start until 20:00
                        // the same day, because the gap stays below 43200000 ms until then.
                        mIsFailDurationShort = mStartTraceTS - lastTraceTime < traceFailDuration;
                    }

                    // Any one of the four conditions blocks the trace, and each flag that is set
                    // adds its own key to the reported event.
                    if (mIsLowBattery || mIsNoGyroscope || mIsAtSameDay || mIsFailDurationShort) {
                        // 不符合trace采集条件时，返回。
                        traceStatusEvent(TRACE_NOT_START, level);
                        return;
                    }
                    // Collection gets its own looper thread, so sensor callbacks and the sampling
                    // timer never run on the caller's thread.
                    mWorkThread = new HandlerThread("COLLECT_SENSOR");
                    mWorkThread.start();
                    // Assigning mWorkHandler marks the monitor as started, so it has to stay after
                    // the eligibility checks.
                    mWorkHandler = new Handler(mWorkThread.getLooper());
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startInternal();
                        }
                    });

                }
            }
        }
    }

    /**
     * Runs on the work thread: it writes the one-off sensor description first, then starts the
     * periodic sampling and the listeners.
     */
    private void startInternal() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        // Reset so that a GPS flag left from an earlier trace cannot make this trace count as a
        // success.
        recordHasGPS = false;
        startTraceSensorDes();
        startTraceSensorData();
    }

    /**
     * Posts the stop to the work thread so it runs in order with pending sampling ticks; when no
     * trace is active, mWorkHandler is null and the call does nothing.
     */
    public void stop(final double lon, final double lat) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopInternal(lon, lat);
                }
            });
        }
    }

    /**
     * Appends one final record carrying the caller's coordinates, flushes the buffer and records
     * this run as a success, regardless of recordHasGPS, before tearing everything down.
     */
    private void stopInternal(final double lon, final double lat) {
        if (!isRunning) {
            return;
        }
        /**
         * 最后一次将GPS信息compose到SensorData中
         */
        buildSensorDataWithGPS((float) lon, (float) lat);
        // 所有SensorData信息插入SQLite中
        buildSensorDataInfoAndInsert();
        /**
         * 更新上次采集成功的时间
         */
        setLastTraceTime(mStartTraceTS, true);
        /**
         * unregister sensor & locationmanager listener, clear up
         */
        clearUp();
    }

    /**
     * Serialises one description per sensor the device reports (name, vendor, version, type,
     * range, resolution, power, minimum delay) into a single blob tagged with uid, order_id and
     * the current time.
     */
    private void startTraceSensorDes() {
        SensorDesInfo.Builder sensorDesInfoBuilder = new SensorDesInfo.Builder();
        sensorDesInfoBuilder.uid(uid);
        sensorDesInfoBuilder.order_id(order_id);
        sensorDesInfoBuilder.timestamp(System.currentTimeMillis());
        List<SensorDesInfo.SensorDes> sensor_des_list = new ArrayList<SensorDesInfo.SensorDes>();
        // TYPE_ALL lists every sensor on the device, including ones this class never samples.
        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensors) {
            SensorDesInfo.SensorDes.Builder sensorDesBuilder = new SensorDesInfo.SensorDes.Builder();
            sensorDesBuilder.setName(sensor.getName())
                    .setVendor(sensor.getVendor())
                    .setVersion(sensor.getVersion())
                    .setType(sensor.getType())
                    .setMax_range(sensor.getMaximumRange())
                    .setResolution(sensor.getResolution())
                    .setPower(sensor.getPower())
                    .setMin_delay((float) sensor.getMinDelay());
            sensor_des_list.add(sensorDesBuilder.build());
        }
        sensorDesInfoBuilder.sensor_des_list(sensor_des_list);
        // Any failure to serialise or insert is swallowed, so sampling still starts without a
        // description row.
        try {
            byte[] resbytes = sensorDesInfoBuilder.build().toByteArray();
            DBHandler.getInstance(mContext).insertSensorDesData(resbytes);
        } catch (Exception exception) {
        }
    }

    /**
     * Allocates the value arrays and the buffer, starts the sampling ticks, then subscribes to
     * location and sensor updates. The arrays must exist before any listener is registered,
     * because the callbacks write into them.
     */
    private void startTraceSensorData() {
        try {
            mAcceleration = new float[3];
            mGyroscope = new float[3];
            mMagnetic = new float[3];
            /**
             * 重力传感器数组
             */
            mGravity = new float[3];
            /**
             * 旋转向量数组
             */
            mRotationVector = new float[3];

            mSensorDataList = new ArrayList<SensorDataInfo.SensorData>();
            // Wall-clock time converted to microseconds seeds the gyroscope interval calculation
            // used for the first event.
            mLastGetGyroTime = System.currentTimeMillis() * 1000;
            // The first tick is queued before the listeners are registered. Since this method
            // itself runs on the work thread, that tick cannot run before this method returns.
            mWorkHandler.post(mRegularRunnable);
            // 注册GPS listener
            try {
                // Passive updates at most once every 1000 ms with no distance filter. Because this
                // runs on the work thread and no looper is given, location callbacks arrive on
                // that same thread.
                mLocationManager.requestLocationUpdates(
                        LocationManager.PASSIVE_PROVIDER, 1000, 0,
                        mLocationListener);
                // The same condition guards the removal in clearUp, so the listener is removed
                // only when it was added.
                if (!TraceUtils.isHuaweiAndroidQAbove(mContext) || mAllowHuaweiGpsStatusListener) {
                    mLocationManager.addGpsStatusListener(mGpsStatusListener);
                }
            } catch (SecurityException e) {

            } catch (Exception e) {
            }

            // 注册Sensor listener
            mAccelerometerSensor = mSensorManager.getDefaultSensor(
                    Sensor.TYPE_ACCELEROMETER);
            mGyroscopeSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            mMagneticFieldSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            mPressureSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_PRESSURE);
            mLightSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_LIGHT);
            mTemperatureSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_TEMPERATURE);
            mProximitySensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mGravitySensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_GRAVITY);
            /**
             * 获取旋转向量
             */
            mRotationVectorSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            // Each sensor is registered only if the device has it; a missing sensor leaves its
            // fields at zero in every record.
            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(sensorEventListener,
                        mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL,
                        mWorkHandler);
            }
            if (mGyroscopeSensor != null) {
                // The gyroscope uses an explicit sampling period of 80000 µs (80 ms) instead of
                // SENSOR_DELAY_NORMAL.
                mSensorManager.registerListener(sensorEventListener,
                        mGyroscopeSensor, 80000,
                        mWorkHandler);
            }
            if (mMagneticFieldSensor != null) {
                mSensorManager.registerListener(sensorEventListener,
                        mMagneticFieldSensor, SensorManager.SENSOR_DELAY_NORMAL,
                        mWorkHandler);
            }
            if (mPressureSensor != null) {
                mSensorManager.registerListener(sensorEventListener,
                        mPressureSensor, SensorManager.SENSOR_DELAY_NORMAL,
                        mWorkHandler);
            }
            if (mLightSensor != null) {
                mSensorManager.registerListener(sensorEventListener,
                        mLightSensor, SensorManager.SENSOR_DELAY_NORMAL,
                        mWorkHandler);
            }
            if (mTemperatureSensor != null) {
                mSensorManager.registerListener(sensorEventListener,
                        mTemperatureSensor, SensorManager.SENSOR_DELAY_NORMAL,
                        mWorkHandler);
            }
            if (mProximitySensor != null) {
                mSensorManager.registerListener(sensorEventListener,
                        mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL,
                        mWorkHandler);
            }
            if (mGravitySensor != null) {
                mSensorManager.registerListener(sensorEventListener,
                        mGravitySensor, SensorManager.SENSOR_DELAY_NORMAL,
                        mWorkHandler);
            }
            if (mRotationVectorSensor != null) {
                mSensorManager.registerListener(sensorEventListener,
                        mRotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL,
                        mWorkHandler);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Ends a trace: it unregisters all listeners, cancels pending ticks, stops the looper thread
     * and clears mWorkHandler so start() can create a fresh thread next time.
     */
    private void clearUp() {
        // unregistelistener
        mSensorManager.unregisterListener(sensorEventListener);
        // Location unregistration failures are caught so the thread shutdown below still happens.
        try {
            mLocationManager.removeUpdates(mLocationListener);
            if (!TraceUtils.isHuaweiAndroidQAbove(mContext) || mAllowHuaweiGpsStatusListener) {
                mLocationManager.removeGpsStatusListener(mGpsStatusListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 上个周期操作结束，计数恢复
        info_type_count = 1;
        // 清除队列
        if (mWorkHandler != null) {
            // Removes any tick that is already queued, so mRegularRunnable does not run after the
            // trace has ended.
            mWorkHandler.removeCallbacks(mRegularRunnable);
        }
        // 干掉当前线程
        mWorkThread.quit();
        // mWorkHandler is cleared together with the thread; without that, start() would see a
        // handler and never start another trace.
        mWorkThread = null;
        isRunning = false;
        mWorkHandler = null;
    }

    /**
     * Packs the buffered records with uid and the timestamp of the latest tick into one blob. The
     * buffer is cleared only after a successful insert, so on failure the records stay and go out
     * with the next flush.
     */
    private void buildSensorDataInfoAndInsert() {
        SensorDataInfo.Builder sensorDataInfoBuilder = new SensorDataInfo.Builder();
        sensorDataInfoBuilder.uid(uid);
        sensorDataInfoBuilder.timestamp(mTimeStamp);
        sensorDataInfoBuilder.sensor_data_list(mSensorDataList);
        try {
            byte[] resbytes = sensorDataInfoBuilder.build().toByteArray();
            DBHandler.getInstance(mContext).insertSensorData(resbytes);
            mSensorDataList.clear();
        } catch (Throwable e) {
        }
    }

    /**
     * Passes DBHandler the window from 20 minutes (1200000 ms) before the given time up to that
     * time.
     */
    private void deleteInvaildSensorData(long timestamp) {
        DBHandler.getInstance(mContext).deleteInvaildData(timestamp - 20 * 60 * 1000,
                timestamp);
    }

    /**
     * Reports the outcome first, then stores the start time and the success flag that the next
     * start() call reads.
     */
    private void setLastTraceTime(long timestamp, boolean isSuccess) {
        if (isSuccess) {
            traceStatusEvent(TRACE_SUCCESS, 0);
        } else {
            traceStatusEvent(TRACE_FAIL, 0);
        }
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("last_trace_ts", timestamp);
        editor.putBoolean("last_trace_success", isSuccess);
        // apply() writes asynchronously, so the values are visible through this SharedPreferences
        // instance straight away.
        editor.apply();
    }

    /**
     * Returns 0 when no trace has been recorded yet.
     */
    private long getLastTraceTime() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getLong("last_trace_ts", 0);
    }

    /**
     * Returns false when nothing is stored, so a first run takes the failure-duration path in
     * start().
     */
    private boolean getLastTraceStatus() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getBoolean("last_trace_success", false);
    }

    /**
     * The sampling tick: it picks the info type bits, appends one record, flushes the buffer when
     * it is full, and either reschedules itself or ends the trace once the duration has passed.
     */
    private Runnable mRegularRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // This value becomes the timestamp of the next flushed blob.
                mTimeStamp = System.currentTimeMillis();
                // 隔10个周期（1S），取一次GPS状态
                if ((info_type_count % DEFAULT_SAMPLE_FRQUERENCY) == 1) {
                    // getting GPS status
                    gpsEnabled = isGpsEnabled();
                    // 复位计数
                    info_type_count = 1;
                    /**
                     * 如果有最新的位置信息，更新enableGPS的状态，
                     * GPS info_type + 0x20
                     */
                    if (newestGps) {
                        // The info type combines bits: 0x80 when the GPS provider is allowed, 0x40
                        // on a status tick, and 0x20 when a fresh fix is attached, so 0xE0 = 0x80
                        // | 0x40 | 0x20.
                        if (gpsEnabled) {
                            mInfo_type = 0xE0;
                        } else {
                            mInfo_type = 0x60;
                        }
                        newestGps = false;
                        enableGPS = true;
                    } else {
                        if (gpsEnabled) {
                            mInfo_type = 0xC0;
                        } else {
                            mInfo_type = 0x40;
                        }
                        enableGPS = false;
                    }
                } else {
                    // On the nine ticks between status ticks GPS data is never attached, even if a
                    // new fix has already arrived.
                    enableGPS = false;
                    if (gpsEnabled) {
                        mInfo_type = 0x80;
                    } else {
                        mInfo_type = 0x00;
                    }
                }

                buildSensorData();
                // Trace: the count goes 1 → status tick, reset to 1, increment to 2; ticks 2
                // through 10 are normal; at 11, 11 % 10 == 1, so it is a status tick again. That
                // is one status tick in ten.
                info_type_count++;

                // An exact comparison works because exactly one record is added per tick and the
                // buffer is cleared on each successful flush.
                if (mSensorDataList.size() == mTraceSensorDataSize) {
                    buildSensorDataInfoAndInsert();
                }
                // A null handler means clearUp already ran, and the trace is then finalised here
                // as well.
                if (mWorkHandler != null
                        && System.currentTimeMillis() - mStartTraceTS <= mTraceDuration) {
                    mWorkHandler.postDelayed(mRegularRunnable, DEFAULT_TRACE_PERIOD);
                } else {
                    // On timeout, a trace counts as a success only if at least one record carried
                    // GPS data; otherwise the recent stored data window is deleted and a failure
                    // is recorded.
                    if (recordHasGPS) {
                        if (mSensorDataList.size() > 0) {
                            // 所有SensorData信息插入SQLite中
                            buildSensorDataInfoAndInsert();
                        }
                        /**
                         * 更新上次采集成功的时间
                         */
                        setLastTraceTime(mStartTraceTS, true);
                    } else {
                        // 删除过期无效数据
                        deleteInvaildSensorData(System.currentTimeMillis());
                        // Recording a failure blocks new traces for traceFailDuration, which is
                        // checked in start().
                        setLastTraceTime(mStartTraceTS, false);
                    }
                    /**
                     * unregister sensor listener, clear up
                     */
                    clearUp();
                }
            } catch (Throwable e) {
            }

        }
    };

    /**
     * Stores the latest accepted fix in fields; buildSensorData reads them on the next status
     * tick.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes that fail isValidGps are dropped silently and leave the previous values in
            // place.
            if (location != null && isValidGps(location)) {
                // The timestamp advances only for accepted fixes, which is what isValidGps
                // measures high-speed spacing against.
                mLastGpsUpdatedTs = System.currentTimeMillis();
                mLon = (float) location.getLongitude();
                mLat = (float) location.getLatitude();
                mAltitude = (float) location.getAltitude();
                mAccuracy = location.getAccuracy();
                mSpeed = location.getSpeed();
                newestGps = true;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            gpsEnabled = false;
        }

        @Override
        public void onProviderEnabled(String provider) {
            gpsEnabled = true;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Keeps the total satellite count and the count used in the fix from the latest satellite
     * status event; they are written with each GPS-bearing record.
     */
    private GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {

        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    break;
                // Only satellite status events change the counts; the other events are ignored.
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    GpsStatus gpsStatus = null;
                    try {
                        gpsStatus = mLocationManager.getGpsStatus(null);
                    } catch (SecurityException e) {

                    } catch (Exception e) {
                    }
                    // When the status cannot be read, the previous counts are kept.
                    if (gpsStatus == null) {
                        break;
                    }
                    Iterable<GpsSatellite> iters = gpsStatus.getSatellites();
                    Iterator<GpsSatellite> iterator = iters.iterator();

                    // For example, 12 satellites seen with 7 used in the fix gives mSateNum 12 and
                    // mUseInFixs 7.
                    int count = 0;
                    int Ycount = 0;
                    while (iterator.hasNext()) {
                        GpsSatellite gpsSatellite = iterator.next();
                        if (gpsSatellite.usedInFix()) {
                            Ycount++;
                        }
                        count++;
                    }
                    mSateNum = count;
                    mUseInFixs = Ycount;
                    break;
            }
        }
    };

    /**
     * Builds one record from the latest value of every sensor plus mInfo_type. A sensor with no
     * new event since the last tick simply repeats its previous value.
     */
    private void buildSensorData() {
        SensorDataInfo.Gyroscope.Builder gyroscepeBuilder = new SensorDataInfo.Gyroscope.Builder();
        gyroscepeBuilder.x_axis(mGyroscope[0]);
        gyroscepeBuilder.y_axis(mGyroscope[1]);
        gyroscepeBuilder.z_axis(mGyroscope[2]);

        SensorDataInfo.SensorData.Builder sensordataBuilder = new SensorDataInfo.SensorData.Builder();
        sensordataBuilder.setInfo_type(mInfo_type);
        sensordataBuilder.setGyroscope(gyroscepeBuilder.build());
        sensordataBuilder.setGyro_dt(mGyro_dt);

        SensorDataInfo.Accelerometer.Builder accelerationBuilder = new SensorDataInfo.Accelerometer.Builder();
        accelerationBuilder.x_axis(mAcceleration[0]);
        accelerationBuilder.y_axis(mAcceleration[1]);
        accelerationBuilder.z_axis(mAcceleration[2]);

        SensorDataInfo.Magnetic.Builder magneticBuilder = new SensorDataInfo.Magnetic.Builder();
        magneticBuilder.x_axis(mMagnetic[0]);
        magneticBuilder.y_axis(mMagnetic[1]);
        magneticBuilder.z_axis(mMagnetic[2]);

        /**
         * 重力传感器传入的数据
         */
        SensorDataInfo.Gravity.Builder gravityBuilder = new SensorDataInfo.Gravity.Builder();
        gravityBuilder.x_axis(mGravity[0]);
        gravityBuilder.y_axis(mGravity[1]);
        gravityBuilder.z_axis(mGravity[2]);

        /**
         * 旋转向量传入的数据
         */
        SensorDataInfo.RotationVector.Builder rotationVectorBuilder = new SensorDataInfo.RotationVector.Builder();
        rotationVectorBuilder.x_axis(mRotationVector[0]);
        rotationVectorBuilder.y_axis(mRotationVector[1]);
        rotationVectorBuilder.z_axis(mRotationVector[2]);



        sensordataBuilder.setAcceleration(accelerationBuilder.build());
        sensordataBuilder.setMagnetic(magneticBuilder.build());
        sensordataBuilder.setPressure(mPressure);
        sensordataBuilder.setLight(mLight);
        sensordataBuilder.setTemperature(mTemperature);
        sensordataBuilder.setDistance(mDistance);
        /**
         * 设置重力
         */
        sensordataBuilder.setGravity(gravityBuilder.build());
        /**
         * 设置旋转向量
         */
        sensordataBuilder.setRotation_vector(rotationVectorBuilder.build());

        // Attaching GPS data is the only place during a normal tick where recordHasGPS becomes
        // true.
        if (enableGPS) {
            SensorGpsInfo.Builder gpsdataBuilder = new SensorGpsInfo.Builder();
            gpsdataBuilder.setLon(mLon);
            gpsdataBuilder.setLat(mLat);
            gpsdataBuilder.setAltitude(mAltitude);
            gpsdataBuilder.setAccuracy(mAccuracy);
            gpsdataBuilder.setSpeed(mSpeed);
            gpsdataBuilder.setSate_num(mSateNum);
            gpsdataBuilder.setUse_in_fixs(mUseInFixs);

            sensordataBuilder.setGps(gpsdataBuilder.build());
            /**
             * 标记：此次至少有一个GPS点
             */
            recordHasGPS = true;
        }
        // Callers must have run startTraceSensorData first, because the list and arrays are
        // created there.
        mSensorDataList.add(sensordataBuilder.build());
    }

    /**
     * The parameters shadow the mLon and mLat fields, so the record carries the coordinates passed
     * to stop() rather than the last listener fix.
     */
    private void buildSensorDataWithGPS(float mLon, float mLat) {
        // 0x20 alone marks this final record: it carries a location but no status tick and no
        // provider bit.
        mInfo_type = 0x20;
        SensorDataInfo.Gyroscope.Builder gyroscepeBuilder = new SensorDataInfo.Gyroscope.Builder();
        gyroscepeBuilder.x_axis(mGyroscope[0]);
        gyroscepeBuilder.y_axis(mGyroscope[1]);
        gyroscepeBuilder.z_axis(mGyroscope[2]);

        SensorGpsInfo.Builder gpsdataBuilder = new SensorGpsInfo.Builder();
        gpsdataBuilder.setLon(mLon);
        gpsdataBuilder.setLat(mLat);
        // Altitude, accuracy, speed and satellite counts are all written as zero for this
        // caller-supplied point.
        gpsdataBuilder.setAltitude(0f);
        gpsdataBuilder.setAccuracy(0f);
        gpsdataBuilder.setSpeed(0f);
        gpsdataBuilder.setSate_num(0);
        gpsdataBuilder.setUse_in_fixs(0);

        SensorDataInfo.SensorData.Builder sensordataBuilder = new SensorDataInfo.SensorData.Builder();
        sensordataBuilder.setInfo_type(mInfo_type);
        sensordataBuilder.setGyroscope(gyroscepeBuilder.build());
        sensordataBuilder.setGyro_dt(mGyro_dt);
        sensordataBuilder.setGps(gpsdataBuilder.build());
        /**
         * 强制将trace采集结束时的GPS信息封装到一个SensorData，将recordHasGPS设置为true
         */
        recordHasGPS = true;
        mSensorDataList.add(sensordataBuilder.build());
    }

    /**
     * Copies each event's values into the matching field. Because it is registered with
     * mWorkHandler, it runs on the same thread as the sampling tick.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The sensor type decides which field the values go into; events from other sensor
            // types are ignored.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // get accelerometer
                mAcceleration[0] = event.values[0];
                mAcceleration[1] = event.values[1];
                mAcceleration[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // get gyroscope and time since the previous sample (us)
                long now_us = event.timestamp / 1000;
                // The gyroscope also records the interval since its previous event in
                // microseconds. For example, events 80000000 ns apart give now_us values 80000
                // apart, so mGyro_dt is 80000.
                mGyroscope[0] = event.values[0];
                mGyroscope[1] = event.values[1];
                mGyroscope[2] = event.values[2];
                // The difference is narrowed to int microseconds.
                mGyro_dt = (int) (now_us - mLastGetGyroTime);
                mLastGetGyroTime = now_us;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // get magnetic field
                mMagnetic[0] = event.values[0];
                mMagnetic[1] = event.values[1];
                mMagnetic[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                // 气压
                mPressure = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                // 光线
                mLight = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_TEMPERATURE) {
                // The reading is scaled by 100 and truncated to an int, so 25.37 is stored as
                // 2537.
                mTemperature = (int) (event.values[0] * 100);
            } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // 接近程度
                mDistance = (int) event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                /**
                 * 重力传感器感应器
                 */
                mGravity[0] = event.values[0];
                mGravity[1] = event.values[1];
                mGravity[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                /**
                 * 旋转向量
                 */
                mRotationVector[0] = event.values[0];
                mRotationVector[1] = event.values[1];
                mRotationVector[2] = event.values[2];
            }
        }
    };

    /**
     * Reads the allowed-providers setting string and reports true when it contains the GPS
     * provider name.
     */
    private boolean isGpsEnabled() {
        String str = Settings.Secure.getString(
                mContext.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // A missing setting counts as GPS off.
        if (str != null) {
            return str.contains(LocationManager.GPS_PROVIDER);
        }
        return false;
    }


    /**
     * 有效定位点需同时满足：
     * 1、有精度且精度小于 GPS_POINT_MAX_ACCURACY
     * 2、有速度，且速度不大于 GPS_POINT_HIGH_SPEED，
     *    或距离上一次有效点已超过 GPS_POINT_HSP_TINT
     *
     * @param loc 定位点
     */
    private boolean isValidGps(Location loc) {
        // For example, accuracy 10 m at 15 m/s is above the 10 m/s limit, so the fix is accepted
        // only if at least 3000 ms have passed since the last accepted one.
        if (loc.hasAccuracy() && loc.getAccuracy() < GPS_POINT_MAX_ACCURACY) {
            if (!loc.hasSpeed()) {
                return false;
            }
            // Speeds up to and including 10 m/s are accepted without any spacing check.
            if (loc.getSpeed() <= GPS_POINT_HIGH_SPEED) {
                return true;
            }
            // At a mLastGpsUpdatedTs of 0, the first high-speed fix passes because the elapsed
            // time is the full wall-clock time.
            return System.currentTimeMillis() - mLastGpsUpdatedTs >= GPS_POINT_HSP_TINT;
        }
        return false;
    }

    /**
     * Sends a trace_sensor_status event whose keys depend on the outcome; level is used only for
     * the not-started case.
     */
    private void traceStatusEvent(int traceStatus, int level) {
        Map<String, String> params = new HashMap();
        params.put("sdk_ver", "3.0.0.6");
        switch (traceStatus) {
            // Success and failure each add a single key holding the numeric status code.
            case TRACE_SUCCESS:
                params.put("success", String.valueOf(traceStatus));
                break;
            case TRACE_FAIL:
                params.put("ng", String.valueOf(traceStatus));
                break;
            // Every blocking reason that applies adds its own key, so one event can report several
            // reasons at once.
            case TRACE_NOT_START:
                if (mIsLowBattery) {
                    params.put("b", String.valueOf(level));
                }
                if (mIsNoGyroscope) {
                    params.put("g", "0");
                }
                if (mIsAtSameDay) {
                    params.put("t", "0");
                }
                if (mIsFailDurationShort) {
                    params.put("f", "0");
                }
                break;
            default:
                break;
        }

        // The event is sent through OmegaSDK.trackEvent.
        OmegaSDK.trackEvent("trace_sensor_status", (Map) params);
    }

    /**
     * Returns the "battery" parameter from the Apollo experiment when the toggle allows it, and
     * otherwise the default of 50.
     */
    private int getApolloBatteryThreshold() {
        int res = DEFAULT_BATTERY_THRESHOLD;
        IToggle mToggle = Apollo.getToggle("collectsdk_variate_control_toggle");
        // When the toggle is not allowed, the experiment is never read and the default stays in
        // force.
        if (mToggle.allow()) {
            IExperiment experiment = mToggle.getExperiment();
            res = experiment.getParam("battery",DEFAULT_BATTERY_THRESHOLD); 
        }
        return res;
    }

}
