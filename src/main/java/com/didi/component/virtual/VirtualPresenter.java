package com.didi.component.virtual;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Every presenter should extend {@link VirtualPresenter}
 * <p>
 * P: Presenter, base class for presenter
 * </p>
 * <p>
 * V: View, implementation of {@link VirtualView}.
 * </p>
 * <p>
 * M: Model, the presenter holds a reference of {@link VirtualModel}
 * </p>
 *
 */
public class VirtualPresenter<V extends VirtualView, M extends VirtualModel> {
    /**
     * implementation of View
     */
    protected V mView;
    /**
     * implementation of Model
     */
    protected M mModel;
    /**
     * parameters, params for view, model and presenter
     */
    protected VirtualComponentParams mComponentParams;
    /**
     * Null until setDelegate is called; every navigation, permission and start helper below
     * dereferences it without a check.
     */
    private Delegate mDelegate;

    public VirtualPresenter(VirtualComponentParams params) {

        mComponentParams = params;
    }

    public void setView(V v) {
        this.mView = v;
    }

    public void setModel(M p) {
        this.mModel = p;
    }

    public Context getContext() {
        // Throws NullPointerException if the presenter was built with null params; returns null
        // once the activity is gone.
        return mComponentParams.getContext();
    }

    /**
     * Native lifecycle, while component/page added
     *
     * @param saved for backing
     */
    public void onAdd(Bundle saved) {

    }

    /**
     * Native lifecycle
     */
    public void onPageStart() {

    }

    /**
     * Native lifecycle
     */
    public void onPageResume() {

    }

    /**
     * Native lifecycle
     */
    public void onPagePause() {

    }

    /**
     * Native lifecycle
     */
    public void onPageStop() {

    }

    /**
     * Native lifecycle while component/page destroyed
     */
    public void onRemove() {

    }

    /**
     * while 动态加载的页面得到显示
     */
    public void onPageShow() {

    }

    /**
     * while 动态加载的页面被隐藏
     */
    public void onPageHide() {

    }

    /**
     * leave home
     */
    public void onLeaveHome() {

    }

    /**
     * back to home
     *
     * @param savedInstance for backing leave home page state
     */
    public void onBackHome(Bundle savedInstance) {

    }

    /**
     * set the delegate {@link Delegate}
     *
     * @param delegate {@link Delegate}
     */
    public void setDelegate(Delegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Requires setDelegate first, otherwise throws NullPointerException.
     */
    protected void forward(Class<? extends Fragment> clazz, Bundle bundle) {
        mDelegate.forward(clazz, bundle);
    }

    protected void goBack() {
        mDelegate.goBack();
    }

    protected void goBackRoot() {
        mDelegate.goBackRoot();
    }

    /**
     * Calls the delegate's goBackRoot(Bundle).
     */
    protected void goBackRoot(Bundle result) {
        mDelegate.goBackRoot(result);
    }

    protected Fragment getHost() {
        return mDelegate.getHost();
    }

    protected void startActivity(Intent intent) {
        mDelegate.startActivity(intent);
    }

    protected void startActivity(Intent intent, Bundle options) {
        mDelegate.startActivity(intent, options);
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        mDelegate.startActivityForResult(intent, requestCode);
    }

    protected void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mDelegate.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Empty by default; override to receive results of startActivityForResult calls made through
     * the delegate.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    protected void requestPermissions(String[] permissions, int requestCode) {
        mDelegate.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Maps a component request code to one the host can route back; depends on the delegate being
     * set.
     */
    public int requestCodeForHost(int requestCode) {
        return mDelegate.requestCodeForHost(requestCode);
    }

    /**
     * Implemented by the hosting page so presenters can navigate and request results without
     * touching the fragment directly.
     */
    public interface Delegate {
        void forward(Class<? extends Fragment> clazz, Bundle bundle);

        void goBack();

        void goBack(Bundle result);

        void goBackRoot();

        void goBackRoot(Bundle result);

        Fragment getHost();

        void requestPermissions(String[] permissions, int requestCode);

        int requestCodeForHost(int requestCode);

        void startActivity(Intent intent);

        void startActivity(Intent intent, Bundle options);

        void startActivityForResult(Intent intent, int requestCode);

        void startActivityForResult(Intent intent, int requestCode, Bundle options);
    }
}
