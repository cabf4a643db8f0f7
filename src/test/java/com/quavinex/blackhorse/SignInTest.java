package com.quavinex.blackhorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.services.ServiceManager;
import com.didi.one.login.view.CodeInputView;
import com.quavinex.blackhorse.baseservice.account.LoginService;


import backend.BackendStandIn;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 2: sign in with a phone code (the code the backend stand-in sent), stay signed in across a
 * restart (signing out from Settings is AccountJobsTest's job 16).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SignInTest {

    @After
    public void endProgram() {
        ProgramRun.stop();
    }

    private static final String PHONE = "13812345678";

    @Test
    public void signsInWithTheSentCodeAndKeepsTheSessionAcrossRestarts() {
        BlackHorseActivity main = ProgramRun.startWithConsent();
        TextView number = main.findViewById(R.id.number);
        assertEquals("", number.getText().toString());

        // An action that needs a user opens the sign-in page. A mistyped number: the code page's back arrow leaves
        // the sign-in (the system then destroys the page), and the action opens it again.
        AmmoxBizService.getUserInfoService().login();
        ActivityController<? extends Activity> mistyped = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        mistyped.recreate(); // the phone turned: the page stays
        assertEquals("I have read and agree to the User Agreement and Privacy Policy",
                ((TextView) mistyped.get().findViewById(R.id.tv_law)).getText().toString());
        codePage(mistyped.get(), "13812345670");
        ProgramRun.tap(((ViewGroup) mistyped.get().findViewById(R.id.v_title_bar)).getChildAt(0));
        assertTrue(mistyped.get().isFinishing());
        mistyped.pause().stop().destroy();
        AmmoxBizService.getUserInfoService().login();
        Activity login = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        // mistyped again: once the countdown ends, "Resend code" leads back to the phone page to correct it
        codePage(login, "13812345670");
        System.gc(); // a collection during the countdown, as a phone may run one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ProgramRun.tap(login.findViewById(R.id.tv_code_resend));
        ProgramRun.within(() -> login.findViewById(R.id.code_input_view) == null ? true : null, "the phone page", 5000);
        CodeInputView codeBoxes = codePage(login, PHONE);
        String code = BackendStandIn.state().sentCode(PHONE);
        assertNotNull("the stand-in sent no code", code);

        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
        type(codeBoxes, wrong);
        ProgramRun.within(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()) ? true : null,
                "the wrong-code toast", 5000);
        assertEquals("", codeBoxes.getCode());

        type(codeBoxes, code);
        ProgramRun.within(() -> login.isFinishing() ? true : null, "the sign-in page closed", 5000);
        ProgramRun.idle();
        String masked = "138****5678";
        assertEquals(masked, number.getText().toString());
        // Job 1: one home stands after the sign-in: Back closes the prompt over it, and Back on it leaves the program
        int homes = 0;
        for (int back = 0; back < 5 && !main.isFinishing(); back++) {
            homes += main.isHomePage() ? 1 : 0;
            main.onBackPressed();
            ProgramRun.idle();
        }
        assertTrue(main.isFinishing());
        assertEquals(1, homes);

        LoginService account = ServiceManager.getInstance().getService(main, LoginService.class);
        String token = account.getToken();
        assertNotEquals(PHONE, token);
        // A restart: the start restores the kept session into the login SDK (InitManager.initApp
        // does this once per process), and the launcher opens the app anew (ProgramRun closes the
        // screens of the last start first).
        for (int start = 0; start < 2; start++) {
            account.startLoginActivity(RuntimeEnvironment.getApplication());
            BlackHorseActivity again = (BlackHorseActivity) ProgramRun.launch();
            ProgramRun.idle();
            assertEquals(masked, ((TextView) again.findViewById(R.id.number)).getText().toString());
            assertEquals(token, account.getToken());
            assertEquals(PHONE, account.getPhone());
        }
    }

    /** Types the number, agrees where asked, taps Next and returns the code page's boxes. */
    private static CodeInputView codePage(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        CheckBox agree = login.findViewById(R.id.cb_law);
        if (agree.getVisibility() == View.VISIBLE && !agree.isChecked()) {
            ProgramRun.tap(agree);
        }
        ProgramRun.tap(login.findViewById(R.id.btn_next));
        return ProgramRun.within(() -> login.findViewById(R.id.code_input_view), "the code page", 5000);
    }

    private static void type(CodeInputView boxes, String code) {
        for (int i = 0; i < code.length(); i++) {
            boxes.getEditText(i).setText(String.valueOf(code.charAt(i)));
        }
    }

    private static ActivityController<? extends Activity> open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
