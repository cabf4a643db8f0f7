package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.BasePresenter;

/**
 * The presenter of the page that asks for the real-name certification of the account's cell
 * (PreCertificationFragment).
 */
public interface CellCertificationContract extends BasePresenter {

    /** Opens the certification page (the confirm button). */
    void openCertification2();

    /** Back from the certification page: the flow goes on with the cell. */
    void submitCell();

    /** The server's prompt that the page lists. */
    PromptPageData getPromptPage();

    /** The user leaves the certification. */
    void onCancel();
}
