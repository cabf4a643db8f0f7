/*
 * Builds toast requests through chained setters on a ToastInfo and shows them with show, which
 * moves the work onto the main thread when it is called from another thread.
 */
package com.didi.onecar.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts of presenters: a {@link ToastInfo} says the kind, the text and how long it stays
 * (0 short, otherwise long). {@link Builder} is the same information under the builder name.
 */
public class ToastHandler {

    public enum ToastType {
        INFO, COMPLETE, ERROR
    }

    public static class ToastInfo {
        /**
         * INFO until setType is called.
         */
        private ToastType mType = ToastType.INFO;
        private CharSequence mText;
        /**
         * Zero by default, giving a short toast; any other value, negative ones included, gives a
         * long toast.
         */
        private int mDuration;
        private boolean mCancelable = true;

        public ToastInfo setType(ToastType type) {
            mType = type;
            return this;
        }

        public ToastInfo setText(CharSequence text) {
            mText = text;
            return this;
        }

        /**
         * Writes the same field as setText, so whichever of the two runs last wins.
         */
        public ToastInfo setMessage(CharSequence message) {
            mText = message;
            return this;
        }

        public ToastInfo setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public ToastInfo setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public ToastType getType() {
            return mType;
        }

        public CharSequence getText() {
            return mText;
        }

        public int getDuration() {
            return mDuration;
        }

        public boolean isCancelable() {
            return mCancelable;
        }
    }

    public static class Builder extends ToastInfo {
    }

    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Shows the toast on the main thread; one without text is not shown.
     */
    public static void show(final Context context, final ToastInfo info) {
        // A null or empty text returns before anything is posted.
        if (context == null || info == null || TextUtils.isEmpty(info.getText())) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Uses the application context when there is one, so the toast is tied to the
                // application rather than to the caller's context.
                Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                        info.getText(), info.getDuration() == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            }
        };
        // On the main thread the toast shows at once; from elsewhere it is queued, and show
        // returns before it appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
