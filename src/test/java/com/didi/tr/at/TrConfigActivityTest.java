/*
 * Drives TrConfigActivity through Robolectric. A radio group picks the online, dev or typed host,
 * which getHost reads back from the application context, and a switch sets behaviorDetection.
 * Online is the default, dev takes effect as soon as it is checked, and self shows the host field.
 * Confirm with an empty host shows a toast and keeps the previous host. A second instance shows
 * the kept host, choice and switch.
 */
package com.didi.tr.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.didi.es.tr_all.R;
import com.didi.tr.common.TrConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The recording tool's settings page: which host the recorder talks to, and its two switches. */
@RunWith(RobolectricTestRunner.class)
public class TrConfigActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theChosenEnvironmentOrATypedHostIsKept() {
        TrConfigActivity page = Robolectric.buildActivity(TrConfigActivity.class).setup().get();
        RadioGroup group = page.findViewById(R.id.env_id);
        // With nothing saved yet, the online button is checked and getHost gives TrConfig.ONLINE.
        assertEquals(R.id.online, group.getCheckedRadioButtonId());
        assertEquals(TrConfig.ONLINE, TrConfigActivity.getHost(app));

        group.check(R.id.dev);
        // The dev choice is kept without pressing confirm; the host field stays hidden for it.
        assertEquals(TrConfig.DEV, TrConfigActivity.getHost(app));
        assertEquals(View.GONE, page.findViewById(R.id.host).getVisibility());

        group.check(R.id.self);
        EditText host = page.findViewById(R.id.host);
        assertEquals(View.VISIBLE, host.getVisibility());
        // An empty host is refused with a toast, and getHost still gives DEV from the last choice.
        host.setText("");
        page.findViewById(R.id.confirm).performClick();
        assertEquals("Host不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(TrConfig.DEV, TrConfigActivity.getHost(app));
        host.setText("localhost:8080");
        page.findViewById(R.id.confirm).performClick();
        // Only a confirmed, non-empty host replaces the stored one.
        assertEquals("localhost:8080", TrConfigActivity.getHost(app));

        ((Switch) page.findViewById(R.id.show_window)).setChecked(true);
        assertTrue(TrConfigActivity.behaviorDetection(app));

        // Opened again, the page shows what was kept.
        TrConfigActivity again = Robolectric.buildActivity(TrConfigActivity.class).setup().get();
        // A fresh page reads back the values the first one saved.
        assertEquals("localhost:8080", ((EditText) again.findViewById(R.id.host)).getText().toString());
        assertEquals(R.id.self, ((RadioGroup) again.findViewById(R.id.env_id)).getCheckedRadioButtonId());
        assertTrue(((Switch) again.findViewById(R.id.show_window)).isChecked());
    }
}
