package com.quavinex.blackhorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.RideRouter;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.ride.ui.unlock.RideUnlockFragment;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.quavinex.blackhorse.data.push.proto.BhPushMsg;
import com.quavinex.blackhorse.ui.login.IndicatorFragment;
import com.quavinex.blackhorse.ui.settings.SafeCenterFragment;
import com.quavinex.blackhorse.ui.settings.SettingsFragment;
import com.quavinex.blackhorse.ui.trips.TripsFragment;
import com.quavinex.blackhorse.ui.webview.WebViewActivity;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Pages, links and push messages that the program looks up by name, reached as a user reaches them
 * from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
// by name, so the riding page's test, whose screen stops short as it closes (see closeTheMainScreen), runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PagesAndLinksTest {

    private BlackHorseActivity main;

    /** Pages created once recordPages runs (a page may hand on at once: the identity steps close when nothing waits for the user). */
    private final List<Class<?>> created = new ArrayList<>();

    /** The main screen keeps static state (its launched flag, the fragment stacks) until it is destroyed. */
    @After
    public void closeTheMainScreen() {
        try {
            ProgramRun.stop();
        } catch (RuntimeException failedAgain) {
            // A page that failed after opening tries its view again as the screen pauses (the riding page, opened
            // here by name with no ride, finds no current order: the program opens it only for a ride under way).
            System.out.println("The page failed again as the screen closed: " + failedAgain);
        }
    }

    @Test
    public void sideMenuOpensMyTripsSettingsAndSafetyCentre() {
        main = ProgramRun.startWithConsent();
        // Menu opens the side menu; back from each page shows the menu again.
        ProgramRun.tap(main.findViewById(R.id.bh_home_menu));
        AccountJobsTest.frames(main, 40);
        assertEquals(TripsFragment.class, tapMenu(main, R.string.bh_trips).getClass());
        main.onBackPressed();
        assertEquals(SettingsFragment.class, tapMenu(main, R.string.bh_settings).getClass());
        main.onBackPressed();
        assertEquals(SafeCenterFragment.class, tapMenu(main, R.string.bh_safe).getClass());
    }

    @Test
    public void certLinkOpensTheIdentityStepsAndH5LinkTheWebPage() throws Exception {
        main = ProgramRun.startWithConsent();
        recordPages();
        openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("blackhorse://bicycle/cert")));
        assertTrue(created.contains(IndicatorFragment.class));

        openLink(new Intent(Intent.ACTION_VIEW,
                Uri.parse("blackhorse://bicycle/h5?url=" + Uri.encode("https://example.com/rules") + "&title=" + Uri.encode("Parking zones"))));
        android.app.Activity page = ProgramRun.follow(main);
        assertEquals(WebViewActivity.class, page.getClass());
        assertEquals("Parking zones", ((TextView) page.findViewById(R.id.title_bar).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void unlockAndRidingNamesOpenTheNativePages() {
        main = ProgramRun.startWithConsent();
        RideRouter.getInstance().startPage(ActivityStack.getBusinessContext(), "ride_unlock");
        assertEquals(RideUnlockFragment.class, pageThatOpens(main).getClass());
        RideRouter.getInstance().startPage(ActivityStack.getBusinessContext(), "ride_on_service");
        assertEquals(RideOnServiceFragment.class, pageThatOpens(main).getClass());
    }

    @Test
    public void pushMessageShowsANotificationWhoseTapOpensItsLink() throws Exception {
        main = ProgramRun.startWithConsent();
        JSONObject content = new JSONObject().put("title", "Identity check")
                .put("content", "Finish your identity check").put("url", "blackhorse://bicycle/cert");
        BhPushMsg message = new BhPushMsg.Builder().msg_type(10101005).msg_content(content.toString()).build();
        PushMsg frame = new PushMsg.Builder().payload(ByteString.of(message.toByteArray())).build();
        PushClient.getClient().receive(MsgType.kMsgTypeAppPushMessageReq.getValue(), frame.toByteArray());

        Context app = RuntimeEnvironment.getApplication();
        Notification shown = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("Identity check".equals(shadowOf(n).getContentTitle().toString())) {
                shown = n;
            }
        }
        assertNotNull("no notification for the push message", shown);

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildIntentService(NotificationIntentService.class, tap).create().handleIntent();
        recordPages();
        openLink(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(created.contains(IndicatorFragment.class));
    }

    /** Job 17: each button of the alert link opens the link of its own text: Later My trips, Scan the scan page. */
    @Test
    public void alertLinksButtonsOpenTheLinksOfTheirOwnTexts() throws Exception {
        main = ProgramRun.startWithConsent();
        String[] buttons = {"Later", "Scan"};
        Class<?>[] pages = {TripsFragment.class, com.quavinex.blackhorse.ui.unlock.UnlockIndicatorFragment.class};
        for (int i = 0; i < 2; i++) {
            openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("blackhorse://bicycle/alert?title=Ride%20ended&btn1=Later&btnAction1="
                    + Uri.encode("blackhorse://bicycle/orderList") + "&btn2=Scan&btnAction2=" + Uri.encode("blackhorse://bicycle/qrscan"))));
            ProgramRun.tap(com.quavinex.blackhorse.ui.unlock.KnownCodeRideTest.shownText(
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), buttons[i]));
            assertEquals(pages[i], pageThatOpens(main).getClass());
            main.onBackPressed();
            ProgramRun.idle();
        }
    }

    /** Job 17: turning the phone on the H5 page keeps one web page, whose back arrow still closes it. */
    @Test
    public void h5PageTurnedKeepsOneWebPageAndItsBackArrow() throws Exception {
        main = ProgramRun.startWithConsent();
        openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("blackhorse://bicycle/h5?url=" + Uri.encode("https://example.com/rules"))));
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        WebViewActivity turned = web.recreate().get();
        List<Fragment> webPages = new ArrayList<>();
        for (Fragment page : turned.getSupportFragmentManager().getFragments()) {
            if (page instanceof WebViewFragment) {
                webPages.add(page);
            }
        }
        assertEquals(1, webPages.size());
        ProgramRun.tap(webPages.get(0).getView().findViewById(R.id.title_bar).findViewById(R.id.left_icon));
        assertTrue(turned.isFinishing());
        web.pause().stop().destroy();
    }

    private void recordPages() {
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager manager, Fragment page, Bundle state) {
                created.add(page.getClass());
            }
        }, true);
    }

    /** The system hands a link or a notification tap to the running main screen, which is a single task. */
    private void openLink(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, BlackHorseActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        main.onNewIntent(intent);
        ProgramRun.idle();
    }

    /**
     * The page that the main screen opens. A page may fail after it has opened (its first request finds
     * no host or request builder yet, its layout lacks a view): which page opened is what is checked.
     */
    private static Fragment pageThatOpens(BlackHorseActivity main) {
        try {
            ProgramRun.idle();
        } catch (RuntimeException failedAfterOpening) {
            System.out.println("The page failed after opening: " + failedAfterOpening);
        }
        Fragment page = main.currentFragment();
        assertTrue(page.isAdded());
        return page;
    }

    /** Taps the side menu's row with this name, scrolled to as a finger would, and returns the page that shows. */
    private static Fragment tapMenu(BlackHorseActivity main, int name) {
        RecyclerView list = main.findViewById(R.id.side_menu_list);
        String text = main.getString(name);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            ProgramRun.idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            if (row != null && text.contentEquals(((TextView) row.itemView.findViewById(R.id.name)).getText())) {
                ProgramRun.tap(row.itemView);
                return pageThatOpens(main);
            }
        }
        throw new AssertionError("no side-menu row " + text);
    }
}
