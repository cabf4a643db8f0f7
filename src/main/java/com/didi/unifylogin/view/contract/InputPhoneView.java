package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;

import java.util.List;

/**
 * The phone input page: the number the user typed, its error line and the choice among the
 * phone's roles.
 */
public interface InputPhoneView extends LoginHomeView {

    /** The typed number without spaces or dashes; null before the page's view exists. */
    String getPhoneInput();

    /** Hides the error under the phone field. */
    void clearError();

    /** Shows an error under the phone field. */
    void showError(String errorMessage);

    /** Lets the user pick one of the roles the phone holds. */
    void showRoles(List<GateKeeperResponse.Role> roles);
}
