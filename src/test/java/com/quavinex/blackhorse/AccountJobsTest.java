package com.quavinex.blackhorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.services.ServiceManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.biz.config.ConfigLoader;
import com.quavinex.blackhorse.biz.config.item.TabTextConfig;
import com.quavinex.blackhorse.biz.util.FormatUtils;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyAddEditContactFragment;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyContactListFragment;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyDescFragment;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyGuideFragment;
import com.quavinex.blackhorse.ui.login.IdentifyFragment;
import com.quavinex.blackhorse.ui.login.IndicatorFragment;
import com.quavinex.blackhorse.ui.payment.AutoPayListFragment;
import com.quavinex.blackhorse.ui.payment.CardPayFragment;
import com.quavinex.blackhorse.ui.personal.PersonalFragment;
import com.quavinex.blackhorse.ui.settings.SafeCenterFragment;
import com.quavinex.blackhorse.ui.settings.SettingsFragment;
import com.quavinex.blackhorse.ui.template.reserve.DidiRideBookFragment;
import com.quavinex.blackhorse.ui.template.reserve.DidiRideBookingFragment;
import com.quavinex.blackhorse.ui.trips.TripsFragment;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.widgets.input.LabelInputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import backend.BackendStandIn;
import backend.BackendState;

/**
 * The account jobs as a user takes them from the program's start: signed in through the sign-in page
 * with the code the backend stand-in sent, then the identity step (job 3), the wallet's auto-pay and ride
 * card (job 11), My trips (job 14), the side menu's web pages (job 15), Settings (job 16) and the emergency
 * contacts (job 20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AccountJobsTest {

    private BlackHorseActivity main;

    /**
     * Ends the program within the test, while its main looper still runs. The user signs out first: the next start
     * keeps the sign-in SDK's state of this process, though not the stored flags (the home's emergency prompt would
     * come for this user again, before the next user signs in).
     */
    @After
    public void endTheProgram() {
        if (main != null) {
            new androidx.lifecycle.ViewModelProvider(main).get(com.quavinex.blackhorse.biz.sidemenu.SettingViewModel.class).logout(main);
            ProgramRun.idle();
        }
        ProgramRun.stop();
        BackendStandIn.state().toggles.clear();
        BackendStandIn.state().release = null;
    }

    /**
     * Left and opened again in the same process, the program rebuilds one home page on sign-in, not one for each time
     * it was opened, so the emergency-contact prompt comes once: "not now" shows the home page.
     */
    @Test
    public void job2aReopenedProgramAsksOnceForAnEmergencyContactAfterSignIn() {
        ProgramRun.startWithConsent();
        main = ProgramRun.startWithConsent();
        signIn("13800000002");
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered ? true : null);
        assertTrue(String.valueOf(main.currentFragment()), main.currentFragment() instanceof com.quavinex.blackhorse.ui.home.HomeFragment);
    }

    @Test
    public void job3aUserWhoNeverVerifiedIsCertifiedOnTheIdentityStep() {
        main = ProgramRun.startWithConsent();
        ProgramRun.signIn(main, "13800000003");
        certify(main);

        // Settings > account and security: the name row now shows the certified name, masked.
        SettingsFragment settings = menu(R.string.bh_settings, SettingsFragment.class);
        tapRow(settings.getView(), R.id.setting_list, getString(R.string.bh_setting_close_account));
        PersonalFragment personal = waitFor(() -> find(PersonalFragment.class));
        String masked = FormatUtils.maskFirstChar("Li Lei");
        waitFor(() -> {
            StringBuilder name = new StringBuilder();
            collect(personal.getView().findViewById(R.id.name), name);
            return name.toString().trim().equals(masked) ? true : null;
        });
    }

    /**
     * A rider of 12 (an ID number of a birth date 12 years and a month ago) is asked, on confirming the identity step,
     * to agree to the under-14 terms: the rider ticks the box and confirms, and is certified.
     */
    @Test
    public void job3bTwelveYearOldAgreesToTheUnder14TermsAndIsCertified() {
        main = ProgramRun.startWithConsent();
        ProgramRun.signIn(main, "13800000031");
        java.util.Calendar birth = java.util.Calendar.getInstance();
        birth.add(java.util.Calendar.YEAR, -12);
        birth.add(java.util.Calendar.MONTH, -1);
        // A birth date that does not exist (31 April) passes the page's check; the stand-in refuses it as any invalid ID number.
        confirmIdentity(main, idNumber("20080431"));
        View page = find(IdentifyFragment.class).getView();
        waitFor(() -> "identity not verified".contentEquals(((TextView) page.findViewById(R.id.error_text)).getText()) ? true : null);
        ((LabelInputView) page.findViewById(R.id.id_input)).setText(idNumber(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(birth.getTime())));
        ProgramRun.tap(page.findViewById(R.id.confirm_button));
        View dialog = waitFor(() -> find(com.quavinex.blackhorse.baseservice.impl.dialog.BHDialogFragment.class)).getView();
        assertTrue(((TextView) dialog.findViewById(R.id.title)).getText().length() > 0);
        assertNotNull(withText(dialog, getString(R.string.ride_below14_guardian_agree)));
        assertTrue(dialog.getWidth() + " px", dialog.getWidth() >= 280 * main.getResources().getDisplayMetrics().density);
        // Confirm with the box not ticked: "Check again" with one button, OK, that closes it.
        ProgramRun.tap(dialog.findViewById(R.id.confirm));
        View alert = waitFor(() -> find(com.quavinex.blackhorse.baseservice.impl.dialog.BHAlertDialogFragment.class)).getView();
        assertNotNull(withText(alert, getString(R.string.ride_below14_check_again)));
        assertFalse("one button", alert.findViewById(R.id.double_button).isShown());
        ProgramRun.tap(withText(alert, getString(android.R.string.ok)));
        waitFor(() -> find(com.quavinex.blackhorse.baseservice.impl.dialog.BHAlertDialogFragment.class) == null ? true : null);
        ProgramRun.tap(dialog.findViewById(R.id.check_box));
        ProgramRun.tap(dialog.findViewById(R.id.confirm));
        waitFor(() -> find(IndicatorFragment.class) == null ? true : null);
    }

    /**
     * Certifies the name and ID number on the identity step, as the "cert" link opens it once the home page's
     * emergency-contact prompt (it comes once for a user without contacts) is closed with "not now".
     */
    static void certify(BlackHorseActivity main) {
        confirmIdentity(main, "11010519491231002X");
        ProgramRun.within(() -> find(main, IndicatorFragment.class) == null ? true : null, "the identity steps closed", 5000);
    }

    /** Closes the emergency-contact prompt, opens the identity step, types the name and ID number, agrees and confirms. */
    private static void confirmIdentity(BlackHorseActivity main, String id) {
        ProgramRun.tap(ProgramRun.within(() -> find(main, EmergencyGuideFragment.class), "the emergency-contact prompt", 5000)
                .getView().findViewById(R.id.button_negetive));
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("blackhorse://bicycle/cert")));
        IdentifyFragment identify = ProgramRun.within(() -> find(main, IdentifyFragment.class), "the identity step", 5000);
        View page = identify.getView();
        // The steps' cells number the steps.
        ViewGroup steps = find(main, IndicatorFragment.class).getView().findViewById(R.id.indicator);
        String numbers = "";
        for (int i = 0; i < steps.getChildCount(); i++) {
            numbers += ((TextView) steps.getChildAt(i).findViewById(R.id.index)).getText();
        }
        assertEquals("123", numbers);
        // The rider's child, born six years ago, is refused with the age that the check applies.
        ((LabelInputView) page.findViewById(R.id.name_input)).setText("Li Lei");
        ((LabelInputView) page.findViewById(R.id.id_input)).setText(idNumber((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 6) + "0101"));
        // The rider scrolls down to the agreement and Confirm.
        page.scrollTo(0, ((android.view.ViewGroup) page).getChildAt(0).getHeight());
        ProgramRun.tap(page.findViewById(R.id.check_box));
        ProgramRun.tap(page.findViewById(R.id.confirm_button));
        assertEquals("Riders must be at least 12 years old.", ((TextView) page.findViewById(R.id.error_text)).getText().toString());
        ((LabelInputView) page.findViewById(R.id.id_input)).setText(id);
        ProgramRun.tap(page.findViewById(R.id.confirm_button));
    }

    /** The ID number of a rider born on the date (yyyyMMdd), with its check digit. */
    private static String idNumber(String birthDate) {
        String id = "110105" + birthDate + "001";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return id + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void job11theWalletsAutoPayListsTheChannelsAndSigningEndsAtTheChannel() {
        main = ProgramRun.startWithConsent();
        signIn("13800000011");
        // Menu > Wallet opens the wallet's H5 page; its auto-pay row asks the app's bridge for the auto-pay list, as
        // the page's script calls it (no JS runs in this host).
        WebViewFragment wallet = menu(R.string.bh_wallet, WebViewFragment.class);
        openNative(wallet.getView(), "autoPayList");
        AutoPayListFragment autoPay = waitFor(() -> find(AutoPayListFragment.class));
        RecyclerView channels = autoPay.getView().findViewById(R.id.sign_info_list);
        List<String> rows = waitFor(() -> rowTexts(channels).size() == 2 ? rowTexts(channels) : null);
        String off = getString(R.string.bh_auto_pay_sign_status_unsigned);
        assertEquals("[WeChat Pay " + off + ", Alipay " + off + "]", rows.toString());

        // Signing WeChat: the hint page shows its own texts (the toggle server holds no texts for it); its confirm
        // asks the stand-in for the contract, which the WeChat app would sign; its stand-in is not installed.
        ProgramRun.tap(channels.getChildAt(0));
        View hint = waitFor(() -> find(com.quavinex.blackhorse.ui.payment.AutoPaySignHintFragment.class)).getView();
        assertEquals(getString(R.string.bh_auto_pay_sign_hint_fragment_hint_1), ((TextView) hint.findViewById(R.id.hint_1)).getText().toString());
        TextView confirm = hint.findViewById(R.id.confirm);
        assertEquals(getString(R.string.bh_auto_pay_sign_hint_fragment_confirm), confirm.getText().toString());
        ProgramRun.tap(confirm);
        String refused = main.getString(com.didi.payment.paymethod.R.string.paymethod_dialog_wexin_not_install);
        waitFor(() -> refused.equals(toast()) ? true : null);
    }

    @Test
    public void job11theSideMenuOffersTheStandInsRideCardWhoseShopPageLoads() {
        main = ProgramRun.startWithConsent();
        signIn("13800000111");
        // Opening the side menu shows the ride card that the stand-in offers this user; its Buy opens the card
        // shop, a web page (buying is the page's script, which nothing runs in this host).
        openMenu();
        View card = main.findViewById(R.id.card_info_view);
        TextView title = card.findViewById(R.id.card_info_title);
        waitFor(() -> card.getVisibility() == View.VISIBLE && "Month card".contentEquals(title.getText()) ? true : null);
        assertEquals("30 days of rides for 15.00", ((TextView) card.findViewById(R.id.card_info_subtitle)).getText().toString());

        TextView buy = card.findViewById(R.id.card_info_pay);
        assertEquals("Buy", buy.getText().toString());
        ProgramRun.tap(buy);
        WebViewFragment shop = waitFor(() -> find(WebViewFragment.class));
        assertEquals("/m/qingjupurchase.html", waitFor(() -> h5Page(shop.getView())));
    }

    @Test
    public void job11aRideCardBoughtOnTheShopPageShowsItsPriceAndChannelsAndStaysUnpaid() {
        main = ProgramRun.startWithConsent();
        signIn("13800000112");
        openMenu();
        View card = main.findViewById(R.id.card_info_view);
        waitFor(() -> card.getVisibility() == View.VISIBLE ? true : null);
        ProgramRun.tap(card.findViewById(R.id.card_info_pay));
        WebViewFragment shop = waitFor(() -> find(WebViewFragment.class));
        // The shop page's script buys the card through the app's bridge (hmPay) with the trade its link carries,
        // as the web engine would call it.
        Uri page = Uri.parse(waitFor(() -> loadedUrl(shop.getView())));
        String buy = "{\"outTradeId\":\"" + page.getQueryParameter("outTradeId") + "\",\"orderId\":\"\",\"sku\":\"month\",\"bizType\":3}";
        ((com.didi.onehybrid.container.FusionWebView) webView(shop.getView())).getJavascriptBridge().invokeNativeMethod(
                "fusion://invokeNative?module=SRDFusionCommonBridgeModule&method=hmPay&arguments="
                + Uri.encode("[" + buy + ", \"cb1\"]") + "&trace_id=t1", "fusion");

        // The card's pay page shows its price and the channels of its bill, WeChat chosen.
        CardPayFragment pay = waitFor(() -> find(CardPayFragment.class));
        View bottom = pay.getView().findViewById(R.id.pay_bottom_view);
        waitFor(() -> {
            StringBuilder shown = new StringBuilder();
            collect(bottom, shown);
            return bottom.getVisibility() == View.VISIBLE && shown.toString().trim().equals("15.00 Total 15¥ WeChat Pay Alipay Pay") ? true : null;
        });

        // Pay: the stand-in's prepay goes to WeChat, whose stand-in is not installed; the page says so and stays.
        ProgramRun.tap(bottom.findViewById(R.id.confirm_pay));
        String refused = main.getString(com.quavinex.blackhorse.R.string.one_payment_error_wx_unsupport);
        waitFor(() -> refused.equals(toast()) ? true : null);
        assertTrue(main.currentFragment() instanceof CardPayFragment);
        // The rider picks Alipay instead: the pay server answers the bill with Alipay chosen, the "Loading" closes,
        // and Pay hands the prepay to Alipay, whose stand-in answers unpaid.
        ProgramRun.tap(withText(bottom, "Alipay"));
        waitFor(() -> ((android.widget.CheckBox) ((View) withText(bottom, "Alipay").getParent()).findViewById(R.id.pay_checkbox))
                .isChecked() && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() ? true : null);
        ProgramRun.tap(bottom.findViewById(R.id.confirm_pay));
        String failed = main.getString(com.quavinex.blackhorse.R.string.bh_payment_fragment_pay_fail_content);
        waitFor(() -> failed.equals(toast()) && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() ? true : null);
        assertTrue(main.currentFragment() instanceof CardPayFragment);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void job14aCancelledBookingIsListedInMyTripsAndOpensItsDetail() {
        // The toggle server has deleting trips on: test input, as the rider's trips are.
        BackendStandIn.state().toggles.put("app_hm_delete_trip", new java.util.HashMap<>());
        main = ProgramRun.startWithConsent();
        signIn("13800000014");
        // The rider books the nearest e-bike on the book page and cancels the reservation within the free time:
        // the stand-in keeps it as an ended order that owes nothing, and the trip summary shows.
        com.quavinex.blackhorse.biz.router.BizRouter.getInstance().showBookPage(new Bundle());
        // "Reserve now" books the bike that the page shows, so the rider waits for its range.
        View book = waitFor(() -> find(DidiRideBookFragment.class)).getView();
        TextView range = book.findViewById(R.id.endurance_info).findViewById(R.id.value);
        waitFor(() -> range.isShown() && range.getText().length() > 0 ? true : null);
        ProgramRun.tap(book.findViewById(R.id.button_positive));
        View booking = waitFor(() -> find(DidiRideBookingFragment.class)).getView();
        ProgramRun.tap(waitFor(() -> withText(booking, getString(R.string.ride_cancel_book))));
        waitFor(() -> withText(booking, "Cancelling now is free"));
        ProgramRun.tap(withText(booking, getString(R.string.ride_confirm)));
        ProgramRun.tap(waitFor(() -> find(DidiEndServiceFragment.class)).getView().findViewById(R.id.left_back_img));
        waitFor(() -> main.findViewById(R.id.bh_home_menu));

        // Menu > My trips lists that trip, an e-bike's, as finished; tapping it opens that trip's end page.
        TripsFragment trips = menu(R.string.bh_trips, TripsFragment.class);
        RecyclerView list = trips.getView().findViewById(R.id.trip_list);
        List<String> rows = waitFor(() -> list.getVisibility() == View.VISIBLE && !rowTexts(list).isEmpty() ? rowTexts(list) : null);
        String ebike = ConfigLoader.create(TabTextConfig.class).getEbikeText();
        assertTrue(rows.toString(), rows.get(0).startsWith(ebike) && rows.get(0).endsWith(getString(R.string.bh_trip_finish)));
        ProgramRun.tap(list.getChildAt(0));
        waitFor(() -> main.currentFragment() instanceof DidiEndServiceFragment ? true : null);
        long trip = BackendStandIn.state().orders.keySet().iterator().next();
        assertEquals(trip, RideOrderManager.getInstance().getCurrentOrder().orderId);
        // The end page shows the trip's detail that the stand-in keeps: nothing to pay for a booking cancelled in the
        // free time, and under the arrow no ride time and no distance, as the e-bike was never ridden.
        View detail = find(DidiEndServiceFragment.class).getView();
        TextView fee = detail.findViewById(R.id.tv_fee);
        waitFor(() -> fee.isShown() && "0.00".contentEquals(fee.getText()) ? true : null);
        ProgramRun.tap(detail.findViewById(R.id.img_arrow_expand));
        ViewGroup info = detail.findViewById(R.id.vg_info_container);
        List<String> shown = waitFor(() -> {
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < info.getChildCount() && info.isShown(); i++) {
                View line = info.getChildAt(i);
                lines.add(((TextView) line.findViewById(R.id.tv_title)).getText() + " " + ((TextView) line.findViewById(R.id.tv_content)).getText());
            }
            return lines.isEmpty() ? null : lines;
        });
        assertEquals("[Ride time 0 min, Distance 0 m]", shown.toString());

        // Back in My trips, a long press on the trip offers to delete it; Cancel keeps it; confirmed, the stand-in
        // deletes it and the list no longer shows it.
        ProgramRun.tap(waitFor(() -> find(DidiEndServiceFragment.class)).getView().findViewById(R.id.left_back_img));
        waitFor(() -> main.findViewById(R.id.bh_home_menu));
        RecyclerView again = menu(R.string.bh_trips, TripsFragment.class).getView().findViewById(R.id.trip_list);
        String row = waitFor(() -> again.getVisibility() == View.VISIBLE && !rowTexts(again).isEmpty() ? rowTexts(again).get(0) : null);
        ProgramRun.longPress(again.getChildAt(0));
        tapText(getString(R.string.delete_order));
        tapText(getString(R.string.bh_cancel));
        waitFor(() -> showing(getString(R.string.bh_order_delete_title)) == null ? true : null);
        assertFalse(BackendStandIn.state().orders.get(trip).deleted);
        assertEquals(row, rowTexts(again).get(0));
        ProgramRun.longPress(again.getChildAt(0));
        tapText(getString(R.string.delete_order));
        tapText(getString(R.string.bh_confirm));
        waitFor(() -> BackendStandIn.state().orders.get(trip).deleted ? true : null);
        waitFor(() -> !again.isShown() || !rowTexts(again).contains(row) ? true : null);
    }

    @Test
    public void job15eachSideMenuEntryOpensItsWebPage() {
        main = ProgramRun.startWithConsent();
        signIn("13800000015");
        int[] entries = {R.string.bh_wallet, R.string.bh_custom_service, R.string.bh_price_rules,
                R.string.bh_setting_show_double_list_all, R.string.bh_setting_show_double_list_third_party,
                R.string.bh_setting_show_double_list_summary, R.string.bh_recommend};
        List<String> loaded = new ArrayList<>();
        for (int entry : entries) {
            menu(entry, Fragment.class);
            Activity shown = ProgramRun.follow(main);
            View page = shown == main ? main.currentFragment().getView() : shown.getWindow().getDecorView();
            loaded.add(getString(entry) + ": " + h5Page(page));
            if (shown != main) {
                shown.finish();
            } else {
                main.onBackPressed();
            }
            ProgramRun.idle();
        }
        assertEquals("[Wallet: /m/htwPassenger.html#/wallet, Customer service: /static/index.html, "
                + "Price rules: /m/valuationRules.html#/bike, Personal information collected: /m/htwPassenger.html#/personalInfoList, "
                + "Information shared with third parties: /m/htwPassenger.html#/thirdPartyInfoList, "
                + "Information summary: /m/htwPassenger.html#/personalInfoSummary, Recommended: /market/hmInvite.html]",
                loaded.toString());

        // Safety center: its title bar shows the title, above the page's list.
        View safe = menu(R.string.bh_safe, SafeCenterFragment.class).getView();
        View bar = safe.findViewById(R.id.title_bar);
        assertNotNull(withText(bar, getString(R.string.bh_safe)));
        assertTrue(safe.findViewById(R.id.safe_list).getTop() >= bar.getBottom());
    }

    /** What the page's script asks of the app's bridge (no JS runs in this host): the native page of the scheme. */
    private static void openNative(View page, String scheme) {
        ((com.didi.onehybrid.container.FusionWebView) webView(page)).getJavascriptBridge().invokeNativeMethod(
                "fusion://invokeNative?module=SRDFusionCommonBridgeModule&method=openNative&arguments="
                + Uri.encode("[{\"scheme\":\"" + scheme + "\"}, \"cb1\"]") + "&trace_id=t1", "fusion");
    }

    @Test
    public void job16settingsListsItsRowsAnswersTheUpdateCheckAndSignsOut() {
        main = ProgramRun.startWithConsent();
        signIn("13800000016");
        SettingsFragment settings = menu(R.string.bh_settings, SettingsFragment.class);
        List<String> rows = rowTexts(settings.getView().findViewById(R.id.setting_list));
        assertTrue(rows.toString(), rows.contains(getString(R.string.bh_setting_update)));
        assertTrue(rows.toString(), rows.contains(getString(R.string.bh_setting_about_us)));
        // Account and security > Change phone number opens the account page.
        tapRow(settings.getView(), R.id.setting_list, getString(R.string.bh_setting_close_account));
        ProgramRun.tap(waitFor(() -> find(PersonalFragment.class)).getView().findViewById(R.id.change_phone_layout));
        Activity account = ProgramRun.follow(main);
        assertEquals("/m/htwPassenger.html#/personalInfoManage", waitFor(() -> h5Page(account.getWindow().getDecorView())));
        account.finish();
        ProgramRun.idle();
        main.onBackPressed();

        // The update server publishes no release newer than this app: the check is answered and no update dialog shows.
        tapRow(settings.getView(), R.id.setting_list, getString(R.string.bh_setting_update));
        waitFor(() -> BackendStandIn.state().newestVersionCode > 0 ? true : null);
        // Once it publishes one (test input), the check shows its title and notes; Cancel closes the dialog.
        BackendStandIn.state().release = new BackendState.Release(BackendStandIn.state().newestVersionCode + 1, "9.9.9",
                "Version 9.9.9", "Faster unlocking", "http://localhost/blackhorse-9.9.9.apk", false);
        tapRow(settings.getView(), R.id.setting_list, getString(R.string.bh_setting_update));
        shown("Version 9.9.9");
        shown("Faster unlocking");
        shown(getString(R.string.bh_update_download));
        tapText(getString(R.string.bh_cancel));
        waitFor(() -> showing("Version 9.9.9") == null ? true : null);
        assertFalse("Cancel downloads nothing", shownId(R.id.bh_download_progress) != null);
        // Asked again, "Download the update" opens the download dialog; its Cancel leads back to the update dialog.
        tapRow(settings.getView(), R.id.setting_list, getString(R.string.bh_setting_update));
        tapText(getString(R.string.bh_update_download));
        // the download dialog is as wide as its layout (280dp), not as its text
        float width = waitFor(() -> shownId(R.id.bh_download_progress)).getRootView().getWidth();
        assertTrue(width + " px", width >= 280 * main.getResources().getDisplayMetrics().density);
        ProgramRun.tap(shownId(R.id.single_positive));
        tapText(getString(R.string.bh_cancel));
        waitFor(() -> showing("Version 9.9.9") == null ? true : null);

        // The user agreement's permission link asks the bridge for the permission page (no JS runs here); a row opens
        // the system's settings of this app.
        tapRow(settings.getView(), R.id.setting_list, getString(R.string.bh_setting_user_agreement));
        Activity shown = ProgramRun.follow(main);
        openNative(shown.getWindow().getDecorView(), "permissionManagement");
        ProgramRun.tap(waitFor(() -> shown.findViewById(R.id.location)));
        Intent system = org.robolectric.Shadows.shadowOf(shown).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + main.getPackageName(),
                system.getAction() + " " + system.getData());
        for (int page = 0; page < 2; page++) {
            shown.onBackPressed();
            ProgramRun.idle();
        }

        // Sign out, cancelled: the user stays signed in; confirmed: the session ends and the side menu's header no
        // longer shows the phone.
        TextView exit = settings.getView().findViewById(R.id.exit);
        assertEquals(getString(R.string.bh_setting_exit), exit.getText().toString());
        ProgramRun.tap(exit);
        // the dialog is as wide as its layout (280dp), not as its short title
        width = shown(getString(R.string.bh_confirm_to_eixt)).getRootView().getWidth();
        assertTrue(width + " px", width >= 280 * main.getResources().getDisplayMetrics().density);
        tapText(getString(R.string.bh_cancel));
        waitFor(() -> showing(getString(R.string.bh_confirm_to_eixt)) == null ? true : null);
        LoginService login = ServiceManager.getInstance().getService(main, LoginService.class);
        assertTrue(login.checkAccount(null));
        ProgramRun.tap(exit);
        tapText(getString(R.string.bh_confirm));
        waitFor(() -> login.checkAccount(null) ? null : true);
        assertEquals("", login.getToken());
        assertEquals("", ((TextView) main.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void job20contactsAreAddedAndEditedThroughTheStandInAndAnEmptyNameRefused() {
        main = ProgramRun.startWithConsent();
        ProgramRun.signIn(main, "13800000020");
        // The home page asks a user without contacts to add one; its button leads, the first time, through the description.
        ProgramRun.tap(waitFor(() -> find(EmergencyGuideFragment.class)).getView().findViewById(R.id.button_confirm));
        ProgramRun.tap(waitFor(() -> find(EmergencyDescFragment.class)).getView().findViewById(R.id.button_confirm));
        EmergencyContactListFragment list = waitFor(() -> find(EmergencyContactListFragment.class));
        waitFor(() -> list.getView().findViewById(R.id.add_contact).isShown() ? true : null);

        ProgramRun.tap(list.getView().findViewById(R.id.add_contact));
        View add = waitFor(() -> find(EmergencyAddEditContactFragment.class)).getView();
        ((EditText) add.findViewById(R.id.name)).setText("Han Meimei");
        assertFalse("no phone: the add button stays off", add.findViewById(R.id.add_button).isEnabled());
        ((EditText) add.findViewById(R.id.number)).setText("13900002222");
        ProgramRun.tap(add.findViewById(R.id.add_button));
        waitFor(() -> rowTexts(list.getView().findViewById(R.id.contact_list)).contains("Han Meimei 13900002222") ? true : null);

        // Edit: the row's pencil opens the contact; the new name and number are saved and the row shows them.
        ProgramRun.tap(((RecyclerView) list.getView().findViewById(R.id.contact_list)).getChildAt(0).findViewById(R.id.edit));
        View edit = waitFor(() -> find(EmergencyAddEditContactFragment.class)).getView();
        ((EditText) edit.findViewById(R.id.name)).setText("Han Mei");
        ((EditText) edit.findViewById(R.id.number)).setText("13900004444");
        ProgramRun.tap(edit.findViewById(R.id.add_button));
        waitFor(() -> rowTexts(list.getView().findViewById(R.id.contact_list)).equals(java.util.Arrays.asList("Han Mei 13900004444")) ? true : null);

        // A name of spaces only is refused on the page, and nothing is saved.
        ProgramRun.tap(list.getView().findViewById(R.id.add_contact));
        View blank = waitFor(() -> find(EmergencyAddEditContactFragment.class)).getView();
        ((EditText) blank.findViewById(R.id.name)).setText("   ");
        ((EditText) blank.findViewById(R.id.number)).setText("13900003333");
        ProgramRun.tap(blank.findViewById(R.id.add_button));
        assertEquals(getString(R.string.bh_emergency_addedit_fragment_add_fail5), toast());
        main.onBackPressed();
        assertEquals("[Han Mei 13900004444]", waitFor(() -> list.getView() == null || rowTexts(list.getView().findViewById(R.id.contact_list)).isEmpty()
                ? null : rowTexts(list.getView().findViewById(R.id.contact_list))).toString());
        // The prompt opened once, though the home made before sign-in resumed with the one rebuilt at sign-in: Back shows the home.
        main.onBackPressed();
        ProgramRun.idle();
        assertTrue(String.valueOf(main.currentFragment()), main.currentFragment() instanceof com.quavinex.blackhorse.ui.home.HomeFragment);
    }

    /**
     * Signs in on the sign-in page a page asks for (the phone number, Next, the code the stand-in sent), then answers
     * "not now" to the emergency-contact prompt that the home page shows a user without contacts once.
     */
    private void signIn(String phone) {
        ProgramRun.signIn(main, phone);
        ProgramRun.tap(waitFor(() -> find(EmergencyGuideFragment.class)).getView().findViewById(R.id.button_negetive));
    }

    private String getString(int id) {
        return main.getString(id);
    }

    /** Opens the side menu from the home page and taps its row with this name. */
    private <T extends Fragment> T menu(int name, Class<T> page) {
        openMenu();
        tapRow(main.getWindow().getDecorView(), R.id.side_menu_list, getString(name));
        return waitFor(() -> find(page));
    }

    /** Opens the side menu with the home page's Menu, unless it is open. */
    private void openMenu() {
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(android.view.Gravity.START)) {
            return;
        }
        ProgramRun.tap(waitFor(() -> main.findViewById(R.id.bh_home_menu)));
        frames(main, 40);
    }

    /**
     * Runs frames of the screen, 16 ms each: the side menu slides open or shut as the renderer's frames move it (this
     * host draws none, so only these move it).
     */
    static void frames(BlackHorseActivity main, int count) {
        for (int i = 0; i < count; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            main.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    /**
     * The H5 page of the backend stand-in (its path, without the query) that the page's web view was last asked to
     * load, or what it loaded instead. The app asks for its http pages over https (the web service upgrades them).
     */
    private String h5Page(View page) {
        String url = loadedUrl(page);
        String root = getString(R.string.bh_backend_host) + ":" + main.getResources().getInteger(R.integer.bh_backend_port) + "/h5";
        if (url == null || !url.replaceFirst("^https?://", "").startsWith(root)) {
            return url;
        }
        String path = url.replaceFirst("^https?://", "").substring(root.length());
        return path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
    }

    private static String loadedUrl(View view) {
        android.webkit.WebView web = webView(view);
        return web == null ? null : org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
    }

    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list's row with this name once it shows (a row may come with an answer of the stand-in), scrolled to as a finger would. */
    private void tapRow(View root, int listId, String name) {
        RecyclerView list = root.findViewById(listId);
        ProgramRun.tap(waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                ProgramRun.idle();
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                TextView label = row == null ? null : row.itemView.findViewById(R.id.name);
                if (label != null && name.contentEquals(label.getText())) {
                    // once the side menu has slid into the window
                    int[] at = new int[2];
                    row.itemView.getLocationInWindow(at);
                    return at[0] >= 0 ? row.itemView : null;
                }
            }
            return null;
        }));
    }

    /** Taps the shown view whose text is this (a dialog's button). */
    private void tapText(String text) {
        ProgramRun.tap(shown(text));
    }

    /** The shown view whose text is this, in a dialog or the main screen, once it shows. */
    private View shown(String text) {
        return waitFor(() -> showing(text));
    }

    /** The shown view whose text is this, in a dialog or the main screen, or null. */
    private View showing(String text) {
        for (View root : roots()) {
            View found = withText(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view of this id, in a dialog or the main screen, or null. */
    private View shownId(int id) {
        for (View root : roots()) {
            View found = root.findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(main.getWindow().getDecorView());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(0, dialog.getWindow().getDecorView());
        }
        for (Fragment fragment : all(main.getSupportFragmentManager())) {
            if (fragment instanceof androidx.fragment.app.DialogFragment) {
                android.app.Dialog shown = ((androidx.fragment.app.DialogFragment) fragment).getDialog();
                if (shown != null && shown.isShowing()) {
                    roots.add(0, shown.getWindow().getDecorView());
                }
            }
        }
        return roots;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder text = new StringBuilder();
        collect(toast.getView(), text);
        return text.toString().trim();
    }

    /** Each row of a list, its texts joined by spaces. */
    private static List<String> rowTexts(RecyclerView list) {
        ProgramRun.idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            collect(list.getChildAt(i), texts);
            rows.add(texts.toString().trim());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(main, type);
    }

    /** The page of the type that shows in the main screen (or in a page of it), or null. */
    static <T extends Fragment> T find(BlackHorseActivity main, Class<T> type) {
        for (Fragment fragment : all(main.getSupportFragmentManager())) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static List<Fragment> all(FragmentManager manager) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            found.add(fragment);
            if (fragment.isAdded()) {
                found.addAll(all(fragment.getChildFragmentManager()));
            }
        }
        return found;
    }

    /** Runs the main thread until the answer is there (answers of the stand-in arrive on other threads), up to 5 s. */
    private <T> T waitFor(Supplier<T> answer) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            frames(main, 1);
            T value = answer.get();
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                StringBuilder shown = new StringBuilder();
                for (View root : roots()) {
                    collect(root, shown);
                }
                throw new AssertionError("not shown within 5 s; showing " + main.currentFragment() + ": " + shown
                        + " toast: " + toast());
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
