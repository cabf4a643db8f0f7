/*
 * Shows a horizontal list of share channels, one row per PopupRequest, and runs the share when a
 * row is tapped. initView wires the cancel button and creates the adapter, onBind hands the
 * request list to it, and each ShareItemViewBinder fills an icon and a text from its request. A
 * tap reports a trace event for known channel titles, notifies the optional JsCallback, sends an
 * analytics event with the current order id, asks the PopupLauncher service to show the request,
 * and then dismisses this dialog.
 */
package com.quavinex.blackhorse.ui.payment.autopay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.services.ServiceManager;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.ride.biz.RideTrace;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.popup.PopupCallback;
import com.quavinex.blackhorse.baseservice.popup.PopupLauncher;
import com.quavinex.blackhorse.baseservice.popup.PopupRequest;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends DialogDelegate<List<PopupRequest>> {
    private ShareAdapter adapter;

    /**
     * Optional JS bridge callback taken from the constructor. When it is null, the tap skips the
     * JSON notification.
     */
    private JsCallback callback2;

    public ShareDialog(List<PopupRequest> popupRequests, DialogListener dialogListener, JsCallback callback) {
        super(popupRequests, dialogListener);
        callback2 = callback;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_share;
    }

    @Override
    protected void initView(View view) {
        findView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        RecyclerView listView = findView(R.id.selection_list);
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is kept in a field because onBind feeds it later, so onBind needs initView
        // to have run first.
        listView.setAdapter(adapter = new ShareAdapter(listView.getContext()));

    }

    @Override
    protected void onBind(List<PopupRequest> popupRequests) {
        adapter.setData(popupRequests);
    }

    /**
     * Creates one ShareItemViewBinder per PopupRequest, with each row inflated from the
     * bh_help_item_view layout.
     */
    private class ShareAdapter extends AbsRecyclerAdapter<ShareItemViewBinder, PopupRequest> {

        public ShareAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected ShareItemViewBinder createViewBinder(View v, int type) {
            return new ShareItemViewBinder(v);
        }

        @Override
        protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int type) {
            return inflater.inflate(R.layout.bh_help_item_view, parent, false);
        }
    }

    private class ShareItemViewBinder extends AbsViewBinder<PopupRequest> {
        private ImageView iconView;
        private TextView textView;

        ShareItemViewBinder(View v) {
            super(v);
        }

        @Override
        protected void init() {
            iconView = findView(R.id.icon);
            textView = findView(R.id.text);
        }

        @Override
        public void bind(PopupRequest data) {
            // type is passed to setImageResource as a drawable resource id, and index goes
            // straight to the text view.
            iconView.setImageResource(data.type);
            textView.setText(data.index);
        }

        @Override
        protected void onItemClick(View v, PopupRequest data) {
            // 分享渠道对应的埋点编号
            int type = -1;
            if (data != null) {
                String title = data.title;
                // Titles are matched exactly and case-sensitively, and a null title is handled.
                // For example, "saveImage" gives 6, while any other title leaves -1 and no trace
                // event is sent.
                if(TextUtils.equals(title,"Wechat"))type = 1;
                if(TextUtils.equals(title,"WechatMoments"))type = 2;
                if(TextUtils.equals(title,"weibo"))type = 5;
                if(TextUtils.equals(title,"saveImage"))type = 6;
                if(type != -1) {
                    RideTrace.createEvent("qj_bicy_share_activity_ck").addParam("show_board", 1).addParam("channel", type).report();
                }
            }

            // The JSON carries result 0 and actionType click. If a put fails, the exception is
            // only printed and the callback still receives the object.
            if (callback2 != null) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("result", 0);
                    obj.put("actionType", "click");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback2.onCallBack(obj);
            }

            // This event is sent on every tap, even when data is null or the title is unknown. The
            // order id is turned into a string with String.valueOf.
            Analytics.newEvent("bicy_p_pay_over_share_ck")
                    .addParam("orderid", String.valueOf(BHOrderManager.getInstance().getCurrentOrderId()))
                    .send(ShareDialog.this.getContext());

            PopupLauncher launcher = ServiceManager.getInstance().getService(ShareDialog.this.getContext(), PopupLauncher.class);
            // The success text is read from the fragment before show is called and kept in a final
            // local for use in the callback.
            final String successMessage = ShareDialog.this.getFragment().getString(R.string.bh_share_success);
            // onShow reports success. onResult, whatever index it gets, and onCancel both show the
            // share-error toast.
            launcher.show(ShareDialog.this.getFragment().getActivity(), data, new PopupCallback() {
                @Override
                public void onShow() {
                    ShareDialog.this.showToast(successMessage);
                }

                @Override
                public void onResult(int currentIndex) {

                    ShareDialog.this.showToastById(R.string.bh_share_error);
                }

                @Override
                public void onCancel() {
                    ShareDialog.this.showToastById(R.string.bh_share_error);
                }
            });

            // The dialog is dismissed right after show returns, without waiting for any
            // PopupCallback method.
            ShareDialog.this.dismissDialog();

        }

    }

}
