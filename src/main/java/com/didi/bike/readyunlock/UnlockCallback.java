/*
 * Operations an unlock handler calls on its host page, received through
 * RideUnlockHandler.setUnlockCallback. They cover navigation by URL, by fragment or for an
 * activity result, errors and dialogs, titles, loading state and page attributes.
 */
package com.didi.bike.readyunlock;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.PresenterGroup;

public interface UnlockCallback {

    PresenterGroup getPresenterGroup();

    void finish();

    void showError(String error);

    void openPage(String url, Bundle bundle);

    void setTitle(@StringRes int title);

    void showTitle(int title);

    IPageSwitcher getPageSwitcher();

    Fragment getFragment();

    void startActivityForResult(Intent intent, int requestCode);

    void switchFragment(Class<? extends Fragment> targetFragment, Bundle bundle);

    void showDialog(String message);

    void setAttribute(String key, String value);

    void hideLoading();
}
