/*
 * Shows a screen that leads into searching for a vehicle before unlocking. When the view is
 * created it reports an exposure event tagged with the city id from MapService, then wires three
 * taps. The title-bar back button closes the screen. Tapping the content closes it and returns a
 * bundle. Tapping the parking hint opens an information dialog. The click listeners reuse the
 * MapService fetched in onViewCreated, so they depend on that lookup having run first.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.DensityUtils;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.analytics.EventTracker;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.SavedInstanceFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

/**
 * 开锁搜索引导页
 */
public class UnlockSearchGuideFragment extends SavedInstanceFragment {

    private RelativeLayout guideContent;
    private TextView parkHintView;

    /**
     * Looked up once in onViewCreated; each click handler reads the current city id from it at tap
     * time, so a click reports the city known at that moment rather than when the screen opened.
     */
    private MapService mapService;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_unlock_search_guide;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        // Runs on every view creation, so a recreated screen reports the exposure event again.
        EventTracker.create(
                "bicy_p_searchIntro_sw")
                .put("city_id", mapService.getLocationInfo().cityId)
                .report(getContext());

        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setLeftIcon(R.drawable.bh_title_back);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // Back closes with no data (result code 0 for the caller), so the caller can tell it
                // apart from the content tap, which returns a bundle (code 1).
                setResult(null);
                finish();
            }

            @Override
            public void onRightClick() {
                // empty
            }
        });


        TextView subtitle = (TextView) findView(R.id.search_guide_subtitle);
        // TextHighlightUtils decides which part of the subtitle string receives the red-orange
        // color resource; this code only supplies the whole string and the color.
        subtitle.setText(TextHighlightUtils.highlightColor(
                getString(R.string.bh_search_guide_subtitle),
                getResources().getColor(R.color.bh_color_E2391B)));

        guideContent = (RelativeLayout) findView(R.id.search_guide_content);
        guideContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.create(
                        "bicy_p_searchIntro_ck")
                        .put("city_id", mapService.getLocationInfo().cityId)
                        .report(getContext());

                // When the fragment has arguments, the same Bundle object is modified and handed
                // back as the result, so key_index is also written into the arguments. A fresh
                // bundle is used only when there are none.
                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The fixed value 4 under key_index is the only entry this screen adds to the
                // result.
                bundle.putInt("key_index", 4);
                setResult(bundle);
                finish();
            }
        });

        parkHintView = (TextView) findView(R.id.spot_park_hint);
        parkHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.create(
                        "bicy_p_searchIntro_intro_ck")
                        .put("city_id", mapService.getLocationInfo().cityId)
                        .report(getContext());

                DialogInfo.Builder builder = new DialogInfo.Builder(getContext());
                builder.setImage(R.drawable.bh_spot_park_hint_image);
                builder.setTitle(getString(R.string.bh_spot_park_hint_dialog_title));
                builder.setContent(getString(R.string.bh_spot_park_hint_dialog_content));
                // Left-aligns the dialog text.
                builder.setContentGravity(Gravity.LEFT);
                // The 7 dp radius is converted to pixels for the current screen density; at
                // density 2.0, for example, it becomes about 14 px.
                builder.setCornerRadius((float) DensityUtils.dp2px(getContext(), 7.0F));
                // The dialog has only a positive button and no negative action, so it just informs
                // and closes.
                builder.setPositive(getString(R.string.bh_got_it));
                showDialog(builder.build());
            }
        });
    }

    /**
     * Opts into the base class's saved-state handling, so this screen's state is kept across
     * recreation.
     */
    @Override
    protected boolean isSavedStateEnabled() {
        return true;
    }
}
