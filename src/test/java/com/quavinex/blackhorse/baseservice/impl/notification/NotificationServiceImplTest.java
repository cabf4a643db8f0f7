/*
 * Drives NotificationServiceImpl under Robolectric and reads back what it posts through the shadow
 * notification manager. A push built from NotificationData is shown, then looked up by tag and id,
 * and its title, text, channel and content intent are checked before it is cancelled. A second
 * notification is only built, not posted, to check that a title and PendingIntent the data brings
 * are kept instead of the service's defaults.
 */
package com.quavinex.blackhorse.baseservice.impl.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quavinex.blackhorse.baseservice.notification.NotificationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The app's notifications: a push shown under its tag, opening the launch service with its link. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow records posted notifications keyed by tag and id, so the test can read back what
     * showNotification posted.
     */
    private final ShadowNotificationManager shown =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void aPushIsShownUnderItsTagAndOpensTheLaunchServiceWithItsLink() {
        NotificationServiceImpl service = new NotificationServiceImpl();
        service.attachContext(context);
        // The posted notification's content intent is expected to target this component, with the
        // push's link added as an extra.
        service.setBaseIntent(new Intent().setClassName(context, "com.quavinex.blackhorse.NotificationIntentService"));
        // The channel name, not the tag, becomes the notification's tag, since the lookup below
        // uses "t1"; the tag's link comes back as the bhLinkUrl extra, and the channel id is
        // channel_1_hm whatever name was given.
        service.showNotification(new NotificationData.Builder()
                .setNotificationId(50331649)
                .setText("Your ride has ended")
                .setChannelName("t1")
                .setTag("blackhorse://trip?oid=7")
                .build());

        Notification n = shown.getNotification("t1", 50331649);
        assertEquals("no title: the app's name", "BlackHorse",
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your ride has ended", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("channel_1_hm", n.getChannelId());
        // getSavedIntent gives the Intent the PendingIntent was created with, so its component and
        // extras can be checked.
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.quavinex.blackhorse.NotificationIntentService", opened.getComponent().getClassName());
        assertEquals("blackhorse://trip?oid=7", opened.getStringExtra("bhLinkUrl"));
        assertTrue("from Android 12 a PendingIntent must say it is immutable", shadowOf(n.contentIntent).isImmutable());

        // cancelNotification takes the id first and the tag second, the reverse of
        // getNotification's order.
        service.cancelNotification(50331649, "t1");
        assertNull(shown.getNotification("t1", 50331649));

        // A notification that brings its own intent and title keeps them.
        PendingIntent own = PendingIntent.getBroadcast(context, 3, new Intent("own"), PendingIntent.FLAG_IMMUTABLE);
        // buildNotification returns the Notification without posting it, so the shadow manager
        // plays no part here.
        Notification coupon = service.buildNotification(
                new NotificationData.Builder().setTitle("Coupon").setContentIntent(own).build());
        assertEquals("Coupon", coupon.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(own, coupon.contentIntent);
    }
}
