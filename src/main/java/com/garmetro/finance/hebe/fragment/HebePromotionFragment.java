/*
 * Shows the promotions the host page supplies as a selectable list, under a title bar with a back
 * button and a right-hand button that opens a coupon-rule web page. onCreate casts the fragment's
 * pageListener to PromotionListener. bindViews then reads that listener's promotion list and
 * current selection to fill and position the list. onClick sends the back tap to the listener and
 * opens the rule page in a FusionWebActivity. Analytics show events are reported when the fragment
 * is created and when the rule page is opened.
 */
package com.garmetro.finance.hebe.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.onehybrid.FusionWebActivity;
import com.didi.onehybrid.util.Util;
import com.garmetro.finance.hebe.R;
import com.garmetro.finance.hebe.adapter.PromotionAdapter;
import com.garmetro.finance.hebe.util.Analytics;
import com.garmetro.finance.hebe.util.ScreenUtils;

import java.util.Map;

/**
 * 优惠券选择页 fragment
 */

public class HebePromotionFragment extends HebeBaseFragment implements View
        .OnClickListener {

    /**
     * The listener taken from pageListener in onCreate; bindViews needs it to fill the list and
     * onClick needs it for the back button.
     */
    private PromotionListener callback;

    public static HebePromotionFragment newInstance() {
        HebePromotionFragment fragment = new HebePromotionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null pageListener that does not implement PromotionListener makes this cast throw;
        // this must run before onViewCreated, because bindViews uses callback.
        callback = (PromotionListener) pageListener;
        Analytics.report("fin_pay_ddyf_yfpaycard_coupon_choose_sw", new Map[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hebe_fragment_promotion, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        ImageView leftImage = view.findViewById(R.id.left_imageView);
        leftImage.setImageResource(R.drawable.hebe_back);
        ImageView logo = view.findViewById(R.id.logo_imageView);
        logo.setVisibility(View.GONE);
        leftImage.setOnClickListener(this);
        final TextView titleTextView = view.findViewById(R.id.title_textView);
        titleTextView.setText(R.string.hebe_select_promotion);
        titleTextView.setTextColor(Color.parseColor("#333333"));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        View rightView = view.findViewById(R.id.title_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(this);

        ListView promoListView = view.findViewById(R.id.hebe_promotion_listView);
        PromotionAdapter adapter = new PromotionAdapter(activity, callback.getPromotions());
        promoListView.setAdapter(adapter);
        // Scrolls to the selected promotion's position in the same list the adapter shows; indexOf
        // compares with equals and gives -1 when the selection is not in the list.
        promoListView.setSelection(callback.getPromotions().indexOf(callback.getSelectedPromotion()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Clicks that arrive after the activity is gone or finishing are dropped, so neither
        // onBack nor startActivity runs on it.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (id == R.id.left_imageView) {
            if (callback == null) {
                return;
            }
            callback.onBack();
        } else if (id == R.id.title_right) {
            final Intent intent = new Intent(activity, FusionWebActivity.class);
            String url;
            // The result of Util.isApkDebug picks between the port-9118 http host and the https host; both
            // open the same coupon_rule page.
            if (Util.isApkDebug(activity)) {
                url = "http://wallet.example:9118" + "/hebe" + "?hebe_goto=coupon_rule";
            } else {
                url = "https://wallet.example/hebe" + "?hebe_goto=coupon_rule";
            }
            // The chosen URL is passed through ScreenUtils.wrapUrl and handed to the web activity
            // under the "url" extra.
            intent.putExtra("url", ScreenUtils.wrapUrl(url));
            activity.startActivity(intent);
            // The click event and the info-page show event are both reported right after the
            // launch.
            Analytics.report("fin_pay_ddyf_yfpaycard_coupon_info_ck", new Map[0]);
            Analytics.report("fin_pay_ddyf_yfpaycard_coupon_info_sw", new Map[0]);
        }
    }
}
