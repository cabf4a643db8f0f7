/*
 * Gives ThemeComponent implementers empty onStart, onPause and onStop bodies to override
 * selectively.
 */
package com.didi.greatwall.protocol;

public abstract class AbsComponent implements ThemeComponent{

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }
}
