/*
 * Turns the JSON text of two server responses into CubeResponse and UpdateResponse objects through
 * their builders. Both methods parse the envelope's err_no and err_msg, then re-parse "data" as
 * its own JSON object. Fields are read with opt getters, so any missing key becomes 0, false or ""
 * rather than an error. A JSONException is printed and the method returns null, so callers must
 * handle a null result.
 */
package com.didichuxing.upgrade.util;

import com.didichuxing.upgrade.bean.CubeResponse;
import com.didichuxing.upgrade.bean.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtils {
    private static final String TAG = "UpgradeSDK_ResponseUtils";

    public static CubeResponse parseToCubeResponse(String jsonData) {
        CubeResponse cubeResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            int err_no = jsonObject.optInt("err_no");
            String err_msg = jsonObject.optString("err_msg");
            // optString returns the JSON text of a nested object, so re-parsing it works whether
            // data is an object or a string holding JSON. A missing data key gives "", which fails
            // to parse and makes the method return null.
            String data = jsonObject.optString("data");
            JSONObject updata = new JSONObject(data);
            boolean needUpdate = updata.optBoolean("update");
            int interval = updata.optInt("interval");
            CubeResponse.Builder builder = new CubeResponse.Builder();
            cubeResponse = builder.setErrNo(err_no).setErrMsg(err_msg).setUpdate(needUpdate)
                    .setInterval(interval).build();
            UpLogger.d(TAG, "cube response = " + cubeResponse.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cubeResponse;
    }

    public static UpdateResponse parseToUpdateResponse(String updateResponseString) {
        UpdateResponse entity = null;
        try {
            JSONObject jsonObject = new JSONObject(updateResponseString);
            int errNum = jsonObject.optInt("err_no");
            String errMsg = jsonObject.optString("err_msg");
            // A nonzero err_no returns a response carrying only the code and message, without
            // reading data. A missing err_no reads as 0 and is treated as success.
            if (errNum != 0) {
                return new UpdateResponse(errNum, errMsg);
            }
            String data = jsonObject.optString("data");
            JSONObject json = new JSONObject(data);
            String updateDesc = json.optString("abn_content");
            String ignoreBtn = json.optString("abn_ignore");
            String updateTitle = json.optString("abn_title");
            String updateBtn = json.optString("abn_update");
            boolean isForce = json.optBoolean("is_force");
            boolean needUpdate = json.optBoolean("need_update");
            String apkMd5 = json.optString("package_md5");
            // Sizes are read as longs, so package sizes above the int range are kept intact.
            long apkSize = json.optLong("package_size");
            String patchMd5 = json.optString("patch_md5");
            long patchSize = json.optLong("patch_size");
            String patchUrl = json.optString("patch_url");
            int taskId = json.optInt("task_id");
            int updateType = json.optInt("update_type");
            String apkUrl = json.optString("update_url");
            String version = json.optString("version");
            int versionCode = json.optInt("version_code");
            int versionId = json.optInt("version_id");
            UpdateResponse.Builder builder = new UpdateResponse.Builder();
            builder.errNum(errNum).errMsg(errMsg).updateDesc(updateDesc).ignoreBtn(ignoreBtn)
                    .updateTitle(updateTitle).isForce(isForce).updateBtn(updateBtn)
                    .needUpdate(needUpdate).apkMD5(apkMd5).apkSize(apkSize).patchMd5(patchMd5)
                    .patchSize(patchSize).patchUrl(patchUrl).taskId(taskId)
                    .updateType(updateType).apkUrl(apkUrl).version(version)
                    .versionCode(versionCode).versionId(versionId);
            entity = builder.builder();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is null only when the envelope or data failed to parse.
        return entity;
    }
}
