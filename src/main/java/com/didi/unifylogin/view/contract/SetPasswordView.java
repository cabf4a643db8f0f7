package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page where the user types a new password (setting it, or resetting it after a retrieval).
 */
public interface SetPasswordView extends ILoginBaseFragment {
}
