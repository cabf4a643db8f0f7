/*
 * Schedules periodic network-location requests on a work Handler using the latest known location,
 * and passes the most confident non-jump result to a listener. start sets mIsRunning and launches
 * a self-reposting request loop. Results from the model are handed back onto the work handler.
 * After repeated "wifi off" errors, the loop stops and a single probe query is scheduled ten
 * minutes later; a later successful result restarts the loop. Without a work handler, start marks
 * the manager running but no request is ever posted.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.Handler;

import com.didi.flp.FLPNlpManager;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.LocBufferManager;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.gps_quality_estimate.GPSQualityEstimator;

import java.util.List;

class NLPManager extends FLPNlpManager {

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile NLPManager mInstance;
    private INLPModel mNLPModel;
    private volatile Handler mWorkHandler;
    private NetLocationListener mNetLocationListener;
    private Location mCurrentLocation = null;
    /**
     * 600000 ms, the ten-minute wait before probing again after wifi is found off.
     */
    private static final long JUDGE_HAS_WIFI_INTERVAL = 60 * 10 * 1000;
    private long mPostQueryInterval = 20 * 1000;
    /**
     * mIsRunning tracks whether start was called. mLocLoopRunning tracks the repeating request,
     * which can be off while the manager runs after wifi errors.
     */
    private volatile boolean mLocLoopRunning = false;
    private volatile boolean mIsRunning = false;
    private Runnable regularNetworkLocLoop;
    /**
     * Counts consecutive wifi-off errors. Any result or a stop resets it.
     */
    private int mUserHasNoWifiCount = 0;
    /**
     * Rejects jump points among chosen results. stop clears it.
     */
    private LocBufferManager mLocBuffer = new LocBufferManager();

    public interface NetLocationListener {

        void onNetLocation(NetLocation nl);
    }

    public void setNetLocationListener(NetLocationListener l) {
        mNetLocationListener = l;
    }

    private NLPManager() {
    }

    public static NLPManager getInstance() {
        if (mInstance == null)
            synchronized (NLPManager.class) {
                if (mInstance == null) {
                    mInstance = new NLPManager();
                }
            }
        return mInstance;
    }

    /**
     * Null is ignored, so the last known location remains the query input.
     */
    void setNewestLocation(Location loc) {
        if (loc != null) {
            mCurrentLocation = loc;
        }
    }

    /**
     * 判断网络定位是否开启
     * @return 若开启，返回true
     */
    boolean isRunning() {
        return mIsRunning;
    }

    /**
     * The loop rereads this field on each repost, so a change applies from the next scheduled
     * request.
     */
    void setPostInterval(long postInterval) {
        if (mPostQueryInterval != postInterval) {
            StringUtils.toBamai("[FLP.NLP]: setPostInterval "
                    + postInterval);
            mPostQueryInterval = postInterval;
        }
    }

    void setWorkHandler(final Handler handler) {
        mWorkHandler = handler;
    }

    @Override
    public void setNLPModel(INLPModel m) {
        mNLPModel = m;
        if (mNLPModel != null) {
            // Every model result and error is routed through mNLRListener.
            mNLPModel.setNLPResultListener(mNLRListener);
        } else {
            String msg
                    = "[FLP] --> init error : NLP model is null";
            StringUtils.force2Bamai(msg);
        }
    }

    /**
     * A one-off query that does not reschedule itself. A successful answer restarts the loop
     * through onNLPResult.
     */
    private void postOneLocationQuery() {
        if (mCurrentLocation != null) {
            mNLPModel.requestNLPAsync
                    (System.currentTimeMillis(), mCurrentLocation);
        }
    }

    private NLPResultListener mNLRListener = new NLPResultListener() {
        @Override
        public void onNLPResult(final long ts, final List<NetLocation> nlList) {
            // Results that arrive before a work handler is set are dropped.
            if (mWorkHandler != null) {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        StringUtils.toBamai(
                                "[FLP.NLP] --> onNLPResult " + ts);
                        mUserHasNoWifiCount = 0;
                        // This restarts the loop once a probe query succeeds after wifi was off.
                        if (mIsRunning && !mLocLoopRunning) {
                            startNlpLoop();
                        }
                        if (mIsRunning) {
                            updateNetworkLocation(ts, nlList);
                        }
                    }
                });
            }
        }

        @Override
        public void onNLPErr(int errCode) {
            // 0: wifi 未开启
            if (errCode == 0) {
                // Unlike onNLPResult, this runs on the model's calling thread. Errors one and two
                // only count up; the third consecutive one, with the count already at 2, stops the
                // loop.
                if (mUserHasNoWifiCount >= 2) {
                    stopNlpLoop();
                    GPSQualityEstimator.getInstance().clear();
                    String msg = "[FLP.NLP] --> Wifi Not Open " + mUserHasNoWifiCount;
                    StringUtils.force2Bamai(msg);
                    // The count stays at 2, so each later wifi-off error repeats this branch and
                    // posts another probe.
                    if (mWorkHandler != null && mIsRunning && !mLocLoopRunning) {
                        mWorkHandler.postDelayed(judgeIsOpenWifi, JUDGE_HAS_WIFI_INTERVAL);
                    }
                } else {
                    mUserHasNoWifiCount++;
                }
            }
        }

    };

    private Runnable judgeIsOpenWifi = new Runnable() {
        @Override
        public void run() {
            // The probe is skipped if the manager was stopped while it was pending.
            if (mIsRunning) {
                postOneLocationQuery();
            }
        }
    };


    /**
     * Each run sends one request and then reposts itself, only while the manager and loop are both
     * running and a handler exists.
     */
    private class RegularNetworkLocationRequest implements Runnable {
        @Override
        public void run() {
            if (null != mCurrentLocation && null != mNLPModel) {
                mNLPModel.requestNLPAsync(System.currentTimeMillis(), mCurrentLocation);
                String msg = "[FLP.NLP] --> request is post" +
                        mCurrentLocation.getSpeed() + " , " +
                        mCurrentLocation.getLongitude() + " , " +
                        mCurrentLocation.getLatitude();
                StringUtils.force2Bamai(msg);
            }
            if (mIsRunning && mLocLoopRunning && mWorkHandler != null) {
                mWorkHandler.postDelayed(regularNetworkLocLoop, mPostQueryInterval);
            }
        }
    }

    void start() {
        if (mIsRunning) {
            return;
        }
        StringUtils.toBamai("[FLP.NLP]: START !");
        mIsRunning = true;
        startNlpLoop();
    }

    private void startNlpLoop() {
        if (mLocLoopRunning) {
            return;
        }
        if (mWorkHandler != null) {
            // A new runnable is made on each start, and stopNlpLoop removes the one stored here.
            regularNetworkLocLoop = new RegularNetworkLocationRequest();
            mLocLoopRunning = true;
            // The first request goes out at once, not after an interval.
            mWorkHandler.post(regularNetworkLocLoop);
            String msg = "[FLP.NLP] --> start request with interval" + mPostQueryInterval;
            StringUtils.toBamai(msg);
        }
    }

    private void stopNlpLoop() {
        if (!mLocLoopRunning) {
            return;
        }
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacks(regularNetworkLocLoop);
        }
        mLocLoopRunning = false;
        String msg = "[FLP.NLP] --> stop request with interval" + mPostQueryInterval;
        StringUtils.toBamai(msg);
    }

    void stop() {
        if (!mIsRunning) {
            return;
        }
        mIsRunning = false;
        StringUtils.toBamai("[FLP.NLP]: STOP !");
        // Clearing the counter means a restart needs three new wifi errors before the loop stops
        // again.
        this.mUserHasNoWifiCount = 0;
        mLocBuffer.clear();
        stopNlpLoop();
        // If setWorkHandler was never called, there is no pending probe to remove.
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacks(judgeIsOpenWifi);
        }
    }


    private void updateNetworkLocation(long ts, List<NetLocation> nlList) {
        // An empty result list forwards nothing.
        if (nlList.size() > 0) {
            //新选取一个最优的作为当前位置
            NetLocation maxConfPoint = getCredibleNetLocation(nlList);
            if (maxConfPoint != null) {
                // The chosen point is stamped with the ts that came with the result.
                maxConfPoint.setTimeStamp(ts);
                if (mNetLocationListener != null) {
                    mNetLocationListener.onNetLocation(maxConfPoint);
                }
            }
        }
    }

    private NetLocation getCredibleNetLocation(List<NetLocation> nlList) {
        NetLocation maxConfPoint = CoordinateUtils.getMaxConfidencePoint(nlList);
        // A point that mLocBuffer judges a jump yields null, so nothing reaches the listener.
        if (mLocBuffer.isJumpPoint(maxConfPoint)) {
            return null;
        }
        return maxConfPoint;
    }

}
