/*
 * Keeps at most one current dialog and runs every show and dismiss on the main thread through a
 * main-looper Handler. show updates the current dialog in place when a request of the same type
 * arrives while it is showing. Otherwise it dismisses that dialog and shows a new controller from
 * the subclass's createItem. From other threads, show and tryDismiss block on a latch until the
 * main thread answers, while the dismiss methods only post and return.
 */
package com.didi.onecar.base.dialog;

import android.os.Handler;
import android.os.Looper;

import com.didi.onecar.base.DialogEventDispatcher;

import java.util.concurrent.CountDownLatch;

public abstract class BaseDialogManager {

    protected DialogController currentItem;
    protected Handler handler;
    protected DialogEventDispatcher dispatcher;

    public BaseDialogManager(DialogEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        handler = new Handler(Looper.getMainLooper());
    }

    public final boolean show(final DialogInfo info) {
        if (info == null) {
            return false;
        }
        // Runs inline on the main thread, since waiting there would block the very thread the
        // posted runnable needs.
        if (isMainThread()) {
            return showOrUpdate(info);
        }
        // The holder carries the main thread's result back, and countDown sits in finally so this
        // thread is released even if showOrUpdate throws.
        final CountDownLatch latch = new CountDownLatch(1);
        final ValueHolder<Boolean> holder = new ValueHolder<>(false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    holder.setValue(showOrUpdate(info));
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
            return holder.getValue();
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * Example: with type 3 showing, another type 3 info updates it. A type 4 info dismisses it,
     * which nulls currentItem, then shows the created controller, or leaves none current if
     * createItem returns null.
     */
    private boolean showOrUpdate(final DialogInfo info) {
        boolean isShowing = currentItem != null && currentItem.isShowing();
        if (isShowing && info.getType() == currentItem.getType()) {
            currentItem.update(info);
            return true;
        }
        dismissCurrentOnMainThread();
        DialogController item = createItem(info);
        if (item == null) {
            return false;
        }
        currentItem = item;
        currentItem.show();
        return true;
    }

    /**
     * 取消当前弹窗
     */
    public final void dismissCurrentOnMainThread() {
        if (isMainThread()) {
            dismissCurrent();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissCurrent();
                }
            });
        }
    }

    /**
     * Returns true whenever a dialog is showing, even a non-cancelable one that stays open, and
     * false if none is showing or the wait is interrupted.
     */
    public final boolean tryDismiss() {
        if (isMainThread()) {
            return dismissIfCancelable();
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            final ValueHolder<Boolean> holder = new ValueHolder<>(false);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        holder.setValue(dismissIfCancelable());
                    } finally {
                        latch.countDown();
                    }
                }
            });
            try {
                latch.await();
                return holder.getValue();
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    private boolean dismissIfCancelable() {
        if(!(currentItem != null && currentItem.isShowing())) {
            return false;
        }
        if (currentItem.isCancelable()) {
            dismissCurrent();
        }
        return true;
    }

    private void dismissCurrent() {
        if (currentItem != null && currentItem.isShowing()) {
            dismissByType(currentItem.getType());
        }
    }


    protected abstract DialogController createItem(DialogInfo info);

    public final void dismissByType(final int type) {
        if (isMainThread()) {
            removeByType(type);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeByType(type);
                }
            });
        }
    }

    /**
     * currentItem is nulled before item.dismiss(), so code reached from dismiss that queries the
     * manager sees no current dialog.
     */
    private void removeByType(int type) {
        boolean isShowing = currentItem != null && currentItem.isShowing();
        if (isShowing && currentItem.getType() == type) {
            DialogController item = currentItem;
            currentItem = null;
            item.dismiss();
        }
    }

    public boolean isShowing() {
        return currentItem != null && currentItem.isShowing();
    }

    /**
     * myLooper is null on threads without a looper, and those count as not main.
     */
    protected boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
