package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page before a face sign-in: it offers the face check and the other ways to sign in.
 */
public interface IPreFaceView extends ILoginBaseFragment {
}
