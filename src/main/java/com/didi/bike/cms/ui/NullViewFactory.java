/*
 * Serves as the catch-all branch of NativeViewFactorys, so an unsupported layout id still yields a
 * factory object; callers must handle the null view it produces.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.view.View;

import com.didi.bike.cms.ILegoActionListener;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.util.LogReporter;

//不支持的layoutID不生成view，返回null
class NullViewFactory extends AbsFactory {
    public NullViewFactory(Context context, String spotId, LayoutVariant layoutVariant, LogReporter reporter) {
        super(context, spotId, layoutVariant, reporter);
    }

    @Override
    public View createView(ILegoActionListener actionListener) {
        View result = null;
        return result;
    }
}
