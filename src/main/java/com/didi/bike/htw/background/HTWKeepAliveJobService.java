/*
 * Keeps an order-tracking service awake while a ride is in progress by re-running it from a
 * persisted system job. scheduleJob writes the two timing values into static fields and registers
 * job 999, carrying the order id and start time as extras. When the system runs the job,
 * onStartJob checks those extras and throttles starts through the static lastStartTime. If they
 * pass, it starts the order service and begins a main-looper handler loop. The loop queries the
 * order every minIntervalMillis, and once the order leaves Riding, cancelJob drops the job and the
 * service stops. onDestroy removes pending messages, which ends the loop.
 */
package com.didi.bike.htw.background;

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

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.bluetooth.HTWOrderService;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.utils.ChargeUtils;
import com.didi.bike.utils.handler.SafeHandler;

import java.util.concurrent.TimeUnit;

public class HTWKeepAliveJobService extends JobService {
    private KeepAliveHandler handler;
    // 最小启动间隔时间
    public static long minIntervalMillis = TimeUnit.MINUTES.toMillis(10);
    // 预计延迟时间
    public static long jobLatencyMillis = TimeUnit.MINUTES.toMillis(15);
    private long orderId;

    /**
     * Static, so the throttle spans service instances in the same process; its initial zero lets
     * the first start pass.
     */
    private static long lastStartTime;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new KeepAliveHandler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        System.err.println("HTWKeepAliveJobService start");
        if (params == null || params.getExtras() == null) {
            AmmoxTechService.getLogger().log("HTWKeepAliveJobService", " 参数错误");
            return false;
        }

        // A missing id falls back to -1 and a missing start time to 0, and the check below rejects
        // both.
        orderId = params.getExtras().getLong("order_id", -1);
        long orderStartTime = params.getExtras().getLong("order_start_time", 0);
        if (orderId < 0 || orderStartTime <= 0) {
            AmmoxTechService.getLogger().log("HTWKeepAliveJobService", " 参数错误");
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // orderStartTime is in seconds, hence the *1000. With a 10-minute interval, a start 5
        // minutes after the last one is skipped, and so is any order begun more than 4 hours ago.
        if (currentTime - lastStartTime > minIntervalMillis && currentTime - orderStartTime * 1000 < TimeUnit.HOURS.toMillis(4)) {
            // Removing queued 1000 messages first keeps a single polling chain, so repeated starts
            // do not stack loops.
            handler.removeMessages(1000);
            handler.sendEmptyMessage(1000);
            HTWOrderService.startService(getApplication(), "android.intent.action.KEEP_ALIVE_JOB_SERVICE");
            lastStartTime = System.currentTimeMillis();
        } else {
            AmmoxTechService.getLogger().log("HTWKeepAliveJobService", "job service启动时间不对");
        }

        // Returning false tells the system the job's work is done; polling then carries on through
        // the handler alone.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        System.err.println("HTWKeepAliveJobService onStopJob");
        return false;
    }

    public static void scheduleJob(Context context, long orderId, long orderStartTime, long minIntervalMillis, long jobLatencyMillis) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        // These statics are overwritten here and read by onStartJob's throttle and by the
        // handler's poll delay.
        HTWKeepAliveJobService.minIntervalMillis = minIntervalMillis;
        HTWKeepAliveJobService.jobLatencyMillis = jobLatencyMillis;
        JobInfo.Builder builder = new JobInfo.Builder(999, new ComponentName(context, HTWKeepAliveJobService.class.getName()));
        // Runs no sooner than the latency and no later than twice it: 15 minutes gives a 15–30
        // minute window. The charging requirement copies the charging state at scheduling time,
        // and setPersisted keeps the job across reboots.
        builder.setMinimumLatency(HTWKeepAliveJobService.jobLatencyMillis)
                .setOverrideDeadline(HTWKeepAliveJobService.jobLatencyMillis * 2)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), JobInfo.BACKOFF_POLICY_LINEAR)
                .setRequiresCharging(ChargeUtils.isCharging(context))
                .setPersisted(true);
        PersistableBundle bundle = new PersistableBundle();
        bundle.putLong("order_id", orderId);
        bundle.putLong("order_start_time", orderStartTime);
        builder.setExtras(bundle);

        // Cancelling id 999 first replaces any earlier keep-alive job with this one.
        jobScheduler.cancel(999);
        int result = jobScheduler.schedule(builder.build());
        if (result != JobScheduler.RESULT_SUCCESS) {
            AmmoxTechService.getLogger().log("HTWKeepAliveJobService", "job service启动失败");
        } else {
            AmmoxTechService.getLogger().log("HTWKeepAliveJobService", "job service启动成功");
        }
    }

    private void checkOrderStatus() {
        if (orderId < 0) {
            return;
        }
        OrderManager.getInstance().queryOrderStatus(orderId, new OrderManager.OrderStatusCallback() {
            @Override
            public void onSuccess(HTOrder order) {
                // Any state other than Riding ends keep-alive; onFail leaves the loop running.
                if (order.getState() != State.Riding) {
                    HTWKeepAliveJobService.cancelJob(HTWKeepAliveJobService.this.getApplicationContext());
                    HTWKeepAliveJobService.this.stopSelf();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    public static void cancelJob(Context context) {
        // JobScheduler exists only from Lollipop, so older devices have nothing to cancel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler == null) {
                return;
            }
            jobScheduler.cancel(999);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public static class KeepAliveHandler extends SafeHandler<HTWKeepAliveJobService> {
        public KeepAliveHandler(Looper looper, HTWKeepAliveJobService keepAliveJobService) {
            super(keepAliveJobService, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message reschedules itself after the check, which forms the loop; it stops when
            // the target is null or onDestroy clears the queue.
            if (msg.what == 1000 && getTarget() != null) {
                getTarget().checkOrderStatus();
                sendEmptyMessageDelayed(1000, minIntervalMillis);
            }
        }
    }
}
