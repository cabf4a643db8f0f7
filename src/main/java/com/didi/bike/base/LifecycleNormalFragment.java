/*
 * Base fragment that gives subclasses a presenter group bound to the lifecycle, its own view-model
 * store, and a root layout inflated from an id they supply. getPresenterGroup builds a group
 * through createPresenterGroup, binds it to this fragment's lifecycle and keeps it for later
 * component removal. onCreate publishes the business context globally, createView inflates the
 * root and passes it to initLayout, and onDestroyed clears the view-model store before the
 * parent's teardown. Subclasses supply getLayoutId, initLayout and createPresenterGroup.
 */
package com.didi.bike.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.PresenterGroup;
import com.didi.sdk.app.BusinessContext;

@Deprecated
public abstract class LifecycleNormalFragment extends AbsNormalFragment implements LifecycleOwner, ViewModelStoreOwner {

    private static final String TAG = "FragmentLifecycle";

    /**
     * One store per fragment instance; clearing it in onDestroyed calls onCleared on every view
     * model held in it.
     */
    private ViewModelStore viewModelStore = new ViewModelStore();

    /**
     * Null until getPresenterGroup runs, which is why removeComponent checks it.
     */
    protected LifecyclePresenterGroup presenterGroup;

    protected ViewGroup rootView;

    @Override
    protected final PresenterGroup getPresenterGroup() {
        // 创建presenterGroup并绑定到fragment的lifecycle
        presenterGroup = createPresenterGroup();
        // createPresenterGroup must not return null, and each call replaces the stored group, so
        // removeComponent always acts on the latest one.
        presenterGroup.setLifecycle(getLifecycle());
        return presenterGroup;
    }

    protected abstract LifecyclePresenterGroup createPresenterGroup();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's onCreate, making this fragment's business context the global
        // one.
        GlobalContext.setBusinessContext(getBusinessContext());
    }

    @Nullable
    @Override
    protected final View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        super.createView(inflater, container, savedInstanceState);

        try {
            // attachToRoot is false, so the container supplies only layout params; the layout root
            // must be a ViewGroup or the cast throws.
            rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        } catch (Resources.NotFoundException e) {
            // 记录inflate layout 失败
            AmmoxBizService.getAnalysisService().report("ofo_home_layout_inflate_error");
            // After a missing-resource failure is reported and logged, inflation is tried once
            // more with the same id, and a second failure propagates out of createView.
            AmmoxTechService.getLogService().error("plugin", "" + e.toString());
            rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        }
        AmmoxTechService.getLogService().info(getClass().getSimpleName(), "onCreate");
        // rootView is assigned before initLayout runs, so subclasses may also read the field
        // there.
        initLayout(rootView);
        return rootView;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    protected void onDestroyed() {
        AmmoxTechService.getLogService().info(getClass().getSimpleName(), "onDestroy");
        // The view models are cleared before the parent's destroy handling runs.
        viewModelStore.clear();
        super.onDestroyed();
    }

    /**
     * 修改businessContext的pageName
     */
    protected void updateBusinessContext(String pageName, int pageTag) {
        BusinessContext businessContext = getBusinessContext();
        // Nothing changes when the context or its business info is null; otherwise the name and
        // tag are set in place and the context is stored again.
        if (businessContext != null && businessContext.getBusinessInfo() != null) {
            businessContext.getBusinessInfo().setPageName(pageName);
            businessContext.getBusinessInfo().setPageTag(pageTag);
            setBusinessContext(businessContext);
        }
    }

    @LayoutRes protected abstract int getLayoutId();

    /**
     * 初始化界面
     */
    protected abstract void initLayout(final ViewGroup rootView);

    /**
     * 将component从viewgroup中移除，并从presenterGroup中移除其presenter
     */
    protected <T extends IComponent> void removeComponent(T c, ViewGroup container) {
        // A null component is ignored.
        if (c == null) {
            return;
        }
        // The view is detached and the presenter removed as separate checks, so either can happen
        // without the other.
        if (container != null && c.getView() != null && c.getView().getView() != null) {
            container.removeView(c.getView().getView());
        }
        if (presenterGroup != null && c.getPresenter() != null) {
            presenterGroup.removeChild(c.getPresenter());
        }
    }
}
