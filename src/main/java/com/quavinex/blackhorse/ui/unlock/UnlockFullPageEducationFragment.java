/*
 * Shows a full-screen education page before unlocking: a title bar, a hint image loaded from a URL
 * in the ReadyUnlockModel, and an EducationBottomView cut down to its confirm action and price
 * area. The model is read from the arguments in onCreate; without it, onViewCreated forwards to
 * page 2 instead of building the views. Confirming calls confirmUnlock and reports two click
 * events. The value area opens the city's help page through the parent fragment or this one.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.imageloader.FinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.ui.widgets.unlock.EducationBottomView;
import com.quavinex.blackhorse.utils.FastClickUtil;

/**
 * 全屏教育
 */
public class UnlockFullPageEducationFragment extends AbsUnlockFragment {

    /**
     * Stays null when there are no arguments or no model under "key_bundle_unlock_data", which
     * sends onViewCreated down the page-2 path.
     */
    private ReadyUnlockModel unlockModel;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_unlock_full_page_education;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Guards only against missing arguments; a bundle without the key still leaves the model
        // null.
        if (bundle != null) {
            unlockModel =
                    (ReadyUnlockModel) bundle
                            .getSerializable("key_bundle_unlock_data");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (unlockModel == null) {
            jumpToPage();
            return;
        }
        // The impression below reports case 4, the same value this page's confirm event uses.
        initTitleBar();
        loadHintImage();
        initBottomView();


        //Analysis
        //只有弹出全屏教育才 调用
        AnalysisUtil.event("bicy_p_scanulNew_norm_sw")
                .add("mile", unlockModel.endurance)//续航
                .add("pct", unlockModel.battery)//电池电量
                .add("type", 1)
                .add("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)//有没有优惠券 1有  0没有
                .add("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)//有没有折扣 1有  0没有
                .add("case", 4)
                .report(getContext());
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // The title bar's back button forwards to page 2 instead of finishing this page.
                jumpToPage();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void loadHintImage() {
        // With no URL nothing is loaded and the layout's own image stays.
        if (!TextUtils.isEmpty(unlockModel.popupWindowFullPagePicUrl)) {
            final ImageView hintImage = (ImageView) findView(R.id.hint_image);
            ImageLoaderService loaderService =
                    ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class);
            // The image arrives through the loader service's callback; a null drawable leaves the
            // current image in place, and hintImage is final so the callback can capture it.
            loaderService.load(unlockModel.popupWindowFullPagePicUrl,
                    new FinishListener() {
                        @Override
                        public void onDrawableFinish(Drawable drawable) {
                            if (drawable != null) {
                                hintImage.setImageDrawable(drawable);
                            }
                        }
                    });
        }
    }

    private void initBottomView() {
        EducationBottomView bottomView = (EducationBottomView) findView(R.id.bottom_view);
        // Description and divider are hidden and the confirm label replaced, leaving just the
        // confirm button and price area.
        bottomView.setDescContainerVisible(false);
        bottomView.setDividerVisible(false);
        bottomView.setConfirmText(R.string.bh_unlock_confirm);
        bottomView.setOnViewClickListener(new EducationBottomView.OnViewClickListener() {
            @Override
            public void onConfirmClick() {
                // Taps too close to the previous one are dropped, so a double tap does not confirm
                // twice.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                //开锁
                confirmUnlock();

                // Bluetooth state is read at tap time and only sets type on the first event: 1
                // when enabled, 0 otherwise.
                BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
                boolean isBlueOpen = bluetoothService.isEnable() ? true : false;

                //Analysis
                AnalysisUtil.event("bicy_p_scanul_conf_ck")
                        .add("type", isBlueOpen ? 1 : 0)
                        .add("regionType", unlockModel.isOutOfOperateArea ? 1 : 0)
                        .add("userType", 4)
                        .add("progressType", 1)
                        .report(getContext());

                AnalysisUtil.event("bicy_p_scanulNew_conf_ck")
                        .add("mile", unlockModel.endurance)//续航
                        .add("pct", unlockModel.battery)//电池电量
                        .add("type", 1)
                        .add("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)//有没有优惠券 1有  0没有
                        .add("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)//有没有折扣 1有  0没有
                        .add("case", 4)
                        .report(getContext());
            }

            @Override
            public void onValueAreaClick() {
                int currentCityId = ServiceManager.getInstance().getService(getContext(), MapService.class)
                        .getLocation().cityId;
                // When a parent fragment exists it opens the help page; otherwise this fragment
                // does.
                BaseFragment fragment = (BaseFragment) getParentFragment();
                if (fragment == null) {
                    startWebView(WebUrls.getHelpUrl(currentCityId));
                } else {
                    fragment.startWebView(WebUrls.getHelpUrl(currentCityId));
                }
            }
        });
        // The model is handed to the panel only after its listener and display options are set.
        bottomView.setData(unlockModel);
    }

    private void jumpToPage() {
        // Passes the same arguments on to page 2; used both when the model is missing and from the
        // title bar's back button.
        showPage(2, getArguments());
    }
}
