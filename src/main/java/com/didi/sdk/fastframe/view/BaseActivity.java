/*
 * Builds each page's screen in code: a 48 dp title bar over a content frame that fills the rest,
 * with the page's own setContentView calls routed into that frame. Annotated subclass fields are
 * read back from the saved Bundle before the layout exists and written again on each save. State
 * text, the progress dialog and common dialogs sit over the content, and presenters are made by
 * reflection with this activity as context and view.
 */
package com.didi.sdk.fastframe.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.login.view.CommonDialog;
import com.quavinex.blackhorse.R;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

/**
 * The base of the SDK's pages: a title bar over the page's content, a view ({@link IView}) with a
 * progress dialog, toasts and common dialogs, presenters made for it, and fields marked
 * {@link InstanceState} or {@link SaveState} kept across recreation (those of a Bundle-able type:
 * primitives, strings, Serializable and Parcelable values).
 */
public class BaseActivity extends FragmentActivity implements BaseView {

    private static final String TAG = "BaseActivity";
    /**
     * Key form is prefix, declaring class, dot, field: a field mOrderId of com.x.PayActivity is
     * saved as fastframe_state_com.x.PayActivity.mOrderId, so same-named fields in a subclass and
     * its parent get separate keys.
     */
    private static final String PREFIX = "fastframe_state_";
    private static final String PROGRESS_TAG = "fastframe_progress";

    /**
     * Only the latest dialog is tracked; showProgressDialog dismisses the previous one before
     * making another.
     */
    private ProgressDialogFragment mProgressDialog;
    private FrameLayout mTitleContainer;
    private TextView mTitle;
    private FrameLayout mContent;
    private TextView mStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Fields come back before the layout and before initData, so initData sees the
            // restored values.
            restoreFields(savedInstanceState);
        }
        // Converts the bar's 48 dp to pixels: at density 2.0 the bar is 96 px tall.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleContainer = new FrameLayout(this);
        mTitleContainer.setBackgroundColor(Color.WHITE);
        mTitle = new TextView(this);
        mTitle.setTextColor(0xFF333333);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setGravity(Gravity.CENTER);
        mTitleContainer.addView(mTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mTitleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        mContent = new FrameLayout(this);
        // Height 0 with weight 1 gives the content all height below the bar, and all of it when
        // the bar is GONE.
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Calls the base version on purpose: the override below would try to put root inside
        // mContent, its own child.
        super.setContentView(root);
        initData(savedInstanceState);
    }

    /**
     * The page's own start, called at the end of {@link #onCreate}, after the fields kept across
     * recreation are back. The base has nothing to start.
     */
    public void initData(Bundle savedInstanceState) {
    }

    /** The page's layout goes under the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        // mContent exists only after onCreate; a call before it throws NullPointerException.
        // Clearing also detaches a shown state view, which showState adds back.
        mContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        mContent.addView(view);
    }

    /** The area of the page's content. */
    public View getContentView() {
        return mContent;
    }

    /** The title bar, where a page may put a title view of its own. */
    public ViewGroup getTitleContainer() {
        return mTitleContainer;
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    /** Shows or hides the title text (the bar stays). */
    public void setTitleVisible(boolean visible) {
        mTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarVisibility(int visibility) {
        mTitleContainer.setVisibility(visibility);
    }

    /**
     * The visibility ({@link View#VISIBLE}, {@link View#GONE}) of the bar over the page, for pages
     * that draw a header of their own.
     */
    public void setStatusBarMode(int visibility) {
        setTitleBarVisibility(visibility);
    }

    /**
     * A presenter of the given class for this page, made through its constructor that takes a
     * context and a view this page is.
     */
    @SuppressWarnings("unchecked")
    public <P> P createPresenter(Class<P> presenterClass) {
        for (Constructor<?> constructor : presenterClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            // The first parameter must accept a Context (Context itself or a supertype) and the
            // second must accept this activity: (Context, BaseView) matches, (Activity, BaseView)
            // does not. The first match in reflection order wins.
            if (types.length == 2 && types[0].isAssignableFrom(Context.class) && types[1].isInstance(this)) {
                try {
                    return (P) constructor.newInstance(this, this);
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                    // A throwing constructor is rethrown unchecked with its cause kept.
                    throw new IllegalStateException("cannot make " + presenterClass.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException(presenterClass.getName() + " has no (Context, view) constructor");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveFields(outState);
    }

    private boolean kept(Field field) {
        return !Modifier.isStatic(field.getModifiers())
                && (field.isAnnotationPresent(InstanceState.class) || field.isAnnotationPresent(SaveState.class));
    }

    private void saveFields(Bundle out) {
        // Walks from the runtime class up to, not including, BaseActivity, so only fields of
        // subclasses are saved.
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!kept(field)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    String key = PREFIX + c.getName() + "." + field.getName();
                    // Parcelable is tested first, so a value that is both goes in as Parcelable.
                    // Primitives arrive boxed (an int as Integer) and are saved as Serializable; a
                    // null value matches neither and writes no key.
                    if (value instanceof Parcelable) {
                        out.putParcelable(key, (Parcelable) value);
                    } else if (value instanceof Serializable) {
                        out.putSerializable(key, (Serializable) value);
                    }
                } catch (IllegalAccessException e) {
                    Log.w(TAG, "cannot save " + field, e);
                }
            }
        }
    }

    private void restoreFields(Bundle in) {
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String key = PREFIX + c.getName() + "." + field.getName();
                // A missing key, such as a field that was null at save time, leaves the field at
                // its initializer value.
                if (!kept(field) || !in.containsKey(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // Field.set unboxes an Integer back into an int field; a stored value whose
                    // type no longer fits throws IllegalArgumentException, which is logged and
                    // that field skipped.
                    field.set(this, in.get(key));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.w(TAG, "cannot restore " + field, e);
                }
            }
        }
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        // Keeps at most one dialog from this page on screen.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialogFragment();
        mProgressDialog.setContent(msg, cancelable);
        mProgressDialog.show(getSupportFragmentManager(), PROGRESS_TAG);
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            // Allowing state loss lets dismissal work after onSaveInstanceState; clearing the
            // reference makes a second call do nothing.
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }

    public void showProgress(String msg, boolean cancelable) {
        showProgressDialog(msg, cancelable);
    }

    public void showLoadingDialog(String msg, boolean cancelable) {
        showProgressDialog(msg, cancelable);
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        showProgressDialog(null, cancelable);
    }

    @Override
    public void showEmpty() {
        showState(getString(R.string.platform_fastframe_empty));
    }

    @Override
    public void showErrorView() {
        showState(getString(R.string.platform_fastframe_load_failed));
    }

    @Override
    public void hideErrorView() {
        // Only hides the state view; it stays in the frame and the next showState reuses it.
        if (mStateView != null) {
            mStateView.setVisibility(View.GONE);
        }
    }

    /** A text over the whole content area, which hides the content until hideErrorView. */
    private void showState(String text) {
        if (mStateView == null) {
            mStateView = new TextView(this);
            mStateView.setBackgroundColor(Color.WHITE);
            mStateView.setTextColor(0xFF999999);
            mStateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mStateView.setGravity(Gravity.CENTER);
            // Clickable so taps land on the state view instead of the content under it.
            mStateView.setClickable(true);
        }
        // Added again after setContentView cleared the frame, or on first use; checking the parent
        // avoids adding it twice.
        if (mStateView.getParent() != mContent) {
            mContent.addView(mStateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mStateView.setText(text);
        mStateView.setVisibility(View.VISIBLE);
        // Views the page added later would draw above it; moving it last in the frame puts it on
        // top.
        mStateView.bringToFront();
    }

    /**
     * A dialog with the title and message: with {@link CommonDialog.ButtonType#ONE} one button of
     * the first text (the listener's first click); with two, the first text on the left button
     * (first click) and the second on the right one (second click).
     */
    public void showCommonDialog(String title, String message, String first, String second,
                                 final CommonDialog.ButtonType type, final CommonDialog.DialogListener listener) {
        if (isFinishing()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(title, message);
        dialog.setButtonType(type);
        // With one button the first text is the positive one; otherwise first goes to the negative
        // button and second to the positive.
        if (type == CommonDialog.ButtonType.ONE) {
            dialog.setPositiveText(first);
        } else {
            dialog.setNegativeText(first);
            dialog.setPositiveText(second);
        }
        // With a null listener no listener is set on the dialog.
        if (listener != null) {
            dialog.setDialogListener(new CommonDialog.DialogListener() {
                @Override
                public void onPositive() {
                    // Maps the positive button back to the caller's order: with buttons Cancel and
                    // OK, tapping OK calls onSecondClick, while a single OK calls onFirstClick.
                    if (type == CommonDialog.ButtonType.ONE) {
                        listener.onFirstClick();
                    } else {
                        listener.onSecondClick();
                    }
                }

                @Override
                public void onNegative() {
                    // The negative button always reports as the first click.
                    listener.onFirstClick();
                }

                @Override
                public void onBack() {
                    listener.onBack();
                }

                @Override
                public void onShow() {
                    listener.onShow();
                }

                @Override
                public void onDismiss() {
                    listener.onDismiss();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void showToast(String msg) {
        // A null message is dropped; an empty one still shows a toast.
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastError(String msg) {
        showToast(msg);
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void showToastComplete(String msg) {
        showToast(msg);
    }
}
