package com.valrelin.hummer.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.valrelin.function.util.MFEUnitUtil;

import java.util.List;

/**
 * The pages' card carousel (script name MFECardScrollView): a row of card views in an
 * MFEPageScrollView, which flings one card at a time and tells the script the card it stops on.
 * Sizes come from the script in dp, as the other Hummer styles here.
 */
public class MFECardScrollView extends HMBase<MFEPageScrollView> {

    public MFECardScrollView(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    protected MFEPageScrollView createViewInstance(Context context) {
        MFEPageScrollView scrollView = new MFEPageScrollView(context);
        LinearLayout cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(cards);
        return scrollView;
    }

    /** The width of one card, and how much narrower the last one is (both dp). */
    public void initParams(float cardWidth, float diffWidth) {
        Context context = getView().getContext();
        getView().setCardWidth(MFEUnitUtil.dip2pxInt(context, cardWidth));
        getView().setDiffW(MFEUnitUtil.dip2pxInt(context, diffWidth));
    }

    /** Appends the cards, in order. */
    public void addViews(List<HMBase> cards) {
        LinearLayout row = (LinearLayout) getView().getChildAt(0);
        for (HMBase card : cards) {
            if (card != null && card.getView() != null) {
                row.addView(card.getView());
            }
        }
        getView().setSubChildCnt(row.getChildCount());
    }

    /** Called with the index of the card the carousel stops on after a fling. */
    public void scrollViewDidScrollToJS(JSCallback callback) {
        getView().setJSCallback(callback);
    }

    public void scrollViewToIndex(int index) {
        getView().scrollToSpecifiedView(index);
    }
}
