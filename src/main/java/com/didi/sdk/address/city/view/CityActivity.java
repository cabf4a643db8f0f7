/*
 * Shows a city picker screen: a search header above a CityFragment that lists the cities. onCreate
 * reads an optional CityParam and theme from the intent, configures the fragment before adding it,
 * and sends the header's query text to the fragment's filter. Picking a city returns it as a
 * CityResult with RESULT_OK, while cancelling finishes without setting a result. Every finish
 * plays the bottom-out exit animation.
 */
package com.didi.sdk.address.city.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.address.AddressBaseActivity;
import com.didi.sdk.address.DidiAddressTheme;
import com.didi.sdk.address.R;
import com.didi.sdk.address.city.CityParam;
import com.didi.sdk.address.city.CityResult;
import com.didi.sdk.address.city.track.CityTracker;
import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.address.city.widget.CityHeaderView;
import com.didi.sdk.address.helper.AddressLogger;
import com.didi.sdk.fastframe.util.CollectionUtils;

public class CityActivity extends AddressBaseActivity implements CityActivityView {

    private ViewGroup contentLayout = null;
    private CityFragment cityFragment = null;

    private CityHeaderView headerView;
    private DidiAddressTheme theme = null;
    private CityParam cityParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.one_address_activity_city);
        setStatusBarMode(View.GONE);

        Intent intent = getIntent();
        // Both extras are optional; a missing intent or extra leaves the field null, and the
        // defaults below apply.
        if (intent != null) {
            cityParam = (CityParam) intent.getSerializableExtra("ExtraCityParam");
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        }

        headerView = (CityHeaderView) findViewById(R.id.header_view_title);
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so the caller receives the default RESULT_CANCELED.
                finish();
            }
        });
        headerView.addQueryTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();

                CityTracker.trackCityQuery(query);

                // Text changes before the fragment is attached are not filtered, because its views
                // do not exist yet; the query is still tracked.
                if (cityFragment != null && cityFragment.isAdded()) {
                    cityFragment.filterCities(query);
                }
            }
        });

        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }

        cityFragment = new CityFragment();
        // Settings are pushed before the fragment is added because it reads them when it builds
        // its view. Cities are preset only when the list is non-empty; otherwise the fragment asks
        // its presenter for them.
        if (cityParam != null) {
            cityFragment.setProductId(cityParam.productId);
            cityFragment.setGatherCity(cityParam.isGatherCity);
            cityFragment.setSelectedCity(cityParam.currentCity);
            cityFragment.setShowAllCity(cityParam.isShowAllCity);
            if (!CollectionUtils.isEmpty(cityParam.getCities())) {
                cityFragment.setAllCities(cityParam.getCities());
            }
        } else {
            // With no parameter the fragment gets product id -1, no gathering, no current city and
            // no preset list, so it loads the list through its presenter.
            cityFragment.setProductId(-1);
            cityFragment.setGatherCity(false);
            cityFragment.setSelectedCity(null);
            cityFragment.setAllCities(null);
        }
        cityFragment.setOnCitySelectListener(new CityFragment.OnCitySelectListener() {
            @Override
            public void onCitySelected(City city) {
                CityTracker.trackCityClick(city, headerView.getQueryMessage());
                returnCity(city);
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.isDestroyed() && cityFragment != null) {
            // A destroyed manager is skipped. commitAllowingStateLoss lets the commit go through
            // after state has been saved instead of throwing.
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.replace(R.id.layout_city_list, cityFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void returnCity(City city) {
        Intent intent = new Intent();

        CityResult result = new CityResult();
        // The city may be null, as the selection listener allows, and is passed back as is under
        // ExtraCityResult.
        result.city = city;

        AddressLogger.log("TAG_ADDRESS", "city:%s", new Object[]{city});

        intent.putExtra("ExtraCityResult", result);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    @Override
    public void finish() {
        // Overridden so that cancel, returnCity and any other finish call all use the same exit
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.one_address_bottom_out);
    }
}
