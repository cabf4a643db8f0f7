package com.didi.didipay.pay.presenter;

import android.app.Activity;
import android.content.Intent;

/**
 * The stack of presenters one pay activity shows: the main one and the pages opened over it.
 */
public interface IPresenterGroup {

    void addChild(IPresenter presenter);

    void removeChild(IPresenter presenter);

    void startActivityForResult(IPresenter presenter, int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    IPresenter getMainPresenter();

    IPresenter getCurPresenter(int pos);

    boolean containsPresenter(IPresenter presenter);

    Activity getContext();
}
