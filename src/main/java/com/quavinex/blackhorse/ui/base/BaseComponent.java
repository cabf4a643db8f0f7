/*
 * Base for UI pieces that live inside a BaseFragment. bind stores the fragment as the host, and
 * the lifecycle methods are empty hooks for subclasses to override. Every dialog, toast, string,
 * context, argument, posting and view-model call is forwarded to the host. The forwarding methods
 * dereference the host without a null check, so they need bind to have run and must not be used
 * after unBind clears the host.
 */
package com.quavinex.blackhorse.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseui.base.DialogHelper;
import com.quavinex.blackhorse.biz.base.BaseViewModel;

public class BaseComponent implements DialogHelper {
  /**
   * The host that every forwarding method reads. The two fields below are assigned and cleared
   * together with it.
   */
  protected BaseFragment mHost;
  /**
   * The same host under the names the riding components read it by.
   */
  protected BaseFragment fragment;
  protected BaseFragment host;

  public void onViewCreated(View rootView) {
  }

  public void onCreate() {
  }

  public void onStart() {
  }

  public void onResume() {
  }

  public void onPause() {

  }

  public void onStop() {

  }

  public void onDestroyView() {

  }

  public void onDestroy() {

  }


  public void onPageRenderFinish() {

  }

  public void onHide() {

  }

  public void unBind() {
    mHost = null;
    fragment = null;
    host = null;
  }

  /**
   * Returns the host fragment's context, which is null while that fragment is not attached.
   */
  public Context getContext() {
    return mHost.getContext();
  }


  public String getString(int resId) {
    return mHost.getString(resId);
  }

  @Override
  public DialogInterface showDialog(DialogInfo info) {
    return mHost.showDialog(info);
  }

  @Override
  public DialogInterface showDialog(DialogViewProvider viewProvider) {
    return mHost.showDialog(viewProvider);
  }

  @Override
  public DialogInterface showLoading(int msg) {
    return mHost.showLoading(msg);
  }

  @Override
  public DialogInterface showLoading(int msg, boolean cancellable) {
    return mHost.showLoading(msg, cancellable);
  }

  @Override
  public DialogInterface showLoading(CharSequence msg) {
    return mHost.showLoading(msg);
  }

  @Override
  public DialogInterface showLoading(CharSequence msg, boolean cancellable) {
    return mHost.showLoading(msg, cancellable);
  }

  @Override
  public void showToast(int msg) {
    mHost.showToast(msg);
  }

  @Override
  public void showToast(CharSequence msg) {
    mHost.showToast(msg);
  }

  @Override
  public void showNoticeToast(int msg) {
    mHost.showNoticeToast(msg);
  }

  @Override
  public void showNoticeToast(CharSequence msg) {
    mHost.showNoticeToast(msg);
  }

  @Override
  public DialogInterface showBottomDialog(DialogViewProvider viewProvider) {
    return mHost.showBottomDialog(viewProvider);
  }

  @Override
  public boolean isShown(DialogInterface dialog) {
    return mHost.isShown(dialog);
  }

  @Override
  public void dismiss(DialogInterface dialog) {
    mHost.dismiss(dialog);
  }

  protected final <T extends BaseViewModel> T obtainViewModel(Class<T> viewModelType) {

    // The view model comes from the host fragment's ViewModelProviders scope. The component
    // therefore gets the same instance as the fragment and as any other bound component asking for
    // the same class.
    T viewModel = ViewModelProviders.of(mHost).get(viewModelType);

    return viewModel;
  }

  /**
   * obtainViewModel under the name the riding components call it by, for any view model type.
   */
  protected final <T extends ViewModel> T getViewModel(Class<T> viewModelType) {
    return ViewModelProviders.of(mHost).get(viewModelType);
  }

  public Bundle getArguments() {
    return mHost.getArguments();
  }


  /**
   * Sets all three host fields to the same fragment. This must run before any forwarding method is
   * called.
   */
  public void bind(BaseFragment baseFragment) {
    mHost = baseFragment;
    fragment = baseFragment;
    host = baseFragment;
  }

  public void postDelay(Runnable r, long delay) {
    mHost.postDelay(r, delay);
  }

  public void post(Runnable r) {
    mHost.post(r);
  }

  public void remove(Runnable r) {
    mHost.remove(r);
  }
}
