/*
 * Hosts every style view in one inflated root and chooses one by the config's style number. Style
 * 7 opens a modal dialog through the presenter; 1, 2, 4, 8 and 51 go into the half-screen area; 11
 * and 12 go into the full-screen area. Each style view is inflated from its ViewStub on first use
 * and then cached, and the other styles in the same area are hidden before the chosen one is
 * bound. The half-screen area also holds a loading view, and the is...Showing queries read the
 * visibility of the root, the half-screen container and the loading view together. The root starts
 * GONE and becomes visible only when something is shown.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.styleview.model.ButtonModel;
import com.didi.ride.component.styleview.model.EduContent;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.ride.ui.widget.loading.RideNewLoadingStateView;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class StyleContainer implements StyleContract {

    private final Context context;
    private final View rootView;

    private final ViewGroup fullScreenContainer;
    private final ViewGroup halfScreenContainer;

    /**
     * Lives in the half-screen area alongside the half-screen styles. The show and loading methods
     * switch between them.
     */
    private final RideNewLoadingStateView loadingView;
    /**
     * Each stub can be inflated only once; a second inflate throws because the stub has left its
     * parent. The matching cached view field below guards against this.
     */
    private final ViewStub stub01;
    private final ViewStub stub02;
    private final ViewStub stub04;
    private final ViewStub stub08;
    private final ViewStub stub11;
    private final ViewStub stub12;
    private final ViewStub stub51;


    /**
     * Each stays null until its style is first requested. Methods that act on a style view skip it
     * while it is null.
     */
    private RideStyle01View style01View;
    private RideStyle02View style02View;
    private RideStyle04View style04View;
    private RideStyle08View style08View;
    private RideStyle11View style11View;
    private RideStyle12View style12View;
    private RideStyle51View style51View;

    public StyleContainer(Context context, ViewGroup container) {
        this.context = context;
        // attachToRoot is false, so the container only supplies layout params. The caller must add
        // getView() to a parent itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_style_view, container, false);
        fullScreenContainer = rootView.findViewById(R.id.vg_full_screen);
        halfScreenContainer = rootView.findViewById(R.id.vg_half_screen);
        loadingView = rootView.findViewById(R.id.v_loading);

        stub01 = rootView.findViewById(R.id.vs_style_01);
        stub02 = rootView.findViewById(R.id.vs_style_02);
        stub04 = rootView.findViewById(R.id.vs_style_04);
        stub08 = rootView.findViewById(R.id.vs_style_08);

        stub11 = rootView.findViewById(R.id.vs_style_11);
        stub12 = rootView.findViewById(R.id.vs_style_12);

        stub51 =  rootView.findViewById(R.id.vs_style_51);

        rootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void show(BaseComponentPresenter<? extends ComponentView> presenter, EduDialogConfig config) {
        if (config == null) {
            return;
        }

        // Style 7 has no inline view and goes straight to the dialog. The root's visibility is
        // left untouched.
        if (config.style == 7) {
            showDialog(presenter, config);
            return;
        }

        // The half-screen lookup runs first, and the two lookups accept disjoint style numbers, so
        // at most one of them matches.
        AbsRideStyleView halfScreenStyleView = getHalfScreenStyleView(config.style);
        if (halfScreenStyleView != null) {
            // Only one half-screen style may be visible at a time. The loading view is hidden as
            // well, because bound content replaces it.
            hideHalfScreenStyles();

            halfScreenStyleView.bind(config);

            loadingView.setVisibility(View.GONE);
            halfScreenContainer.setVisibility(View.VISIBLE);

            rootView.setVisibility(View.VISIBLE);
            return;
        }

        AbsRideStyleView fullScreenStyleView = getFullScreenStyleView(config.style);
        if (fullScreenStyleView != null) {
            // The full-screen path leaves the half-screen container and the loading view as they
            // are.
            hideFullScreenStyles();

            fullScreenStyleView.bind(config);

            fullScreenContainer.setVisibility(View.VISIBLE);

            rootView.setVisibility(View.VISIBLE);
            return;
        }

        // An unknown style, or one whose view failed to inflate, is only logged. Nothing changes
        // on screen.
        RideLog.d("RideStyleView", "not support this style: " + config.style);
    }

    private void showDialog(final BaseComponentPresenter<? extends ComponentView> presenter, final EduDialogConfig config) {
        if (presenter == null || config == null) {
            return;
        }

        // The dialog is not shown without at least one button, because the buttons are its only
        // way to close: it is built non-cancelable below.
        if (CollectionUtils.isEmpty(config.buttons)) {
            return;
        }

        final FreeDialog.Builder builder = new FreeDialog.Builder(context)
                .setTitle(config.title)
                .setMessage(config.subTitle)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        for (int i = 0; i < config.buttons.size(); i++) {
            final ButtonModel buttonModel = config.buttons.get(i);
            final int index = i;
            // Each click first dismisses dialog 4660, then offers its index to interceptClick.
            // Only when that returns false does onItemClick receive the index. The index is copied
            // into a final local so each button keeps its own value.
            FreeDialogParam.Button.Builder builderBtn = new FreeDialogParam.Button.Builder(buttonModel.text).setOnClickListener(new FreeDialogParam.OnClickListener() {
                @Override
                public void onClick(FreeDialog dialog, View view) {
                    presenter.dismissDialog(4660);

                    if (config.listener != null && !config.listener.interceptClick(index)) {
                        config.listener.onItemClick(index);
                    }
                }
            });
            if (buttonModel.highlight) {
                builderBtn.highlight();
            }
            builder.addButton(builderBtn.build());
            // 最多展示两个按钮
            if (i >= 1) {
                break;
            }
        }
        // The id 4660 matches the one each button passes to dismissDialog, which is how a click
        // closes this dialog.
        presenter.showDialog(new FreeDialogInfo(4660, builder.build()));
    }

    /**
     * While full-screen content is visible, only the half-screen area is hidden so the root stays
     * up for it. Otherwise the whole root goes GONE.
     */
    @Override
    public void hide() {
        if (fullScreenContainer.getVisibility() == View.VISIBLE) {
            halfScreenContainer.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Also hides any half-screen style, leaving the half-screen container and the root visible but
     * empty.
     */
    @Override
    public void hideLoading() {
        hideHalfScreenStyles();

        loadingView.setVisibility(View.GONE);
    }

    @Override
    public ViewGroup getHalfScreenContainer() {
        return halfScreenContainer;
    }

    @Override
    public void prepareContainer() {
        hideHalfScreenStyles();
        loadingView.setVisibility(View.GONE);

        halfScreenContainer.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Half-screen styles are hidden first, so the loading view is the only content in that area.
     */
    @Override
    public void showLoading(String restetText) {
        hideHalfScreenStyles();

        loadingView.setText(restetText);
        loadingView.startLoading();
        loadingView.setVisibility(View.VISIBLE);

        halfScreenContainer.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isLoadingShowing() {
        // All three checks are needed: a visible loading view is not on screen while its container
        // or the root is GONE.
        return rootView.getVisibility() == View.VISIBLE
                && halfScreenContainer.getVisibility() == View.VISIBLE
                && loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isContentShowing() {
        // Also true when no style was bound, for example after prepareContainer(), as long as the
        // area is up without loading.
        return rootView.getVisibility() == View.VISIBLE
                && halfScreenContainer.getVisibility() == View.VISIBLE
                && loadingView.getVisibility() != View.VISIBLE;
    }

    @Override
    public boolean isStyle51Showing() {
        // Remains false until style 51 has been inflated at least once. After that, it depends on
        // the view's own isShowing().
        return rootView.getVisibility() == View.VISIBLE && halfScreenContainer.getVisibility() == View.VISIBLE
                && style51View != null && style51View.isShowing();
    }

    @Override
    public void showBanner(EduContent config) {
        // Has an effect only after style 12 has been inflated by an earlier show; before that, the
        // call does nothing.
        if (style12View != null) {
            style12View.bindStudy(config);
        }
    }

    @Override
    public void resetBanner() {
        if (style12View != null) {
            style12View.hideStudy();
        }
    }

    /**
     * Hides only views that have been inflated. Stubs that were never used are left alone.
     */
    private void hideHalfScreenStyles() {
        if (style01View != null) {
            style01View.hide();
        }
        if (style02View != null) {
            style02View.hide();
        }
        if (style04View != null) {
            style04View.hide();
        }
        if (style08View != null) {
            style08View.hide();
        }
        if (style51View != null) {
            style51View.hide();
        }
    }

    private void hideFullScreenStyles() {
        if (style11View != null) {
            style11View.hide();
        }
        if (style12View != null) {
            style12View.hide();
        }
    }

    /**
     * Returns the cached view or inflates its stub once. If inflation or the cast throws, the
     * exception is caught, the field stays null and null is returned. For style 1 this makes
     * show() try the full-screen lookup, which also returns null, and then log the style as
     * unsupported.
     */
    @Nullable
    private AbsRideStyleView getHalfScreenStyleView(int style) {
        if (style == 1) {
            if (style01View != null) {
                return style01View;
            }

            try {
                style01View = (RideStyle01View) stub01.inflate();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return style01View;
        } else if (style == 2) {
            if (style02View != null) {
                return style02View;
            }

            try {
                style02View = (RideStyle02View) stub02.inflate();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return style02View;
        } else if (style == 4) {
            if (style04View != null) {
                return style04View;
            }

            try {
                style04View = (RideStyle04View) stub04.inflate();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return style04View;
        } else if (style == 8) {
            if (style08View != null) {
                return style08View;
            }

            try {
                style08View = (RideStyle08View) stub08.inflate();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return style08View;
        } else if (style == 51) {
            if (style51View != null) {
                return style51View;
            }

            try {
                style51View = (RideStyle51View) stub51.inflate();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return style51View;
        }

        return null;
    }

    /**
     * Same lazy inflate-and-cache rule as the half-screen lookup, for styles 11 and 12. Any other
     * number returns null.
     */
    @Nullable
    private AbsRideStyleView getFullScreenStyleView(int style) {
        if (style == 11) {
            if (style11View != null) {
                return style11View;
            }

            try {
                style11View = (RideStyle11View) stub11.inflate();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return style11View;
        } else if (style == 12) {
            if (style12View != null) {
                return style12View;
            }

            try {
                style12View = (RideStyle12View) stub12.inflate();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return style12View;
        }

        return null;
    }
}
