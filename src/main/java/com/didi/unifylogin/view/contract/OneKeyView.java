package com.didi.unifylogin.view.contract;

/**
 * The one-key login page: a login home page that shows the carrier's masked number and logs in
 * with it.
 */
public interface OneKeyView extends LoginHomeView {
}
