/*
 * Shows a confirmation dialog for a mainland certification response: the layout's title view shows
 * the response content, a link view opens the response's jump URL as an H5 page, and a checkbox
 * records the user's choice. The confirm view is returned to the base provider as the positive
 * view. Callers read the checkbox state through isCheck once the views exist.
 */
package com.quavinex.blackhorse.ui.home.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.ride.biz.data.cert.RideMainlandCertifyResponse;
import com.didi.ride.openh5.OpenH5Utils;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.ui.R;

public class Below14VehicleDialog extends DialogViewProvider<RideMainlandCertifyResponse> {
    private TextView mConfirm;
    private TextView mContent;
    private CheckBox mCheckBox;

    private TextView mLinkUrl;

    public Below14VehicleDialog(RideMainlandCertifyResponse data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_below_14_insurance;
    }

    @Override
    protected void findViews(View view) {
        mConfirm = (TextView) findView(R.id.confirm);
        // The view with id title holds the response content, not a separate heading.
        mContent = (TextView) findView(R.id.title);
        mCheckBox = (CheckBox) findView(R.id.check_box);
        mLinkUrl = (TextView) findView(R.id.link_url);

    }

    /**
     * Content is set only when data is non-null; the link listener is attached either way and
     * reads jumpUrl when clicked if data is non-null.
     */
    @Override
    protected void bindData(RideMainlandCertifyResponse data) {
        super.bindData(data);
        if (data != null) {
            mContent.setText(data.content);
        }
        mLinkUrl.setOnClickListener(v -> {
            if (data != null) {
                OpenH5Utils.openH5Url(getContext(), data.jumpUrl);
            }
        });
    }

    /**
     * Reads the checkbox live, so it only works after findViews has assigned mCheckBox.
     */
    public boolean isCheck() {
        return mCheckBox.isChecked();
    }

    @Override
    protected View getPositiveView() {
        return mConfirm;
    }
}
