package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page that asks for the real-name certification of the account's cell.
 */
public interface CellCertificationView extends ILoginBaseFragment {

    /** Closes the page. */
    void finishView();

    /** Ends the login flow with the result code (-1 for done). */
    void finishWithResult(int resultCode);
}
