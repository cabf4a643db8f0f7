/*
 * Shows the available share channels as a horizontal list and starts a share when one is tapped.
 * findViews builds the RecyclerView and its adapter, and bindData then fills the adapter with the
 * ShareInfo list. A tap sends tracking events, reports a click to the optional hybrid
 * CallbackFunction and passes the ShareInfo to ShareService. It then dismisses the dialog. The
 * share outcome returns through IPlatformShareCallback and is shown as a toast.
 */
package com.quavinex.blackhorse.ui.payment.dialog;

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
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.ride.biz.RideTrace;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.share.IPlatformShareCallback;
import com.quavinex.blackhorse.baseservice.share.ShareInfo;
import com.quavinex.blackhorse.baseservice.share.ShareService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends DialogViewProvider<List<ShareInfo>> {

    private SelectionAdapter mAdapter;
    /**
     * This may be null; it is used only when present, to report the click back to the hybrid page.
     */
    private CallbackFunction mCallbackFunction;

    public ShareDialog(List<ShareInfo> data, DialogListener listener, CallbackFunction callbackFunction) {
        super(data, listener);
        mCallbackFunction = callbackFunction;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_share;
    }

    @Override
    protected void findViews(View container) {
        View cancle = findView(R.id.cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        RecyclerView selectionList = findView(R.id.selection_list);
        selectionList.setLayoutManager(new LinearLayoutManager(selectionList.getContext(),
                RecyclerView.HORIZONTAL, false));
        // mAdapter is created here, so bindData depends on findViews having run first; otherwise
        // mAdapter is still null.
        mAdapter = new SelectionAdapter(selectionList.getContext());
        selectionList.setAdapter(mAdapter);
    }

    @Override
    protected void bindData(List<ShareInfo> data) {
        mAdapter.setData(data);
    }

    private class SelectionViewBinder extends AbsViewBinder<ShareInfo> {

        private TextView mText;
        private ImageView mIcon;

        public SelectionViewBinder(View view) {
            super(view);
        }

        @Override
        protected void getViews() {
            mIcon = getView(R.id.icon);
            mText = getView(R.id.text);
        }

        @Override
        public void bind(ShareInfo data) {
            // data.icon is used as a drawable resource id, and data.text is used as the label.
            mIcon.setImageResource(data.icon);
            mText.setText(data.text);
        }

        @Override
        protected void onViewClick(View view, final ShareInfo data) {

            if (data != null) {
                String platForm = data.platform;
                // Platform names map to trace channel codes by exact, case-sensitive match:
                // "Wechat" gives 1, "WechatMoments" 2, "weibo" 5 and "saveImage" 6. Any other
                // name, such as "wechat", stays at -1, and no channel trace is sent.
                int tmpType = -1;
                if (TextUtils.equals(platForm, "Wechat")) {
                    tmpType = 1;
                }
                if (TextUtils.equals(platForm, "WechatMoments")) {
                    tmpType = 2;
                }
                if (TextUtils.equals(platForm, "weibo")) {
                    tmpType = 5;
                }
                if (TextUtils.equals(platForm, "saveImage")) {
                    tmpType = 6;
                }
                if (tmpType != -1) {
                    RideTrace.newBuilder("qj_bicy_share_activity_ck")
                            .addParams("show_board", 1)
                            .addParams("channel", tmpType)
                            .send();
                }
            }
            // This reports result 0 with actionType "click" before the share starts, so it tells
            // the page that a tap happened, not whether the share succeeded. If a put fails, the
            // object is still sent as it stands.
            if (mCallbackFunction != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", 0);
                    jsonObject.put("actionType", "click");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallbackFunction.onCallBack(jsonObject);
            }

            // The order id comes from the shared BHOrderManager instance, so the event is tied to
            // the current order rather than to the shared item.
            AnalysisUtil.Builder("bicy_p_pay_over_share_ck")
                    .addParams("orderid", String.valueOf(BHOrderManager.getInstance().getOid()))
                    .send(getContext());

            ShareService shareService = ServiceManager.getInstance().getService(getContext(), ShareService.class);
            // The success text is read now, while the host is at hand. Error and cancel both show
            // the same bh_share_error toast.
            final String toastText = getHost().getString(R.string.bh_share_success);
            shareService.showShare(getHost().getActivity(), data, new IPlatformShareCallback() {
                @Override
                public void onComplete() {
                    ShareDialog.this.showToast(toastText);
                }

                @Override
                public void onError(int error) {
                    ShareDialog.this.showToast(R.string.bh_share_error);
                }

                @Override
                public void onCancel() {
                    ShareDialog.this.showToast(R.string.bh_share_error);
                }
            });
            // Dismissal happens right after showShare is called and does not wait for the share
            // callbacks. Those callbacks still show their toasts through this dialog instance.
            ShareDialog.this.dismiss();
        }
    }

    private class SelectionAdapter extends AbsRecyclerAdapter<SelectionViewBinder, ShareInfo> {

        public SelectionAdapter(Context context) {
            super(context);
        }

        @Override
        protected SelectionViewBinder createViewHolder(View view, int viewType) {
            return new SelectionViewBinder(view);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, int viewType) {
            // Each cell inflates bh_help_item_view, which must contain the icon and text ids that
            // getViews looks up.
            return inflater.inflate(R.layout.bh_help_item_view, container, false);
        }

    }
}
