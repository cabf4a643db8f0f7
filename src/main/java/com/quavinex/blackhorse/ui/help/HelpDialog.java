/*
 * Dialog that shows a list of MenuItem entries in a horizontal RecyclerView, each drawn with an
 * icon and a text. The DialogDelegate base takes the layout from getLayoutRes and the data from
 * onBind. onBind relies on initView having already created the adapter. Tapping an item sends an
 * analytics event. If LoginService.checkAccount(null) is false, the tap starts login and closes
 * the dialog. Otherwise it closes the dialog and either runs the item's callback or passes a
 * WebViewLauncher bundle built from its label to ListenerHub.handleUpdate.
 */
package com.quavinex.blackhorse.ui.help;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.menu.MenuItem;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.List;

public class HelpDialog extends DialogDelegate<List<MenuItem>> {
    /**
     * Created in initView and null before it.
     */
    private HelpAdapter adapter;

    public HelpDialog(List<MenuItem> data, DialogListener callback) {
        super(data, callback);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_help;
    }

    @Override
    protected void initView(View root) {
        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        // The left button closes the dialog; the right button does nothing.
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                dismissDialog();
            }

            @Override
            public void onRightClick() {

            }
        });
        RecyclerView helpSelections = (RecyclerView) findView(R.id.selection_list);
        helpSelections.setLayoutManager(new LinearLayoutManager(helpSelections.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new HelpAdapter(helpSelections.getContext());
        helpSelections.setAdapter(adapter);
    }

    @Override
    protected void onBind(List<MenuItem> data) {
        // Needs initView to have run first, or adapter is still null.
        adapter.setData(data);
    }

    private class HelpAdapter extends AbsRecyclerAdapter {

        public HelpAdapter(Context context) {
            super(context);
        }

        @Override
        protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.bh_help_item_view, parent, false);
        }

        /**
         * Returns the concrete holder type, and createViewHolder delegates here for every view
         * type.
         */
        protected HelpItemViewHolder newViewHolder(View view, int viewType) {
            return new HelpItemViewHolder(view);
        }

        @Override
        protected AbsViewBinder createViewHolder(View v, int viewType) {
            return newViewHolder(v, viewType);
        }
    }

    private class HelpItemViewHolder extends AbsViewBinder<MenuItem> {

        private ImageView icon;
        private TextView text;

        public HelpItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
            icon = (ImageView) findView(R.id.icon);
            text = (TextView) findView(R.id.text);
        }

        @Override
        public void bindItem(MenuItem item) {
            // item.code is used as a drawable resource id and item.count as a string resource id.
            icon.setImageResource(item.code);
            text.setText(item.count);
        }

        @Override
        protected void onItemClick(View root, MenuItem helpSelection) {

            Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_home_service_type_ck"); //点击服务类型
            // count is compared with four string ids to choose analytics types 1 to 4. Any other
            // item sends the event without a type.
            if (helpSelection.count == R.string.bh_help_report_repair) {
                builder.addInt("type", 1);
            } else if (helpSelection.count == R.string.bh_help_report_violation) {
                builder.addInt("type", 2);
            } else if (helpSelection.count == R.string.bh_help_report_park_spot) {
                builder.addInt("type", 3);
            } else if (helpSelection.count == R.string.bh_help_custom_service) {
                builder.addInt("type", 4);
            }
            // Sent before the login check, so taps by logged-out users are counted too.
            builder.send(HelpDialog.this.getContext());

            LoginService loginService = ServiceManager.getInstance().getService(HelpDialog.this.getContext(), LoginService.class);
            // The cast gives the null argument the static type String, which selects the String
            // overload.
            if (!loginService.checkAccount((String) null)) {
                BizServices.getShare().login();
                dismissDialog();
                // The item's action is skipped after login starts, so the user has to tap again
                // once logged in.
                return;
            }
            dismissDialog();
            // A null or empty label means the item acts through its callback. With neither a label
            // nor a callback, the tap only closes the dialog.
            if (TextUtils.isEmpty(helpSelection.label)) {
                if (helpSelection.callback != null) {
                    helpSelection.callback.run();
                }
            } else {
                ListenerHub.getInstance().handleUpdate(WebViewLauncher.createBundle(helpSelection.label));
            }
        }
    }
}
