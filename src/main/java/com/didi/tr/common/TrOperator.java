/*
 * Starts case recording in two ways: a new named case is first checked against the server, or an
 * existing case is picked from a list. Both paths end in buildCase, which hands the trimmed name
 * to the engine's startDetect. The server check sends the app version, platform and case name
 * through an RPC service bound to TrConfig's current host, then branches on the returned errcode.
 * The branches are: proceed, ask before overwriting, or show the server's message. Failures
 * surface only as short toasts or printed stack traces.
 */
package com.didi.tr.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didiglobal.booster.instrument.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TrOperator {

    /**
     * 执行录制用例操作
     */
    void startRecord(final Context context, final String name) {
        // A new factory and service are built on every call, so a host changed through
        // TrConfig.setHost applies to the next recording.
        RpcServiceFactory factory = new RpcServiceFactory(context);
        final ScriptApi scriptApi = factory.newRpcService(ScriptApi.class, TrConfig.getHost());
        Map<String, Object> params = new HashMap<>();
        // Stays null if the package lookup fails. In that case no version parameter is sent, and
        // the overwrite prompt shows an empty message.
        String version = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            params.put("version",pi.versionName);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("source","android");
        params.put("case_name",name);
        // Copied into a final local so the anonymous callback can read it.
        final String versionFinal = version;
        // Runs after all entries are put, because this same map object is then passed to
        // preBuildCase.
        ScriptApi.ParamsReBuild.rebuildParams(params);
        scriptApi.preBuildCase(params, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // optString yields an empty string for a missing key, so a reply without
                    // errcode falls through to the toast branch.
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("errcode");
                    String msg = jsonObject.optString("errmsg");
                    // "0" starts recording at once. "1013" gets a confirm dialog whose positive
                    // button runs the same buildCase. Any other code shows errmsg as a toast.
                    if ("0".equals(code)) {
                        buildCase(name, context);
                    } else if ("1013".equals(code)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setMessage(versionFinal == null ? "" : versionFinal + " 版本已存在此用例，继续录入会覆盖原用例，是否继续录入？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        buildCase(name, context);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        alertDialog.show();
                    } else {
                        ShadowToast.show(Toast.makeText(context, msg, Toast.LENGTH_SHORT));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A null exception is shown as an empty toast text.
                ShadowToast.show(Toast.makeText(context, e == null ? "" : e.getMessage(), Toast.LENGTH_SHORT));
            }
        });


    }

    /**
     * Re-records an existing case. The list dialog is shown first, and a chosen item always passes
     * through the overwrite confirmation before buildCase runs with that item as the name.
     */
    void updateCase(Context context) {
        CaseListDialog dialog = new CaseListDialog(context);
        dialog.show();
        dialog.setOnItemClickListener(new CaseListDialog.OnItemClickListener() {
            @Override
            public void onClick(final String item) {
                // The version is read again on each pick, only to fill the prompt text. A failed
                // lookup leaves the message empty.
                String version = null;
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                    version = pi.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setMessage(version == null ? "" : version + " 版本已存在此用例，继续录入会覆盖原用例，是否继续录入？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                buildCase(item, context);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }
        });
    }

    /**
     * Trimming happens before the emptiness test, so a name made only of spaces is rejected with a
     * toast, and a null name throws at trim. Example: "  login  " starts detection as "login".
     */
    private void buildCase(String name, Context context) {
        if (name.trim().length() == 0) {
            ShadowToast.show(Toast.makeText(context, "用例名称不能为空", Toast.LENGTH_SHORT));
        } else {
            TREngine.getManager().startDetect(name.trim());
            ShadowToast.show(Toast.makeText(context, "开始用例录制......", Toast.LENGTH_SHORT));
        }
    }
}
