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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.services.ServiceManager;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.base.RideRouter;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.biz.config.ConfigLoader;
import com.quavinex.blackhorse.biz.config.item.TabTextConfig;
import com.quavinex.blackhorse.biz.util.FormatUtils;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyAddEditContactFragment;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyContactListFragment;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyGuideFragment;
import com.quavinex.blackhorse.ui.login.IdentifyFragment;
import com.quavinex.blackhorse.ui.login.IndicatorFragment;
import com.quavinex.blackhorse.ui.payment.AutoPayListFragment;
import com.quavinex.blackhorse.ui.payment.CardPayFragment;
import com.quavinex.blackhorse.ui.personal.PersonalFragment;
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

    /** Ends the program within the test, while its main looper still runs. */
    @After
    public void endTheProgram() {
        ProgramRun.stop();
        BackendStandIn.state().toggles.clear();
    }

    @Test
    public void job3aUserWhoNeverVerifiedIsCertifiedOnTheIdentityStep() {
        main = ProgramRun.startWithConsent();
        signIn("13800000003");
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

    /** Certifies the name and ID number on the identity step, as the "cert" link opens it. */
    static void certify(BlackHorseActivity main) {
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("blackhorse://bicycle/cert")));
        IdentifyFragment identify = ProgramRun.within(() -> find(main, IdentifyFragment.class), "the identity step", 5000);
        View page = identify.getView();
        ((LabelInputView) page.findViewById(R.id.name_input)).setText("Li Lei");
        ((LabelInputView) page.findViewById(R.id.id_input)).setText("11010519491231002X");
        ((CheckBox) page.findViewById(R.id.check_box)).setChecked(true);
        page.findViewById(R.id.confirm_button).performClick();
        ProgramRun.within(() -> find(main, IndicatorFragment.class) == null ? true : null, "the identity steps closed", 5000);
    }

    @Test
    public void job11theAutoPayPageListsTheChannelsAndSigningEndsAtTheChannel() {
        main = ProgramRun.startWithConsent();
        signIn("13800000011");
        // Menu > Wallet opens the wallet's H5 page, whose auto-pay row asks the router for the auto-pay list.
        menu(R.string.bh_wallet, WebViewFragment.class);
        com.quavinex.blackhorse.biz.router.BizRouter.getInstance().showAutoPayList();
        AutoPayListFragment autoPay = waitFor(() -> find(AutoPayListFragment.class));
        List<String> rows = waitFor(() -> {
            List<String> shown = rowTexts(autoPay.getView().findViewById(R.id.sign_info_list));
            return shown.size() == 2 ? shown : null;
        });
        String off = getString(R.string.bh_auto_pay_sign_status_unsigned);
        assertEquals("[WeChat Pay " + off + ", Alipay " + off + "]", rows.toString());

        // Signing WeChat: the hint page's confirm asks the stand-in for the contract, which the WeChat app
        // would sign; its stand-in is not installed, and the page says so.
        RecyclerView channels = autoPay.getView().findViewById(R.id.sign_info_list);
        channels.getChildAt(0).performClick();
        Fragment hint = waitFor(() -> find(com.quavinex.blackhorse.ui.payment.AutoPaySignHintFragment.class));
        hint.getView().findViewById(R.id.confirm).performClick();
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
        buy.performClick();
        WebViewFragment shop = waitFor(() -> find(WebViewFragment.class));
        assertEquals("/m/qingjupurchase.html", waitFor(() -> h5Page(shop.getView())));
    }

    @Test
    public void job11aRideCardBoughtOnTheShopPageShowsItsPriceAndChannelsAndStaysUnpaid() {
        main = ProgramRun.startWithConsent();
        signIn("13800000112");
        openMenu();
        // the side menu slides open, a step each frame (which the drawer takes when it is drawn)
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 40; frame++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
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
            return bottom.getVisibility() == View.VISIBLE && shown.toString().trim().equals("Pay 15.00 Total 15¥ WeChat Pay Alipay") ? true : null;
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
    public void job14aCancelledBookingIsListedInMyTripsAndOpensItsDetail() {
        // The toggle server has deleting trips on: test input, as the rider's trips are.
        BackendStandIn.state().toggles.put("app_hm_delete_trip", new java.util.HashMap<>());
        main = ProgramRun.startWithConsent();
        signIn("13800000014");
        waitFor(() -> find(EmergencyGuideFragment.class)).getView().findViewById(R.id.button_negetive).performClick();
        ProgramRun.idle();
        // The rider books the nearest e-bike on the book page and cancels the reservation within the free time:
        // the stand-in keeps it as an ended order that owes nothing, and the trip summary shows.
        com.quavinex.blackhorse.biz.router.BizRouter.getInstance().showBookPage(new Bundle());
        waitFor(() -> find(DidiRideBookFragment.class)).getView().findViewById(R.id.button_positive).performClick();
        View booking = waitFor(() -> find(DidiRideBookingFragment.class)).getView();
        waitFor(() -> withText(booking, getString(R.string.ride_cancel_book))).performClick();
        waitFor(() -> withText(booking, "Cancelling now is free"));
        withText(booking, getString(R.string.ride_confirm)).performClick();
        waitFor(() -> find(DidiEndServiceFragment.class)).getView().findViewById(R.id.left_back_img).performClick();
        waitFor(() -> main.findViewById(R.id.bh_home_menu));

        // Menu > My trips lists that trip, an e-bike's, as finished; tapping it opens that trip's end page.
        TripsFragment trips = menu(R.string.bh_trips, TripsFragment.class);
        RecyclerView list = trips.getView().findViewById(R.id.trip_list);
        List<String> rows = waitFor(() -> list.getVisibility() == View.VISIBLE && !rowTexts(list).isEmpty() ? rowTexts(list) : null);
        String ebike = ConfigLoader.create(TabTextConfig.class).getEbikeText();
        assertTrue(rows.toString(), rows.get(0).startsWith(ebike) && rows.get(0).endsWith(getString(R.string.bh_trip_finish)));
        list.getChildAt(0).performClick();
        waitFor(() -> main.currentFragment() instanceof DidiEndServiceFragment ? true : null);
        long trip = BackendStandIn.state().orders.keySet().iterator().next();
        assertEquals(trip, RideOrderManager.getInstance().getCurrentOrder().orderId);
        // The end page shows the trip's detail that the stand-in keeps: nothing to pay for a booking cancelled in the
        // free time, and under the arrow no ride time and no distance, as the e-bike was never ridden.
        View detail = find(DidiEndServiceFragment.class).getView();
        TextView fee = detail.findViewById(R.id.tv_fee);
        waitFor(() -> fee.isShown() && "0.00".contentEquals(fee.getText()) ? true : null);
        detail.findViewById(R.id.img_arrow_expand).performClick();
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

        // Back in My trips, a long press on the trip offers to delete it; confirmed, the stand-in deletes it and
        // the list no longer shows it.
        waitFor(() -> find(DidiEndServiceFragment.class)).getView().findViewById(R.id.left_back_img).performClick();
        waitFor(() -> main.findViewById(R.id.bh_home_menu));
        RecyclerView again = menu(R.string.bh_trips, TripsFragment.class).getView().findViewById(R.id.trip_list);
        String row = waitFor(() -> again.getVisibility() == View.VISIBLE && !rowTexts(again).isEmpty() ? rowTexts(again).get(0) : null);
        again.getChildAt(0).performLongClick();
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
    }

    @Test
    public void job16settingsListsItsRowsAnswersTheUpdateCheckAndSignsOut() {
        main = ProgramRun.startWithConsent();
        signIn("13800000016");
        SettingsFragment settings = menu(R.string.bh_settings, SettingsFragment.class);
        List<String> rows = rowTexts(settings.getView().findViewById(R.id.setting_list));
        assertTrue(rows.toString(), rows.contains(getString(R.string.bh_setting_update)));
        assertTrue(rows.toString(), rows.contains(getString(R.string.bh_setting_about_us)));

        tapRow(settings.getView(), R.id.setting_list, getString(R.string.bh_setting_update));
        // The stand-in knows no release newer than this app: the check is answered and no update dialog shows.
        waitFor(() -> BackendStandIn.state().newestVersionCode > 0 ? true : null);
        assertEquals(SettingsFragment.class, main.currentFragment().getClass());

        settings.getView().findViewById(R.id.exit).performClick();
        tapText(getString(R.string.bh_confirm));
        LoginService login = ServiceManager.getInstance().getService(main, LoginService.class);
        waitFor(() -> login.checkAccount(null) ? null : true);
        assertFalse(login.checkAccount(null));
    }

    @Test
    public void job20contactsAreAddedAndEditedThroughTheStandInAndAnEmptyNameRefused() {
        main = ProgramRun.startWithConsent();
        signIn("13800000020");
        // The home page's prompt opens the guide; its button leads, the first time, through the description.
        EmergencyGuideFragment guide = open(EmergencyGuideFragment.class);
        guide.getView().findViewById(R.id.button_confirm).performClick();
        waitFor(() -> find(com.quavinex.blackhorse.ui.emergencycontact.EmergencyDescFragment.class)).getView()
                .findViewById(R.id.button_confirm).performClick();
        EmergencyContactListFragment list = waitFor(() -> find(EmergencyContactListFragment.class));
        waitFor(() -> list.getView().findViewById(R.id.add_contact).getVisibility() == View.VISIBLE ? true : null);

        list.getView().findViewById(R.id.add_contact).performClick();
        View add = waitFor(() -> find(EmergencyAddEditContactFragment.class)).getView();
        ((EditText) add.findViewById(R.id.name)).setText("Han Meimei");
        assertFalse("no phone: the add button stays off", add.findViewById(R.id.add_button).isEnabled());
        ((EditText) add.findViewById(R.id.number)).setText("13900002222");
        add.findViewById(R.id.add_button).performClick();
        waitFor(() -> rowTexts(list.getView().findViewById(R.id.contact_list)).contains("Han Meimei 13900002222") ? true : null);

        // Edit: the row's pencil opens the contact, the new name is saved.
        RecyclerView contacts = list.getView().findViewById(R.id.contact_list);
        layout(contacts);
        contacts.getChildAt(0).findViewById(R.id.edit).performClick();
        View edit = waitFor(() -> find(EmergencyAddEditContactFragment.class)).getView();
        ((EditText) edit.findViewById(R.id.name)).setText("Han Mei");
        edit.findViewById(R.id.add_button).performClick();
        waitFor(() -> rowTexts(list.getView().findViewById(R.id.contact_list)).contains("Han Mei 13900002222") ? true : null);

        // A name of spaces only is refused on the page, and nothing is saved.
        list.getView().findViewById(R.id.add_contact).performClick();
        View blank = waitFor(() -> find(EmergencyAddEditContactFragment.class)).getView();
        ((EditText) blank.findViewById(R.id.name)).setText("   ");
        ((EditText) blank.findViewById(R.id.number)).setText("13900003333");
        blank.findViewById(R.id.add_button).performClick();
        ProgramRun.idle();
        assertEquals(getString(R.string.bh_emergency_addedit_fragment_add_fail5), toast());
        main.onBackPressed();
        ProgramRun.idle();
        assertEquals("[Han Mei 13900002222]", rowTexts(list.getView().findViewById(R.id.contact_list)).toString());
    }

    /** Signs in on the sign-in page a page asks for: the phone number, Next, the code the stand-in sent. */
    private void signIn(String phone) {
        ProgramRun.signIn(main, phone);
    }

    /** Opens a page into the main screen as the caller named in each test does. */
    private <T extends Fragment> T open(Class<T> type) {
        RideRouter.getInstance().startFragment(ActivityStack.getBusinessContext(), type);
        return waitFor(() -> find(type));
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

    /** Opens the side menu from the home page. */
    private void openMenu() {
        // The home page's emergency-contact prompt may be up for a user without contacts (again as the home
        // shows after a page): "not now" closes it.
        waitFor(() -> {
            EmergencyGuideFragment prompt = find(EmergencyGuideFragment.class);
            if (prompt != null) {
                prompt.getView().findViewById(R.id.button_negetive).performClick();
                return null;
            }
            return (View) main.findViewById(R.id.bh_home_menu);
        }).performClick();
        ProgramRun.idle();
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

    /** Taps the list's row with this name, once it shows (a row may come with an answer of the stand-in). */
    private void tapRow(View root, int listId, String name) {
        RecyclerView list = root.findViewById(listId);
        waitFor(() -> {
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(R.id.name);
                if (label != null && name.contentEquals(label.getText())) {
                    return list.getChildAt(i);
                }
            }
            return null;
        }).performClick();
        ProgramRun.idle();
    }

    /** Taps the shown view whose text is this (a dialog's button). */
    private void tapText(String text) {
        View button = waitFor(() -> {
            for (View root : roots()) {
                View found = withText(root, text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
        button.performClick();
        ProgramRun.idle();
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
        layout(list);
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

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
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
            ProgramRun.idle();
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
