/*
 * Hosts the unlock pages as child pages in vg_scanner, starting with the scanner page on create
 * and switching pages on commands from its children. Command 1 opens the page for key_index, 2
 * steps back, 3 finishes, and 4 sets the bundle as the result and then finishes. Back presses go
 * first to the current child. If it does not consume them, they pop a child page or, at the root,
 * either call ListenerHub.dispatchCreate or finish, depending on key_back_to_home.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.BaseSupportSubFragment;

@ServiceInfo(name = "qrscan", alias = "en_qrscan")
public class UnlockIndicatorFragment extends BaseSupportSubFragment {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens index 0 with this fragment's own arguments, so the scanner page is the first
        // child.
        openPageByIndex(0, getArguments());
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_unlock_indicator;
    }
    
    @Override
    protected int getSubContainerId() {
        return R.id.vg_scanner;
    }
    
    @Override
    public boolean onBackPressed() {
        // Returns true in every case, so the host never handles back itself; if the current child
        // is not a BaseFragment nothing happens.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment) {
            BaseFragment ui = (BaseFragment) fragment;
            if (!ui.onBackPressed()) {
                handleBack(null);
            }
        }
        return true;
    }
    
    /**
     * Indexes 0, 1 and 6 map to pages by service name and 5 to the region detail page. Any other
     * index is silently ignored.
     */
    private void openPageByIndex(int index, Bundle bundle) {
        String pageIndex = null;
        switch (index) {
            case 0:
                //解锁的扫码页面
                pageIndex = "ride_scanner";
                break;
            case 1:
                //手动输入车架号
                pageIndex = "ride_manual_input";
                break;
            case 6:
                //区域外引导页
                pageIndex = "ride_out_of_area_guide";
                break;
            case 5:
                // the region detail: the search confirm pages send index 5 with
                // key_bundle_regiondetail_data, which only OutsideRegionDetailFragment reads
                showChild(OutsideRegionDetailFragment.class, bundle);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(pageIndex)) {
            showChildPage(pageIndex, bundle);
        }
    }
    
    /**
     * Defaults to true when arguments exist but lack the key, yet is false when there are no
     * arguments at all.
     */
    private boolean isBackToHome() {
        boolean backToHome = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            backToHome = bundle.getBoolean("key_back_to_home", true);
        }
        return backToHome;
    }
    
    private void handleBack(Bundle bundle) {
        // With one or no child pages left there is nothing to pop, so back leaves the flow
        // instead.
        if (getChildPageCount() <= 1) {
            if (isBackToHome()) {
                ListenerHub.getInstance().dispatchCreate();
            } else {
                finish2();
            }
        } else {
            popChildPage(bundle);
        }
    }
    
    @Override
    protected void onCommand(int code, Bundle bundle) {
        switch (code) {
            case 1:
                // A missing key_index reads as 0 and opens the scanner page.
                int pageIndex = bundle.getInt("key_index");
                openPageByIndex(pageIndex, bundle);
                break;
            case 2:
                handleBack(bundle);
                break;
            case 3:
                finish2();
                break;
            case 4:
                setResult(bundle);
                finish2();
                break;
            default:
                break;
        }
    }
}
