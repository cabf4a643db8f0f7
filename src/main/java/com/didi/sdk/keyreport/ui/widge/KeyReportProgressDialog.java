/*
 * A themed Android dialog that inflates a progress layout once, in its constructor. It can
 * optionally set the loading text before showing.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

public class KeyReportProgressDialog extends Dialog {
    private Context mContext;
    private View mRootView;

    public KeyReportProgressDialog(Context context) {
        super(context, R.style.Dialog);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View rootView = View.inflate(mContext, R.layout.report_progress_dialog_layout, null);
        super.setContentView(rootView);
        this.mRootView = rootView;
    }

    /**
     * The text is set before the show call, so it appears on first display.
     */
    public void showDialog(boolean iscancel, String text) {
        if (mRootView != null) {
            TextView text2 = (TextView) mRootView.findViewById(R.id.loading_text);
            text2.setText(text);
        }
        showDialog(iscancel);
    }

    /**
     * Only the outside-touch cancel rule is set here; back-key cancelling is left to the caller.
     * Exceptions from show are printed and swallowed.
     */
    public void showDialog(boolean iscancel) {
        try {
            setCanceledOnTouchOutside(iscancel);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
