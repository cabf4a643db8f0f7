package com.quavinex.blackhorse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.didi.bike.services.ServiceManager;
import com.didi.one.login.view.CodeInputView;
import com.quavinex.blackhorse.baseservice.account.LoginService;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import backend.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program as README says and as the system would: the backend stand-in first, then the launcher intent opens
 * LaunchActivity, each activity it starts is opened in turn (pausing and stopping the page below it, which resumes once
 * the page closes), and consent is given by tapping the consent page's agree button. Job tests run with
 * {@code @Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")}.
 */
public final class ProgramRun {

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    /** The started activities paused under a page opened over them, and those of them also stopped (under an opaque page). */
    private static final java.util.Set<ActivityController<?>> PAUSED = new java.util.HashSet<>();
    private static final java.util.Set<ActivityController<?>> STOPPED = new java.util.HashSet<>();

    private ProgramRun() {
    }

    /** The screen that shows after the launcher intent, before any tap; the backend stand-in is started first. */
    public static Activity launch() {
        stop();
        // A start is a new process: it keeps no service made for an earlier start's application (a late answer of
        // that program can make one after its main screen cleared them) and no ride-card offer of another user.
        ServiceManager.getInstance().clearCache();
        com.quavinex.blackhorse.biz.card.CardManager.getInstance().clear();
        startBackend();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        return follow(started(Robolectric.buildActivity(LaunchActivity.class, launcher)).setup().get(), true);
    }

    /**
     * Destroys the activities that the last start opened, as leaving the program would; a start does this first.
     * The main activity keeps a process-wide "launched" mark until it is destroyed, so a test that starts the
     * program also calls this in its {@code @After}.
     */
    public static void stop() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = STARTED.get(i);
            // a screen of an earlier test's program went with that test's application
            if (controller.get().getApplication() == RuntimeEnvironment.getApplication() && !controller.get().isDestroyed()) {
                close(controller);
            }
        }
        STARTED.clear();
        PAUSED.clear();
        STOPPED.clear();
    }

    /** Pauses, stops and destroys a started activity, each step it has not had yet. */
    private static void close(ActivityController<?> controller) {
        if (PAUSED.add(controller)) {
            controller.pause();
        }
        if (STOPPED.add(controller)) {
            controller.stop();
        }
        controller.destroy();
    }

    /** The last started activity that is neither finishing nor destroyed: the one that shows. */
    private static ActivityController<?> top() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            Activity activity = STARTED.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return STARTED.get(i);
            }
        }
        return null;
    }

    /**
     * As a device does when a page closes: the page is paused, the one below it resumes (restarted where it was
     * stopped), and the closed page is stopped and destroyed.
     */
    private static void settle() {
        List<ActivityController<?>> closing = new ArrayList<>();
        for (ActivityController<?> controller : STARTED) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()
                    && controller.get().getApplication() == RuntimeEnvironment.getApplication()) {
                closing.add(controller);
                if (PAUSED.add(controller)) {
                    controller.pause();
                }
            }
        }
        ActivityController<?> below = top();
        if (below != null && PAUSED.remove(below)) {
            if (STOPPED.remove(below)) {
                below.restart();
            }
            below.resume();
        }
        for (ActivityController<?> controller : closing) {
            close(controller);
        }
    }

    private static <T extends Activity> ActivityController<T> started(ActivityController<T> controller) {
        STARTED.add(controller);
        return controller;
    }

    /** Launches, agrees on the consent page where it shows, and returns the main screen. */
    public static BlackHorseActivity startWithConsent() {
        Activity showing = launch();
        if (showing instanceof NewPrivacyActivity) {
            tap(showing.findViewById(R.id.positive));
            showing = follow(showing, true);
        }
        idle();
        return (BlackHorseActivity) showing;
    }

    /** Starts the backend stand-in where the app's settings point (once per process). */
    public static void startBackend() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            BackendStandIn.start(app.getString(R.string.bh_backend_host), app.getResources().getInteger(R.integer.bh_backend_port));
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Opens each activity that the showing one started, in turn, and returns the last. */
    public static Activity follow(Activity showing) {
        return follow(showing, false);
    }

    /**
     * As {@link #follow(Activity)}; a start stops at the main screen, so a page that the main screen opens on an answer
     * of the backend (the cashier of an unpaid ride) stays for the test to read, however soon that answer came.
     */
    private static Activity follow(Activity showing, boolean toMain) {
        Intent next;
        while (!(toMain && showing instanceof BlackHorseActivity) && (next = shadowOf(showing).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // a page of the system or another app (the permission prompt), not this program's
            }
            // as a device does, the page below is paused before the new one starts, and stopped once an opaque one shows
            ActivityController<?> below = top();
            if (below != null && PAUSED.add(below)) {
                below.pause();
            }
            showing = open(next);
            android.content.res.TypedArray theme = showing.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
            if (below != null && !showing.isFinishing() && !theme.getBoolean(0, false) && STOPPED.add(below)) {
                below.stop();
            }
            theme.recycle();
        }
        return showing;
    }

    /** Runs what the main thread has queued, and brings back the page below a page that has closed. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in on the sign-in page that an action needing a user opens: the phone number, Next, and the code
     * the backend stand-in sent, as a user types them; returns once the page has closed.
     */
    public static void signIn(Activity main, String phone) {
        ServiceManager.getInstance().getService(main, LoginService.class).launchLogin();
        idle();
        Activity page = follow(main);
        ((EditText) page.findViewById(com.didi.one.unifylogin.login.R.id.et_phone)).setText(phone);
        CheckBox terms = page.findViewById(com.didi.one.unifylogin.login.R.id.cb_law);
        if (terms != null) {
            terms.setChecked(true);
        }
        tap(page.findViewById(com.didi.one.unifylogin.login.R.id.btn_next));
        String code = within(() -> BackendStandIn.state().sentCode(phone), "a code sent to " + phone);
        CodeInputView codeInput = within(() -> page.findViewById(com.didi.one.unifylogin.login.R.id.code_input_view), "the code page");
        codeInput.setCode(code);
        within(() -> page.isFinishing() ? true : null, "the sign-in page closed");
        idle();
    }

    /**
     * Taps a view as a finger does: once the page is laid out, the view must show with a size, and the touch goes down and
     * up at the centre of its part that shows (a parent may cut off the rest) through its window, so a view lying on top of
     * it takes the tap. Fails where no finger could tap.
     * False where the view left its window just before the finger came down or while it was down (a redraw took it
     * away): that tap is lost.
     */
    public static boolean tap(View view) {
        return touch(view, -1, -1, 50);
    }

    /** Taps a view at a point of its own (x, y from its top left). */
    public static void tap(View view, float x, float y) {
        touch(view, x, y, 50);
    }

    /** Holds a finger on the view's centre for longer than the long-press time, then lifts it. */
    public static void longPress(View view) {
        touch(view, -1, -1, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Puts a finger on the view's centre, moves it dy pixels (up where negative) in ten steps, and lifts it. */
    public static void drag(View view, float dy) {
        touch(view, -1, -1, 50, dy);
    }

    private static boolean touch(View view, float x, float y, long millis) {
        return touch(view, x, y, millis, 0);
    }

    /**
     * The touch goes down at a point of the view (its centre where x is negative), stays for the time given, moves dy
     * pixels, and goes up.
     */
    private static boolean touch(View view, float x, float y, long millis, float dy) {
        if (view == null) {
            throw new AssertionError("no view to tap");
        }
        boolean attached = view.isAttachedToWindow();
        idle();
        if (attached && !view.isAttachedToWindow()) {
            return false;
        }
        float[] point = aim(view, x, y);
        x = point[0];
        y = point[1];
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (int step = 1; step <= 10 && dy != 0; step++) {
            MotionEvent move = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0);
            root.dispatchTouchEvent(move);
            move.recycle();
        }
        boolean held = view.isAttachedToWindow();
        MotionEvent release = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0);
        root.dispatchTouchEvent(release);
        press.recycle();
        release.recycle();
        idle();
        return held;
    }

    /** Fails where a finger could not tap the view as it shows now: no size, off its window, or under another view or window. */
    public static void assertTappable(View view) {
        aim(view, -1, -1);
    }

    /** The window's point a finger taps the view at (its centre where x is negative), or fails where no finger could. */
    private static float[] aim(View view, float x, float y) {
        // names the view by its id's resource name where it has one (an id set in code has none)
        String name = view.toString();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // the middle of what shows of the view: a parent may cut off part of it (a panel resting short of its content)
        android.graphics.Rect shown = new android.graphics.Rect();
        boolean visible = view.getLocalVisibleRect(shown);
        x = at[0] + (x < 0 ? shown.exactCenterX() - view.getScrollX() : x);
        y = at[1] + (y < 0 ? shown.exactCenterY() - view.getScrollY() : y);
        View root = view.getRootView();
        if (!visible || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || x < 0 || y < 0
                || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError("a finger can't tap " + name + ": shown " + view.isShown() + (visible ? ", " : " (cut off), ")
                    + view.getWidth() + "x" + view.getHeight() + " at " + x + "," + y + " of the window's "
                    + root.getWidth() + "x" + root.getHeight());
        }
        String above = window(root, view, x, y);
        if (above != null) {
            throw new AssertionError("a finger can't tap " + name + ": " + above + " lies over it at " + x + "," + y);
        }
        View cover = cover(root, view, x, y, new boolean[1]);
        if (cover != null) {
            StringBuilder where = new StringBuilder();
            for (android.view.ViewParent parent = cover.getParent(); parent instanceof View; parent = parent.getParent()) {
                where.append(" in ").append(parent);
            }
            throw new AssertionError("a finger can't tap " + name + ": " + cover + " covers it at " + x + "," + y + where);
        }
        return new float[] {x, y};
    }

    /**
     * The last shown window above the tapped view's window (added later) that takes a touch at the window's point x, y:
     * one that takes touches and holds the point, or a touch-modal one (a dialog) that takes every touch; a window of
     * a closing page counts not. Named by its root, the view at the point and its first text; null where none.
     */
    private static String window(View root, View view, float x, float y) {
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int[] mine = new int[2];
        view.getLocationInWindow(mine);
        float screenX = x + at[0] - mine[0];
        float screenY = y + at[1] - mine[1];
        String found = null;
        for (View window : windows.subList(windows.indexOf(root) + 1, windows.size())) {
            android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
            // an activity's decor has a context of its own; the views in it have the page's
            Context page = window instanceof ViewGroup && ((ViewGroup) window).getChildCount() > 0
                    ? ((ViewGroup) window).getChildAt(0).getContext() : window.getContext();
            while (page instanceof android.content.ContextWrapper && !(page instanceof Activity)) {
                page = ((android.content.ContextWrapper) page).getBaseContext();
            }
            if (!window.isShown() || (page instanceof Activity && (((Activity) page).isFinishing() || ((Activity) page).isDestroyed()))
                    || (params.flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            window.getLocationOnScreen(at);
            boolean inside = screenX >= at[0] && screenX < at[0] + window.getWidth() && screenY >= at[1] && screenY < at[1] + window.getHeight();
            boolean modal = (params.flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if (inside || modal) {
                boolean[] passed = {true};
                found = "the window " + window + (inside ? " (" + cover(window, null, screenX - at[0], screenY - at[1], passed) + ")" : "")
                        + " showing \"" + firstText(window) + "\"";
            }
        }
        return found;
    }

    /** The first shown text in a view's tree, to name a window by. */
    private static CharSequence firstText(View view) {
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).getText().length() > 0) {
            return ((android.widget.TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * The last view drawn above the tapped one at the window's point x, y: a shown view, neither the tapped view nor
     * one of its ancestors or descendants, that draws there or takes touches there, visited in drawing order
     * (children by index, a higher Z later); passed says the tapped view has been drawn.
     */
    private static View cover(View at, View tapped, float x, float y, boolean[] passed) {
        if (at == tapped) {
            passed[0] = true;
            return null;
        }
        if (!at.isShown() || at.getWidth() == 0 || at.getHeight() == 0) {
            return null;
        }
        int[] origin = new int[2];
        at.getLocationInWindow(origin);
        boolean inside = x >= origin[0] && x < origin[0] + at.getWidth() && y >= origin[1] && y < origin[1] + at.getHeight();
        View found = null;
        if (passed[0] && inside && (draws(at) || at.isClickable()) && (at.isClickable() || !label(at, tapped))) {
            found = at;
        }
        if (at instanceof ViewGroup && (inside || !((ViewGroup) at).getClipChildren())) {
            ViewGroup group = (ViewGroup) at;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            children.sort(Comparator.comparing(View::getZ));
            for (View child : children) {
                View above = cover(child, tapped, x, y, passed);
                found = above != null ? above : found;
            }
        }
        return found;
    }

    /** Whether a view that takes no touch lies wholly on the tapped one, as its label does: the touch passes through it. */
    private static boolean label(View view, View tapped) {
        if (tapped == null) {
            return false;
        }
        int[] at = new int[2];
        int[] under = new int[2];
        view.getLocationInWindow(at);
        tapped.getLocationInWindow(under);
        return at[0] >= under[0] && at[1] >= under[1] && at[0] + view.getWidth() <= under[0] + tapped.getWidth()
                && at[1] + view.getHeight() <= under[1] + tapped.getHeight();
    }

    /** Whether the view draws something: a background that is not clear, a text, a check box, an image, a widget's own drawing. */
    private static boolean draws(View view) {
        android.graphics.drawable.Drawable background = view.getBackground();
        if (background != null && !(background instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) background).getAlpha() == 0)) {
            return true;
        }
        if (view instanceof android.widget.CompoundButton) {
            return true;
        }
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().length() > 0;
        }
        if (view instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) view).getDrawable() != null;
        }
        return !(view instanceof ViewGroup) && view.getClass() != View.class;
    }

    private static <T> T within(Supplier<T> answer, String what) {
        return within(answer, what, 5000);
    }

    /** Runs the main thread until the answer is there (the stand-in answers on other threads), up to the given time. */
    public static <T> T within(Supplier<T> answer, String what, long millis) {
        long end = System.currentTimeMillis() + millis;
        T value;
        while ((value = answer.get()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within " + millis + " ms: " + what);
            }
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return started(Robolectric.buildActivity(type, intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
