package com.quavinex.blackhorse.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BHDialogHelper;
import com.quavinex.blackhorse.ui.base.BaseFragment;

/**
 * 首页：打开侧边栏和扫码入口；首页的弹窗按 centered 居中或从底部弹出。
 */
@ServiceInfo(name = "entrance")
public class HomeFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.bh_home_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bh_home_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 宿主 Activity 的 handleBack 打开侧边栏
                ListenerHub.getInstance().handleBack();
            }
        });
        view.findViewById(R.id.bh_home_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizRouter.getInstance().showScannerPage(new Bundle());
            }
        });
    }

    /**
     * 居中（centered）时同 BaseFragment 的弹窗，否则从底部弹出，点外部可取消。
     */
    public DialogHandle showDialog(DialogDelegate delegate, boolean centered) {
        return centered ? createDialogWithListener(delegate) : attachListener(delegate);
    }

    public DialogInterface showDialog(DialogViewProvider provider, boolean centered) {
        if (centered) {
            return showDialog(provider);
        }
        return new BHDialogHelper(getContext(), getChildFragmentManager()).showBottomDialog(provider);
    }
}
