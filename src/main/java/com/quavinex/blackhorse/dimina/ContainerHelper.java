package com.quavinex.blackhorse.dimina;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.mina.DefaultDMNavigator;

/**
 * The page stack of the mini program that DMActivity hosts: its pages go into the activity's
 * container view.
 */
public class ContainerHelper extends DefaultDMNavigator {

    public ContainerHelper(FragmentActivity activity, int containerViewId) {
        super(activity.getSupportFragmentManager(), containerViewId);
    }
}
