/*
 * Presenter for the booking page, whose view is the fragment acting as BookingCallback. On
 * creation it observes the rule-visibility LiveData in the RideBookRuleViewModel shared through
 * the host. Each time the value becomes true, it asks the view to refresh its title bar. Back
 * always goes back and is reported as handled.
 */
package com.quavinex.blackhorse.ui.template.reserve;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.viewmodel.RideBookRuleViewModel;

public class DidiBookPresenter extends LifecyclePresenterGroup<BookingCallback> {


    private RideBookRuleViewModel bookRuleViewModel;

    public DidiBookPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeBookRule();
    }

    private void observeBookRule() {
        bookRuleViewModel = ViewModelHelper.getViewModel(getHost(), RideBookRuleViewModel.class);
        // The host is the lifecycle owner, so the observer only gets updates while the host is
        // active and is removed when it is destroyed.
        bookRuleViewModel.getRuleVisible().observe(getHost(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Null and false are ignored; nothing is called when the rules are hidden again.
                if (aBoolean != null && aBoolean == true) {
                    view.refreshTitleBar();//告诉page  更新顶部
                }
            }
        });
    }


    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        goBack();
        return true;
    }
}
