/*
 * Shared base for the rule presenters, built on RideBookRuleViewModel. A non-empty vehicle id
 * triggers a ready-book query, the first non-null popup style marks the rule as visible, and a
 * true rule-enabled value opens the rule page with that style and vehicle id. Subclasses call
 * observeViewModel after super.onAdd has stored the bundle. The popupShown flag is shared by the
 * first two observers, so once a style has arrived, later vehicle ids send no query and later
 * styles no longer call onPopupStyleReady. Subclasses override onPopupStyleReady and traceShow to
 * add their own display rules and reporting.
 */
package com.didi.ride.component.bookrule.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.data.book.ReadyBookResult;
import com.didi.ride.biz.viewmodel.RideBookRuleViewModel;
import com.didi.ride.component.bookrule.view.BookRuleView;

/**
 * 开锁规则弹窗基类
 */
public abstract class AbsRideBookRulePresenter extends IPresenter<BookRuleView> {

    protected RideBookRuleViewModel viewModel;

    protected Bundle bundle;

    /**
     * Set by the first non-null popup style and never cleared, so the query and onPopupStyleReady
     * stop after that point for this presenter.
     */
    private boolean popupShown;

    public AbsRideBookRulePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        this.bundle = bundle;
    }

    protected void observeViewModel() {
        // 发起规则获取请求
        viewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBookRuleViewModel.class);
        viewModel.getRuleText().observe(getLifecycleOwner(), new Observer<String>() {
            @Override public void onChanged(String vehicleId) {
                if (!TextUtils.isEmpty(vehicleId) && !popupShown) {
                    viewModel.queryReadyBook(context, vehicleId);
                }
            }
        });
        // 规则信息更新
        viewModel.getPopupWindowStyle().observe(getLifecycleOwner(), new Observer<ReadyBookResult.PopupWindowStyle>() {
            @Override public void onChanged(ReadyBookResult.PopupWindowStyle popupWindowStyle) {
                if (popupWindowStyle != null && !popupShown) {
                    popupShown = true;
                    onPopupStyleReady();
                }
            }
        });
        // 跳转规则弹窗
        viewModel.getRuleEnabled().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override public void onChanged(Boolean show) {
                if (show != null && show) {
                    showRuleWindow();
                }
            }
        });
    }

    protected void onPopupStyleReady() {
        viewModel.getRuleVisible().setValue(true);
    }

    protected void showRuleWindow() {
        ReadyBookResult.PopupWindowStyle style = viewModel.getPopupWindowStyle().getValue();
        // A rule-enabled signal that arrives before any style has been received opens nothing.
        if (style == null) {
            return;
        }
        traceShow();
        Bundle param = new Bundle();
        param.putSerializable("key_popup_window_style", style);
        param.putString("key_vehicle_id", viewModel.getRuleText().getValue());
        RideRouter.openBookRule(getPageContext(), null, param);
    }

    protected void traceShow() {

    }

}
