package com.tencent.halley.scheduler;

import android.content.Context;

import com.tencent.halley.scheduler.access.AccessSchedulerFactory;
import com.tencent.halley.scheduler.access.exception.SchedulerInitException;
import com.tencent.halley.scheduler.accessext.http.HttpAccessClient;
import com.tencent.halley.scheduler.accessext.http.HttpAccessClientFactory;
import com.tencent.halley.scheduler.cloud.DetectListener;
import com.tencent.halley.scheduler.log.LogUtil;
import com.tencent.halley.scheduler.useraction.UserActionHolder;

import java.util.List;

/**
 * Static entry point; every method delegates to a factory or holder, and some overloads are kept
 * only so old callers still compile.
 */
public class HalleyAgent {

    /**
     * 设置用户行为回调
     */
    public static void setUserActionCallback(UserActionCallback callback) {
        // Stored in a static field, so the last callback set replaces any earlier one for the
        // whole process.
        UserActionHolder.callback = callback;
    }

    /**
     * 设置检测任务监听（当前不做处理）
     */
    public static void setDetectListener(DetectListener listener) {
    }

    /**
     * 设置是否往本地写Log
     */
    public static void setFileLog(boolean isSetFileLog) {
        // One flag drives both settings, so turning file logging off also turns off logging
        // entirely.
        LogUtil.setWriteFileLog(isSetFileLog);
        LogUtil.setLogEnabled(isSetFileLog);
    }

    /**
     * 初始化Halley，并注册需要调度的域名
     *
     * @param context   Context
     * @param accountId 账号
     * @param sKey      密码
     * @param qUA       QUA
     * @param domains  需要调度的域名列表。
     */
    public static void init(Context context, String accountId, String sKey, String qUA, List domains) throws SchedulerInitException {
        // The factory may return null; then no domains are registered and no error is raised
        // beyond SchedulerInitException.
        AccessScheduler accessScheduler = AccessSchedulerFactory.getAccessScheduler(context, accountId, sKey, qUA);
        if (accessScheduler != null) {
            accessScheduler.registerDomainname(domains);
        }
    }

    /**
     * Does nothing with its arguments; calling it has no effect.
     */
    public static void initRes(Context context, String accountId, String sKey, String qUA) throws SchedulerInitException {
    }

    /**
     * 开启调度
     */
    public static void openSchedule() {
        // Only opens scheduling; nothing here closes it again.
        AccessSchedulerFactory.setScheduleOpen(true);
    }

    /**
     * 获取调度解析的IP列表
     *
     * @param domain 调度域名url
     * @param type   查询类型
     * @return 始终返回null
     */
    public static List getResourceSchedulerUrls(String domain, int type) {
        // Passes -1 as the timeout, which the four-argument overload ignores anyway.
        return getResourceSchedulerUrls(domain, type, -1);
    }

    /**
     * 获取调度解析的IP列表
     *
     * @param domain             域名
     * @param type               查询类型
     * @param waitTimeOutSeconds 参数已经无效
     * @return 始终返回null
     */
    public static List getResourceSchedulerUrls(String domain, int type, long waitTimeOutSeconds) {
        // The caller's waitTimeOutSeconds is dropped and -1 passed instead, so the value never
        // matters.
        return getResourceSchedulerUrls(domain, type, -1, false);
    }

    /**
     * 获取调度解析的IP列表
     *
     * @param domain             域名
     * @param type               查询类型
     * @param waitTimeOutSeconds 参数已经无效
     * @param isBackUpIPs        参数已经无效.
     * @return 始终返回null
     */
    public static List getResourceSchedulerUrls(String domain, int type, long waitTimeOutSeconds, boolean isBackUpIPs) {
        //不再支持本接口
        return null;
    }

    /**
     * Returns the single shared client, created lazily on first use.
     */
    public static HttpAccessClient getHttpAccessClient() {
        return HttpAccessClientFactory.getHttpAccessClient();
    }
}
