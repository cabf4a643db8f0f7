/*
 * Shows one Hummer page view and answers its config, registration and callback requests. Each
 * request is forwarded to the host activity when ActivityChecker accepts it and it implements the
 * matching interface; otherwise defaults are used. onCreateView initializes the SDK with that
 * config and inflates the root once, and onViewCreated reads the page from the mfe_navpage
 * argument, builds the view through subclass hooks, adds it to the container and hands it the
 * page. Lifecycle steps from onStart to onDestroy are forwarded to the view's render object, and
 * attach and detach add and remove the activity in BleLockManager.
 */
package com.valrelin.hummer.container.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_info_hummer;
import com.didi.hummer.e_2;
import com.valrelin.function.container.MFEBaseFragment;
import com.valrelin.function.net.RpcClientManager;
import com.valrelin.function.tracking.MemoryCache;
import com.valrelin.hummer.R;
import com.valrelin.hummer.api.HummerConfigProvider;
import com.valrelin.hummer.api.HummerPageCallback;
import com.valrelin.hummer.api.HummerRegisterProvider;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.util.ActivityChecker;
import com.valrelin.hummer.util.BleLockManager;
import com.valrelin.hummer.util.HummerInitializer;
import com.valrelin.hummer.view.MFEHummerBaseView;

public abstract class MFEHummerBaseFragment extends MFEBaseFragment implements HummerConfigProvider, HummerPageCallback, HummerRegisterProvider {

    /**
     * Created once in onViewCreated and left null when the page argument is missing, in which case
     * every lifecycle forward below skips.
     */
    protected MFEHummerBaseView hummerView;
    /**
     * Inflated once per fragment instance and returned again if the view is recreated.
     */
    protected View rootView;
    protected ViewGroup rootContainer;

    public View getRootView() {
        return rootView;
    }

    public e_2 getHmRender() {
        return null == hummerView ? null : hummerView.getHmRender();
    }

    public MFEHummerBaseView getHummerView() {
        return hummerView;
    }

    //--------------HummerRegisterProvider----------------

    @Override
    public void initHummerRegister(HummerContext hmContext) {
        // Without a valid activity that provides registration, this falls back to the same four
        // registrations MFEHummerBaseActivity performs.
        if (ActivityChecker.isActivityValid(getActivity()) && getActivity() instanceof HummerRegisterProvider) {
            ((HummerRegisterProvider) getActivity()).initHummerRegister(hmContext);
        } else {
            //默认注册
            HummerRegister$$mfe_bridge_hummer.init(hmContext);
            HummerRegister$$mfe_hummer.init(hmContext);
            HummerRegister$$mfe_info_hummer.init(hmContext);
            com.didi.hummer.e.a.a(hmContext);
        }
    }

    //----------------HummerPageCallback----------------

    @Override
    public void onParamError(Exception exception) {
        // The call is dropped silently when the activity is invalid or does not implement
        // HummerPageCallback; the other callbacks follow the same rule.
        if (ActivityChecker.isActivityValid(getActivity()) && getActivity() instanceof HummerPageCallback) {
            ((HummerPageCallback) getActivity()).onParamError(exception);
        }
    }

    @Override
    public void onPageRenderSucceed(HummerContext hmContext, JSValue jsCtx) {
        if (ActivityChecker.isActivityValid(getActivity()) && getActivity() instanceof HummerPageCallback) {
            ((HummerPageCallback) getActivity()).onPageRenderSucceed(hmContext, jsCtx);
        }

    }

    @Override
    public void onPageRenderFailed(Exception exception) {
        if (ActivityChecker.isActivityValid(getActivity()) && getActivity() instanceof HummerPageCallback) {
            ((HummerPageCallback) getActivity()).onPageRenderFailed(exception);
        }
    }


    @Override
    public void onEvaluateAfter(HummerContext hmContext, JSValue jsCtx) {
        if (ActivityChecker.isActivityValid(getActivity()) && getActivity() instanceof HummerPageCallback) {
            ((HummerPageCallback) getActivity()).onEvaluateAfter(hmContext, jsCtx);
        }
    }

    public HummerContext getHmContext() {
        return hummerView == null ? null : hummerView.getHmContext();
    }

    public void setAppId(String key, String value) {
        MemoryCache.getInstance().put(key, value);
    }

    public void setClient(String bizName, com.didichuxing.foundation.net.rpc.http.HttpRpcClient registerBean) {
        RpcClientManager.getInstance().register(bizName, registerBean);
    }


    @Override
    public String getNamespace() {
        // When the call is not delegated, the defaults are "" here, a null devtools object and a
        // null config below; with a null config, HummerInitializer falls back to the one-argument
        // SDK init.
        if (ActivityChecker.isActivityValid(getActivity()) && getActivity() instanceof HummerConfigProvider) {
            return ((HummerConfigProvider) getActivity()).getNamespace();
        }
        return "";
    }

    @Override
    public com.didi.hummer.devtools.a_2 getDevToolsConfig() {
        if (ActivityChecker.isActivityValid(getActivity()) && getActivity() instanceof HummerConfigProvider) {
            return ((HummerConfigProvider) getActivity()).getDevToolsConfig();
        }
        return null;
    }

    @Override
    public HummerConfig getHummderConfig() {
        if (ActivityChecker.isActivityValid(getActivity()) && getActivity() instanceof HummerConfigProvider) {
            return ((HummerConfigProvider) getActivity()).getHummderConfig();
        }
        return null;
    }

    //-----------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check means SDK init and inflation happen once per fragment instance, and
        // getHummderConfig is read here from the activity the fragment is already attached to.
        // Inflating with a null parent leaves attaching to the fragment manager.
        if (rootView == null) {
            HummerInitializer.init(getActivity(), getHummderConfig());
            rootView = inflater.inflate(R.layout.mfe_activity_hummer_base, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached root view still holds the page view created the first time.
        if (hummerView != null) {
            return;
        }
        Bundle arguments = getArguments();
        // Either missing arguments or a null mfe_navpage value count as a parameter error.
        if (arguments == null || arguments.getSerializable("mfe_navpage") == null) {
            // No view is created, so hummerView stays null and the lifecycle forwards do nothing.
            onParamError(new RuntimeException("page is null"));
            return;
        }

        // parsePage runs before createHummerView, and a value of the wrong page class under
        // mfe_navpage throws ClassCastException in the subclass cast.
        MFEHummerBasePage mfePage = parsePage(arguments);

        hummerView = createHummerView();
        // Looked up in this fragment's own inflated layout, which reuses the activity layout and
        // its root id.
        rootContainer = (ViewGroup) rootView.findViewById(R.id.mfe_activity_hummer_root);
        rootContainer.addView(hummerView);
        rootContainer.setFocusable(true);
        rootContainer.setFocusableInTouchMode(true);

        // Passes this fragment three times along with the page.
        hummerView.setupData(mfePage, this, this, this);
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with removeActivity in onDetach.
        BleLockManager.getInstance().addActivity(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BleLockManager.getInstance().removeActivity(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The render object can be null even when hummerView exists, so both checks are needed;
        // the other lifecycle forwards use the same checks.
        if (hummerView != null && hummerView.getHmRender() != null) {
            hummerView.getHmRender().b();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hummerView != null && hummerView.getHmRender() != null) {
            hummerView.getHmRender().c();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hummerView != null && hummerView.getHmRender() != null) {
            hummerView.getHmRender().d();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (hummerView != null && hummerView.getHmRender() != null) {
            hummerView.getHmRender().e();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hummerView != null && hummerView.getHmRender() != null) {
            hummerView.getHmRender().f();
        }
    }


    /**
     * Package-private abstract, so subclasses must be in this package.
     */
    abstract MFEHummerBaseView createHummerView();


    /**
     * Receives arguments that were already checked to hold a non-null mfe_navpage.
     */
    abstract MFEHummerBasePage parsePage(Bundle arguments);

    protected abstract void registerFunction(HummerContext mHmContext, JSValue jsEngine);


}
