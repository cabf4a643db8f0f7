package com.didi.sdk.fastframe.presenter;

/**
 * The contract of a presenter: a view talks to its presenter through a sub-interface of this one.
 */
public interface IPresenter {
}
