/*
 * Retitles the unlock page from UnlockStatusViewModel's status and sends back presses to the home
 * page. onAdd starts observing the status LiveData with the host as lifecycle owner. FREE_CHARGE
 * sets the success title and calls showRoadSpike, UNLOCK_FAIL sets the failure title, and any
 * other value, null included, changes nothing.
 */
package com.quavinex.blackhorse.ui.unlockhtw;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.onecar.base.IPresenter;
import com.didi.sdk.app.BusinessContext;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.unlock.UnlockStatusViewModel;
import com.quavinex.blackhorse.ui.R;

public class RideUnlockPresenter extends LifecyclePresenterGroup<BaseUnlockView> {

    private BusinessContext businessContext;
    private UnlockStatusViewModel statusViewModel;

    public RideUnlockPresenter(BusinessContext businessContext, Bundle bundle) {
        super(businessContext.getContext(), bundle);
        this.businessContext = businessContext;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        observeUnlockStatus();
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        BizRouter.getInstance().showHomePage();
        return true;
    }

    private void observeUnlockStatus() {
        // 观察开锁状态，用于更新标题和展示道路亮剑提示
        statusViewModel = ViewModelGenerator.getViewModel(getHost(), UnlockStatusViewModel.class);

        // The observer is tied to getHost() as its lifecycle owner, so updates arrive only while
        // that host is active.
        statusViewModel.getStatus().observe(getHost(), new Observer<UnlockStatusViewModel.UnlockStatus>() {
            @Override
            public void onChanged(@Nullable UnlockStatusViewModel.UnlockStatus unlockStatus) {
                if (unlockStatus == UnlockStatusViewModel.UnlockStatus.FREE_CHARGE) {
                    mView.setTitle(mContext.getString(R.string.bike_unlock_succeed));
                    mView.showRoadSpike();
                } else if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL) {
                    mView.setTitle(mContext.getString(R.string.bike_unlock_failed));
                }
            }
        });
    }
}
