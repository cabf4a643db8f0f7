/*
 * Empty root interface; ILoginPresenter and its sibling presenter interfaces extend it.
 */
package com.didi.one.login.card.presenters.ability;

public interface IPresenter {

}
