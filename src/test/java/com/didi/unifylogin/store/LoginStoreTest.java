/*
 * Exercises LoginStore across restarts, which are simulated by calling init again on the same
 * application while the test keeps the reference it took before. A saved login answer makes the
 * store report a login with its ticket, uid, phone and country, and the device stops being new.
 * loginOutClean clears the ticket and uid, but the phone survives another init.
 */
package com.didi.unifylogin.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A login's answer is kept across starts; logging out drops the ticket and keeps the phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginStoreTest {

    @Test
    public void aLoginIsReadBackAtTheNextStartAndLogoutKeepsOnlyThePhone() {
        LoginStore.init(RuntimeEnvironment.getApplication());
        LoginStore store = LoginStore.getInstance();
        assertTrue("a device is new until a login is saved", store.isNewDevice());

        BaseLoginSuccessResponse answer = new BaseLoginSuccessResponse();
        answer.ticket = "ticket-1";
        answer.uid = 299003;
        answer.countryId = 86;
        answer.cell = "13800138000";
        // The second argument is null; the answer alone supplies ticket, uid, country and phone.
        store.saveLoginInfo(answer, null);

        LoginStore.init(RuntimeEnvironment.getApplication());
        assertTrue(store.isLoginNow());
        assertEquals("ticket-1", store.getToken());
        // The uid saved from the answer comes back as the long 299003.
        assertEquals(299003L, store.getLongUid());
        assertEquals("13800138000", store.getPhone());
        assertEquals(86, store.getCountryId());
        assertFalse(store.isNewDevice());

        store.loginOutClean();
        LoginStore.init(RuntimeEnvironment.getApplication());
        assertFalse(store.isLoginNow());
        // After logout getUid is null and getLongUid falls to 0, while the phone is still read
        // back.
        assertNull(store.getUid());
        assertEquals(0L, store.getLongUid());
        assertEquals("13800138000", store.getPhone());
    }
}
