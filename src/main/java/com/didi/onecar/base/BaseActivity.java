package com.didi.onecar.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * An activity page driven by a presenter group, as {@link AbsNormalFragment} is for fragment pages:
 * the group the page creates is added with the intent's extras and gets the page's lifecycle, back
 * key, results and permission answers. A page without a group ({@link #createPresenterGroup()}
 * gives null) is a plain activity.
 */
public abstract class BaseActivity extends FragmentActivity {

    private PresenterGroup mPresenterGroup;

    /** The view of the page that its presenters drive; null when they drive none. */
    public abstract View getView();

    protected abstract PresenterGroup createPresenterGroup();

    protected PresenterGroup getPresenterGroup() {
        return mPresenterGroup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenterGroup = createPresenterGroup();
        if (mPresenterGroup != null) {
            Bundle extras = getIntent().getExtras();
            mPresenterGroup.dispatchAdd(extras);
            if (extras != null) {
                mPresenterGroup.dispatchRestore(extras);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchPageStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchPageResume();
            mPresenterGroup.dispatchPageShow();
        }
    }

    @Override
    protected void onPause() {
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchPageHide();
            mPresenterGroup.dispatchPagePause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchPageStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchRemove();
            mPresenterGroup = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mPresenterGroup != null && mPresenterGroup.dispatchBackPressed(IPresenter.BackType.BackKey)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
