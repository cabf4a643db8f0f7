/*
 * Debug screen that shows which network environment the "ebike" and "safety" aliases use, and lets
 * the user switch either one. Tapping a label records the alias and opens a bottom dialog that
 * lists host providers loaded through SpiUtil. Tapping a row writes the chosen name to the
 * environment services and refreshes the labels. When the "ebike" environment is "OSim", a node
 * label appears; tapping it fetches the node list over HTTP and stores the picked node. The
 * "ebike" environment read at view creation is kept, and onDestroy restarts the app if it has
 * changed since then.
 */
package com.quavinex.blackhorse.debug;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.HostProvider;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.http.HttpCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.NetworkEnvService;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.JsonUtil;
import com.didi.bike.utils.SpiUtil;
import com.didi.bike.utils.SystemUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didiglobal.booster.instrument.ShadowToast;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.debug.env.data.OSimNodeData;
import com.quavinex.blackhorse.debug.env.data.OSimNodeResult;
import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.ui.widgets.recyclerview.DividerItemDecoration;
import com.quavinex.blackhorse.ui.widgets.sidemenu.LabelTextView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EnvSwitchFragment extends DebugBaseFragment {
    private LabelTextView mCurrentConfig;
    private LabelTextView mCurrentOSim;
    private LabelTextView mCurrentSafetyConfig;
    /**
     * The alias whose environment is being chosen, set by the label click handlers just before the
     * dialog opens. ConfigViewBinder reads it when a row is tapped, so it must be set before
     * showing the dialog.
     */
    private String alias = "";
    /**
     * Handle to the currently open selection dialog, kept so that a row click in ConfigViewBinder
     * can close it.
     */
    private DialogInterface mDialog;
    private ArrayList<HostProvider> bhConfigList;
    private ArrayList<HostProvider> safetyConfigList;
    private ProgressDialog mPdLoading;
    /**
     * The "ebike" environment name at view creation. onDestroy compares against it to decide
     * whether the process must restart.
     */
    private String mOldNetEnv;

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_env_switch;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCurrentConfig = (LabelTextView) findViewById(R.id.current_config);
        mCurrentOSim = (LabelTextView) findViewById(R.id.current_osim);
        mCurrentSafetyConfig = (LabelTextView) findViewById(R.id.current_safety_config);
        // Fills the two environment labels before any click can happen. The provider lists are
        // then built once and reused by every dialog opening.
        refreshConfig();
        bhConfigList = getConfigList("ebike");
        safetyConfigList = getConfigList("safety");

        mCurrentConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alias = "ebike";
                // 打开选择环境界面
                mDialog = showBottomDialog(new ConfigSelectDialog(sort(bhConfigList), null));
            }
        });
        // The OSim label opens no local list: each tap starts a fresh network request for the node
        // list.
        mCurrentOSim.setOnClickListener(v -> requestOSimNodeData());
        mCurrentSafetyConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alias = "safety";
                // 打开选择环境界面
                mDialog = showBottomDialog(new ConfigSelectDialog(sort(safetyConfigList), null));
            }
        });

        mOldNetEnv = ServiceManager.getInstance().getService(getContext(), NetworkEnvService.class).getEnvName("ebike");
        // 联调环境需提供OSim节点选择
        if (TextUtils.equals(mOldNetEnv, "OSim")) {
            // The node name is read under the "ofo" key; saveOSimNodeData writes the same name
            // under "ofo", "ebike" and "lego_cms", so any of them would match after a save.
            String nodeName = AmmoxBizService.getNetworkEnvService().getOSimNodeName("ofo");
            showOSimNodeName(nodeName);
        } else {
            hideOSimNodeName();
        }
    }

    private void showOSimNodeName(String nodeName) {
        mCurrentOSim.setText(nodeName);
        mCurrentOSim.setVisibility(View.VISIBLE);
    }

    private void hideOSimNodeName() {
        mCurrentOSim.setVisibility(View.GONE);
    }

    private void showLoadingDialog() {
        // Each call replaces mPdLoading, so hideLoadingDialog only dismisses the most recently
        // shown dialog.
        mPdLoading = ProgressDialog.show(getContext(), "", "加载中");
    }

    private void hideLoadingDialog() {
        if (mPdLoading != null) {
            mPdLoading.dismiss();
        }
    }

    /**
     * Sorts the given list in place and returns that same list. The preferred name comes from
     * StorageService key "host_config", default "Online", not from NetworkEnvService. The
     * comparator returns -1 only when the first argument has that name and 0 otherwise. Because
     * Collections.sort is stable, entries that compare as 0 keep their SPI load order.
     */
    private ArrayList<HostProvider> sort(ArrayList<HostProvider> list) {
        final String config = ServiceManager.getInstance().getService(
                getContext(), StorageService.class).getString("host_config", "Online");
        Collections.sort(list, new Comparator<HostProvider>() {
            @Override
            public int compare(HostProvider o1, HostProvider o2) {
                if (o1.getName().equals(config)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }

    private void refreshConfig() {
        NetworkEnvService envService = ServiceManager.getInstance().getService(getContext(),
                NetworkEnvService.class);
        String config = envService.getEnvName("ebike");
        mCurrentConfig.setText(config);
        String safetyConfig = envService.getEnvName("safety");
        mCurrentSafetyConfig.setText(safetyConfig);
    }

    /**
     * Copies the SPI iterable into a new ArrayList so it can be sorted. With no providers
     * registered for the alias, the list is empty and the dialog shows no rows.
     */
    private ArrayList<HostProvider> getConfigList(String alias) {
        ArrayList<HostProvider> list = new ArrayList<>();
        Iterable<HostProvider> providers = SpiUtil.loadList(HostProvider.class, alias);
        for (HostProvider provider : providers) {
            list.add(provider);
        }
        return list;
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    /**
     * 设置OSim节点
     */
    private void showOSimNodeSwitchDialog(List<OSimNodeData> dataList) {

        // An empty or null node list ends here with a notice toast, and no dialog is built.
        if (CollectionUtil.isEmpty(dataList)) {
            AmmoxTechService.getToastService().showToast(ToastType.Notice, "OSim节点数据为空");
            return;
        }

        // nodeNames[i] comes from dataList.get(i), so the index passed to the item click maps
        // straight back to the same node.
        String[] nodeNames = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            nodeNames[i] = dataList.get(i).oe;
        }

        // Not cancelable, so the dialog closes only when a node is picked.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Holo_Light_Dialog)
                .setTitle("请选择OSim环境节点").setCancelable(false)
                .setItems(nodeNames, (dialog, which) -> {
                    dialog.dismiss();
                    String nodeName = dataList.get(which).oe;
                    String nodeValue = dataList.get(which).odin;
                    String toast = "切换OSim环境节点为：" + nodeName;
                    ShadowToast.show(Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT));
                    // The node is persisted before the label is updated, so the label shows what
                    // was stored.
                    saveOSimNodeData(nodeName, nodeValue);
                    showOSimNodeName(nodeName);
                });
        builder.show();

    }

    /**
     * The loading dialog goes up before the request. Both callbacks post to UiThreadHandler before
     * dismissing it or touching views, so every outcome hides it on the UI thread.
     */
    private void requestOSimNodeData() {
        showLoadingDialog();
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<String, String>("Cache-Control", "no-cache"));
        headers.add(new Pair<String, String>("Content-Type", "application/json"));
        headers.add(new Pair<String, String>("Accept", "*/*"));
        String odinNodeUrl = "https://env.example/zuul/env-service/api/v1/sims/envs/htw/osim/findAll";
        AmmoxTechService.getHttpService().get(odinNodeUrl, headers, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                UiThreadHandler.post(() -> {
                    hideLoadingDialog();
                    OSimNodeResult nodeResult = JsonUtil.objectFromJson(result, OSimNodeResult.class);
                    // Success needs both a parsed result and code 200. A parse failure (null) or
                    // any other code gives the same toast as a network failure.
                    if (nodeResult != null && nodeResult.code == 200) {
                        showOSimNodeSwitchDialog(nodeResult.data);
                    } else {
                        AmmoxTechService.getToastService().showToast(ToastType.Notice, "OSim节点数据请求失败");
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                UiThreadHandler.post(() -> {
                    hideLoadingDialog();
                    AmmoxTechService.getToastService().showToast(ToastType.Notice, "OSim节点数据请求失败");
                });
            }
        });
    }

    /**
     * Stores the same node name and value under three keys: "ofo", "ebike" and "lego_cms".
     */
    private void saveOSimNodeData(String nodeName, String nodeValue) {
        AmmoxBizService.getNetworkEnvService().setOSimNodeName(nodeName, "ofo");
        AmmoxBizService.getNetworkEnvService().setOSimNodeValue(nodeValue, "ofo");
        AmmoxBizService.getNetworkEnvService().setOSimNodeName(nodeName, "ebike");
        AmmoxBizService.getNetworkEnvService().setOSimNodeValue(nodeValue, "ebike");
        AmmoxBizService.getNetworkEnvService().setOSimNodeName(nodeName, "lego_cms");
        AmmoxBizService.getNetworkEnvService().setOSimNodeValue(nodeValue, "lego_cms");
    }

    /**
     * Starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP and then kills the current
     * process, so the app comes back in a new process.
     */
    private void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(SystemUtil.getPackageName(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String curNetEnv = ServiceManager.getInstance().getService(getContext(),
                NetworkEnvService.class).getEnvName("ebike");
        // TextUtils.equals treats two nulls as equal, so an unchanged environment, even a null
        // one, causes no restart.
        if (!TextUtils.equals(curNetEnv, mOldNetEnv)) {
            restartApp(getContext());
        }
    }

    /**
     * Bottom dialog body: a vertical RecyclerView of providers under a title bar whose left button
     * dismisses it. Both callers pass a null listener.
     */
    private class ConfigSelectDialog extends DialogViewProvider<List<HostProvider>> {

        private RecyclerView mList;

        public ConfigSelectDialog(List<HostProvider> data, DialogListener listener) {
            super(data, listener);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.bh_dialog_config_select;
        }

        @Override
        protected void findViews(View view) {
            mList = (RecyclerView) findView(R.id.config_list);
            mList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(1);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.bh_divider));
            mList.addItemDecoration(dividerItemDecoration);
            TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
            titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    dismiss();
                }

                @Override
                public void onRightClick() {

                }
            });
        }

        /**
         * A new adapter is created on every bind, so the rows always reflect the list passed in.
         */
        @Override
        protected void bindData(List<HostProvider> data) {
            EnvConfigListAdapter adapter = new EnvConfigListAdapter(getContext());
            adapter.setData(data);
            mList.setAdapter(adapter);
        }

    }

    /**
     * Inflates one bh_host_item_view per row and wraps it in a ConfigViewBinder.
     */
    private class EnvConfigListAdapter extends AbsRecyclerAdapter<ConfigViewBinder, HostProvider> {

        public EnvConfigListAdapter(Context context) {
            super(context);
        }

        @Override
        protected ConfigViewBinder createViewHolder(View view, int viewType) {
            return new ConfigViewBinder(view);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.bh_host_item_view, parent, false);
        }
    }

    /**
     * Row binder. It shows the provider name, and on click applies that provider as the
     * environment for the alias that opened the dialog.
     */
    private class ConfigViewBinder extends AbsViewBinder<HostProvider> {

        TextView name;

        public ConfigViewBinder(View view) {
            super(view);
        }

        @Override
        protected void getViews() {
            name = (TextView) getView(R.id.name);
        }

        @Override
        public void bind(HostProvider provider) {
            name.setText(provider.getName());
        }

        /**
         * Picking the current environment returns before anything is written or dismissed, so the
         * dialog stays open.
         */
        @Override
        protected void onViewClick(View view, HostProvider data) {
            super.onViewClick(view, data);

            NetworkEnvService envService = ServiceManager.getInstance().getService(EnvSwitchFragment.this.getContext(), NetworkEnvService.class);
            String selectConfigName = data.getName();
            // The no-change check compares with the environment of the current alias.
            String oldConfig = envService.getEnvName(alias);
            if (TextUtils.equals(selectConfigName, oldConfig)) {
                System.out.println("config no change, ignore!!!");
                return;
            }

            // For "ebike", NetworkEnvService gets the name under both "ebike" and "ofo". Any other
            // alias, such as "safety", writes only its own key.
            if (alias.equals("ebike")) {
                envService.setCurrentEnv(data.getName(), "ebike");
                envService.setCurrentEnv(data.getName(), "ofo");
            } else {
                envService.setCurrentEnv(data.getName(), alias);
            }

            // The AmmoxBizService environment service gets the selected name for all three keys,
            // only when the "ebike" alias was picked.
            if (alias.equals("ebike")) {
                AmmoxBizService.getNetworkEnvService().setCurrentEnv(data.getName(), "ofo");
                AmmoxBizService.getNetworkEnvService().setCurrentEnv(data.getName(), "ebike");
                AmmoxBizService.getNetworkEnvService().setCurrentEnv(data.getName(), "lego_cms");
            }

            if (mDialog != null) {
                mDialog.dismiss();
            }
            // The labels are refreshed after the writes so they show the new names. The OSim check
            // below then reads the updated "ebike" value.
            refreshConfig();
            // 联调环境需提供OSim节点选择
            if (TextUtils.equals(envService.getEnvName("ebike"), "OSim")) {
                // Switching "ebike" to "OSim" goes straight into the node request and picker. Any
                // other value hides the node label.
                requestOSimNodeData();
            } else {
                hideOSimNodeName();
            }
        }
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }
}
