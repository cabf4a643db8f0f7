package com.quavinex.blackhorse.ui.widgets.login;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Typing the picture code of the sign-in check (ImageCodeDialog) from the soft keyboard. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeInputViewTest {

    private static void press(InputConnection ic, int keyCode) {
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void keyboardInputFillsTheCodeOneCharacterAPressAndConfirmsWhenFull() {
        VerifyCodeInputView view = new VerifyCodeInputView(RuntimeEnvironment.getApplication());
        List<String> full = new ArrayList<>();
        view.setOnFullListener(full::add);
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());

        ic.commitText("a", 1);
        ic.commitText("  ", 1);         // blank: ignored
        ic.commitText("bc", 1);         // one character a commit
        press(ic, KeyEvent.KEYCODE_7);  // a digit key counts once per press
        press(ic, KeyEvent.KEYCODE_DEL);
        assertEquals("ab", view.getContent());
        press(ic, KeyEvent.KEYCODE_9);
        ic.commitText("Z", 1);
        ic.commitText("Q", 1);          // past the last box: dropped

        assertEquals(List.of("ab9Z"), full);
        assertEquals("ab9Z", view.getContent());
    }
}
