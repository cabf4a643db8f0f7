/*
 * Lists five permission rows (location, photo, ble, msg, record) under a title bar whose left
 * action calls finish2. Tapping any row opens the app permission screen built by IntentFactory,
 * expecting a result with request code 1000. Touches are blocked through shouldBlockTouch.
 * onCreate and onFragmentResult only delegate to BaseFragment, so the returned result is not acted
 * on here.
 */
package com.quavinex.blackhorse.ui.permission;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class ManageSysPermissionFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_manage_permission_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish2();
            }

            @Override
            public void onRightClick() {

            }
        });

        // All five rows share this fragment as their listener. onClick ignores which view was
        // tapped, so every row leads to the same intent and request code.
        findView(R.id.location).setOnClickListener(this);
        findView(R.id.photo).setOnClickListener(this);
        findView(R.id.ble).setOnClickListener(this);
        findView(R.id.msg).setOnClickListener(this);
        findView(R.id.record).setOnClickListener(this);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle result) {
        super.onFragmentResult(requestCode, resultCode, result);
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(IntentFactory.getAppPermissionIntent(getContext()), 1000);
    }
}
