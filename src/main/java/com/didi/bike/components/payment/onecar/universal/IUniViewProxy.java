/*
 * IView that also exposes the view it wraps, typed as T.
 */
package com.didi.bike.components.payment.onecar.universal;

import com.didi.onecar.base.IView;

public interface IUniViewProxy<T> extends IView {

    T getRealIView();
}
