/*
 * Shows a vertical pager of country flags, China then USA, and lets the user step through them by
 * tapping, reporting each choice as an ECountryCode. The page index doubles as the country's
 * ordinal. Taps advance currentIndex modulo the flag count, move the pager and pass
 * ECountryCode.fromOrdinal(currentIndex) to the listener, while setItem maps a code back to its
 * ordinal. Because of this shared index, the order of the flag drawables has to match the enum's
 * declaration order.
 */
package com.didi.one.login.card.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.sduui.R;
import com.didi.one.login.verticalviewpager.PagerAdapter;
import com.didi.one.login.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class CardCountrySwitcherView extends RelativeLayout {
    public interface CountryChangeListener {
        void onCountryChanged(ECountryCode code);
    }
    VerticalViewPager viewPager;
    private RelativeLayout container;
    private List<ImageView> flagViews = null;
    /**
     * Index of the flag on show, also used as the ECountryCode ordinal; it starts at 0, the first
     * flag.
     */
    private int currentIndex = 0;
    private CountryChangeListener countryChangeListener;

    public CardCountrySwitcherView(Context context) {
        super(context);
        init();
    }

    public CardCountrySwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardCountrySwitcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.one_login_layout_v_card_country_switcher, this);

        container = (RelativeLayout) v.findViewById(R.id.rl_parent);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cycle to the next flag on each click
                currentIndex = (currentIndex + 1) % flagViews.size();
                viewPager.setCurrentItem(currentIndex);
                if(null != countryChangeListener) {
                    ECountryCode code = ECountryCode.fromOrdinal(currentIndex);

                    countryChangeListener.onCountryChanged(code);
                }
            }
        });

        viewPager = (VerticalViewPager) findViewById(R.id.viewpager);

        flagViews = new ArrayList<>();
        // The order of this array fixes which flag sits at each index, and so which country each
        // index reports.
        for (int res : new int[]{R.drawable.one_login_img_china_flag, R.drawable.one_login_img_usa_flag}) {
            ImageView imageView = new ImageView(v.getContext());
            imageView.setBackgroundResource(res);
            flagViews.add(imageView);
        }
        viewPager.setAdapter(new CountrySwitcherAdapter());
        viewPager.setCurrentItem(currentIndex);
    }

    public void setCountryChangeListener(CountryChangeListener listener) {
        countryChangeListener = listener;
    }

    public ECountryCode getCurrentECountryCode() {
        return ECountryCode.fromOrdinal(currentIndex);
    }

    /**
     * Serves the prebuilt flag views instead of creating new ones; getCount is the flag count, so
     * the modulo in the item methods only wraps positions beyond that.
     */
    private class CountrySwitcherAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(flagViews.get(position % flagViews.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pic = flagViews.get(position % flagViews.size());
            container.addView(pic);
            return pic;
        }

        @Override
        public int getCount() {
            return flagViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }
    }

    /**
     * Walks the enum values while counting positions, so position equals the matching code's
     * ordinal; the pager moves but the change listener is not called.
     */
    public void setItem(ECountryCode countryCode) {
        int position = 0;
        for(ECountryCode code: ECountryCode.values()) {
            if(countryCode == code) {
                currentIndex = position;
                viewPager.setCurrentItem(currentIndex);
            }
            position ++;
        }
    }
}
