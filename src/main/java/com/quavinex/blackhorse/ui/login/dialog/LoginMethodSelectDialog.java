/*
 * Dialog provider that asks the user to pick a login method, built on the shared
 * DialogViewProvider base. The base supplies the layout id and calls findViews on the inflated
 * root before bindData can write text into the looked-up widgets. It then gets the positive,
 * negative and cancel views from this class, which is where it can attach the DialogListener. Here
 * the cancel role is filled by the close icon, not a text button.
 */
package com.quavinex.blackhorse.ui.login.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.ui.R;

public class LoginMethodSelectDialog extends DialogViewProvider<LoginMethodSelectData> {

    private ImageView mClose;
    private TextView mContent;
    private TextView mNegative;
    private TextView mPositive;

    public LoginMethodSelectDialog(LoginMethodSelectData data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_login_method_select;
    }

    @Override
    protected void findViews(View root) {
        mClose = (ImageView) root.findViewById(R.id.close);
        mContent = (TextView) root.findViewById(R.id.content);
        mNegative = (TextView) root.findViewById(R.id.negative);
        mPositive = (TextView) root.findViewById(R.id.positive);
    }

    @Override
    protected void bindData(LoginMethodSelectData data) {
        // With null data the views keep whatever text the layout defines; no field of the views is
        // cleared.
        if (data != null){
            mContent.setText(data.content);
            mPositive.setText(data.positive);
            mNegative.setText(data.negative);
        }
    }

    @Override
    protected View getPositiveView() {
        return mPositive;
    }

    /**
     * The close image doubles as the cancel control, so tapping it is reported the same way as any
     * cancel action the base class handles.
     */
    @Override
    protected View getCancelView() {
        return mClose;
    }

    @Override
    protected View getNegativeView() {
        return mNegative;
    }
}
