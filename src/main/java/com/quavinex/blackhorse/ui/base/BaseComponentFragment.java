/*
 * Fragment base that keeps a list of FragmentComponent objects, which the registerComponents hook
 * fills once during onCreate. After its own super call, each lifecycle callback is forwarded to
 * every component in registration order. Components are attached to this fragment and get onCreate
 * right after registration. On destroy each one gets onDestroy and then detach. A title_bar view
 * that is a RideCommonTitleBar also gets the common title bar background.
 */
package com.quavinex.blackhorse.ui.base;

import android.os.Bundle;
import android.view.View;

import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.quavinex.blackhorse.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件化的Fragment基类
 */
public abstract class BaseComponentFragment extends SavedInstanceFragment {

    /**
     * Created in the constructor so it is never null. Its order is the order in which every
     * callback reaches the components.
     */
    private ArrayList<FragmentComponent> components;

    public BaseComponentFragment() {
        components = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default hook adds nothing, so without an override every forwarding loop does
        // nothing.
        registerComponents(components);
        attachComponents();
    }

    protected void registerComponents(List<FragmentComponent> fragmentComponents) {
    }

    private void attachComponents() {
        for (FragmentComponent component : components) {
            // attach comes before onCreate so each component already has its fragment when it is
            // created.
            component.attach(this);
            component.onCreate();
        }
    }

    @Override
    public void onViewCreated(View root, Bundle bundle) {
        super.onViewCreated(root, bundle);
        for (FragmentComponent component : components) {
            // Components see the root view before the title bar background is applied.
            component.onViewCreated(root);
        }

        View titleView = root.findViewById(R.id.title_bar);
        // instanceof is also false for null, so a layout without title_bar is skipped.
        if (titleView instanceof RideCommonTitleBar) {
            titleView.setBackgroundResource(R.drawable.common_titlebar_bg);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (FragmentComponent component : components) {
            component.onStart();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        for (FragmentComponent component : components) {
            component.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (FragmentComponent component : components) {
            component.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (FragmentComponent component : components) {
            component.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (FragmentComponent component : components) {
            component.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (FragmentComponent component : components) {
            component.onDestroy();
            // detach follows onDestroy so a component can still reach the fragment while it is
            // being destroyed.
            component.detach();
        }
    }


    @Override
    public void onHide() {
        super.onHide();
        for (FragmentComponent component : components) {
            component.onHide();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        for (FragmentComponent component : components) {
            component.onShow();
        }
    }
}
