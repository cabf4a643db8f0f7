/*
 * Shows the unlock education screen and sends analytics events for it. onCreate looks up the map
 * service, the region view model and the ReadyUnlockModel from the arguments. onViewCreated then
 * either routes to the fallback page or builds the title bar and bottom view and logs a view
 * event. On first show, the map draws region polygons and fits the camera, with padding taken from
 * the heights of the title bar and bottom view. The map service gets lifecycle calls from page
 * start, page stop and destroy.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.bestview.BestViewModel;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.unlock.RegionNoticeViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.ui.widgets.unlock.EducationBottomView;
import com.quavinex.blackhorse.utils.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

public class UnlockPlatformEducationFragment extends AbsUnlockFragment {

    private static final String TAG = "UnlockPlatformEducationFragment";

    private TitleBar titleBar;
    private EducationBottomView bottomView;
    /**
     * Read once in onCreate from the "key_bundle_unlock_data" argument; when it is null,
     * onViewCreated routes to the fallback page instead of building the UI.
     */
    private ReadyUnlockModel unlockModel;
    private RegionNoticeViewModel regionNoticeViewModel;
    /**
     * Looked up once in onCreate and shared by the lifecycle hooks and the map drawing methods
     * below.
     */
    private MapService mapService;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_unlock_platform_education;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        regionNoticeViewModel = b(RegionNoticeViewModel.class);
        // The cast needs the stored value to be a ReadyUnlockModel; if the key is absent the
        // result is null, and onViewCreated handles that.
        unlockModel = (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning here leaves titleBar and bottomView unset, so nothing below runs without a
        // model.
        if (unlockModel == null) {
            goToFallbackPage();
            return;
        }

        initTitleBar();
        initBottomView();

        // The coupon and discount flags are 1 only when their text is non-empty; for example, a
        // null or empty promotionText reports coupon 0.
        AnalysisUtil.event("bicy_p_scanulNew_norm_sw")
                .put("mile", unlockModel.endurance)
                .put("pct", unlockModel.battery)
                .put("type", 1)
                .put("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)
                .put("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)
                .put("case", 4)
                .send(getContext());
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        refreshMap();
    }

    private void initBottomView() {
        bottomView = (EducationBottomView) findView(R.id.bottom_view);
        bottomView.setOnViewClickListener(new EducationBottomView.OnViewClickListener() {
            @Override
            public void a() {
                // When this check returns true, the click is ignored and no analytics event is
                // sent.
                if (FastClickUtil.a()) return;

                UnlockPlatformEducationFragment.this.m();
                BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);

                // type reports Bluetooth as enabled (1) or not (0), and regionType reports whether
                // the vehicle is outside the operating area.
                AnalysisUtil.event("bicy_p_scanul_conf_ck")
                        .put("type", bluetoothService.isEnable() ? 1 : 0)
                        .put("regionType", unlockModel.isOutOfOperateArea ? 1 : 0)
                        .put("userType", 4)
                        .put("progressType", 1)
                        .send(getContext());

                AnalysisUtil.event("bicy_p_scanulNew_conf_ck")
                        .put("mile", unlockModel.endurance)
                        .put("pct", unlockModel.battery)
                        .put("type", 1)
                        .put("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)
                        .put("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)
                        .put("case", 4)
                        .send(getContext());
            }

            @Override
            public void b() {
                MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
                int cityId = mapService.l().c;
                // The URL goes through the parent fragment when one exists, otherwise through this
                // fragment; the cast assumes any parent is a BaseFragment.
                BaseFragment parent = (BaseFragment) UnlockPlatformEducationFragment.this.getParentFragment();
                if (parent == null) {
                    UnlockPlatformEducationFragment.this.b(WebUrls.a(cityId));
                } else {
                    parent.b(WebUrls.a(cityId));
                }
            }
        });

        // The default texts and image are applied first, and only then is the model handed to the
        // view through setData.
        setBottomViewDefaults();
        bottomView.setData(unlockModel);
    }

    private void setBottomViewDefaults() {
        bottomView.setDesc(R.string.bh_education_platform_education_title_default);
        bottomView.setSubDesc(R.string.bh_education_platform_education_content_default);
        bottomView.setHintImage(R.drawable.bh_education_platform_education_hint_image_default);
    }

    private void goToFallbackPage() {
        b(2, getArguments());
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        mapService.c();
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        mapService.g();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapService.j();
    }

    /**
     * The region overlay is added before the camera is fitted.
     */
    private void refreshMap() {
        addRegionOverlay();
        showBestView();
    }

    private void showBestView() {
        int cityId = mapService.l().c;
        // The region view model's points for the city are copied, and the current map location
        // from l() is appended as one more point.
        List<BHLatLng> optimalList = new ArrayList<>(regionNoticeViewModel.c(getContext(), cityId));
        optimalList.add(new BHLatLng(mapService.l().a, mapService.l().b));
        BestViewModel model = new BestViewModel();
        model.e = buildMapPadding();
        model.j = 100;
        List<BHLatLng> bhLatLngs = new ArrayList<>();
        if (!MapUtil.a(optimalList)) {
            bhLatLngs.addAll(optimalList);
        }
        // With zero or one point there is nothing to frame, so a fixed zoom of 17 is set. For
        // example, when the view model returns no points, the list holds only the current
        // location, so its size is 1 and h becomes 17.
        if (bhLatLngs.size() <= 1) {
            model.h = 17f;
        }
        model.f = bhLatLngs;
        mapService.a(model);
    }

    private void addRegionOverlay() {
        int cityId = mapService.l().c;
        // The method returns early when the regions are null or empty; a() is called again below
        // to get the list for drawing.
        if (regionNoticeViewModel.a(getContext(), cityId) == null || regionNoticeViewModel.a(getContext(), cityId).size() <= 0) {
            return;
        }
        List<List<BHLatLng>> regions = new ArrayList<>(regionNoticeViewModel.a(getContext(), cityId));
        // The regions are drawn under "tag_region" with a fill color and a stroke color.
        mapService.a("tag_region", regions, R.color.bh_color_267AB4F5, R.color.bh_color_41B1FF);
    }

    private MapOptimalStatusOptions.Padding buildMapPadding() {
        final MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        // The heights are read at call time, and a View reports 0 until it has been laid out, so
        // these values depend on when refreshMap runs.
        padding.b = bottomView.getHeight();
        padding.a = titleBar.getHeight();
        padding.c = 40;
        padding.d = 40;
        return padding;
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // Tapping the left button goes to the same fallback page used when the model is
                // missing.
                goToFallbackPage();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

}
