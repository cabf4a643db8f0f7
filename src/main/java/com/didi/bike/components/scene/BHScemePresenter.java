/*
 * Reads HomeSceneViewModel from the lifecycle owner when created and tells the view scene type 1
 * if the scene is visible, otherwise 2. The choice is made once, in onCreate, and is not updated
 * afterwards.
 */
package com.didi.bike.components.scene;

import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.home.HomeSceneViewModel;
import com.didi.onecar.base.IPresenter;
import com.didi.sdk.app.BusinessContext;

public class BHScemePresenter extends IPresenter<SceneView> {

    private HomeSceneViewModel sceneViewModel;

    public BHScemePresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        sceneViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), HomeSceneViewModel.class);
        if(sceneViewModel.isSceneVisible()) {
            mView.setSceneType(1);
        } else {
            mView.setSceneType(2);
        }
    }
}
