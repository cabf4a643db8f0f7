package com.didi.sdk.fastframe.presenter;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.fastframe.view.IView;

import java.lang.reflect.Constructor;

/**
 * Base of the presenters: holds the context and the view, and builds the models.
 */
public class BasePresenter implements IPresenter {

    /** When true, a model that can't be built is logged and given as null; when false it throws. */
    public static boolean sSafeMode = true;

    protected Context mContext;
    protected IView mIView;
    /** Whether the view's progress dialog is shown for this presenter's requests; a presenter that drives the dialog itself clears it. */
    protected boolean showLoading = true;

    public BasePresenter(Context context, IView view) {
        mContext = context;
        mIView = view;
    }

    /** Builds the model clazz through its (Context) constructor. */
    protected <T> T getModel(Context context, Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (Exception e) {
            if (!sSafeMode) {
                throw new IllegalStateException("can't build model " + clazz.getName(), e);
            }
            Log.e("BasePresenter", "can't build model " + clazz.getName(), e);
            return null;
        }
    }
}
