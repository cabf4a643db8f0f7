/*
 * Empty interface extending IPresenter, with no methods of its own.
 */
package com.didi.one.login.card.presenters.ability;

public interface IPhonePresenter extends IPresenter {

}
