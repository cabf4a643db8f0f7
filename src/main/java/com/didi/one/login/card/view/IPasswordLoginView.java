/*
 * Empty interface extending IView, adding nothing beyond getContext.
 */
package com.didi.one.login.card.view;

public interface IPasswordLoginView extends IView {

}
