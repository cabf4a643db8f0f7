package com.quavinex.blackhorse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the program as the system does: Robolectric creates BlackHorseApplication, then the launcher
 * intent opens LaunchActivity, and each activity it starts is opened in turn. Prints the screen that
 * shows. `-Dconsent=given` (agree on the consent page) or `-Dconsent=none` (stop at it) runs one case;
 * without it both run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ProgramStartTest {

    @After
    public void endProgram() {
        ProgramRun.stop();
    }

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
        Activity showing = consentGiven ? ProgramRun.startWithConsent() : ProgramRun.launch();
        String screen = showing.getClass().getSimpleName();
        if (showing instanceof BlackHorseActivity) {
            Fragment page = ((BlackHorseActivity) showing).currentFragment();
            screen += " / " + (page == null ? "no page" : page.getClass().getSimpleName());
        }
        System.out.println("Showing: " + screen);
        return screen;
    }
}
