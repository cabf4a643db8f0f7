package com.didi.sdk.fastframe.presenter;

/**
 * The contract of a presenter of the newer pages.
 */
public interface IPresenter2 {
}
