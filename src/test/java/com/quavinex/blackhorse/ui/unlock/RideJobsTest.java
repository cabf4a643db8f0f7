package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.base.ViewModelHelper;
import com.didi.one.login.view.CodeInputView;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyGuideFragment;
import com.quavinex.blackhorse.ui.R;

import java.time.Duration;
import java.util.function.Supplier;

import backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

    /** Job 6: codes that are no bike's, or name no vehicle, end where the scan page says. */
    @Test
    public void codesOfNoBikeOrNoKnownVehicleAreRefusedOnTheScanPage() {
        main = startAt(39.9800, 116.3000);
        signIn("13800001111");
        ScannerViewModel camera = ViewModelHelper.getViewModel(openScanner(main), ScannerViewModel.class);
        camera.postResult("HELLO-42");
        String shown = await("the alert shows", () -> dialogText());
        assertTrue(shown, shown.contains(main.getString(R.string.ride_form_scanner_result_error)));

        camera.postResult("https://scan.example/hm?vehicleId=12345");
        String refused = await("the refusal shows", () -> ShadowToast.getTextOfLatestToast());
        assertEquals("No vehicle has the code 12345", refused);
    }

    /** The program started with location on, the device at the place. */
    static BlackHorseActivity startAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        BlackHorseActivity main = ProgramRun.startWithConsent();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        ProgramRun.idle();
        return main;
    }

    /** Signs in on the sign-in page with the code the stand-in sent to the phone. */
    static void signIn(String phone) {
        AmmoxBizService.getUserInfoService().login();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity login;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            login = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        CheckBox agree = login.findViewById(R.id.cb_law);
        if (agree.getVisibility() == View.VISIBLE && !agree.isChecked()) {
            agree.performClick();
        }
        login.findViewById(R.id.btn_next).performClick();
        CodeInputView boxes = await("the code page shows", () -> login.findViewById(R.id.code_input_view));
        String code = BackendStandIn.state().sentCode(phone);
        for (int i = 0; i < code.length(); i++) {
            boxes.getEditText(i).setText(String.valueOf(code.charAt(i)));
        }
        await("signed in", () -> login.isFinishing() ? true : null);
        ProgramRun.idle();
    }

    /**
     * Runs the main looper, its clock 200 ms on each turn (the pages poll), until the supplier gives a
     * result (answers come on other threads), up to 5 s.
     */
    static <T> T await(String what, Supplier<T> result) {
        long end = System.currentTimeMillis() + 5000;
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

    static ScannerFragment openScanner(BlackHorseActivity main) {
        // The home page asks a signed-in user without contacts for one, once: "not now" closes the prompt.
        EmergencyGuideFragment prompt = await("the emergency-contact prompt",
                () -> find(main.getSupportFragmentManager(), EmergencyGuideFragment.class));
        prompt.getView().findViewById(R.id.button_negetive).performClick();
        ProgramRun.idle();
        main.findViewById(R.id.bh_home_scan).performClick();
        ProgramRun.idle();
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

    static String texts(View view) {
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
