/*
 * Presenter for the ebike return entrance. When added, it fetches the LockViewModel from its host,
 * sets the return button text, and installs a click listener that asks the view model to confirm
 * the return.
 */
package com.didi.bike.components.ofoendserviceentrance.presenter.impl;

import android.os.Bundle;

import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.components.ofoendserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.bike.components.ofoendserviceentrance.view.IOfoEndServiceEntranceView;
import com.didi.bike.ebike.biz.lock.LockViewModel;
import com.didi.ride.R;
import com.didi.sdk.app.BusinessContext;

public class BHEndServiceEntrancePresenter extends AbsEndServiceEntrancePresenter{

	private LockViewModel lockViewModel;

	public BHEndServiceEntrancePresenter(BusinessContext businessContext) {
		super(businessContext.getContext());
	}
	
	@Override
	protected void onAdd(Bundle bundle) {
		super.onAdd(bundle);
		// Must be assigned before any click arrives, because the listener below reads this field.
		lockViewModel = ViewModelGenerator.getViewModel(getHost(), LockViewModel.class);
		mView.setText(mContext.getString(R.string.ride_riding_form_return_text));
        mView.setEndServiceClickListener(new IOfoEndServiceEntranceView.EndServiceClickListener() {
            @Override
            public void onEndServiceClick() {
            	lockViewModel.confirmReturn(mContext);
            }
        });
	}
	
	@Override
	protected void onPageResume() {
		super.onPageResume();
	}
	
	@Override
	public void endService() {
		
	}

}
