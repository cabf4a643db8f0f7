package com.quavinex.blackhorse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the program as the system does: Robolectric creates BlackHorseApplication, then the launcher
 * intent opens LaunchActivity, and each activity it starts is opened in turn. Prints the screen that
 * shows. `-Dconsent=given` or `-Dconsent=none` runs one case; without it both run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ProgramStartTest {

    @Test
    public void reachesConsentFirstAndTheHomePageOnceConsentIsGiven() {
        String consent = System.getProperty("consent");
        if (consent == null || consent.equals("none")) {
            assertEquals("NewPrivacyActivity", start(false));
        }
        if (consent == null || consent.equals("given")) {
            assertEquals("BlackHorseActivity / HomeFragment", start(true));
        }
    }

    private static String start(boolean consentGiven) {
        ServiceManager.getInstance().getService(RuntimeEnvironment.getApplication(), StorageService.class)
                .putBoolean("privacy_page_show", consentGiven);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity showing = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        Intent next;
        while ((next = shadowOf(showing).getNextStartedActivity()) != null) {
            showing = open(next);
        }
        String screen = showing.getClass().getSimpleName();
        if (showing instanceof BlackHorseActivity) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment page = ((BlackHorseActivity) showing).currentFragment();
            screen += " / " + (page == null ? "no page" : page.getClass().getSimpleName());
        }
        System.out.println("Showing: " + screen);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
