/*
 * Keeps business data in one shared instance, created on first getInstance. App page and
 * navigation trip id keep only the latest value per type. VDR locations are buffered in a queue of
 * at most 3600 entries, and the oldest is dropped when it is full. Every accessor is synchronized
 * on the instance, so puts and batch polls from different threads do not interleave.
 */
package com.didi.mapbizinterface.track;

import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * <p/>
 * 轨迹点数据集合
 * <p/>
 */
public class BizInfoProvider {
    public static final int INFO_TYPE_APPPAGE = 4097;
    public static final int INFO_TYPE_VDR_LOCATION = 4098;
    public static final int INFO_TYPE_NAVI_TRIPID = 4099;
    private static final int MAX_LIST_SIZE = 3600;
    private SparseArray<Object> mBizInfo = new SparseArray<Object>();
    private SparseArray<Queue<Object>> mBizInfoList = new SparseArray<Queue<Object>>();

    private BizInfoProvider() {
        // The list methods look up queues by type, and only the VDR location type has one.
        mBizInfoList.put(INFO_TYPE_VDR_LOCATION, new ArrayDeque<Object>());
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized once, on the first getInstance call.
         */
        static BizInfoProvider INSTANCE = new BizInfoProvider();
    }

    static BizInfoProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    synchronized void putBizInfo(int type, Object obj) {
        // Types other than the three constants are ignored.
        switch (type) {
            case INFO_TYPE_APPPAGE:
            case INFO_TYPE_NAVI_TRIPID:
                mBizInfo.put(type, obj);
                break;
            case INFO_TYPE_VDR_LOCATION:
                Queue<Object> queue = mBizInfoList.get(type);
                // At 3600 entries the oldest is removed before the new one is added, so the size
                // stays at 3600.
                if (queue.size() >= MAX_LIST_SIZE) {
                    queue.poll();
                }
                queue.offer(obj);
                break;
        }
    }

    synchronized Object getBizInfo(int type) {
        return mBizInfo.get(type);
    }

    synchronized int getBizInfoListSize(int type) {
        return mBizInfoList.get(type).size();
    }

    synchronized <T> List<T> pollBizInfoList(int type, Class<T> clazz, int count) {
        List<T> list = new ArrayList<>();
        Queue<Object> queue = mBizInfoList.get(type);
        // The loop stops after count items or when the queue is empty, so a count of zero or less
        // returns an empty list.
        for (int i = 0; !queue.isEmpty() && i < count; i++) {
            try {
                list.add((T) queue.poll());
            } catch (Exception ignored) {

            }
        }
        return list;
    }


}
