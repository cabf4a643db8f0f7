/*
 * Picks the view factory for a layout variant by testing its layoutId against NativeLayoutIDs
 * predicates in a fixed order. The first match wins, so an id accepted by two predicates gets the
 * earlier factory, and every factory receives the same context, spot id, variant and reporter.
 */
package com.didi.bike.cms.ui;

import android.content.Context;

import com.didi.bike.cms.NativeLayoutIDs;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.util.LogReporter;

public class NativeViewFactorys {

    public static INativeViewFactory newFactory(Context context, String spotId, LayoutVariant layoutVariant, LogReporter logReporter) {
        String layoutId = layoutVariant.layoutId;
        if (NativeLayoutIDs.isDialogLayoutId(layoutId)) {
            return new DialogViewFactory(context, spotId, layoutVariant, logReporter);
        } else if (NativeLayoutIDs.isLoopBannerLayoutId(layoutId)) {
            return new BannerViewFactory(context, spotId, layoutVariant, logReporter);
        } else if (NativeLayoutIDs.isAlignBottomImage(layoutId)) {
            return new AlignBottomImageFactory(context, spotId, layoutVariant, logReporter);
        } else if (NativeLayoutIDs.isUnlockRidingBannerLayoutId(layoutId)) {
            return new UnlockRidingBannerFactory(context, spotId, layoutVariant, logReporter);
        } else if (NativeLayoutIDs.isOpenScreenLayoutId(layoutId)) { // 开屏图片
            return new OpenScreenImageFactory(context, spotId, layoutVariant, logReporter);
        } else {
            // Unknown ids get a NullViewFactory, so newFactory never returns null; the missing
            // view shows up later as a null from createView.
            return new NullViewFactory(context, spotId, layoutVariant, logReporter);
        }
    }
}
