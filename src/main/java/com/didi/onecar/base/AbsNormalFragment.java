package com.didi.onecar.base;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.onecar.base.dialog.DialogManager;
import com.didi.sdk.app.BusinessContext;

/**
 * The page fragment of the onecar framework. It creates the page's presenter group before the
 * view, hands the page's lifecycle (add, start, resume, pause, stop, remove, back, results) to the
 * group, sets up the components it is given, and opens and leaves pages through the business
 * context's navigation, or through its own fragment manager where there is none.
 * Subclasses build the presenter group in {@link #onCreatePresenter()} (older pages:
 * {@link #getPresenterGroup()}) and the view in {@link #onCreateViewImpl} (older pages:
 * {@link #createView}).
 */
public abstract class AbsNormalFragment extends Fragment implements ComponentContext, BaseView, DialogEventDispatcher {

    /**
     * The page's root: a frame made before the page's own view, which holds that view and, above
     * it, the components that the page attaches to the whole page.
     */
    protected ViewGroup rootGroup;
    private DialogManager mDialogManager;

    private BusinessContext mBusinessContext;
    private PresenterGroup mPresenterGroup;
    private BasePagerSwitcher mPageSwitcher;
    private boolean mStarted;

    // Presenter group and view.

    /** The page's presenter group, created once, before the view. Calls {@link #getPresenterGroup()}. */
    protected PresenterGroup onCreatePresenter() {
        return getPresenterGroup();
    }

    /** The older name of {@link #onCreatePresenter()}: by default the group already made, if any. */
    protected PresenterGroup getPresenterGroup() {
        return mPresenterGroup;
    }

    /** The page's view. Calls {@link #createView}. */
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /** The older name of {@link #onCreateViewImpl}: by default the fragment's own content view. */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** The group the page's presenters belong to; null before the view is made. */
    public PresenterGroup getPresenter() {
        return mPresenterGroup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPresenterGroup == null) {
            mPresenterGroup = onCreatePresenter();
            if (mPresenterGroup != null) {
                mPresenterGroup.setPageSwitcher(getPageSwitcher());
                mPresenterGroup.setBusinessContext(getBusinessContext());
            }
        }
        rootGroup = new FrameLayout(inflater.getContext());
        View content = onCreateViewImpl(inflater, container, savedInstanceState);
        if (content != null && content.getParent() == null) {
            if (content.getLayoutParams() == null) {
                rootGroup.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                rootGroup.addView(content, 0);
            }
        }
        return rootGroup;
    }

    /** Whether the page has left: it is off its activity, or on its way off. */
    public boolean isFragmentReleased() {
        return !isAdded() || isRemoving() || getActivity() == null;
    }

    // Dialogs of the page, for the presenters' group view: one shows at a time, by type.

    private DialogManager dialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(getBusinessContext(), this);
        }
        return mDialogManager;
    }

    public void showDialog(DialogInfo dialogInfo) {
        if (dialogInfo != null && !isFragmentReleased()) {
            dialogManager().show(dialogInfo);
        }
    }

    public void dismissDialog(int id) {
        if (mDialogManager != null) {
            mDialogManager.dismissByType(id);
        }
    }

    public boolean isDialogShowing() {
        return mDialogManager != null && mDialogManager.isShowing();
    }

    /**
     * The page's map was reset to its best view (the reset button): pages that keep map state of
     * their own redo it here.
     */
    protected void onMapReset() {
    }

    /** A button of a dialog the page shows was pressed: the page's presenters hear of it. */
    @Override
    public void onDialogAction(int dialogType, int action) {
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchDialogAction(dialogType, action);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchAdd(getArguments());
            if (getArguments() != null) {
                mPresenterGroup.dispatchRestore(getArguments());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchPageStart();
        }
        onStartImpl();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusinessContext businessContext = getBusinessContext();
        if (businessContext != null) {
            businessContext.setTopPage(this);
        }
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchPageResume();
        }
        onResumeImpl();
        onFragmentResume();
        if (!isHidden()) {
            onShow();
            onFragmentShow();
        }
    }

    /** Called on each resume, after the presenters have been told. */
    protected void onFragmentResume() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchPagePause();
        }
        onPauseImpl();
    }

    @Override
    public void onStop() {
        super.onStop();
        mStarted = false;
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchPageStop();
        }
        onStopImpl();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPresenterGroup != null) {
            if (hidden) {
                mPresenterGroup.dispatchPageHide();
            } else {
                mPresenterGroup.dispatchPageShow();
            }
        }
        if (!hidden && isResumed()) {
            onShow();
            onFragmentShow();
        }
    }

    /** The page came into view: on each resume while shown, and when shown again while resumed. */
    protected void onShow() {
    }

    /** Another name of {@link #onShow}, called right after it. */
    protected void onFragmentShow() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialogManager != null) {
            mDialogManager.dismissCurrentOnMainThread();
        }
        onDestroyViewImpl();
    }

    /** The view is gone: the presenter group is removed with it. */
    protected void onDestroyViewImpl() {
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchRemove();
            mPresenterGroup = null;
        }
        onViewDestroyed();
    }

    /** Called once the view and its presenters are gone. */
    protected void onViewDestroyed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessContext businessContext = getBusinessContext();
        if (businessContext != null) {
            businessContext.removePage(this);
        }
        onDestroyed();
    }

    /** Called when the fragment itself is destroyed. */
    protected void onDestroyed() {
    }

    protected void onStartImpl() {
    }

    protected void onResumeImpl() {
    }

    protected void onPauseImpl() {
    }

    protected void onStopImpl() {
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * The back key: the presenters may keep the page; true when they did. Activities ask their top
     * page before going back.
     */
    protected boolean onBackPressed() {
        return mPresenterGroup != null && mPresenterGroup.dispatchBackPressed(IPresenter.BackType.BackKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPresenterGroup != null) {
            mPresenterGroup.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Transitions.

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator = enter ? onCreateEnterAnimator() : onCreateExitAnimator();
        return animator != null ? animator : super.onCreateAnimator(transit, enter, nextAnim);
    }

    /** The animation of the page coming in; none unless a page makes one. */
    protected Animator onCreateEnterAnimator() {
        return null;
    }

    /** The animation of the page leaving; none unless a page makes one. */
    protected Animator onCreateExitAnimator() {
        return null;
    }

    // Components.

    /** Sets up component on this page under name, in container, with the page id and no extras. */
    protected <T extends IComponent> void initComponent(T component, String name, ViewGroup container, int pageId) {
        initComponent(component, name, container, pageId, null);
    }

    /** Sets up component on this page under name, in container, with the page id and bundle's extras. */
    protected <T extends IComponent> void initComponent(T component, String name, ViewGroup container, int pageId, Bundle bundle) {
        ComponentHost host = ComponentHost.create(getBusinessContext(), pageId, pageId).setName(name);
        if (bundle != null) {
            host.extras.putAll(bundle);
        }
        host.setActivity(getActivity()).setFragment(this);
        component.init(host, container);
    }

    /** The page's name in the tracking and page id tables: its class name. */
    public String getPageId() {
        return getClass().getName();
    }

    /** The name the page's components are hosted under: the page id. */
    protected String getNavigation() {
        return getPageId();
    }

    // Business context.

    public BusinessContext getBusinessContext() {
        return mBusinessContext;
    }

    public void setBusinessContext(BusinessContext businessContext) {
        mBusinessContext = businessContext;
        if (mPageSwitcher != null) {
            mPageSwitcher.updateBusinessContext(businessContext);
        }
        if (mPresenterGroup != null) {
            mPresenterGroup.setBusinessContext(businessContext);
        }
    }

    // Pages.

    /** How this page opens others and goes back; the presenters reach it through their group. */
    public IPageSwitcher getPageSwitcher() {
        if (mPageSwitcher == null) {
            mPageSwitcher = new BasePagerSwitcher(getBusinessContext(), this);
        }
        return mPageSwitcher;
    }

    @Override
    public Fragment getFragment() {
        return isRemoving() || isDetached() ? null : this;
    }

    @Override
    public Fragment getPage() {
        return getFragment();
    }

    @Override
    public void navigateTo(Class<? extends Fragment> clazz, Bundle args) {
        getPageSwitcher().forward(clazz, args);
    }

    @Override
    public void goBack(Bundle bundle) {
        getPageSwitcher().goBack(bundle);
    }

    @Override
    public void goBackRoot(Bundle bundle) {
        getPageSwitcher().goBackRoot(bundle);
    }
}
