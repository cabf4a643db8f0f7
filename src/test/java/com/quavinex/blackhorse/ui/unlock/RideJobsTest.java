package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.didi.bike.base.ViewModelHelper;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyGuideFragment;
import com.quavinex.blackhorse.ui.R;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ride as a user takes it, from the program's start: home "Scan to ride", the scan page, where the
 * camera stand-in hands the decoded text to the page's result channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RideJobsTest {

    private BlackHorseActivity main;
    /** The main screen of the last start. */
    private static BlackHorseActivity started;

    /** Closes the main screen, so that the next start is not taken as a repeat launch. */
    @After
    public void close() {
        if (main != null) {
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnStop(main);
            instrumentation.callActivityOnDestroy(main);
            ProgramRun.idle();
        }
    }

    /**
     * Jobs 2 and 6: signed out, "Scan to ride" opens the sign-in page, not the scan page; signed in, a code that is no
     * bike's is refused on the scan page, and a code typed on the typed-code page's keyboard that names no vehicle too;
     * that page's back arrow leads back to the scan page. The scan page's back arrow and help button show; the typed-code
     * page's Confirm looks off while no type is chosen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void codesOfNoBikeOrNoKnownVehicleAreRefusedOnTheScanPage() {
        main = startAt(39.9800, 116.3000);
        ProgramRun.tap(main.findViewById(R.id.bh_home_scan));
        Intent signInPage = shadowOf(main).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), signInPage.getComponent().getClassName());
        assertNull(find(main.getSupportFragmentManager(), ScannerFragment.class));

        signIn("13800001111");
        ScannerFragment scanner = openScanner(main);
        // the title bar's back arrow and help button show an image
        View bar = scanner.getView().findViewById(R.id.title_bar);
        for (View icon : new View[] {bar.findViewById(R.id.left_icon), bar.findViewById(R.id.right_icon)}) {
            assertTrue(icon.isShown() && drawn(icon).getPixel(icon.getWidth() / 2, icon.getHeight() / 2) != 0);
        }
        ViewModelHelper.getViewModel(scanner, ScannerViewModel.class).postResult("HELLO-42");
        String shown = await("the alert shows", () -> dialogText());
        assertTrue(shown, shown.contains(main.getString(R.string.ride_form_scanner_result_error)));
        ProgramRun.tap(KnownCodeRideTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));

        ProgramRun.tap(scanner.getView().findViewById(R.id.manual_input));
        View typing = await("the typed-code page", () -> find(main.getSupportFragmentManager(), ManualInputFragment.class)).getView();
        ProgramRun.tap(KnownCodeRideTest.shownText(typing, "E-bike"));
        type(typing.findViewById(R.id.keyboard), "123455\u232b");
        assertEquals("12345", ((TextView) typing.findViewById(R.id.input_code)).getText().toString());
        // the type tapped again is unselected: Confirm is off and looks it, till the type is chosen again
        View confirm = typing.findViewById(R.id.confirm_unlock);
        int on = drawn(confirm).getPixel(1, 1);
        ProgramRun.tap(KnownCodeRideTest.shownText(typing, "E-bike"));
        assertTrue(!confirm.isEnabled() && drawn(confirm).getPixel(1, 1) != on);
        ProgramRun.tap(KnownCodeRideTest.shownText(typing, "E-bike"));
        ProgramRun.tap(typing.findViewById(R.id.confirm_unlock));
        String refused = await("the refusal shows", () -> ShadowToast.getTextOfLatestToast());
        assertEquals("No vehicle has the code 12345", refused);
        ProgramRun.tap(typing.findViewById(R.id.left_icon));
        assertNull(find(main.getSupportFragmentManager(), ManualInputFragment.class));
        assertTrue(find(main.getSupportFragmentManager(), ScannerFragment.class).getView().isShown());
    }

    /** Taps the keys of the keyboard one after another, a finger's touch at each key's centre. */
    static void type(View keyboardView, String keys) {
        for (char label : keys.toCharArray()) {
            for (Keyboard.Key key : new Keyboard(keyboardView.getContext(), R.xml.bh_keyboard_number).getKeys()) {
                if (String.valueOf(label).contentEquals(key.label)) {
                    ProgramRun.tap(keyboardView, keyboardView.getPaddingLeft() + key.x + key.width / 2f,
                            keyboardView.getPaddingTop() + key.y + key.height / 2f);
                }
            }
        }
    }

    /** The view as it draws itself. */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The program started with location on, the device at the place. */
    public static BlackHorseActivity startAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        BlackHorseActivity main = ProgramRun.startWithConsent();
        started = main;
        locate(lat, lng);
        return main;
    }

    /** The device reports the place. */
    public static void locate(double lat, double lng) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        ProgramRun.idle();
    }

    /** Signs in on the sign-in page with the code the stand-in sent to the phone. */
    public static void signIn(String phone) {
        ProgramRun.signIn(started, phone);
        ProgramRun.idle();
    }

    /**
     * Runs the main looper, its clock 200 ms on each turn (the pages poll), until the supplier gives a
     * result (answers come on other threads), up to 15 s: the checks' machine once took more than 5 s from a code
     * held up to the camera to the unlock page.
     */
    public static <T> T await(String what, Supplier<T> result) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            T value = result.get();
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not seen: " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The home page asks a signed-in user without contacts for one, once: "not now" closes the prompt. */
    public static void notNow(BlackHorseActivity main) {
        EmergencyGuideFragment prompt = await("the emergency-contact prompt",
                () -> find(main.getSupportFragmentManager(), EmergencyGuideFragment.class));
        ProgramRun.tap(prompt.getView().findViewById(R.id.button_negetive));
    }

    static ScannerFragment openScanner(BlackHorseActivity main) {
        notNow(main);
        ProgramRun.tap(main.currentFragment().getView().findViewById(R.id.bh_home_scan));
        ScannerFragment scanner = find(main.getSupportFragmentManager(), ScannerFragment.class);
        assertNotNull("the scan page shows", scanner);
        return scanner;
    }

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The texts of the dialog that shows, or null. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return null;
        }
        String texts = texts(dialog.getWindow().getDecorView());
        return texts.isEmpty() ? null : texts;
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

}
