package com.quavinex.blackhorse.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.bike.services.ServiceManager;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Polygon;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.baseservice.impl.map.location.MapLocationManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.emergencycontact.EmergencyGuideFragment;
import com.quavinex.blackhorse.ui.template.reserve.DidiRideBookFragment;
import com.quavinex.blackhorse.ui.unlock.KnownCodeRideTest;
import com.quavinex.blackhorse.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import backend.BackendStandIn;
import backend.BackendState;

/**
 * The home page's map as a user meets it: the program started with consent, signed in, the device located.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeMapTest {

    private BlackHorseActivity main;
    /** How many fixes the device has reported. */
    private static int fixes;

    @After
    public void stop() {
        ProgramRun.stop();
    }

    /**
     * Jobs 4 and 19: the device located before the sign-in, the home page made on sign-in shows the operating region and
     * the vehicles that the stand-in has around that place, and the popup an operator put on the home's marketing spot,
     * whose button opens the campaign's page; another place shows the vehicles there, and the campaign made an image
     * alone shows the image without its texts; Back on the home leaves. Its own class, so that the program
     * starts in a process of its own (its location SDK and activity tracker are set up once per process).
     */
    @Test
    public void theMapShowsTheRegionVehiclesAndPopupOfTheLocation() throws InterruptedException {
        java.util.Map<String, String> variant = new java.util.HashMap<>();
        variant.put("title", "Ride free this weekend");
        variant.put("content", "Every ride under 30 minutes is free on Saturday and Sunday.");
        variant.put("btnTitle", "Got it");
        variant.put("jumpLink", "https://campaign.example/weekend");
        BackendStandIn.state().campaigns.put("bh-hm-popup-window",
                new BackendState.Campaign("bh-popup-window:img-title-content-btn", variant));
        Map map = signedInHome("13800000004");
        Set<String> first = ProgramRun.within(() -> notNow() && region(map, 39.9800, 116.3000)
                ? shown(map, 39.9800, 116.3000) : null, "the region and vehicles of the first place", 8000);
        View popup = ProgramRun.within(() -> popup(main.getSupportFragmentManager()), "the popup", 8000);
        assertNotNull(KnownCodeRideTest.shownText(popup, "Ride free this weekend"));
        wide(popup);
        gotIt();
        // Jobs 4 and 13: a vehicle's marker opens its book page, and Back leads home, which shows the vehicles again and
        // follows the phone: a fix 150 m north loads that place, where a vehicle 1.1 km north of the first shows
        KnownCodeRideTest.tapMarker(main, map, first.iterator().next());
        ProgramRun.within(() -> find(main.getSupportFragmentManager(), DidiRideBookFragment.class), "the book page", 8000);
        main.onBackPressed();
        ProgramRun.within(() -> main.isHomePage() ? shown(map, 39.9800, 116.3000) : null, "the vehicles after Back", 8000);
        // the camera back at the rider (not the book page's on the tapped vehicle), and the location dot on the next fix
        ProgramRun.within(() -> locate(39.9800, 116.3000) && onScreen(map, first) ? true : null, "the vehicles and dot on screen", 8000);
        BackendStandIn.state().vehicles.put("800000900", new BackendState.Vehicle("800000900", 39.9899, 116.3000, 80));
        ProgramRun.within(() -> locate(39.9814, 116.3000) ? shown(map, 39.9814, 116.3000) : null, "the vehicles 150 m north", 8000);
        gotIt();
        // the operator makes the campaign an image alone
        BackendStandIn.state().campaigns.put("bh-hm-popup-window", new BackendState.Campaign("bh-paid-banner:img", variant));
        Set<String> second = ProgramRun.within(() -> notNow() && locate(31.2300, 121.4700) && region(map, 31.2300, 121.4700)
                ? shown(map, 31.2300, 121.4700) : null, "the region and vehicles of the second place", 8000);
        assertFalse(first + " / " + second, first.removeAll(second));
        View image = ProgramRun.within(() -> popup(main.getSupportFragmentManager()), "the image popup", 8000);
        assertNull(KnownCodeRideTest.shownText(image, "Ride free this weekend"));
        wide(image);
        ProgramRun.tap(image.findViewById(R.id.guide_page_image));
        opened("https://campaign.example/weekend");
        // Job 1: Back on the home (the one made on sign-in) leaves the program at once
        main.onBackPressed();
        assertTrue("Back on the home left a " + main.currentFragment(), main.isFinishing());
    }

    /** "Got it" on the popup that each load of the home shows again (it may show twice), until none shows for a second. */
    private void gotIt() throws InterruptedException {
        int shown = 0;
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 1000; Thread.sleep(50)) {
            ProgramRun.idle();
            View again = popup(main.getSupportFragmentManager());
            if (again != null) {
                assertTrue("the popup keeps showing", ++shown <= 3);
                ProgramRun.tap(KnownCodeRideTest.shownText(again, "Got it"));
                Intent page = shadowOf(main).getNextStartedActivity();
                assertTrue(String.valueOf(page), page != null && page.getExtras().toString().contains("https://campaign.example/weekend"));
                quiet = System.currentTimeMillis();
            }
        }
    }

    /** Job 19: the popup shows 280dp wide, as the project's other dialogs, whatever its form. */
    private static void wide(View popup) {
        ProgramRun.idle();
        assertEquals(Math.round(280 * popup.getResources().getDisplayMetrics().density), popup.getWidth());
    }

    /** The popup has closed and the campaign's page opened with its link. */
    private void opened(String link) {
        assertNull(popup(main.getSupportFragmentManager()));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains(link));
    }

    /** Starts the program with consent and location allowed, located at the first place, and signs in; the map of the main screen. */
    private Map signedInHome(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = ProgramRun.startWithConsent();
        ProgramRun.within(() -> locate(39.9800, 116.3000) && MapLocationManager.getCurrentLatLng(main) != null ? true : null,
                "the device located", 8000);
        ProgramRun.signIn(main, phone);
        return ServiceManager.getInstance().getService(main, MapService.class).getMap();
    }

    /** The rider answers "not now" to the emergency-contact prompt that a user without contacts gets. */
    private boolean notNow() {
        EmergencyGuideFragment prompt = find(main.getSupportFragmentManager(), EmergencyGuideFragment.class);
        if (prompt != null) {
            ProgramRun.tap(prompt.getView().findViewById(R.id.button_negetive));
        }
        return true;
    }

    /** The ids of the stand-in's vehicles within a kilometre of the place, once each has its marker on the map. */
    static Set<String> shown(Map map, double lat, double lng) {
        Set<String> near = new TreeSet<>();
        for (BackendState.Vehicle vehicle : BackendStandIn.state().vehicles.values()) {
            float[] metres = new float[1];
            Location.distanceBetween(lat, lng, vehicle.lat, vehicle.lng, metres);
            if (metres[0] <= 1000) {
                if (map.getElementsByTag("tag_nearby_bike" + vehicle.id).isEmpty()) {
                    return null;
                }
                near.add(vehicle.id);
            }
        }
        return near.isEmpty() ? null : near;
    }

    /** Whether the location dot shows and it and the vehicles' markers lie inside the map view on screen. */
    private static boolean onScreen(Map map, Set<String> vehicles) {
        List<Rect> marks = new ArrayList<>();
        for (Object dot : map.getElementsByTag("map_location_tag")) {
            if (((Marker) dot).isVisible()) {
                marks.add(((Marker) dot).getScreenRect());
            }
        }
        for (String id : vehicles) {
            marks.add(((MapMarker) map.getElementsByTag("tag_nearby_bike" + id).get(0)).getScreenBounds());
        }
        for (Rect mark : marks) {
            if (!new Rect(0, 0, map.getWidth(), map.getHeight()).contains(mark.centerX(), mark.centerY())) {
                return false;
            }
        }
        return marks.size() > vehicles.size();
    }

    /** Whether a region drawn on the map encloses the place. */
    static boolean region(Map map, double lat, double lng) {
        for (Object element : map.getElementsByTag("map_default_tag")) {
            if (element instanceof Polygon && ((Polygon) element).getBounderPoints() != null) {
                double south = 90, north = -90, west = 180, east = -180;
                for (LatLng point : ((Polygon) element).getBounderPoints()) {
                    south = Math.min(south, point.latitude);
                    north = Math.max(north, point.latitude);
                    west = Math.min(west, point.longitude);
                    east = Math.max(east, point.longitude);
                }
                if (south < lat && lat < north && west < lng && lng < east) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The device reports this place, as its location provider does every few seconds (each fix 3 s after the last). */
    private static boolean locate(double lat, double lng) {
        fixes++;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(Duration.ofSeconds(3 * fixes).toNanos());
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        return true;
    }

    /** The home popup that shows on the screen's pages, or null. */
    private static View popup(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            View found = null;
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                found = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                found = found.findViewById(R.id.guide_page_image) == null ? null : found;
            }
            if (found == null && fragment.isAdded()) {
                found = popup(fragment.getChildFragmentManager());
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T found = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
