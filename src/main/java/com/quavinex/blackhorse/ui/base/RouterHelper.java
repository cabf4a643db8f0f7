/*
 * Static routing helpers that open the identity, deposit and home pages. When the given fragment
 * sits in the main container, the request goes to BizRouter. Otherwise the page is started in the
 * fragment's own container through a FragmentIntent, or, for the home page, a local broadcast is
 * sent.
 */
package com.quavinex.blackhorse.ui.base;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.login.AutoIdentifyFragment;
import com.quavinex.blackhorse.ui.login.IndicatorFragment;

public class RouterHelper {
    private RouterHelper() {}

    /**
     * 显示认证页面
     */
    public static void showAutoIdentifyPage(BaseFragment fragment) {
        if (fragment.isMainContainer()) {
            BizRouter.getInstance().showAutoIdentifyPage();
        } else {
            FragmentIntent fragmentIntent = new FragmentIntent();
            fragmentIntent.targetClass = AutoIdentifyFragment.class;
            fragmentIntent.mode = FragmentIntent.MODE_CLEAR;
            fragment.startFragment(fragmentIntent);
        }
    }

    /**
     * 显示缴纳押金页面
     */
    public static void showCertAndDepositPage(BaseFragment fragment, boolean isCreate) {
        if (fragment.isMainContainer()) {
            BizRouter.getInstance().showCertAndDepositPage(isCreate);
        } else {
            FragmentIntent fragmentIntent = new FragmentIntent();
            fragmentIntent.targetClass = IndicatorFragment.class;
            // MODE_CLEAR is set only when isCreate is true; otherwise the intent keeps
            // MODE_NORMAL.
            if (isCreate) {
                fragmentIntent.mode = FragmentIntent.MODE_CLEAR;
            }
            fragment.startFragment(fragmentIntent);
        }
    }

    /**
     * 显示首页页面
     */
    public static void showHomePage(BaseFragment fragment) {
        if (fragment.isMainContainer()) {
            BizRouter.getInstance().showHomePage();
        } else {
            // A detached fragment has no context, so in that case the home broadcast is skipped
            // without notice.
            if (fragment.getContext() != null) {
                LocalBroadcastManager.getInstance(fragment.getContext())
                        .sendBroadcast(CommonIntent.showHomeIntent());
            }
        }
    }

}
