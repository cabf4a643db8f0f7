/*
 * Hosts a web view fragment in a container managed by FragmentStack. On first creation it builds
 * the fragment from the intent's "key_bundle_extra" bundle and adds it under a descriptive tag
 * with a back stack entry. After recreation it reuses the fragment the framework restored. Key
 * events go to any fragment pushed above the web view fragment. A back press pops that fragment,
 * or asks the web view fragment first and finishes the activity when it declines.
 */
package com.quavinex.blackhorse.ui.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.quavinex.blackhorse.baseservice.impl.webview.WebViewHelper;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseActivity;
import com.quavinex.blackhorse.ui.base.FragmentStack;
import com.quavinex.blackhorse.ui.stack.FragmentStacks;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class WebViewActivity extends BaseActivity {

    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarStyle(this, true, -1);
        setContentView(R.layout.bh_activity_web_view);
        WebViewHelper.init(this);
        // The framework re-adds fragments after recreation, so without this lookup a second web
        // view fragment would be stacked on the restored one.
        webViewFragment = savedInstanceState != null ? findRestoredWebViewFragment() : null;
        boolean restored = webViewFragment != null;
        if (!restored)
            webViewFragment = new WebViewFragment();
        // Both paths set the listeners, since the framework restores arguments and saved state but
        // not objects set through setters.
        webViewFragment.setTitleClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        webViewFragment.setLeftCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A restored fragment keeps its original arguments, so they are set only on a new one.
        if (!restored)
            webViewFragment.setArguments(getExtraBundle());
        FragmentStack.getInstance().attach(getSupportFragmentManager(), R.id.vg_web_view);
        if (!restored) {
            String tag = FragmentStacks.describeFragment(webViewFragment);
            getSupportFragmentManager().beginTransaction().add(R.id.vg_web_view, webViewFragment, tag).addToBackStack(tag).commit();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the container that onCreate registered with FragmentStack.
        FragmentStack.getInstance().detach(R.id.vg_web_view);
    }

    private Bundle getExtraBundle() {
        try {
            return getIntent().getBundleExtra("key_bundle_extra");
        } catch (Exception error) {
            error.printStackTrace();
            return new Bundle();
        }
    }

    private WebViewFragment findRestoredWebViewFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebViewFragment)
                return (WebViewFragment) fragment;
        }
        return null;
    }

    private Fragment getCurrentFragment() {
        Fragment fragment = FragmentStack.getInstance().getFragment(R.id.vg_web_view);
        // Null means no other fragment is above the web view fragment, so key events fall through
        // to the activity.
        if (fragment == webViewFragment)
            return null;
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof KeyEvent.Callback && ((KeyEvent.Callback) fragment).onKeyDown(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof KeyEvent.Callback && ((KeyEvent.Callback) fragment).onKeyUp(keyCode, event))
            return true;

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = FragmentStack.getInstance().getFragment(R.id.vg_web_view);
        // The web view fragment decides first, and only a press it leaves unhandled finishes the
        // activity; super.onBackPressed is never called.
        if (fragment == webViewFragment) {
            if (!webViewFragment.onBackPressed()) {
                finish();
            }
        } else {
            FragmentStack.getInstance().pop(R.id.vg_web_view);
        }
    }


}
