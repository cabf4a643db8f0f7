/*
 * Inflates the rule layout, keeps references to its text fields and forwards clicks to whichever
 * listener was set last. The confirm button maps to onConfirm and the underlined rule link maps to
 * onDetail, and any click before setListener is dropped.
 */
package com.didi.ride.component.bookrule.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.bookrule.info.RuleInfo;

public class BookRuleViewImpl implements BookRuleView {

    private final View rootView;

    private final TextView feeTitleView;
    private final TextView feeContentView;
    private final TextView scanTitleView;
    private final TextView scanContentView;
    private final TextView cancelTitleView;
    private final TextView cancelContentView;
    private final TextView scanContentRuleView;

    private BookRuleView.RuleActionListener listener;

    public BookRuleViewImpl(Context context, ViewGroup container) {
        // Inflated with attachToRoot false, so rootView is not added to the container here, and
        // the container only supplies layout parameters.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_book_rule_view, container, false);

        feeTitleView = rootView.findViewById(R.id.tv_fee_title);
        feeContentView = rootView.findViewById(R.id.tv_fee_content);
        scanTitleView = rootView.findViewById(R.id.tv_scan_title);
        scanContentView = rootView.findViewById(R.id.tv_scan_content);
        cancelTitleView = rootView.findViewById(R.id.tv_cancel_title);
        cancelContentView = rootView.findViewById(R.id.tv_cancel_content);
        scanContentRuleView = rootView.findViewById(R.id.tv_scan_content_rule);
        // Underlines the detail link, the only clickable view here besides the confirm button.
        scanContentRuleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        TextView confirmView = rootView.findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener stays null until setListener runs, so an early tap does nothing.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        scanContentRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail();
                }
            }
        });
    }

    @Override public View getView() {
        return rootView;
    }

    @Override public void setRuleInfo(RuleInfo info) {
        // rootView is final and assigned in the constructor, so in practice only a null info makes
        // this return early.
        if (info == null || rootView == null) {
            return;
        }
        // Copies each RuleInfo field into its matching text view; the detail link
        // tv_scan_content_rule is not set here and keeps its layout text.
        feeTitleView.setText(info.feeTitle);
        feeContentView.setText(info.feeContent);
        scanTitleView.setText(info.scanTitle);
        scanContentView.setText(info.scanContent);
        cancelTitleView.setText(info.cancelTitle);
        cancelContentView.setText(info.cancelContent);
    }

    @Override public void setListener(RuleActionListener listener) {
        this.listener = listener;
    }

}
