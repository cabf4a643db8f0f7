/*
 * Shows a ToastDialogController built from a BusinessContext that has no navigation. It then
 * updates the controller while the dialog is open and checks that the same shown dialog now
 * carries the new content.
 */
package com.didi.onecar.base.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.didi.onecar.base.R;
import com.didi.sdk.app.BusinessContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The toast-like dialog of the order pages. */
@RunWith(RobolectricTestRunner.class)
public class ToastDialogControllerTest {

    @Test
    public void updateWhileShowingChangesTheShownText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.initContext(activity, null, null, null);
        ToastDialogController.Builder builder = new ToastDialogController.Builder(business);
        builder.setInfo(new ToastDialogInfo(7).setContent("正在开锁"));
        ToastDialogController toast = builder.build();
        toast.show();

        // The update passes a new info object with the same 7 and different content. No second
        // show() is called, so the shown dialog's text must change in place.
        toast.update(new ToastDialogInfo(7).setContent("开锁成功"));

        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.txtViewContent);
        assertEquals("开锁成功", content.getText().toString());
    }
}
