package com.quavinex.blackhorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.bike.services.ServiceManager;
import com.didi.common.map.Map;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment;
import com.quavinex.blackhorse.ui.template.reserve.DidiRideBookFragment;
import com.quavinex.blackhorse.ui.template.reserve.DidiRideBookingFragment;
import com.quavinex.blackhorse.ui.unlock.KnownCodeRideTest;
import com.quavinex.blackhorse.ui.unlock.RideJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import backend.BackendStandIn;
import backend.BackendState;

/**
 * The jobs after a ride as a user takes them from the program's start, signed in through the sign-in page:
 * booking an e-bike and cancelling it (job 13).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv",
        qualifiers = "w411dp-h891dp")
public class RidePaymentTest {

    /** The vehicle the rider taps on the home map, not the nearest. */
    private static final String TAPPED = "800000104";

    private BlackHorseActivity main;

    @After
    public void endTheProgram() {
        ProgramRun.stop();
    }

    @Test
    public void job13aBikeIsReservedOnTheBookPageHeldAndCancelled() {
        // Two e-bikes of the fleet stand near the rider (test input): one 100 m north, and vehicle 800000104, charged 70%,
        // 300 m south-east.
        BackendStandIn.state().vehicles.put("800000102", new BackendState.Vehicle("800000102", 39.9809, 116.3000, 90));
        BackendStandIn.state().vehicles.put(TAPPED, new BackendState.Vehicle(TAPPED, 39.9781, 116.3025, 70));
        main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800000013");
        // The located home page shows both on its map; a tap on the farther one's marker opens the book page for it.
        KnownCodeRideTest.tapOnMap(main, TAPPED);
        View book = waitFor(() -> view(DidiRideBookFragment.class));
        // Its cards: the vehicle's range (28 km, as the booking page reads it) and the start fee, each with its label and unit.
        waitFor(() -> texts(book).matches("(?s).*Range \\| 28 \\| km \\| Start fee for 15 min \\| 1\\.5 \\| yuan .*") ? true : null);
        ProgramRun.tap(book.findViewById(R.id.button_positive));

        View booking = waitFor(() -> view(DidiRideBookingFragment.class));
        assertEquals(main.getString(R.string.ride_book_success), waitFor(RidePaymentTest::toast));
        waitFor(() -> withText(booking, "Free for the first 10 min"));
        assertEquals(TAPPED, BackendStandIn.state().orders.values().iterator().next().vehicle.id);
        assertTrue(texts(booking), texts(booking).contains("Range | 28 | km"));

        // Cancel reservation opens the panel with the stand-in's text (free within the held time); Confirm cancels,
        // and the ended booking, owing nothing, goes on to the trip summary.
        ProgramRun.tap(withText(booking, main.getString(R.string.ride_cancel_book)));
        // The panel reads its title, its text, then its buttons, and takes the taps meant for the page under it.
        View panel = (View) waitFor(() -> withText(booking, "Cancelling now is free")).getParent();
        assertTrue(texts(panel), texts(panel).startsWith("Cancel the reservation of vehicle " + TAPPED + "? | Cancelling now is free | "));
        String refused = assertThrows(AssertionError.class,
                () -> ProgramRun.tap(withText(booking, main.getString(R.string.ride_scan_to_unlock)))).getMessage();
        assertTrue(refused, refused.contains(" covers it "));
        ProgramRun.tap(withText(booking, main.getString(R.string.ride_confirm)));
        String cancelled = main.getString(R.string.ride_book_cancel_success);
        waitFor(() -> cancelled.equals(toast()) ? true : null);
        // The summary's back arrow leads home, whose map shows the vehicles of the place again.
        ProgramRun.tap(waitFor(() -> view(DidiEndServiceFragment.class)).findViewById(R.id.left_back_img));
        Map map = ServiceManager.getInstance().getService(main, MapService.class).getMap();
        waitFor(() -> main.isHomePage() && !map.getElementsByTag("tag_nearby_bike" + TAPPED).isEmpty() ? true : null);
    }

    /** The shown text view of the page with this text. */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null && ((ViewGroup) view).getVisibility() == View.VISIBLE) {
                return found;
            }
        }
        return null;
    }

    /** The page's shown texts, each followed by " | ". */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder(view instanceof TextView && view.isShown() ? ((TextView) view).getText() + " | " : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** The view of the page of this type once it shows. */
    private View view(Class<? extends Fragment> type) {
        return view(main.getSupportFragmentManager(), type);
    }

    private static View view(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return fragment.getView();
            }
            View inner = fragment.isAdded() ? view(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Runs the main thread until the answer is there (the stand-in answers on other threads), up to 5 s. */
    private <T> T waitFor(Supplier<T> answer) {
        long end = System.currentTimeMillis() + 5000;
        for (T value = answer.get(); ; value = answer.get()) {
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not shown within 5 s; showing " + main.currentFragment() + ", toast " + toast());
            }
            ProgramRun.idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
