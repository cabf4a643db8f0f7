package com.didi.hummerx.comp;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.comp.viewpager.BannerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages for page script: a ViewPager whose items are image URLs, or views that the
 * script builds for each position (onItemView). The script hears page changes, scrolling, scroll
 * state and item clicks.
 */
@Component(a = "Banner")
public class HMXBanner extends HMBase<ViewPager> {

    private final BannerPagerAdapter adapter;
    private JSCallback pageChangeCallback;
    private JSCallback pageScrollCallback;
    private JSCallback pageScrollStateCallback;

    public HMXBanner(HummerContext context, JSValue jsValue) {
        super(context, jsValue, null);
        adapter = new BannerPagerAdapter(context, context.getObjectPool());
        getView().setAdapter(adapter);
        getView().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageScrollCallback != null) {
                    pageScrollCallback.call(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeCallback != null) {
                    pageChangeCallback.call(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageScrollStateCallback != null) {
                    pageScrollStateCallback.call(state);
                }
            }
        });
    }

    @Override
    protected ViewPager createViewInstance(Context context) {
        return new ViewPager(context);
    }

    /**
     * The items: an image URL each (an empty one shows a blank page).
     */
    @JsMethod
    public void setData(List<Object> data) {
        adapter.setItems(data == null ? new ArrayList<>() : data);
    }

    @JsMethod
    public void setCurrentItem(int index) {
        getView().setCurrentItem(index);
    }

    @JsMethod
    public void onPageChange(JSCallback listener) {
        pageChangeCallback = listener;
    }

    @JsMethod
    public void onPageScroll(JSCallback listener) {
        pageScrollCallback = listener;
    }

    @JsMethod
    public void onPageScrollStateChange(JSCallback listener) {
        pageScrollStateCallback = listener;
    }

    @JsMethod
    public void onItemClick(final JSCallback listener) {
        adapter.setOnItemClickListener(listener == null ? null : listener::call);
    }

    /**
     * listener is asked, for each position, for the script view that shows the item.
     */
    @JsMethod
    public void onItemView(JSCallback listener) {
        adapter.setItemClickCallback(listener == null ? null : listener::call);
    }
}
