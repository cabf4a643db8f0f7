package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page of the ways out when the user cannot sign in.
 */
public interface ILoginWithProblemView extends ILoginBaseFragment {
}
