/*
 * PrismTool is a singleton that does the core setup behind Prism.init and holds the user's
 * identity in PrismStore. init stores the application context, closes the order flow, adds a
 * watermark to each Prism window and installs a tool interceptor. It then records the device id
 * and package name, starts async lookups for the username and app info, and finally initialises
 * the tool manager. The username comes from a lookup by phone number, and the interceptor reads it
 * to decide whether a tool may open. setUserInfo and reset feed and clear that state on login and
 * logout.
 */
package com.garvilix.prism.tool;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.didichuxing.foundation.rpc.RpcService;
import com.garvilix.prism.account.AccountTool;
import com.garvilix.prism.other.OtherTools;
import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.model.AppInfoResult;
import com.garvilix.prism.tool.core.AppLifecycler;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.core.PrismWindow;
import com.garvilix.prism.tool.core.PrismWindowManager;
import com.garvilix.prism.tool.core.tool.ITool;
import com.garvilix.prism.tool.core.tool.IToolInterceptor;
import com.garvilix.prism.tool.http.ToolHttpHelper;
import com.garvilix.prism.tool.http.model.StaffInfoResult;
import com.garvilix.prism.tool.realtime.RealtimeTool;
import com.garvilix.prism.tool.realtime.panel.HostPanel;
import com.garvilix.prism.tool.security.OrderFlowCacheUpdateUtil;
import com.garvilix.prism.tool.security.YunMonitorUtil;
import com.garvilix.prism.tool.test.AppTestResult;
import com.garvilix.prism.tool.test.TestTool;
import com.garvilix.prism.tool.visual.VisualTool;
import com.garvilix.prism.tool.widget.BlankActivity;
import com.garvilix.prism.tool.widget.WatermarkDrawable;

import java.io.IOException;

/**
 * @description Prism工具
 */
public class PrismTool {

    /**
     * Created lazily by getInstance; the synchronized re-check stops two concurrent first calls
     * from each creating an instance.
     */
    public static PrismTool sPrismTool;

    private PrismTool() {

    }

    public static PrismTool getInstance() {
        if (null == sPrismTool) {
            synchronized (PrismTool.class) {
                if (null == sPrismTool) {
                    sPrismTool = new PrismTool();
                }
            }
        }
        return sPrismTool;
    }

    public void init(Application application) {
        // 使用application的context
        PrismStore.context = application.getApplicationContext();

        // 默认关闭订单流
        OrderFlowCacheUpdateUtil.orderFlowClose();

        // 初始化设备信息
        DeviceUtils.init(application);

        // 为Prism窗口添加水印
        PrismWindowManager.getInstance().addPrismWindowListener(new PrismWindowManager.OnPrismWindowListener() {
            // Each new window gets a full-size FrameLayout child whose background is a
            // WatermarkDrawable.
            @Override
            public void onPrismWindowAdded(PrismWindow window) {
                // 初始化水印工具
                FrameLayout mWaterMaskView = new FrameLayout(PrismStore.context);
                WatermarkDrawable drawable = new WatermarkDrawable();
                mWaterMaskView.setBackground(drawable);

                FrameLayout.LayoutParams param =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                window.addView(mWaterMaskView, param);
            }
        });

        // 拦截工具
        com.garvilix.prism.tool.core.PrismToolManager.getInstance().setToolInterceptor(new IToolInterceptor() {
            @Override
            public boolean intercept(ITool tool) {
                // 如果云机部署
                boolean isInterceptor = false;
                if (Prism.isYunMachine()) {
                    // 获取位置权限
                    grantLocationPermission();

                    // 云机监控工具初始化
                    YunMonitorUtil.init();

                    // 如果没有输入username或是账号工具，弹出HostPanel
                    String username = (String) PrismStore.getInstance().get("username");
                    // In Yun mode, with an empty username, a DataTool shows the host panel and is
                    // blocked. An AccountTool always shows the panel but is allowed, whatever the
                    // username.
                    if (TextUtils.isEmpty(username) || tool instanceof AccountTool) {
                        HostPanel mUsernamePanel = new HostPanel(PrismStore.context);
                        mUsernamePanel.show();
                        if (tool instanceof AccountTool) {
                            isInterceptor = false;
                        } else {
                            isInterceptor = true;
                        }
                    } else {
                        isInterceptor = false;
                    }
                } else {
                    if (tool instanceof OtherTools || tool instanceof RealtimeTool ||
                            tool instanceof TestTool || tool instanceof VisualTool) {
                        isInterceptor = false;
                    } else {
                        // 如果没有username，说明没有登录，弹出提示
                        Object username = PrismStore.getInstance().get("username");
                        // Only null counts as missing here, while the Yun branch also treats "" as
                        // missing.
                        if (username == null) {
                            MessageTipPanel mMessageTipPanel = new MessageTipPanel(PrismStore.context);
                            mMessageTipPanel.setTitle("小桔棱镜");
                            mMessageTipPanel.setContent("请在内网使用线上账号（手机号）登录！");
                            mMessageTipPanel.setPositiveButton("知道了", null);
                            mMessageTipPanel.show();
                            isInterceptor = true;
                        }
                    }
                }

                // 正在进行自动化巡检
                if (AppTestResult.isTesting()) {
                    isInterceptor = true;
                }

                if (!isInterceptor) {
                    // 点击某个 tool 的标识
                    String group = tool.getToolMenu().getName();
                    if ("数据".equals(group)) {
                        group = "data";
                    } else if("回放".equals(group)) {
                        group = "replay";
                    } else if("测试".equals(group)) {
                        group = "test";
                    } else if("提取".equals(group)) {
                        group = "extract";
                    } else if("域名".equals(group)) {
                        group = "domain";
                    }

                    ToolHttpHelper.postUserUsage(group);
                }

                return isInterceptor;
            }
        });

        PrismStore.getInstance().put("deviceId", DeviceUtils.getDeviceId(application));

        // Prism.init may already have filled the package name, so this fallback applies only while
        // it is still empty.
        String packageName = (String) PrismStore.getInstance().get("packageName");
        if (TextUtils.isEmpty(packageName)) {
            PrismStore.getInstance().put("packageName", application.getPackageName());
        }

        // 获取userName
        getUsername();

        // 获取项目配置
        getAppInfo();

        // 初始化
        com.garvilix.prism.tool.core.PrismToolManager.getInstance().init(application);
    }

    /**
     * Set before the permission check, so the request flow runs at most once per instance, even
     * when the permission was already granted.
     */
    private boolean isPermission;

    /**
     * 申请位置权限
     */
    private void grantLocationPermission() {
        if (isPermission) {
            return;
        }

        isPermission = true;
        if (ContextCompat.checkSelfPermission(PrismStore.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 如果有页面，使用页面跳转
        Activity activity = AppLifecycler.getInstance().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, BlankActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            // 如果没有页面，使用application跳转
            Intent intent = new Intent(PrismStore.context, BlankActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PrismStore.context.startActivity(intent);
        }
    }

    /**
     * 添加工具
     */
    public void addTool(ITool tool) {
        com.garvilix.prism.tool.core.PrismToolManager.getInstance().addTool(tool);
    }

    /**
     * 重置，登出场景下使用
     */
    public void reset() {
        // With the username cleared, the interceptor treats the user as not logged in and blocks
        // gated tools.
        PrismStore.getInstance().put("username", null);
        PrismStore.getInstance().put("phone", null);
        com.garvilix.prism.tool.core.PrismToolManager.getInstance().reset();
    }

    /**
     * 设置登陆人 phone，用于请求人员信息接口
     */
    public void setUserInfo(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        PrismStore.getInstance().put("phone", phone);

        // A null context means init has not run yet; the phone stays stored, and init's own
        // getUsername call will use it.
        if (PrismStore.context != null) {
            // 获取userName
            getUsername();
        }
    }

    //根据phone获取username
    private void getUsername() {
        String phone = (String) PrismStore.getInstance().get("phone");
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        ToolHttpHelper.requestUserInfo(phone, new RpcService.Callback<StaffInfoResult>() {
            @Override
            public void onSuccess(StaffInfoResult v) {
                // Only a non-empty ldap is stored; otherwise the previous username stays.
                if (v.data != null && !TextUtils.isEmpty(v.data.ldap)) {
                    PrismStore.getInstance().put("username", v.data.ldap);

                    // A whitespace-only ldap is still stored as the username but skips the
                    // Yun-mode post.
                    if (!TextUtils.isEmpty(v.data.ldap.trim()) && Prism.isYunMachine()) {
                        YunMonitorUtil.postToDChatUserNoTest();
                    }
                    // "firstblood" is posted after every successful lookup, not only the first
                    // one.
                    ToolHttpHelper.postUserUsage("firstblood");
                }
            }

            @Override
            public void onFailure(IOException exception) {
            }
        });
    }

    //获取项目配置
    private void getAppInfo() {
        ToolHttpHelper.requestAppInfo(new RpcService.Callback<AppInfoResult>() {
            @Override
            public void onSuccess(AppInfoResult v) {
                if (v == null || v.data == null) {
                    return;
                }

                // bundleId is stored as received, even if it is null.
                PrismStore.getInstance().put("bundleId", v.data.bundleId);
            }

            @Override
            public void onFailure(IOException exception) {
            }
        });
    }
}
