/*
 * Base view contract exposing the Context that the view runs in.
 */
package com.didi.one.login.card.view;

import android.content.Context;

public interface IView {

    Context getContext();

}
