/*
 * A riding-time variant that fixes checkLocationFlag to false and forwards button and content
 * requests from the shared page view model to the base handlers. Each request is consumed once:
 * after handling, its LiveData is set back to null, which the null guards ignore.
 */
package com.didi.ride.component.returnbike.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.component.returnbike.lock.ReturnLockButtonInfo;
import com.didi.ride.component.returnbike.lock.ReturnLockContentInfo;

public class RideBHRidingReturnPresenter extends RideBHReturnPresenter {

    public RideBHRidingReturnPresenter(Context context) {
        super(context, false);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Must follow super.onAdd, because the parent's bindViewModels sets pageViewModel there.
        // The parent's method is private, so this one does not override it.
        bindViewModels();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Removed explicitly so the activity-scoped LiveData stops calling this presenter once it
        // is removed.
        pageViewModel.getReturnInfo().removeObservers(getHostFragment());
        pageViewModel.getReturnStatus().removeObservers(getHostFragment());
    }

    private void bindViewModels() {
        pageViewModel.getReturnInfo().observe(getHostFragment(), buttonInfo -> onEducationChanged(buttonInfo));
        pageViewModel.getReturnStatus().observe(getHostFragment(), contentInfo -> handleBikeReturn(contentInfo));
    }

    private void onEducationChanged(ReturnLockButtonInfo buttonInfo) {
        if (buttonInfo == null || buttonInfo.checkResult == null) {
            return;
        }
        handleButtonAction(buttonInfo.checkResult, buttonInfo.lockable, buttonInfo.lockButton, false);
        // Clearing the value keeps the activity-scoped LiveData from delivering the same request
        // again when a new observer attaches.
        pageViewModel.getReturnInfo().setValue(null);
    }

    private void handleBikeReturn(ReturnLockContentInfo ContentInfo) {
        if (ContentInfo == null || ContentInfo.checkResult == null) {
            return;
        }
        handleContentAction(ContentInfo.checkResult, ContentInfo.lockable, ContentInfo.lockContent, false);
        pageViewModel.getReturnStatus().setValue(null);
    }
}
