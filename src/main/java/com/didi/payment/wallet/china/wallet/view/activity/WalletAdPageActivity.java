/*
 * Cover sequence for the wallet that is shown at most once. show starts it unless a static flag or
 * a stored preference says it already ran, then sets both. Inside the activity, pageIndex steps
 * through three cover images: onCreate shows the first, and each tap on the container moves to the
 * next and repositions the image with its own margins. The step after the third cover finishes the
 * activity.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.config.ScreenUtil;
import com.didi.payment.wallet.china.wallet.util.DensityUtil;

/**
 * 钱包封面展示页面
 */

public class WalletAdPageActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Per-process guard checked before the preference, so repeated show calls in one run skip the
     * storage read.
     */
    public static boolean adShown;

    private RelativeLayout adContainer;
    private ImageView coverImage;
    /**
     * Number of covers shown so far: 0 before onCreate, 1 to 3 while a cover is shown, and 4
     * finishes.
     */
    private int pageIndex = 0;

    public static void show(Activity currActivity) {
        if (adShown) {
            return;
        }
        boolean isAdShown = PreferenceUtil.getBoolean(currActivity, "is_cover_ad_show", false);
        if (isAdShown) {
            return;
        }
        Intent intent = new Intent(currActivity, WalletAdPageActivity.class);
        currActivity.startActivity(intent);

        // Written right after startActivity, before the user sees any page, so leaving early still
        // counts as shown.
        PreferenceUtil.putBoolean(currActivity, "is_cover_ad_show", true);
        adShown = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, and again whenever a configuration change reports a font
        // scale other than 1.
        ScreenUtil.resetConfiguration(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_ad_page);

        coverImage = findViewById(R.id.ivCover);
        adContainer = findViewById(R.id.adContainer);
        adContainer.setOnClickListener(this);

        showNextCover();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1) {
            ScreenUtil.resetConfiguration(this);
        }
    }

    /**
     * Example: the call from onCreate moves pageIndex from 0 to 1 and shows cover1 with dip2px
     * margins of 77 top and 6 on each side. Taps then show cover2 (41, 16) and cover3 (179, 16).
     * The next tap sets pageIndex to 4, and the else branch finishes.
     */
    public void showNextCover() {
        pageIndex++;
        if(pageIndex == 1) {
            coverImage.setImageResource(R.drawable.wallet_main_fragment_cover1);
            layoutCover1();
        }else if(pageIndex == 2) {
            coverImage.setImageResource(R.drawable.wallet_main_fragment_cover2);
            layoutCover2();
        }else if(pageIndex == 3) {
            coverImage.setImageResource(R.drawable.wallet_main_fragment_cover3);
            layoutCover3();
        }else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        showNextCover();
    }

    private void layoutCover1() {
        RelativeLayout.LayoutParams layoutParams = getCoverParams();
        layoutParams.topMargin = DensityUtil.dip2px(this, 77.0f);
        layoutParams.leftMargin = DensityUtil.dip2px(this, 6.0f);
        layoutParams.rightMargin = DensityUtil.dip2px(this, 6.0f);
        coverImage.setLayoutParams(layoutParams);
    }

    private void layoutCover2() {
        RelativeLayout.LayoutParams layoutParams = getCoverParams();
        layoutParams.topMargin = DensityUtil.dip2px(this, 41.0f);
        layoutParams.leftMargin = DensityUtil.dip2px(this, 16.0f);
        layoutParams.rightMargin = DensityUtil.dip2px(this, 16.0f);
        coverImage.setLayoutParams(layoutParams);
    }

    private void layoutCover3() {
        RelativeLayout.LayoutParams layoutParams = getCoverParams();
        layoutParams.topMargin = DensityUtil.dip2px(this, 179.0f);
        layoutParams.leftMargin = DensityUtil.dip2px(this, 16.0f);
        layoutParams.rightMargin = DensityUtil.dip2px(this, 16.0f);
        coverImage.setLayoutParams(layoutParams);
    }

    /**
     * Reuses the image's current RelativeLayout params so the margins are set on the object
     * already in use. A new MATCH_PARENT by WRAP_CONTENT set is built only when the image has
     * none.
     */
    private RelativeLayout.LayoutParams getCoverParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        return layoutParams;
    }
}
