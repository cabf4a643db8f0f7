/*
 * Binds a certification result to a dialog with a title, a checkbox and a link. The title shows
 * the result's content, and tapping the link opens its jumpUrl as an H5 page. The confirm button
 * is handed to the base class as the left view, and callers read the checkbox through isChecked.
 */
package com.quavinex.blackhorse.ui.home.popup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.ride.biz.data.cert.RideMainlandCertifyResult;
import com.didi.ride.openh5.OpenH5Utils;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.ui.R;

public class CertDialog extends DialogDelegate<RideMainlandCertifyResult> {

    private TextView confirmButton;

    private TextView titleView;

    private CheckBox checkBox;

    private TextView linkView;

    public CertDialog(RideMainlandCertifyResult data, DialogListener laster) {
        super(data, laster);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_below_14_insurance;
    }

    @Override
    protected void initView(View view) {
        // These four views are looked up once here and then used by onBind, isChecked and
        // getLeftView, so those methods rely on initView having run first.
        confirmButton = (TextView) findView(R.id.confirm);
        titleView = (TextView) findView(R.id.title);
        checkBox = (CheckBox) findView(R.id.check_box);
        linkView = (TextView) findView(R.id.link_url);
    }

    /**
     * The title is set only for non-null data, and the link listener reads data.jumpUrl when
     * clicked only if data is non-null.
     */
    @Override
    protected void onBind(final RideMainlandCertifyResult data) {
        super.onBind(data);
        if (data != null) {
            titleView.setText(data.content);
        }
        linkView.setOnClickListener(view -> {
            if (data != null) {
                OpenH5Utils.openH5Url(getContext(), data.jumpUrl);
            }
        });
    }

    /**
     * Reads the checkbox state live, and checkBox is null until initView runs.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    protected View getLeftView() {
        return confirmButton;
    }
}
