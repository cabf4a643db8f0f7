package com.quavinex.blackhorse.ui.unlock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.bike.base.ViewModelHelper;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ride as a user takes it, from the program's start: home "Scan to ride", the scan page, where the
 * camera stand-in hands the decoded text to the page's result channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RideJobsTest {

    @Test
    public void aCodeThatIsNoBikeSaysSoOnTheScanPage() {
        BlackHorseActivity main = ProgramRun.startWithConsent();
        ScannerFragment scanner = openScanner(main);
        ViewModelHelper.getViewModel(scanner, ScannerViewModel.class).postResult("HELLO-42");
        String shown = waitForText(main, "code");
        System.out.println("Shown: " + shown);
        assertTrue(shown, shown.contains("not a bike's code"));
    }

    static ScannerFragment openScanner(BlackHorseActivity main) {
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

    /** Idles the main looper up to 5 s until a dialog shows, and returns its texts. */
    static String waitForText(BlackHorseActivity main, String hint) {
        long end = System.currentTimeMillis() + 5000;
        String texts = "";
        while (System.currentTimeMillis() < end) {
            ProgramRun.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                texts = texts(dialog.getWindow().getDecorView());
                if (!texts.isEmpty()) {
                    return texts;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return texts;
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
