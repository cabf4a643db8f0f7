/*
 * Shows ImageButtonDialog through a BusinessContext whose navigation is a dynamic proxy. It then
 * finds the shown dialog with ShadowDialog and checks its button text. The proxy acts only on
 * showDialog, attaching the fragment with showNow so it is on screen before the lookup; every
 * navigation call returns null.
 */
package com.didi.onecar.base.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.onecar.base.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The image-and-button dialog of the order pages. */
@RunWith(RobolectricTestRunner.class)
public class ImageButtonDialogTest {

    @Test
    public void buttonShowsTheGivenText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // a navigation that shows each dialog on the activity
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showDialog")) {
                        ((DialogFragment) args[0]).showNow(activity.getSupportFragmentManager(), null);
                    }
                    return null;
                });
        BusinessContext business = new BusinessContext();
        // The last two context arguments are left null; only the activity and the navigation are
        // needed here.
        business.initContext(activity, navigation, null, null);
        ImageButtonDialog.Builder builder = new ImageButtonDialog.Builder(business);
        builder.setInfo(new ImageButtonInfo(8).setButtonText("我知道了"));

        builder.build().show();

        // The button is read from the latest Android dialog, so it reflects what was actually
        // shown rather than the builder's state.
        Button button = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button);
        assertEquals("我知道了", button.getText().toString());
    }
}
