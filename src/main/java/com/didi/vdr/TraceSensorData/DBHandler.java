/*
 * Buffers serialized trace records in one SQLite table, vdrtrace, with ts, type and byte_data
 * columns, and hands them back in batches. Writes are posted to a work Handler from setWorkHandler
 * and run under this instance's monitor, as popData and getDBSize also do, so counts, inserts and
 * pops do not interleave. popData reads the newest rows and deletes them, and
 * convertDataList2ByteArray parses each row's bytes with Wire into the matching list of a single
 * TraceInfo message. An inner listener forwards insert and delete events to the optional external
 * DBListener. New single inserts also record the earliest insert time and trigger an upload check.
 */
package com.didi.vdr.TraceSensorData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;

import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.GnssMeasurementsInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.SlopeDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.TraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.TunnelDataInfo;
import com.squareup.wire.Wire;

import java.util.ArrayList;

class DBHandler {
    /**
     * Tags stored in the type column; convertDataList2ByteArray picks the message class by these
     * tags, so a row with any other tag is skipped there.
     */
    public static final String TYPE_GPS = "GPS";
    public static final String TYPE_SENSOR = "SENSOR";
    public static final String TYPE_TUNNEL_FLAG = "TUNNEL_FLAG";
    public static final String TYPE_SLOPE_STATUS = "SLOPE_STATUS";
    public static final String TYPE_GNSS_MEASUREMENTS = "GNSS_MEASUREMENTS";

    /**
     * onInsertOldData fires once per row of a batch insert, onInsertNewData once per single
     * insert, and onDeleteData once after each popData.
     */
    public interface DBListener {
        public void onInsertOldData();

        public void onInsertNewData();

        public void onDeleteData();
    }

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile DBHandler mInstance = null;
    private Context mContext;
    private SQLiteDatabase mDB;
    private DBHelper mDBHelper;
    private Handler mWorkHandler;
    private DBListener mDBListener;

    private DBHandler(Context context) {
        // Keeps the application context, which lives as long as the process, as this singleton
        // does.
        this.mContext = context.getApplicationContext();
        this.mDBHelper = new DBHelper(this.mContext);
        this.mDB = this.mDBHelper.getReadableDatabase();
    }

    /**
     * The context is used only by the first call; later calls return the existing instance and
     * ignore their argument.
     */
    static DBHandler getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBHandler.class) {
                if (mInstance == null) {
                    mInstance = new DBHandler(context);
                }
            }
        }
        return mInstance;
    }

    void setDBListener(DBListener listener) {
        this.mDBListener = listener;
    }

    void insertGPSData(byte[] data) {
        insertData(TYPE_GPS, data);
    }

    void insertSensorData(byte[] data) {
        insertData(TYPE_SENSOR, data);
    }

    public void insertTunnelFlagData(byte[] data) {
        insertData(TYPE_TUNNEL_FLAG, data);
    }

    public void insertSlopeStatusData(byte[] data){
        insertData(TYPE_SLOPE_STATUS, data);
    }

    public void insertGnssMeasurementsData(byte[] data){
        insertData(TYPE_GNSS_MEASUREMENTS, data);
    }

    /**
     * Returns up to maxSize rows, newest ts first, then deletes them by ts. With rows at ts 10,
     * 20, 30 and 40 and maxSize 3, it returns 40, 30, 20 and leaves 10.
     */
    synchronized ArrayList<DataWrapper> popData(int maxSize) {
        ArrayList<DataWrapper> list = new ArrayList<DataWrapper>();
        // maxSize is an int, so concatenating it yields only a number in the SQL.
        String sql = "select * from vdrtrace order by ts DESC limit " + maxSize;
        Cursor cursor = null;
        try {
            cursor = this.mDB.rawQuery(sql, null);
            if (cursor != null) {
                int idTs = cursor.getColumnIndex("ts");
                int idType = cursor.getColumnIndex("type");
                int idData = cursor.getColumnIndex("byte_data");
                while (cursor.moveToNext()) {
                    DataWrapper wrapper = new DataWrapper();
                    wrapper.ts = cursor.getLong(idTs);
                    wrapper.type = cursor.getString(idType);
                    wrapper.byteData = cursor.getBlob(idData);
                    list.add(wrapper);
                }
            } else {
                // No cursor: nothing is deleted
                return list;
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Runs only after the cursor is closed; a null cursor returned early above, so nothing is
        // deleted in that case.
        try {
            String sql_delete = "delete from vdrtrace where ts in (select ts from vdrtrace order by ts DESC LIMIT "
                    + maxSize + ");";
            this.mDB.execSQL(sql_delete);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Fires after the delete attempt, even when the delete threw and was caught.
        this.mInnerDBListener.onDeleteData();
        return list;
    }

    /**
     * Skips a row whose type is unknown or whose bytes are null or empty. A row that fails to
     * parse is dropped on its own without losing the rest. Each list keeps the order of dataList,
     * which is newest first when it comes from popData.
     */
    byte[] convertDataList2ByteArray(ArrayList<DataWrapper> dataList) {

        TraceInfo.Builder traceInfoBuilder = new TraceInfo.Builder();
        Wire wire = new Wire();

        // Every list starts empty, so a type with no rows is written as an empty repeated field.
        traceInfoBuilder.mGpsTraceList = new ArrayList<GPSTraceInfo>();
        traceInfoBuilder.mSensorDataInfoList = new ArrayList<SensorDataInfo>();
        traceInfoBuilder.mTunnelDataInfoList = new ArrayList<TunnelDataInfo>();
        traceInfoBuilder.mSlopeDataInfoList = new ArrayList<SlopeDataInfo>();
        traceInfoBuilder.mGnssMeasurementsInfoList = new ArrayList<GnssMeasurementsInfo>();

        for (DataWrapper data : dataList) {
            try {
                if (data.type.equals(TYPE_GPS) && data.byteData != null && data.byteData.length > 0) {
                    GPSTraceInfo tmpGpsTraceInfo = wire.parseFrom(data.byteData, GPSTraceInfo.class);
                    traceInfoBuilder.mGpsTraceList.add(tmpGpsTraceInfo);
                } else if (data.type.equals(TYPE_SENSOR) && data.byteData != null && data.byteData.length > 0) {
                    SensorDataInfo tmpSensorDataInfo = wire.parseFrom(data.byteData, SensorDataInfo.class);
                    traceInfoBuilder.mSensorDataInfoList.add(tmpSensorDataInfo);
                } else if (data.type.equals(TYPE_TUNNEL_FLAG) && data.byteData != null && data.byteData.length > 0) {
                    TunnelDataInfo tmpTunnelDataInfo = wire.parseFrom(data.byteData, TunnelDataInfo.class);
                    traceInfoBuilder.mTunnelDataInfoList.add(tmpTunnelDataInfo);
                } else if (data.type.equals(TYPE_SLOPE_STATUS) && data.byteData != null && data.byteData.length > 0) {
                    SlopeDataInfo tmpSlopeDataInfo = wire.parseFrom(data.byteData, SlopeDataInfo.class);
                    traceInfoBuilder.mSlopeDataInfoList.add(tmpSlopeDataInfo);
                } else if (data.type.equals(TYPE_GNSS_MEASUREMENTS) && data.byteData != null && data.byteData.length > 0) {
                    GnssMeasurementsInfo
                            tmpGnssMeasurementsInfo = wire.parseFrom(data.byteData, GnssMeasurementsInfo.class);
                    traceInfoBuilder.mGnssMeasurementsInfoList.add(tmpGnssMeasurementsInfo);
                }


            } catch (Throwable e) {
            }
        }

        TraceInfo traceInfo = traceInfoBuilder.build();

        return traceInfo.toByteArray();
    }

    /**
     * One table row. It is an inner class, so it is created here through the enclosing DBHandler.
     */
    public final class DataWrapper {
        public long ts;
        public String type;
        public byte[] byteData;
    }

    /**
     * Writes rows that keep their own ts inside one transaction and fires onInsertOldData for
     * each. Any exception skips setTransactionSuccessful, so endTransaction rolls back every row
     * of the batch. Without a work handler, nothing is written.
     */
    void insertData(final ArrayList<DataWrapper> dataList) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DBHandler.this) {
                        // A count of -1 means the table could not be counted, so the write is
                        // skipped.
                        if(getDBSize() == -1){
                            return;
                        }
                        // Start over once the table holds too many rows
                        if (getDBSize() >= 60000L) {
                            mDBHelper.recreateTable(mDB);
                        }
                        mDB.beginTransaction();
                        try {
                            for (DataWrapper data : dataList) {
                                ContentValues cv = new ContentValues();
                                cv.put("ts", data.ts);
                                cv.put("type", data.type);
                                cv.put("byte_data", data.byteData);
                                mDB.insert("vdrtrace", null, cv);
                                mInnerDBListener.onInsertOldData();
                            }
                            mDB.setTransactionSuccessful();
                        } catch (Exception e) {
                        } finally {
                            // A full disk can make endTransaction throw SQLiteFullException, which
                            // is swallowed here.
                            try {
                                mDB.endTransaction();
                            } catch (SQLiteFullException e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores one record stamped with the current time and fires onInsertNewData. It does nothing
     * until setWorkHandler has been called.
     */
    private void insertData(final String type, final byte[] data) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DBHandler.this) {
                        if(getDBSize() == -1){
                            return;
                        }
                        if(getDBSize() >= 60000L){
                            mDBHelper.recreateTable(mDB);
                        }
                        // The ts is the insertion time, so the ts DESC order in popData is the
                        // reverse of insertion order.
                        long ts = System.currentTimeMillis();
                        ContentValues cv = new ContentValues();
                        cv.put("ts", ts);
                        cv.put("type", type);
                        cv.put("byte_data", data);
                        mDB.insert("vdrtrace", null, cv);
                        mInnerDBListener.onInsertNewData();
                    }
                }
            });
        }
    }

    /**
     * Counts all rows and returns -1 when compiling or querying the statement throws.
     */
    synchronized long getDBSize() {
        String sql = "select count(*) from vdrtrace";
        SQLiteStatement statement;
        long result = -1;
        try {
            statement = mDB.compileStatement(sql);
            if(statement != null){
                result = statement.simpleQueryForLong();
            }
        } catch (Exception e) {
            return -1;
        }
        return result;
    }

    /**
     * Records the time only while the manager still reports 0, so the first insert's time stays in
     * place.
     */
    void setEarliestInsertTime() {
        if (VDRTraceManager.getInstance(mContext).getEarliestInsertTime() == 0) {
            VDRTraceManager.getInstance(mContext).setEarliestInsertTime(System.currentTimeMillis());
        }
    }

    private DBListener mInnerDBListener = new DBListener() {
        @Override
        public void onInsertOldData() {
            if (mDBListener != null) {
                mDBListener.onInsertOldData();
            }
        }

        @Override
        public void onInsertNewData() {
            setEarliestInsertTime();
            // Each single insert triggers an upload check, while batch re-inserts do not.
            UploadManager.getInstance(mContext).checkUpload();
            if (mDBListener != null) {
                mDBListener.onInsertNewData();
            }
        }

        @Override
        public void onDeleteData() {
            if (mDBListener != null) {
                mDBListener.onDeleteData();
            }
        }
    };

    /**
     * Inserts posted before this is set are silently dropped.
     */
    public void setWorkHandler(Handler workHandler) {
        this.mWorkHandler = workHandler;
    }
}
