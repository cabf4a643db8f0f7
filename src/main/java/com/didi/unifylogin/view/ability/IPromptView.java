package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * A page that shows the server's prompt (the prompt page data of the messenger) and asks the user
 * to confirm it, such as the page that takes over a cell held by another account.
 */
public interface IPromptView extends ILoginBaseFragment {
}
