/*
 * Keeps an active ride alive in the background through the platform JobScheduler. scheduleJob
 * stores the timing values in static fields and queues a persisted job that carries the order id
 * and start time. onStartJob checks those extras and, when the start is allowed, launches the
 * order service and a main-thread loop. The loop polls the order status every keepAliveIntervalMs
 * until the order is no longer Riding, then cancels the job and stops the service. onDestroy
 * clears the loop.
 */
package com.quavinex.blackhorse.biz.background;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import androidx.annotation.RequiresApi;

import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.utils.ChargeUtils;
import com.didi.bike.utils.handler.SafeHandler;
import com.quavinex.blackhorse.biz.bluetooth.HTWOrderService;

import java.util.concurrent.TimeUnit;

/**
 * Android5.0 后台服务
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HTWKeepAliveJobService extends JobService {

    private static final int MSG_KEEP_ALIVE = 1000;

    public static final int KEEP_ALIVE_JOB_ID = 999;

    private static final String TAG = "HTWKeepAliveJobService";

    /**
     * Order being watched, read from the job extras on each start; it is -1 when the extra is
     * absent, and then checkOrderStatus does nothing.
     */
    private long orderId;

    /**
     * Static, so the throttle in onStartJob holds across service instances within the process; it
     * stays zero until the first accepted start.
     */
    private static long lastKeepAliveTime;

    /**
     * Poll period of the status loop and also the minimum gap between accepted job starts;
     * scheduleJob overwrites it, and the default is 600,000 ms (10 minutes).
     */
    public static long keepAliveIntervalMs = 1000 * 60 * 10;

    /**
     * Minimum delay before the job may run; the deadline is twice this value, so the default 15
     * minutes gives a 30-minute deadline.
     */
    public static long minLatencyMs = 1000 * 60 * 15;

    private LoopHandler loopHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Binding the loop to the main looper keeps the status checks and their rescheduling on
        // the main thread.
        loopHandler = new LoopHandler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        System.err.println("HTWKeepAliveJobService start");
        // Missing extras end the job at once with false, so nothing is started.
        if (params == null || params.getExtras() == null) {
            LogHelper.info(TAG, " 参数错误");
            return false;
        }

        // order_id defaults to -1 and order_start_time to 0, and the next check rejects both
        // defaults.
        orderId = params.getExtras().getLong("order_id", -1);
        long orderStartTime = params.getExtras().getLong("order_start_time", 0);

        if (orderId < 0 || orderStartTime <= 0) {
            LogHelper.info(TAG, " 参数错误");
            return false;
        }

        long now = System.currentTimeMillis();
        // A start is accepted only if the last accepted start was more than keepAliveIntervalMs
        // ago and the order began less than 4 hours ago. order_start_time is multiplied by 1000,
        // so it is read as seconds. A ride that started 3 hours ago passes; one that started 5
        // hours ago is refused.
        if (now - lastKeepAliveTime > keepAliveIntervalMs && (now - orderStartTime * 1000) < TimeUnit.HOURS.toMillis(4)) {
            // Clearing queued messages first means a repeated start restarts the loop instead of
            // running two loops side by side.
            loopHandler.removeMessages(MSG_KEEP_ALIVE);
            loopHandler.sendEmptyMessage(MSG_KEEP_ALIVE);
            HTWOrderService.startOrderService(getApplication(), "android.intent.action.KEEP_ALIVE_JOB_SERVICE");
            // The time is stamped only on an accepted start, so further starts within the interval
            // are refused.
            lastKeepAliveTime = System.currentTimeMillis();
            // Returning true keeps the job running, so the check loop lives until the job is cancelled.
            return true;
        } else {
            LogHelper.info(TAG, "job service启动时间不对");
        }
        // Returning false tells the scheduler the job is finished; no check loop was started here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        System.err.println("HTWKeepAliveJobService onStopJob");
        // Returning false asks the scheduler not to retry this run when the system stops it early.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJob(Context context, long orderId, long startTime, long interval, long minLatency) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }

        // These static values also drive the running loop and the throttle in onStartJob, so
        // rescheduling changes them for any live instance.
        keepAliveIntervalMs = interval;
        minLatencyMs = minLatency;

        JobInfo.Builder builder = new JobInfo.Builder(KEEP_ALIVE_JOB_ID,
                new ComponentName(context, HTWKeepAliveJobService.class.getName()));
        builder.setMinimumLatency(minLatencyMs);
        // The job runs after minLatencyMs and no later than double that.
        builder.setOverrideDeadline(minLatencyMs * 2);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // Retry backoff is 10 minutes; policy 0 is JobInfo's linear backoff.
        builder.setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), 0);
        // The charging requirement copies the charging state at scheduling time, so a job
        // scheduled while charging runs only while charging.
        builder.setRequiresCharging(ChargeUtils.isCharging(context));
        // A persisted job survives a device reboot.
        builder.setPersisted(true);

        PersistableBundle extras = new PersistableBundle();
        extras.putLong("order_id", orderId);
        extras.putLong("order_start_time", startTime);
        builder.setExtras(extras);

        // 重新启动
        jobScheduler.cancel(KEEP_ALIVE_JOB_ID);
        int resultCode = jobScheduler.schedule(builder.build());
        if (resultCode != JobScheduler.RESULT_SUCCESS) {
            LogHelper.info(TAG, "job service启动失败");
        } else {
            LogHelper.info(TAG, "job service启动成功");
        }
    }

    /**
     * Asks BikeOrderManager for the current order state. Any state other than Riding cancels the
     * job and stops the service. A failed request leaves the loop running until the next tick.
     */
    private void checkOrderStatus() {
        if (orderId < 0) {
            return;
        }

        BikeOrderManager.getInstance().requestOrderStatus(orderId, new BikeOrderManager.StatusCallback() {
            @Override
            public void onOrderStatusGet(HTOrder order) {
                if (order.getState() != State.Riding) {
                    cancelJob(getApplicationContext());
                    stopSelf();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Static, so code outside the service can end the keep-alive; below Lollipop it does nothing.
     */
    public static void cancelJob(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler == null) {
                return;
            }
            jobScheduler.cancel(HTWKeepAliveJobService.KEEP_ALIVE_JOB_ID);
        }
    }


    /**
     * Main-thread message loop owned by the service; each MSG_KEEP_ALIVE triggers one status check
     * and queues the next.
     */
    public static class LoopHandler extends SafeHandler<HTWKeepAliveJobService> {

        public LoopHandler(Looper looper, HTWKeepAliveJobService owner) {
            super(owner, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getTarget can be null once the service is gone, which ends the loop; otherwise it
            // reschedules itself every keepAliveIntervalMs.
            if (msg.what == MSG_KEEP_ALIVE && getTarget() != null) {
                getTarget().checkOrderStatus();
                sendEmptyMessageDelayed(MSG_KEEP_ALIVE, keepAliveIntervalMs);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every queued message ends the status loop when the service goes away.
        loopHandler.removeCallbacksAndMessages(null);
    }
}
