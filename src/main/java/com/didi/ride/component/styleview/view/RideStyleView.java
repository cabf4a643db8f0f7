/*
 * Hosts several numbered display styles inside one root layout. Half-screen styles 1, 2, 4, 8 and
 * 51 and full-screen page styles 11 and 12 are inflated from ViewStubs on first use and then
 * cached. Style 7 is shown as a dialog through the presenter instead. showView routes a
 * RideStyleModel to the right place and hides sibling styles first. The visibility of the root,
 * the two groups and the loading view is shared state that the isShow queries read back.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.didi.onecar.base.IView;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.styleview.model.RideButtonModel;
import com.didi.ride.component.styleview.model.RideStudyModel;
import com.didi.ride.component.styleview.model.RideStyleModel;
import com.didi.ride.ui.widget.loading.RideNewLoadingStateView;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

/**
 * @desc : 常规样式view
 */
public class RideStyleView implements IRideStyleView {

    private static final String TAG = "RideStyleView";

    private final Context mContext;

    private final View mRootView;
    /**
     * Full-screen group for page styles 11 and 12; the half-screen group is shown for the other
     * styles and for loading.
     */
    private final ViewGroup mVgFullScreen;
    private final ViewGroup mVgHalfScreen;
    private final RideNewLoadingStateView mVLoading;
    /**
     * Each stub is inflated at most once through getStyleView or getStylePageView, and the result
     * is stored in the matching field below.
     */
    private final ViewStub mVsStyle01;
    private final ViewStub mVsStyle02;
    private final ViewStub mVsStyle04;
    private final ViewStub mVsStyle08;
    private final ViewStub mVsStyle11;
    private final ViewStub mVsStyle12;
    private final ViewStub mVsStyle51;

    /**
     * Null until the style is first requested; once set, it is reused for each later show.
     */
    private RideStyle01View mStyle01View;
    private RideStyle02View mStyle02View;
    private RideStyle04View mStyle04View;
    private RideStyle08View mStyle08View;
    private RideStyle11View mStyle11PageView;
    private RideStyle12View mStyle12PageView;
    private RideStyle51View mStyle51View;

    /**
     * The same id is used to show and dismiss the dialog, so a button click closes the dialog it
     * belongs to.
     */
    private static final int DIALOG_ID = 0x1234; // 设置dialog 的唯一Id

    public RideStyleView(Context context, ViewGroup viewGroup) {
        mContext = context;

        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ride_style_view, viewGroup, false);
        mVgFullScreen = mRootView.findViewById(R.id.vg_full_screen);
        mVgHalfScreen = mRootView.findViewById(R.id.vg_half_screen);
        mVLoading = mRootView.findViewById(R.id.v_loading);
        mVsStyle01 = mRootView.findViewById(R.id.vs_style_01);
        mVsStyle02 = mRootView.findViewById(R.id.vs_style_02);
        mVsStyle04 = mRootView.findViewById(R.id.vs_style_04);
        mVsStyle08 = mRootView.findViewById(R.id.vs_style_08);
        mVsStyle11 = mRootView.findViewById(R.id.vs_style_11);
        mVsStyle12 = mRootView.findViewById(R.id.vs_style_12);
        mVsStyle51 = mRootView.findViewById(R.id.vs_style_51);

        // The root stays GONE until a show or loading call makes it visible.
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showView(BaseComponentPresenter<? extends IView> presenter, final RideStyleModel model) {
        if (model == null) {
            return;
        }

        // 样式 7 以 dialog 形式展示
        if (model.style == 7) {
            // This path never changes the root's visibility; a null presenter or an empty button
            // list shows nothing at all.
            showDialog(presenter, model);
            return;
        }

        // Half-screen styles are tried first. Showing one hides the other half-screen styles and
        // the loading view, and leaves any full-screen page as it is.
        AbsRideStyleView style = getStyleView(model.style);
        if (style != null) {
            dismissStyleViews();
            style.showView(model);
            mVLoading.setVisibility(View.GONE);
            mVgHalfScreen.setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.VISIBLE);
            return;
        }

        // A page style hides the other page and reveals the full-screen group; the half-screen
        // group's visibility is left unchanged.
        AbsRideStyleView stylePage = getStylePageView(model.style);
        if (stylePage != null) {
            dismissStylePageViews();
            stylePage.showView(model);
            mVgFullScreen.setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.VISIBLE);
            return;
        }

        // For an unknown style, only the log happens; nothing is shown and no visibility changes.
        LogUtils.e(TAG, "not support this style: " + model.style);
    }

    /**
     * 显示 dialog
     * @param presenter
     * @param model
     */
    private void showDialog(final BaseComponentPresenter<? extends IView> presenter, final RideStyleModel model) {
        if (presenter == null || model == null) {
            return;
        }
        if (CollectionUtil.isEmpty(model.buttonList)) {
            return;
        }

        FreeDialog.Builder builder = new FreeDialog.Builder(mContext)
                .setTitle(model.title)
                .setMessage(model.subtitle)
                .setCloseVisible(false)
                .setCancelable(false);

        for (int i = 0; i < model.buttonList.size(); i++) {
            // Copied into a final local so each click listener reports its own button index.
            final int index = i;
            RideButtonModel buttonModel = model.buttonList.get(index);
            FreeDialogParam.Button.Builder buildt = new FreeDialogParam.Button.Builder(buttonModel.text);
            buildt.setClickListener(new FreeDialogParam.OnClickListener() {
                @Override
                public void onClick(FreeDialog freeDialog, View view) {
                    // 关闭 dialog
                    presenter.dismissDialog(DIALOG_ID);

                    // The dialog is closed before the listener runs; if onInterceptClickButton
                    // returns true, onClickButton is not called for that index.
                    if (model.listener != null) {
                        boolean intercepted = model.listener.onInterceptClickButton(index);
                        if (!intercepted) {
                            // 回调事件
                            model.listener.onClickButton(index);
                        }
                    }
                }
            });
            if (buttonModel.highlight) {
                buildt.setHighLight();
            }
            builder.addButton(buildt.build());

            // Checked after the button is added, so indexes 0 and 1 are added and the loop stops.
            // For example, three buttons give two dialog buttons, and index 2 is never reported.
            if (i >= 1) {
                // 最多只展示两个按钮
                break;
            }
        }

        presenter.showDialog(new FreeDialogInfo(DIALOG_ID, builder.build()));
    }

    @Override
    public void dismissView() {
        // While a full-screen page shows, only the half-screen layer is hidden so the page stays
        // up; otherwise the whole root is hidden.
        if (mVgFullScreen.getVisibility() == View.VISIBLE) {
            mVgHalfScreen.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissHalfScreenViews() {
        // Unlike dismissView, the half-screen group and root stay visible; only the styles inside
        // it and the loading view are hidden.
        dismissStyleViews();
        mVLoading.setVisibility(View.GONE);
    }

    @Override
    public ViewGroup getHalfScreenViewGroup() {
        return mVgHalfScreen;
    }

    @Override
    public void showLoading(String text) {
        // Loading replaces any half-screen style; the full-screen page's visibility is not
        // touched.
        dismissStyleViews();
        mVLoading.setText(text);
        mVLoading.startLoading();
        mVLoading.setVisibility(View.VISIBLE);
        mVgHalfScreen.setVisibility(View.VISIBLE);
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowLoading() {
        // All three must be visible; a hidden ancestor makes this false even when mVLoading itself
        // is VISIBLE.
        return mRootView.getVisibility() == View.VISIBLE
                && mVgHalfScreen.getVisibility() == View.VISIBLE
                && mVLoading.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isShowView() {
        // True whenever the half-screen layer is up without loading; it does not check that a
        // style was shown, and it ignores the full-screen group.
        return mRootView.getVisibility() == View.VISIBLE
                && mVgHalfScreen.getVisibility() == View.VISIBLE
                && mVLoading.getVisibility() != View.VISIBLE;
    }

    @Override
    public boolean isShowCountdownView() {
        // A countdown means style 51: the root and half-screen group must be visible, and the
        // style 51 view must be inflated and report isShowing.
        if (mRootView.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (mVgHalfScreen.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (mStyle51View == null || !mStyle51View.isShowing()) {
            return false;
        }

        return true;
    }

    @Override
    public void showStudyView(RideStudyModel model) {
        // Until style 12 has been requested once, the study model is dropped without effect.
        if (mStyle12PageView != null) {
            mStyle12PageView.showStudyView(model);
        }
    }

    @Override
    public void dismissStudyView() {
        if (mStyle12PageView != null) {
            mStyle12PageView.hideStudy();
        }
    }

    private void dismissStyleViews() {
        // Hides each half-screen style that has been inflated; page styles 11 and 12 go through
        // dismissStylePageViews instead.
        if (mStyle01View != null) {
            mStyle01View.hide();
        }
        if (mStyle02View != null) {
            mStyle02View.hide();
        }

        if (mStyle04View != null) {
            mStyle04View.hide();
        }

        if (mStyle08View != null) {
            mStyle08View.hide();
        }

        if (mStyle51View != null) {
            mStyle51View.hide();
        }
    }

    private void dismissStylePageViews() {
        if (mStyle11PageView != null) {
            mStyle11PageView.dismissView();
        }

        if (mStyle12PageView != null) {
            mStyle12PageView.dismissView();
        }
    }

    /**
     * 根据样式，获取 view
     * @param style
     * @return
     */
    private AbsRideStyleView getStyleView(int style) {
        // Each branch returns the cached instance or inflates its stub. If inflation or the cast
        // fails, the error is printed and null is returned. For example, a failing style 1 returns
        // null, then getStylePageView(1) also returns null, and showView ends at the log.
        if (1 == style) {
            if (mStyle01View != null) {
                return mStyle01View;
            } else {
                try {
                    mStyle01View = (RideStyle01View) mVsStyle01.inflate();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return mStyle01View;
            }
        } else if (2 == style) {
            if (mStyle02View != null) {
                return mStyle02View;
            } else {
                try {
                    mStyle02View = (RideStyle02View) mVsStyle02.inflate();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return mStyle02View;
            }
        } else if (4 == style) {
            if (mStyle04View != null) {
                return mStyle04View;
            } else {
                try {
                    mStyle04View = (RideStyle04View) mVsStyle04.inflate();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return mStyle04View;
            }
        } else if (8 == style) {
            if (mStyle08View != null) {
                return mStyle08View;
            } else {
                try {
                    mStyle08View = (RideStyle08View) mVsStyle08.inflate();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return mStyle08View;
            }
        } else if (51 == style) {
            if (mStyle51View != null) {
                return mStyle51View;
            } else {
                try {
                    mStyle51View = (RideStyle51View) mVsStyle51.inflate();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return mStyle51View;
            }
        }

        // Any number without a branch here, such as 11 or 12, gives null, so showView tries the
        // page styles next.
        return null;
    }



    private AbsRideStyleView getStylePageView(int style) {
        // Same inflate-once-and-cache pattern as getStyleView, here for the two full-screen page
        // styles.
        if (11 == style) {
            if (mStyle11PageView != null) {
                return mStyle11PageView;
            } else {
                try {
                    mStyle11PageView = (RideStyle11View) mVsStyle11.inflate();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return mStyle11PageView;
            }
        } else if (12 == style) {
            if (mStyle12PageView != null) {
                return mStyle12PageView;
            } else {
                try {
                    mStyle12PageView = (RideStyle12View) mVsStyle12.inflate();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return mStyle12PageView;
            }
        }

        return null;
    }
}
