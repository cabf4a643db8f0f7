/*
 * Generic notice dialog driven by a NoticeInfo. onBind shows either a one-button or a two-button
 * row, sets the close icon's visibility, and shows the title and content only when they are
 * non-empty. The button getters return the views that match the row onBind chose, so getLeftView
 * reads the same showDoubleButton flag.
 */
package com.quavinex.blackhorse.ui.login.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.ui.R;

public class UniformNoticeDialog extends DialogDelegate<NoticeInfo> {

    private ImageView closeButton;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView negativeButton;
    private TextView positiveButton;
    private LinearLayout singleButtonLayout;
    private LinearLayout doubleButtonLayout;
    private TextView singlePositiveButton;

    public UniformNoticeDialog(NoticeInfo data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_uniform_notice;
    }

    @Override
    protected void initView(View view) {
        closeButton = view.findViewById(R.id.right_close);
        iconView = view.findViewById(R.id.icon);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        negativeButton = view.findViewById(R.id.negative);
        positiveButton = view.findViewById(R.id.positive);
        singlePositiveButton = view.findViewById(R.id.single_positive);
        singleButtonLayout = view.findViewById(R.id.single_button);
        doubleButtonLayout = view.findViewById(R.id.double_button);
    }

    @Override
    protected void onBind(NoticeInfo data) {
        // With null data nothing is bound, and every view keeps its layout state.
        if (data == null) {
            return;
        }
        // positiveText goes to positive in the two-button row and to single_positive otherwise;
        // negativeText is used only in the two-button row.
        if (data.showDoubleButton) {
            doubleButtonLayout.setVisibility(View.VISIBLE);
            singleButtonLayout.setVisibility(View.GONE);
            positiveButton.setText(data.positiveText);
            negativeButton.setText(data.negativeText);
        } else {
            doubleButtonLayout.setVisibility(View.GONE);
            singleButtonLayout.setVisibility(View.VISIBLE);
            singlePositiveButton.setText(data.positiveText);
        }

        if (data.showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the close icon's space in the layout when it is
            // hidden.
            closeButton.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(data.title)) {
            titleView.setText(data.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.content)) {
            contentView.setVisibility(View.VISIBLE);
            // Fake bold is switched on only when boldContent is true; nothing in this method
            // switches it off.
            if (data.boldContent) {
                contentView.getPaint().setFakeBoldText(true);
            }
            // A value of 0 means no color was given, so the layout's text color stays; a
            // NoticeInfo built without contentColor keeps the default.
            if (data.contentColor != 0) {
                contentView.setTextColor(data.contentColor);
            }
            contentView.setText(data.content);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getLeftView() {
        // Mirrors onBind's choice: with showDoubleButton true the visible positive button is in
        // the two-button row, otherwise it is single_positive.
        if (getData().showDoubleButton) {
            return positiveButton;
        }
        return singlePositiveButton;
    }

    @Override
    protected View getRightView() {
        // negative is returned even in single-button mode, where its row is GONE.
        return negativeButton;
    }

    @Override
    protected View getNeutralView() {
        // The close icon is the neutral view whether it is VISIBLE or INVISIBLE.
        return closeButton;
    }
}
