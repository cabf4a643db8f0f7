package com.didichuxing.diface.act;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;

/**
 * The base of the face check's pages: the loading dialog, and ending the check with a result that
 * goes back to the caller of DiFaceFacade.
 */
public class DFBaseAct extends FragmentActivity {

    private static final String TAG_PROGRESS = "df_progress";

    public void showProgress() {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()
                || getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS) != null) {
            return;
        }
        DiFaceProgressFragment progress = new DiFaceProgressFragment();
        progress.setCancelable(false);
        progress.show(getSupportFragmentManager(), TAG_PROGRESS);
    }

    public void hideProgress() {
        Fragment progress = getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS);
        if (progress instanceof DiFaceProgressFragment) {
            ((DiFaceProgressFragment) progress).dismissAllowingStateLoss();
        }
    }

    /** Hands the result to the check's caller and closes this page. */
    public void finishWithResult(DiFaceResult result) {
        hideProgress();
        DiFaceFacade.getInstance().notifyCallback(result);
        finish();
    }
}
