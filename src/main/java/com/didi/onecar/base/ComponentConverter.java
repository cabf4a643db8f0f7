/*
 * Adapts the virtual component API to the base component API: a VirtualComponent becomes a
 * BaseComponent whose view and presenter are wrapped in IView and IPresenter adapters, and
 * ComponentParams are translated into VirtualComponentParams. Lifecycle calls flow from the
 * IPresenter into the VirtualPresenter, while navigation and activity calls made by the
 * VirtualPresenter flow back through a delegate into the IPresenter. The wrapped component caches
 * one params object plus the created view and presenter, so bind relies on onCreateView and
 * onCreatePresenter having run first.
 */
package com.didi.onecar.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.component.virtual.VirtualComponent;
import com.didi.component.virtual.VirtualComponentParams;
import com.didi.component.virtual.VirtualPresenter;
import com.didi.component.virtual.VirtualView;

public class ComponentConverter {

    /**
     * Key under which the business context is stored in the converted params.
     */
    public static final String BUSINESS_CONTEXT = "business_context";
    /**
     * Key under which the map layer is stored; its value may be null once the weak reference in
     * ComponentParams is empty.
     */
    public static final String MAP = "map";

    @NonNull
    public static BaseComponent convert(@NonNull final VirtualComponent virtualComponent) {
        // Anonymous adapter that keeps the virtual objects it creates so that bind can hand them
        // to the virtual component.
        return new BaseComponent() {

            private VirtualView mVirtualView;
            private VirtualPresenter mVirtualPresenter;
            private VirtualComponentParams mVirtualComponentParams;

            @Override
            protected void bind(
                    @NonNull ComponentParams componentParams, IView iView, IPresenter iPresenter) {
                // The iView and iPresenter arguments are ignored and the stored virtual objects
                // are passed instead; these stay null if bind runs before the matching onCreate
                // call.
                virtualComponent.bind(getVirtualComponentParams(componentParams), mVirtualView, mVirtualPresenter);
            }

            @Override
            protected IView onCreateView(
                    @NonNull ComponentParams componentParams, ViewGroup container) {
                // Stores the virtual view before wrapping it, and a null virtual view yields a
                // null IView.
                return convert(mVirtualView = virtualComponent.onCreateView(
                        getVirtualComponentParams(componentParams), container));
            }

            @Override
            protected IPresenter onCreatePresenter(@NonNull ComponentParams componentParams) {
                // Same pattern as onCreateView; wrapping the presenter also installs the
                // back-delegate on the virtual presenter.
                return convert(mVirtualPresenter = virtualComponent.onCreatePresenter(
                        getVirtualComponentParams(componentParams)));
            }

            private VirtualComponentParams getVirtualComponentParams(
                    @NonNull ComponentParams componentParams) {
                // Converted only once, from the first ComponentParams seen, so onCreateView,
                // onCreatePresenter and bind all receive the same instance and later params are
                // not re-read.
                if (mVirtualComponentParams == null) {
                    mVirtualComponentParams = convert(componentParams);
                }
                return mVirtualComponentParams;
            }
        };
    }

    public static IPresenter convert(final VirtualPresenter virtualPresenter) {
        if (virtualPresenter == null) {
            return null;
        }
        // Each override forwards one lifecycle callback unchanged, so the virtual presenter sees
        // the same calls in the same order as the IPresenter.
        IPresenter presenter = new IPresenter(virtualPresenter.getContext()) {
            @Override
            protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                virtualPresenter.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            protected void onRequestPermissionsResult(
                    int requestCode, String[] permissions, int[] grantResults) {
                virtualPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            protected void onAdd(Bundle bundle) {
                virtualPresenter.onAdd(bundle);
            }

            @Override
            protected void onPageStart() {
                virtualPresenter.onPageStart();
            }

            @Override
            protected void onPageResume() {
                virtualPresenter.onPageResume();
            }

            @Override
            protected void onPagePause() {
                virtualPresenter.onPagePause();
            }

            @Override
            protected void onPageStop() {
                virtualPresenter.onPageStop();
            }

            @Override
            protected void onRemove() {
                virtualPresenter.onRemove();
            }

            @Override
            protected void onPageShow() {
                virtualPresenter.onPageShow();
            }

            @Override
            protected void onPageHide() {
                virtualPresenter.onPageHide();
            }

            @Override
            protected void onLeaveHome() {
                virtualPresenter.onLeaveHome();
            }

            @Override
            protected void onBackHome(Bundle bundle) {
                virtualPresenter.onBackHome(bundle);
            }
        };
        // Lets the virtual presenter navigate, start activities and request permissions through
        // the IPresenter, which owns the host fragment; without it the virtual presenter has no
        // route to the host.
        VirtualPresenter.Delegate delegate = new VirtualPresenter.Delegate() {
            @Override
            public void forward(Class<? extends Fragment> cls, Bundle bundle) {
                presenter.forward(cls, bundle);
            }

            @Override
            public void goBack() {
                presenter.goBack();
            }

            @Override
            public void goBack(Bundle bundle) {
                presenter.goBack(bundle);
            }

            @Override
            public void goBackRoot() {
                presenter.goBackRoot();
            }

            @Override
            public void goBackRoot(Bundle bundle) {
                presenter.goBackRoot(bundle);
            }

            @Override
            public Fragment getHost() {
                return presenter.getHost();
            }

            @Override
            public void startActivity(Intent intent) {
                presenter.startActivity(intent);
            }

            @Override
            public void startActivity(Intent intent, Bundle bundle) {
                presenter.startActivity(intent, bundle);
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                presenter.startActivityForResult(intent, requestCode);
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
                presenter.startActivityForResult(intent, requestCode, options);
            }

            @Override
            public void requestPermissions(String[] permissions, int requestCode) {
                presenter.requestPermissions(permissions, requestCode);
            }

            @Override
            public int requestCodeForHost(int requestCode) {
                return presenter.requestCodeForHost(requestCode);
            }
        };
        // Installed before returning, so the delegate is in place before any lifecycle callback
        // can reach the virtual presenter.
        virtualPresenter.setDelegate(delegate);
        return presenter;
    }

    public static IView convert(final VirtualView view) {
        if (view == null) {
            return null;
        }
        // Only getView is bridged to the virtual view.
        return new IView() {
            @Override
            public View getView() {
                return view.getView();
            }
        };
    }

    @NonNull
    public static VirtualComponentParams convert(
            @NonNull ComponentParams componentParams) {
        VirtualComponentParams virtualComponentParams = new VirtualComponentParams();
        // The sid held in psid is carried over as the template.
        virtualComponentParams.template = componentParams.psid;
        virtualComponentParams.pageID = componentParams.pageID;
        virtualComponentParams.set(BUSINESS_CONTEXT, componentParams.bizCtx);
        virtualComponentParams.set(MAP, componentParams.getMapLayer());
        virtualComponentParams.setActivity(componentParams.getActivity());
        virtualComponentParams.setFragment(componentParams.getFragment());
        // Extras are copied once by putAll, so entries added to componentParams.extras afterwards
        // do not appear in the converted params.
        if (componentParams.extras != null && !componentParams.extras.isEmpty()) {
            virtualComponentParams.getExtras().putAll(componentParams.extras);
        }
        return virtualComponentParams;
    }
}
