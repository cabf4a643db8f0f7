/*
 * Links tracked events to requirements. At init it fetches a list of demands from the server, then
 * the task list of each demand, and records which demand each task's pointName belongs to. A
 * listener registered with the tracking SDK checks every tracked event against that map and, on a
 * match, reports the event's JSON under its demand id. The static context is read by
 * PluginHttpHelper, so init must run before any helper call.
 */
package com.garvilix.prism.tool.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.analysis.TrackListener;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garvilix.prism.tool.plugin.http.PluginHttpHelper;
import com.garvilix.prism.tool.plugin.http.model.RequirementDataBean;
import com.garvilix.prism.tool.plugin.http.model.TaskDataBean;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Plugin {
    /**
     * Application context, set in init and read by PluginHttpHelper when it builds its RPC
     * service.
     */
    private static Context mContext;
    /**
     * Maps event id (a task's pointName) to demand id. It is concurrent because network callbacks
     * fill it while the track listener reads it; if two demands list the same pointName, the task
     * response that arrives last wins.
     */
    private static final Map<String, String> mRequirementMap = new ConcurrentHashMap<>();

    public static Context getContext() {
        return mContext;
    }

    public static void init(Context context) {
        // The application context is stored instead of the caller's, so this static field does not
        // hold on to an activity.
        mContext = context.getApplicationContext();

        // Clearing the map and removing the listener before adding it lets repeated init calls
        // start from an empty map with the listener registered once.
        mRequirementMap.clear();
        OmegaSDK.removeTrackListener(mTrackListener);
        OmegaSDK.addTrackListener(mTrackListener);

        PluginHttpHelper.requestRequirementList(new RpcService.Callback<RequirementDataBean>() {
            @Override
            public void onSuccess(RequirementDataBean requirementDataBean) {
                // Demand id "0" is requested whenever the list call succeeds, even if the body is
                // empty, and before any per-demand request.
                requestTask("0");
                if (requirementDataBean == null || requirementDataBean.data == null || requirementDataBean.data.list == null) {
                    return;
                }
                for (RequirementDataBean.Requirement requirement : requirementDataBean.data.list) {
                    if (TextUtils.isEmpty(requirement.demandId)) {
                        continue;
                    }
                    requestTask(requirement.demandId);
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    private static void requestTask(final String demandId) {
        PluginHttpHelper.requestTaskList(demandId, new RpcService.Callback<TaskDataBean>() {
            @Override
            public void onSuccess(TaskDataBean taskDataBean) {
                if (taskDataBean == null || taskDataBean.data == null || taskDataBean.data.list == null) {
                    return;
                }
                for (TaskDataBean.Task task : taskDataBean.data.list) {
                    if (TextUtils.isEmpty(task.pointName)) {
                        continue;
                    }
                    // Each request captures its own demandId, so responses arriving in any order
                    // map their tasks to the right demand.
                    mRequirementMap.put(task.pointName, demandId);
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    private static TrackListener mTrackListener = new TrackListener() {
        @Override
        public void afterTrackEvent(Event event) {
            if (event == null) {
                return;
            }
            // Events whose id maps to no demand are dropped without a network call.
            if (!mRequirementMap.containsKey(event.getEventId())) {
                return;
            }
            String demandId = mRequirementMap.get(event.getEventId());
            // Checked again after get because init may clear the map between containsKey and get.
            if (TextUtils.isEmpty(demandId)) {
                return;
            }

            // Both outcomes are ignored, so an event that fails to report is not retried.
            PluginHttpHelper.reportEvent(demandId, event.toJson(), new RpcService.Callback<Object>() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFailure(IOException e) {

                }
            });
        }
    };
}
