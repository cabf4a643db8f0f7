package com.didi.unifylogin.base.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.keyboard.KeyboardManager;

/**
 * Base of the login activities: it holds the page of each login state in one container, shows the
 * loading that the pages ask for, and ends the flow with a result that the login listeners hear.
 */
public abstract class AbsLoginBaseActivity extends FragmentActivity {

    /** The argument under which a page finds the messenger it was handed. */
    public static final String KEY_FRAGMENT_MESSENGER = "key_fragment_messenger";
    private static final String KEY_CONTAINER_ID = "key_container_id";

    private FrameLayout container;
    private ProgressBar progressBar;
    private ProgressDialog loadingDialog;
    private KeyboardManager keyboardManager;
    private LoginState nowState;
    private boolean paused;
    private boolean canGoBack = true;
    private boolean resultNotified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        container = new FrameLayout(this);
        container.setId(savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId());
        root.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, container.getId());
    }

    /** The id of the view that holds the pages. */
    public int getContainerId() {
        return container.getId();
    }

    /**
     * Shows the page of a state in place of the one shown; the page of the state left stays on
     * the back stack, so back returns to it.
     */
    public void showState(LoginState from, LoginState to, Fragment page, FragmentMessenger messenger) {
        if (isPageFinishing()) {
            return;
        }
        Bundle args = page.getArguments() != null ? page.getArguments() : new Bundle();
        args.putSerializable(KEY_FRAGMENT_MESSENGER, messenger);
        page.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), page, to.name());
        if (from != null) {
            transaction.addToBackStack(from.name());
        }
        transaction.commitAllowingStateLoss();
        nowState = to;
    }

    public LoginState getNowState() {
        return nowState;
    }

    public KeyboardManager getKeyboardManager() {
        return keyboardManager;
    }

    /** Set by an activity that shows the secure keyboard. */
    protected void setKeyboardManager(KeyboardManager keyboardManager) {
        this.keyboardManager = keyboardManager;
    }

    public void showLoading(String msg) {
        if (isPageFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(TextUtils.isEmpty(msg) ? "" : msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Whether a loading is up over the page, so another operation should wait.
     */
    public boolean isFlagSet() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showToastRes(int resId, FragmentMessenger messenger) {
        if (!isPageFinishing()) {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    public boolean isActive() {
        return !paused && !isPageFinishing();
    }

    public boolean isPageFinishing() {
        return isFinishing() || isDestroyed();
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public boolean canGoBack() {
        return canGoBack;
    }

    @Override
    public void onBackPressed() {
        // Back returns to the page before only where the step allowed it; else it leaves the login.
        if (canGoBack && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        notifyLoginCancel();
        finish();
    }

    /** The flow was left without a login. */
    public void notifyLoginCancel() {
        if (!resultNotified) {
            resultNotified = true;
            ListenerManager.notifyLoginCancel();
        }
    }

    /**
     * Ends the flow: RESULT_OK tells the login listeners of the new token, any other result that
     * the login was cancelled.
     */
    public void finishWithResult(int resultCode) {
        hideLoading();
        if (!resultNotified) {
            resultNotified = true;
            if (resultCode == Activity.RESULT_OK) {
                ListenerManager.notifyLoginSuccess(this, LoginStore.getInstance().getToken());
            } else {
                ListenerManager.notifyLoginCancel();
            }
        }
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
