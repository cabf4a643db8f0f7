/*
 * Builds the one-key report popup's DialogInfo: dialog texts, named menu groups and, under each
 * item, a nested tree of option lists. The config comes from a server fetch, where
 * fetchItemsConfig parses the reply and passes it to a callback, or from an experiment parameter
 * string. When that string is empty, fails to parse or has no groups, a JSON file from the app
 * assets is used instead. All parsing goes through jasonParser, which calls parserParallelList and
 * parserEventList in turn. Missing scalar fields become empty strings, while missing structural
 * sections abort the parse with JSONException. The class also reads toggle state and experiment
 * parameters.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.Preferences;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.ItemConfigs;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApolloUtil {
    //Apollo control

    public static String ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE = "onekeyreport_yesorno";

    public static String ROAD_CONTROL_USEFUL_EXPIRMENT_PARM = "useful";
    public static String ROAD_CONTROL_USELESS_EXPIRMENT_PARM = "useless";

    /**
     * The structural keys report_more.detail, menu_item_group and each group's item_list are
     * required, and their absence throws JSONException. Every text field falls back to "" through
     * getStringFromJSONObject. Groups are keyed by group_name, and items keep their config order
     * because each group uses a LinkedHashSet.
     */
    private static DialogInfo jasonParser(String wholeString, boolean isDriverClient, boolean isHalfScreen, boolean isNightMode) throws JSONException {
        DialogInfo dialog = new DialogInfo();
        JSONObject jasonString = new JSONObject(wholeString);
        dialog.report_dialog_title = getStringFromJSONObject(jasonString, "report_dialog_title");
        dialog.report_success_tips = getStringFromJSONObject(jasonString, "report_success_tips");
        dialog.report_failed_tips = getStringFromJSONObject(jasonString, "report_failed_tips");

        JSONObject detail = jasonString.getJSONObject("report_more").getJSONObject("detail");
        dialog.moreInfo.detail.title = getStringFromJSONObject(detail, "title");
        dialog.moreInfo.detail.tips = getStringFromJSONObject(detail, "tips");
        dialog.moreInfo.detail.description = getStringFromJSONObject(detail, "description");
        dialog.moreInfo.detail.button_desc = getStringFromJSONObject(detail, "button_desc");

        JSONArray groups = jasonString.getJSONArray("menu_item_group");
        JSONObject group;
        JSONArray groupItems;
        JSONObject item;
        ItemShowInfo itemShowInfo;
        String groupName;
        LinkedHashSet<ItemShowInfo> itemShowInfos;
        for (int k = 0; k < groups.length(); k++) {
            group = groups.getJSONObject(k);
            itemShowInfos = new LinkedHashSet<>();
            groupName = getStringFromJSONObject(group, "group_name");
            groupItems = group.getJSONArray("item_list");
            // The set is registered before it is filled, so the items added in the loop below land
            // in the stored group.
            dialog.groups.put(groupName, itemShowInfos);
            for (int j = 0; j < groupItems.length(); j++) {
                item = groupItems.getJSONObject(j);
                itemShowInfo = new ItemShowInfo();
                // The fallback icon is set for each item. Drivers get a day or night variant
                // chosen by isNightMode, and passengers get one icon whatever the mode.
                itemShowInfo.mDefaultIconResId = isDriverClient ? (isNightMode ? R.drawable.driver_report_default_icon_night : R.drawable.driver_report_default_icon_day) : R.drawable.report_item_default_icon_passenger;
                // 新配置json 字段的新增/修改/处理
                itemShowInfo.report_icon = getStringFromJSONObject(item, "report_icon");
                itemShowInfo.webUrl = getStringFromJSONObject(item, "h5_url");
                // Only half-screen night mode gets the suffix, so "jam" becomes "jam_night".
                // Full-screen night mode keeps the day name, and a missing icon becomes just
                // "_night".
                if (isHalfScreen && isNightMode) {
                    itemShowInfo.report_icon += "_night";
                }
                itemShowInfo.report_list_icon = getStringFromJSONObject(item, "report_list_icon");
                itemShowInfo.screen_shot_type = getStringFromJSONObject(item, "screen_shot_type");
                itemShowInfo.update_type = getStringFromJSONObject(item, "update_type");
                itemShowInfo.need_description = getStringFromJSONObject(item, "need_description");
                itemShowInfo.report_type = getStringFromJSONObject(item, "report_type");
                itemShowInfo.report_title = getStringFromJSONObject(item, "report_title");
                itemShowInfo.hint_text = getStringFromJSONObject(item, "hint_text");

                // parallel_list is optional, and a missing key is caught here so the item is still
                // added. Any JSONException thrown deeper in the nested lists is also caught here,
                // which drops the whole list for this item.
                try {
                    JSONArray parallelListArray = item.getJSONArray("parallel_list");
                    ArrayList<ItemShowInfo.ParallelItemInfo> list = parserParallelList(parallelListArray);
                    itemShowInfo.parallel_list = list;
                } catch (JSONException e) {
                    LogUtils.w("ReportLog", e.toString());
                }
                itemShowInfos.add(itemShowInfo);
            }
        }
        return dialog;
    }

    /**
     * Calls parserEventList, which can call back into this method, so parallel list, event list
     * and parallel list alternate as deep as the JSON nests. A null array gives an empty list, and
     * "required" is kept as its raw string.
     */
    public static ArrayList<ItemShowInfo.ParallelItemInfo> parserParallelList(JSONArray parallelListArray) throws JSONException {
        ArrayList<ItemShowInfo.ParallelItemInfo> parallel_list = new ArrayList<>();
        if (parallelListArray == null) {
            return parallel_list;
        }
        // parallel list loop
        for (int j = 0; j < parallelListArray.length(); j++) {
            JSONObject parallelItemObject = parallelListArray.getJSONObject(j);
            String title = getStringFromJSONObject(parallelItemObject, "title");
            String isRequired = getStringFromJSONObject(parallelItemObject, "required");
            ArrayList<ItemShowInfo.EventItemInfo> event_list = new ArrayList<>();
            // A missing report_list leaves this entry with an empty event list instead of failing
            // the parent.
            try {
                JSONArray eventListArray = parallelItemObject.getJSONArray("report_list");
                event_list = parserEventList(eventListArray);
            } catch (JSONException e) {
                LogUtils.w("ReportLog", e.toString());
            }
            parallel_list.add(new ItemShowInfo.ParallelItemInfo(title, isRequired, event_list));
        }
        return parallel_list;
    }

    /**
     * Turns each event object into an EventItemInfo. A null array gives an empty list.
     */
    private static ArrayList<ItemShowInfo.EventItemInfo> parserEventList(JSONArray eventListArray) throws JSONException {
        ArrayList<ItemShowInfo.EventItemInfo> event_list = new ArrayList<>();
        if (eventListArray == null) {
            return event_list;
        }
        //event list loop
        for (int j = 0; j < eventListArray.length(); j++) {
            JSONObject eventItemObject = eventListArray.getJSONObject(j);
            String eventTitle = getStringFromJSONObject(eventItemObject, "sub_report_title");
            String eventId = getStringFromJSONObject(eventItemObject, "sub_report_type");
            String parameterName = getStringFromJSONObject(eventItemObject, "parameter_name");
            ArrayList<ItemShowInfo.ParallelItemInfo> parallel_list = new ArrayList<>();

            // A missing nested parallel_list ends the recursion at this event with an empty list.
            try {
                JSONArray parallelListArray = eventItemObject.getJSONArray("parallel_list");
                parallel_list = parserParallelList(parallelListArray);
            } catch (JSONException e) {
                LogUtils.w("ReportLog", e.toString());
            }
            event_list.add(new ItemShowInfo.EventItemInfo(parameterName, eventId, eventTitle, parallel_list));
        }
        return event_list;
    }

    /**
     * Returns "" for a null object, an empty key or a missing key, so callers never receive null.
     * org.json's getString turns numbers and booleans into text, so a value of 2 reads as "2".
     */
    public static String getStringFromJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            LogUtils.w("ReportLog", e.toString());
            return "";
        }
    }

    /**
     * 获取是Apollo实验环境
     */
    public static IExperiment getOneKeyApolloExperiment(String toggleName, boolean isDriver) {
        return null;
    }

    /**
     * An empty toggleName selects a default key by client type. The result is the toggle's allow()
     * state.
     */
    public static boolean getOneKeyApolloExperimentReadyOrNot(String toggleName, boolean isDriver) {

        String key = toggleName;

        if (TextUtils.isEmpty(toggleName)) {
            if (isDriver) {
                key = "onekey_report_driver_5012_version";
            } else {
                key = "onekey_report";
            }
        }
        IToggle toggle = Apollo.getToggle(key);
        return toggle.allow();
    }

    public interface FetchConfigCallback {
        void onLoadDataFinish(DialogInfo dialogInfo);
    }

    /**
     * Works asynchronously and reports only through configCallback. The callback runs only when
     * the reply is non-null with non-null data, errno is 0 and parsing succeeds. Every other
     * outcome ends in logging, with no notice to the caller.
     */
    public static void fetchItemsConfig(final Context context, final FixInfo fixInfo, final RealTimeInfo realTimeInfo, final boolean isHalfScreen, final FetchConfigCallback configCallback) {
        RpcServiceFetchConfig service = com.didi.sdk.keyreport.NetworkParameter.getRpcService(context, RpcServiceFetchConfig.class, "https://erc.example");
        final long startQuery = System.currentTimeMillis();
        RpcService.Callback callback = new RpcService.Callback<ItemConfigs>() {
            @Override
            public void onSuccess(ItemConfigs result) {
                long duration = System.currentTimeMillis() - startQuery;
                // Tracking code 1 means failure, 2 a success slower than 1000 ms, and 3 a faster
                // success. For example, 1500 ms gives 2 and 400 ms gives 3.
                int successCode = duration > 1000 ? 2 : 3;
                CommonUtil.trackEvent1("map_report_mis_response_time", realTimeInfo.getOrderStatus(), realTimeInfo.getCurrentPageId(),
                        duration, successCode, fixInfo);
                LogUtils.e("KeyReportDebug", "onSuccess(ApolloUtil.java:218) :" + result);
                if (result == null || result.data == null || result.errno != 0) {
                    return;
                }
                // The modify time is saved before parsing, so it is stored even if the data then
                // fails to parse.
                Preferences.setLastModifyConfigTime(context, result.lastmodify);
                String rawString = result.data;
                DialogInfo dialogInfo;
                try {
                    dialogInfo = jasonParser(rawString, CommonUtil.isDriverClient(fixInfo), isHalfScreen, fixInfo.isNightMode());
                    if (configCallback != null) {
                        configCallback.onLoadDataFinish(dialogInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                CommonUtil.trackEvent1("map_report_mis_response_time", realTimeInfo.getOrderStatus(), realTimeInfo.getCurrentPageId(),
                        System.currentTimeMillis() - startQuery,
                        1, fixInfo);
                LogUtils.e("ReportLog", e, "Response failure in fetchItemsConfig.");
            }
        };
        HashMap params = NetworkParameter.getFetchConfigParameter(fixInfo, realTimeInfo);
        LogUtils.e("KeyReportDebug", "fetchItemsConfig(ApolloUtil.java:251) params:" + params);
        service.fetchConfig(params, callback);
    }

    /**
     * Falls back to the bundled asset in three cases: the string is empty, it fails to parse, or
     * it parses with no groups. The result is null if the asset also fails.
     */
    private static DialogInfo getDialogInfo(Context context, String toggleName, boolean isDriverClient, String apolloString, boolean isHalfScreen, boolean isNightMode) {
        DialogInfo dialog;
        if (!TextUtils.isEmpty(apolloString)) {
            try {
                dialog = jasonParser(apolloString, isDriverClient, isHalfScreen, isNightMode);
                // A config that parses but has no groups is treated the same as a missing config.
                if (nothingInJSON(dialog)) {
                    dialog = tryGetLocalConfig(context, isDriverClient, toggleName, isHalfScreen, isNightMode);
                }
            } catch (JSONException e) {
                dialog = tryGetLocalConfig(context, isDriverClient, toggleName, isHalfScreen, isNightMode);
            }
        } else {
            dialog = tryGetLocalConfig(context, isDriverClient, toggleName, isHalfScreen, isNightMode);
        }
        return dialog;
    }

    /**
     * Takes the toggle name, client type and night mode from fixInfo.
     */
    public static DialogInfo getDialogInfo(Activity activity, FixInfo fixInfo, RealTimeInfo realTimeInfo, boolean isHalfScreen) {
        return getDialogInfo(activity, fixInfo.getApolloKey(), CommonUtil.isDriverClient(fixInfo), isHalfScreen, fixInfo.isNightMode());
    }

    /**
     * Reads the "report_config" experiment parameter, defaulting to "" when there is no
     * experiment, which then triggers the asset fallback.
     */
    public static DialogInfo getDialogInfo(
            Context context,
            String toggleName,
            boolean isDriverClient,
            boolean isHalfScreen,
            boolean isNightMode) {
        IExperiment exp = getOneKeyApolloExperiment(toggleName, isDriverClient);
        String wholeString = exp != null ? exp.getParam("report_config", "") : "";
        return getDialogInfo(context, toggleName, isDriverClient, wholeString, isHalfScreen, isNightMode);
    }

    public interface FetchEventVoteDetailCallback {
        void onFail(String msg);

        void onSuccess(EventVoteDetail detail);
    }

    private static boolean nothingInJSON(DialogInfo dialog) {
        return dialog.groups == null || dialog.groups.isEmpty();
    }

    /**
     * Asset choice: the toggle "sofa_onekey_report_driver" always uses the driver half-screen
     * file. Otherwise drivers pick the half-screen or full-screen file, and passengers always use
     * one file. Returns null when the asset cannot be opened or parsed.
     */
    private static DialogInfo tryGetLocalConfig(Context context, boolean isDriverClient, String toggleName, boolean isHalfScreen, boolean isNightMode) {
        InputStream inputStream = null;
        AssetManager assetManager = context.getAssets();
        DialogInfo dialog = null;

        try {
            String fileName;

            if ("sofa_onekey_report_driver".equals(toggleName)) {
                fileName = "default_popup_item_config_driver.json";
            } else {
                if (isDriverClient) {
                    if (isHalfScreen) {
                        fileName = "default_popup_item_config_driver.json";
                    } else {
                        fileName = "default_popup_item_config_driver_full_screen.json";
                    }
                } else {
                    fileName = "default_popup_item_config_passenger.json";
                }
            }
            inputStream = assetManager.open(fileName);//根据是否司机端及是否半屏，读取不同的json配置文件

            String jsonStr = readInputStream(inputStream);

            dialog = jasonParser(jsonStr, isDriverClient, isHalfScreen, isNightMode);
            LogUtils.w("ReportLog", "tryGetLocalConfig with dialog..");
        } catch (IOException e) {
            LogUtils.w("ReportLog", e, "tryGetLocalConfig with IOException.");
        } catch (JSONException e) {
            LogUtils.w("ReportLog", e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dialog;
    }

    /**
     * readLine drops line breaks, so lines are joined with no separator. That is harmless between
     * JSON tokens. The reader uses the platform default charset.
     */
    private static String readInputStream(InputStream inputStream) throws IOException {
        InputStreamReader ir = new InputStreamReader(inputStream);
        BufferedReader br = new BufferedReader(ir);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                // The BufferedReader is closed first, which also closes the wrapped reader and
                // stream.
                br.close();
                ir.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * return defaultValue if the toggle is not allowed
     */
    public static String getExpirmentValue(String toggleName, String experimentParameterName, String defaultValue) {
        String experimentParameterValue = defaultValue;
        IToggle toggle = Apollo.getToggle(toggleName);
        if (toggle.allow()) {
            experimentParameterValue = toggle.getExperiment().getParam(experimentParameterName, defaultValue);
        }
        return experimentParameterValue;
    }
}
