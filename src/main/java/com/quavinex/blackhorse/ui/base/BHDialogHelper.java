/*
 * Implements DialogHelper for one screen. On each call it looks up DialogService or ToastService
 * from ServiceManager with the stored Context, builds the dialog or toast, and shows it. Dialogs
 * are shown on the stored FragmentManager with an empty tag. The resulting DialogInterface is
 * returned so callers can later check or dismiss it. Resource-id overloads resolve their string
 * through the Context and delegate to the CharSequence overloads. Loading calls without a
 * cancellable flag build a dialog that cannot be cancelled.
 */
package com.quavinex.blackhorse.ui.base;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.didi.bike.services.ServiceManager;
import com.didiglobal.booster.instrument.ShadowToast;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogService;
import com.quavinex.blackhorse.baseservice.dialog.DialogType;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.toast.ToastService;
import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.quavinex.blackhorse.baseui.base.DialogHelper;

public class BHDialogHelper implements DialogHelper {

  private Context mContext;
  private FragmentManager mFragmentManager;

  /**
   * The Context serves service lookup and string resources, and the FragmentManager serves every
   * show call. Both are kept for the helper's lifetime, so neither may be null when a show method
   * runs.
   */
  public BHDialogHelper(Context context, FragmentManager fragmentManager) {
    mContext = context;
    mFragmentManager = fragmentManager;
  }

  @Override
  public DialogInterface showDialog(DialogInfo info) {
    DialogService dialogService = ServiceManager.getInstance().getService(getContext(), DialogService.class);
    // A DialogInfo request always builds a dialog of the Alert type; custom views go through the
    // DialogViewProvider overloads.
    DialogInterface dialogInterface = dialogService.createDialog(getContext(), DialogType.Alert, info);
    // Every dialog from this helper uses the same empty tag, so a caller needs the returned
    // handle, not a tag lookup, to reach a particular dialog.
    dialogInterface.show(getFragmentManager(), "");
    return dialogInterface;
  }

  private FragmentManager getFragmentManager() {
    return mFragmentManager;
  }

  @Override
  public DialogInterface showDialog(DialogViewProvider viewProvider) {
    DialogService dialogService = ServiceManager.getInstance().getService(getContext(), DialogService.class);
    DialogInterface dialogInterface = dialogService.createDialog(getContext(), viewProvider);
    dialogInterface.show(getFragmentManager(), "");
    return dialogInterface;
  }

  @Override
  public DialogInterface showLoading(int msg) {
    return showLoading(getString(msg), false);
  }

  @Override
  public DialogInterface showLoading(int msg, boolean cancellable) {
    return showLoading(getString(msg), cancellable);
  }

  private String getString(int msg) {
    return getContext().getString(msg);
  }

  private Context getContext() {
    return mContext;
  }

  @Override
  public DialogInterface showLoading(CharSequence msg) {
    return showLoading(msg, false);
  }

  @Override
  public DialogInterface showLoading(CharSequence msg, boolean cancellable) {
    DialogService dialogService = ServiceManager.getInstance().getService(getContext(), DialogService.class);
    DialogInterface dialogInterface = dialogService.createLoadingDialog(getContext(), msg, cancellable);
    dialogInterface.show(getFragmentManager(), "");
    return dialogInterface;
  }

  @Override
  public void showToast(int msg) {
    showToast(getString(msg));
  }

  @Override
  public void showToast(CharSequence msg) {
    ToastService toastService = ServiceManager.getInstance().getService(getContext(), ToastService.class);
    // Plain messages use ToastType.Msg. The notice variant below differs only in using
    // ToastType.Notice.
    ShadowToast.show(toastService.makeToast(ToastType.Msg, msg));
  }

  @Override
  public void showNoticeToast(int msg) {
    showNoticeToast(getString(msg));
  }

  @Override
  public void showNoticeToast(CharSequence msg) {
    ToastService toastService = ServiceManager.getInstance().getService(getContext(), ToastService.class);
    ShadowToast.show(toastService.makeToast(ToastType.Notice, msg));
  }

  @Override
  public DialogInterface showBottomDialog(DialogViewProvider viewProvider) {
    DialogService dialogService = ServiceManager.getInstance().getService(getContext(), DialogService.class);
    DialogInterface dialogInterface = dialogService.createBottomDialog(getContext(), viewProvider);
    dialogInterface.show(getFragmentManager(), "");
    return dialogInterface;
  }

  @Override
  public boolean isShown(DialogInterface dialog) {
    // A null dialog counts as not shown, and dismiss ignores null, so callers can pass a handle
    // that was never assigned.
    return dialog != null && dialog.isShown();
  }

  @Override
  public void dismiss(DialogInterface dialog) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

}
