package com.didi.sdk.app;

import android.content.Context;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.map.flow.MapFlowView;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.sdk.home.model.StateModel;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 业务上下文
 */
public class BusinessContext implements Serializable, Observer {

    public static interface BizInfoChangedListener {

        void onBusinessInfoChanged(StateModel model);
    }

    private Context mContext;
    private INavigation mNavigation;
    private Map mMap;
    private View mMapMask;
    private BusinessContext[] allBizContexts;
    private View.OnClickListener mTitleBarListener;

    private StateModel mBusinessInfo;

    private ArrayList<BizInfoChangedListener> mBizInfoChangedObservers = new ArrayList<BizInfoChangedListener>();

    private String selectIdString;

    private int selectIdInt;

    private OmegaConfig.ILocation mLocation;

    private MapFlowView mMapFlowView;

    private boolean isActive;

    /** The pages of this business, oldest first; the last one resumed is on top. Not serialised. */
    private transient List<WeakReference<AbsNormalFragment>> mPages;

    /**
     * 初始化业务上下文
     */
    public void initContext(Context context, INavigation navigation, Map map, View mapMask) {
        this.mContext = context;
        this.mNavigation = navigation;
        this.mMap = map;
        this.mMapMask = mapMask;
    }

    /**
     * Listeners are called while the list lock is held, so a listener that changes the list from
     * another thread waits until the call loop ends.
     */
    private void notifyBizInfoChanged(StateModel model) {
        synchronized (mBizInfoChangedObservers) {
            for (BizInfoChangedListener listener : mBizInfoChangedObservers) {
                listener.onBusinessInfoChanged(model);
            }
        }
    }

    public BusinessContext[] getAllBizContexts() {
        return allBizContexts;
    }

    /** The contexts of the other businesses, as a list; empty when none are known. */
    public List<BusinessContext> getSubContexts() {
        return allBizContexts == null ? Collections.<BusinessContext>emptyList() : Arrays.asList(allBizContexts);
    }

    public Context getContext() {
        return mContext;
    }

    public INavigation getNavigation() {
        return mNavigation;
    }

    public Map getMap() {
        return mMap;
    }

    public MapFlowView getMapFlowView() {
        return this.mMapFlowView;
    }

    public StateModel getBusinessInfo() {
        return mBusinessInfo;
    }

    /**
     * A null model is ignored and keeps the previous one. Otherwise this registers itself as an
     * observer and fires at once, so listeners get the new model immediately.
     */
    public void setBusinessInfo(StateModel model) {
        if (model == null) {
            return;
        }
        mBusinessInfo = model;
        if (mBusinessInfo != null) {
            mBusinessInfo.addObserver(this);
            mBusinessInfo.setChanged();
            mBusinessInfo.notifyObservers();
        }
    }

    /**
     * Only stores the flag; onActiveStateChanged is not called from here.
     */
    public void setActive(boolean active) {
        this.isActive = active;
    }

    public void onActiveStateChanged(boolean active) {
    }

    /** A page of this business came to the front (it resumed): it is the top page now. */
    public synchronized void setTopPage(AbsNormalFragment page) {
        if (page == null) {
            return;
        }
        if (mPages == null) {
            mPages = new ArrayList<>();
        }
        removePage(page);
        mPages.add(new WeakReference<>(page));
    }

    /** A page of this business is gone (destroyed); the page below it is on top again. */
    public synchronized void removePage(AbsNormalFragment page) {
        if (mPages == null) {
            return;
        }
        for (int i = mPages.size() - 1; i >= 0; i--) {
            AbsNormalFragment p = mPages.get(i).get();
            if (p == null || p == page) {
                mPages.remove(i);
            }
        }
    }

    /**
     * The page of this business that resumed last and is still shown (not on its way off), or
     * null when there is none. A page being opened is not on top until it resumes, so while its
     * presenters are created this is still the page it was opened from.
     */
    public synchronized AbsNormalFragment getTopPage() {
        if (mPages == null) {
            return null;
        }
        for (int i = mPages.size() - 1; i >= 0; i--) {
            AbsNormalFragment p = mPages.get(i).get();
            if (p != null && !p.isFragmentReleased()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Any change in the StateModel is forwarded to the listeners as the current model, whatever
     * data was sent.
     */
    @Override
    public void update(Observable observable, Object data) {
        notifyBizInfoChanged(getBusinessInfo());
    }

}
