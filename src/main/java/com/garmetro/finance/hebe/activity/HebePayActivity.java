/*
 * Hosts one step of the Hebe flow in a single container. The intent's page extra picks the
 * contract, real-name or pay fragment, and an attach listener hands each Hebe fragment this
 * activity as its PageListener. The pay fragment fills the shared coupon list through CouponPanel,
 * and showCouponPanel hides it under a back-stacked choice fragment. A tap in the choice list
 * calls selectCoupon then onBack, which pops the stack and refreshes the pay panel. A back press
 * with nothing stacked finishes the page and reports the close to the HebeSdk listener that
 * matches the page.
 */
package com.garmetro.finance.hebe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.garmetro.finance.hebe.HebeConfig;
import com.garmetro.finance.hebe.HebePayNewParams;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeSdk;
import com.garmetro.finance.hebe.IHebeCallBack;
import com.garmetro.finance.hebe.R;
import com.garmetro.finance.hebe.fragment.CouponPanel;
import com.garmetro.finance.hebe.fragment.HebeActualFragment;
import com.garmetro.finance.hebe.fragment.HebeContractFragment;
import com.garmetro.finance.hebe.fragment.HebeBaseFragment;
import com.garmetro.finance.hebe.fragment.HebePayInfoFragment;
import com.garmetro.finance.hebe.fragment.HebePromotionFragment;
import com.garmetro.finance.hebe.fragment.PageListener;
import com.garmetro.finance.hebe.fragment.PromotionListener;
import com.garmetro.finance.hebe.net.ContractService;
import com.garmetro.finance.hebe.net.response.HebeOrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The page that {@link HebeSdk} opens for one of its steps: the contract (signing, password-free
 * set-up), the real-name form, or the pay panel with its coupon choice over it. It holds the
 * order's coupons and the one chosen, and how the payment is made; leaving it by back reports the
 * step as closed.
 */
public class HebePayActivity extends HebeBaseActivity implements PageListener, CouponPanel, PromotionListener {

    /**
     * Values of the page extra; any other value, including none, opens the contract page and
     * reports its close through the contract callback.
     */
    public static final String PAGE_CONTRACT = "contract";
    public static final String PAGE_ACTUAL = "actual";
    public static final String PAGE_PAY = "pay";

    private static final String EXTRA_PAGE = "hebe_page";
    private static final String EXTRA_SHOW_CONTRACT = "hebe_show_contract";
    /**
     * TAG_PAGE marks the step's fragment so showCouponPanel and onBack can find it again;
     * TAG_PROMOTION names both the coupon fragment and its back-stack entry.
     */
    private static final String TAG_PAGE = "hebe_page";
    private static final String TAG_PROMOTION = "hebe_promotion";

    /**
     * The pay fragment adds the order's coupons here and the choice list reads them. addCoupons
     * appends, so a second fill keeps the first entries.
     */
    private final List<HebeOrderInfo.Discount> coupons = new ArrayList<>();
    /**
     * Null until a coupon is chosen; onBack refreshes the pay panel only once it is set.
     */
    private HebeOrderInfo.Discount selectedCoupon;
    private String page;

    /**
     * Opens the page over activity; when that page is already finishing (the real-name page hands
     * on to the pay panel as it closes), from the application as a new task.
     */
    public static void open(Activity activity, String page, boolean showContract) {
        // Example: called from the real-name page while it finishes, the intent starts from
        // HebeConfig.appContext with NEW_TASK, which Android requires when starting an activity
        // from a non-activity context. If HebeBridge.init never set that context, nothing opens.
        Context from = activity;
        Intent intent = new Intent();
        if (activity == null || activity.isFinishing()) {
            from = HebeConfig.appContext;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (from == null) {
            return;
        }
        intent.setClass(from, HebePayActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        intent.putExtra(EXTRA_SHOW_CONTRACT, showContract);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each page (also one restored with the activity) asks this host, before its own onCreate.
        getSupportFragmentManager().addFragmentOnAttachListener(new FragmentOnAttachListener() {
            @Override
            public void onAttachFragment(FragmentManager manager, Fragment fragment) {
                if (fragment instanceof HebeBaseFragment) {
                    ((HebeBaseFragment) fragment).setPageListener(HebePayActivity.this);
                }
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hebe_activity_agreement);
        fragmentManager = getSupportFragmentManager();
        // The service is built once from the application context; later calls keep the first one.
        ContractService.getInstance().init(this);
        page = getIntent().getStringExtra(EXTRA_PAGE);
        // On recreation the fragment manager restores the page fragment itself, so adding another
        // here would put a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }
        HebeBaseFragment fragment;
        if (PAGE_ACTUAL.equals(page)) {
            HebePayParams params = HebeSdk.getInstance().getPayParams();
            // The real-name page gets the payment's bizInfo (null when no pay params exist) and
            // the contract flag, which is true when the extra is absent.
            fragment = HebeActualFragment.newInstance(0, params == null ? null : params.getBizInfo(),
                    getIntent().getBooleanExtra(EXTRA_SHOW_CONTRACT, true));
        } else if (PAGE_PAY.equals(page)) {
            fragment = HebePayInfoFragment.newInstance();
        } else {
            fragment = HebeContractFragment.newInstance();
        }
        // commitAllowingStateLoss lets the add go through even after state is saved; the fragment
        // is then lost if the activity is recreated.
        fragmentManager.beginTransaction().add(R.id.container, fragment, TAG_PAGE).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // With the coupon choice on the back stack, back only closes the choice (through onBack,
        // which also refreshes the pay panel), and the page stays.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            onBack();
            return;
        }
        // The close is reported after finishing. The pay page reports through HebeSdk.onPageClose,
        // the real-name page through its listener's onCancel, and any other page through the
        // contract callback's onClose; the last two only when set.
        super.onBackPressed();
        if (PAGE_PAY.equals(page)) {
            HebeSdk.getInstance().onPageClose();
        } else if (PAGE_ACTUAL.equals(page)) {
            IHebeCallBack.RealNameListener listener = HebeSdk.getInstance().getRealNameListener();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (HebeSdk.getInstance().getCallback() != null) {
            HebeSdk.getInstance().getCallback().onClose();
        }
    }

    // ---- PageListener

    /** 32 (password-free) when the payment asks for the password-free switch on, else 33. */
    @Override
    public byte getWalletType() {
        // Example: HebePayNewParams with selectedNopass 1 gives 32; other params, or none, give
        // 33.
        HebePayParams params = HebeSdk.getInstance().getPayParams();
        if (params instanceof HebePayNewParams && ((HebePayNewParams) params).getSelectedNopass() == 1) {
            return 32;
        }
        return 33;
    }

    @Override
    public HebeOrderInfo.Discount getSelectedCoupon() {
        return selectedCoupon;
    }

    // ---- CouponPanel

    @Override
    public void showCouponPanel() {
        // The pay page is hidden, not replaced, so its views and state survive. Because the add
        // goes on the back stack, popping it removes the coupon page and shows the pay page again.
        HebePromotionFragment promotion = HebePromotionFragment.newInstance();
        Fragment current = fragmentManager.findFragmentByTag(TAG_PAGE);
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(R.id.container, promotion, TAG_PROMOTION).addToBackStack(TAG_PROMOTION).commitAllowingStateLoss();
    }

    @Override
    public void addCoupons(List<HebeOrderInfo.Discount> list) {
        if (list != null) {
            coupons.addAll(list);
        }
    }

    @Override
    public void addCoupon(HebeOrderInfo.Discount coupon) {
        // Nothing is checked here, so the same coupon added twice appears twice in the list.
        coupons.add(coupon);
    }

    @Override
    public void selectCoupon(HebeOrderInfo.Discount coupon) {
        // Marks only the chosen instance (compared by identity) as selected and clears the rest,
        // so the list shows a single tick. A coupon that is not in the list leaves every entry
        // unmarked but still becomes the choice.
        for (HebeOrderInfo.Discount discount : coupons) {
            discount.isSelect = discount == coupon;
        }
        selectedCoupon = coupon;
    }

    @Override
    public List<HebeOrderInfo.Discount> getCoupons() {
        // Both coupon interfaces return this same live list, so a change made through either shows
        // in the other.
        return coupons;
    }

    // ---- PromotionListener

    @Override
    public List<HebeOrderInfo.Discount> getPromotions() {
        return coupons;
    }

    @Override
    public HebeOrderInfo.Discount getSelectedPromotion() {
        return selectedCoupon;
    }

    /** Back from the coupon choice to the pay panel, which shows the coupon chosen. */
    @Override
    public void onBack() {
        // popBackStackImmediate removes the coupon page before the lookup, so the pay page found
        // by TAG_PAGE is visible again when it is refreshed.
        fragmentManager.popBackStackImmediate();
        Fragment current = fragmentManager.findFragmentByTag(TAG_PAGE);
        if (current instanceof HebePayInfoFragment && selectedCoupon != null) {
            ((HebePayInfoFragment) current).refreshDiscount();
        }
    }
}
