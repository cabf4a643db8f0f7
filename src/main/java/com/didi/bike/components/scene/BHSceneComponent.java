/*
 * Component that builds the scene selector view at a fixed height and a scene presenter from the
 * business context. It then connects the two so the presenter hears scene changes and supplies the
 * list of items. The item list is read from the presenter once, at bind time.
 */
package com.didi.bike.components.scene;

import android.view.ViewGroup;

import com.didi.bike.utils.PixUtil;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class BHSceneComponent extends BaseComponent<BHSceneView, BHScemePresenter, ComponentParams> {

    @Override
    protected BHSceneView createView(ComponentParams params, ViewGroup parentViewGroup) {
        BHSceneViewImpl scemeViewImpl = new BHSceneViewImpl(params.getContext());
        // Width wraps the content, while the height is a fixed 46 dp converted to pixels for the
        // current context.
        scemeViewImpl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PixUtil.dp2px(params.bizCtx.getContext(), 46.0F)));
        return scemeViewImpl;
    }

    @Override
    protected BHScemePresenter createPresenter(ComponentParams params) {
        return new BHScemePresenter(params.bizCtx);
    }

    @Override
    protected void bindView(ComponentParams params, BHSceneView bhSceneView, BHScemePresenter presener) {
        // The presenter doubles as the listener, so scene changes made in the view go straight
        // back to it.
        bhSceneView.setSceneChangeListener(presener);
        // The list is taken once here, so later changes inside the presenter reach the view only
        // if it sets the list again.
        bhSceneView.setSceneItemList(presener.getSceneItemList());
    }
}
