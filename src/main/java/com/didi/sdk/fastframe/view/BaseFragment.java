package com.didi.sdk.fastframe.view;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;

/**
 * The base of the SDK's fragment pages: a view ({@link IView}) with a progress dialog and toasts,
 * that tells its presenter when it can no longer be updated.
 */
public class BaseFragment extends Fragment implements BaseView {

    private static final String PROGRESS_TAG = "fastframe_fragment_progress";

    private ProgressDialogFragment mProgressDialog;

    /** True once the page is not added or its activity is gone or finishing. */
    public boolean isUnavailable() {
        Activity activity = getActivity();
        return !isAdded() || activity == null || activity.isFinishing();
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        if (isUnavailable()) {
            return;
        }
        dismissProgressDialog();
        FragmentManager manager = getChildFragmentManager();
        if (manager.isStateSaved()) {
            return;
        }
        mProgressDialog = new ProgressDialogFragment();
        mProgressDialog.setContent(msg, cancelable);
        mProgressDialog.show(manager, PROGRESS_TAG);
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }

    /** Shows (with no text, not cancelable) or hides the progress dialog. */
    public void showLoading(boolean show) {
        if (show) {
            showProgressDialog(null, false);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        showProgressDialog(null, cancelable);
    }

    /** The page states are shown by the host page when it is a {@link BaseActivity}. */
    @Override
    public void showEmpty() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showEmpty();
        }
    }

    @Override
    public void showErrorView() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showErrorView();
        }
    }

    @Override
    public void hideErrorView() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideErrorView();
        }
    }

    @Override
    public void showToast(String msg) {
        if (msg != null && !isUnavailable()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastError(String msg) {
        showToast(msg);
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void showToastComplete(String msg) {
        showToast(msg);
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }
}
