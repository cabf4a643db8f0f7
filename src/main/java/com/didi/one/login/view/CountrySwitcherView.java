/*
 * Lets the user switch between two country flags shown in a vertical pager, one tap at a time. The
 * click handler, setItem and getCurrentECountryCode share currentIndex. It is turned into a
 * country through ECountryCode.fromOrdinal, so a flag's position in the drawable list stands for
 * the code with that ordinal. A tap advances the index and notifies the listener, while setItem
 * moves the pager without notifying. The inner adapter hands out the same prebuilt ImageViews,
 * adding them to and removing them from the pager.
 */
package com.didi.one.login.view;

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

public class CountrySwitcherView extends RelativeLayout {
    VerticalViewPager viewPager;
    private RelativeLayout parentLayout;
    private CountryChangeListener countryChangeListener;
    private List<ImageView> flagViews = null;

    private int currentIndex = 0;

    public CountrySwitcherView(Context context) {
        super(context);
        initView();
    }

    public CountrySwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountrySwitcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View countryView = LayoutInflater.from(getContext()).inflate(R.layout.one_login_layout_v_country_switcher, this);
        parentLayout = (RelativeLayout) countryView.findViewById(R.id.rl_parent);
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps around the flag list: with two flags, successive taps give the index 0, 1,
                // 0, 1.
                currentIndex = (currentIndex + 1) % flagViews.size();
                viewPager.setCurrentItem(currentIndex);
                if (countryChangeListener != null) {
                    ECountryCode countryCode = ECountryCode.fromOrdinal(currentIndex);
                    countryChangeListener.onCountryChanged(countryCode);
                }
            }
        });

        // The pager and flag list are built here, before any tap can happen, because the click
        // handler reads both.
        viewPager = (VerticalViewPager) findViewById(R.id.viewpager);
        flagViews = new ArrayList<>();
        // Index 0 gets the China flag image and index 1 the USA flag image; these indices are the
        // values later passed to fromOrdinal.
        int[] drawableIds = {R.drawable.one_login_img_china_flag, R.drawable.one_login_img_usa_flag};
        for (int id : drawableIds) {
            ImageView view = new ImageView(countryView.getContext());
            view.setBackgroundResource(id);
            flagViews.add(view);
        }

        viewPager.setAdapter(new CountrySwitcherAdapter());
        viewPager.setCurrentItem(currentIndex);

    }

    public void setCountryChangeListener(CountryChangeListener countryChangeListener) {
        this.countryChangeListener = countryChangeListener;
    }

    public ECountryCode getCurrentECountryCode() {
        return ECountryCode.fromOrdinal(currentIndex);
    }

    /**
     * Finds the ordinal of countryCode by counting through values() and moves the pager there.
     * Unlike a tap it does not call the listener, and a code with no match leaves the index and
     * pager unchanged.
     */
    public void setItem(ECountryCode countryCode) {
        ECountryCode[] values = ECountryCode.values();
        int i = 0;
        for (ECountryCode value : values) {
            if (countryCode == value) {
                currentIndex = i;
                viewPager.setCurrentItem(i);
            }
            i++;
        }
    }

    public interface CountryChangeListener {
        public void onCountryChanged(ECountryCode countryCode);
    }

    private class CountrySwitcherAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // getCount equals the list size, so position is already in range and the modulo leaves
            // it as it is; for example, 1 % 2 = 1.
            container.removeView(flagViews.get(position % flagViews.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = flagViews.get(position % flagViews.size());
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return flagViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the flag view itself as the page key, so identity is the
            // whole test.
            return view == object;
        }
    }
}
