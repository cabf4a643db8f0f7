/*
 * Displays the city list with a current-city row, an alphabet index and an empty/error view, and
 * reports the picked city to a listener. The host sets the product id, the flags, the selected
 * city and optionally a preset list before the fragment is added. onViewCreated then shows the
 * preset list or asks the CityPresenter to load one, and the presenter answers through showCities
 * or showError. allCities holds the full list and displayedCities the subset on screen, and
 * filterCities narrows the display without touching allCities. Each view-changing method returns
 * early once isUnavailable reports that the activity is gone.
 */
package com.didi.sdk.address.city.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.address.R;
import com.didi.sdk.address.city.presenter.CityContract;
import com.didi.sdk.address.city.presenter.CityPresenter;
import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.address.widget.EmptyView;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.sdk.fastframe.view.BaseFragment;
import com.didi.sdk.view.AlphabetIndexControllerWithHeaderView;
import com.didi.sdk.view.PinnedHeaderListView;

import java.util.ArrayList;

public class CityFragment extends BaseFragment implements CityListView {

    private int productId;
    private boolean isGatherCity;

    @Nullable
    private City selectedCity;
    /**
     * The full list. Every filter starts from it, and showCities replaces it.
     */
    @Nullable
    private ArrayList<City> allCities;
    /**
     * The list currently handed to the adapter: the same object as allCities unless a query is
     * active.
     */
    @Nullable
    private ArrayList<City> displayedCities;
    @Nullable
    private CityContract presenter;
    @Nullable
    private AlphabetIndexControllerWithHeaderView indexController;
    @Nullable
    private CityListAdapter adapter;
    @Nullable
    private EmptyView emptyView;

    private boolean isShowAllCity;

    @Nullable
    private OnCitySelectListener listener;

    @Nullable
    private TextView indexTextView=null;
    private TextView currentCityView;

    @Nullable
    private PinnedHeaderListView listView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than in onCreateView, so it already exists for any retry click or
        // loadCities call.
        presenter = new CityPresenter(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.one_address_search_city_list,
                container, false);

        currentCityView = (TextView) contentView.findViewById(R.id.search_cur_city);
        if (selectedCity == null || TextUtils.isEmpty(selectedCity.name)) {
            currentCityView.setVisibility(View.GONE);
        } else {
            currentCityView.setVisibility(View.VISIBLE);
            currentCityView.setText(getString(R.string.one_address_search_cur_city, selectedCity.name));
        }
        currentCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches allCities by cityId, so the listener receives the list's own City with
                // its group set. Every entry with that id is reported.
                if (CollectionUtils.isEmpty(allCities) || selectedCity == null || listener == null) {
                    return;
                }

                for (City city : allCities) {
                    if (city == null) {
                        continue;
                    }

                    if (city.cityId == selectedCity.cityId) {
                        listener.onCitySelected(city);
                    }
                }
            }
        });
        listView = (PinnedHeaderListView) contentView.findViewById(R.id.search_city_list);
        // The pinned header is inflated against the list to get layout parameters, but it is not
        // attached to it.
        listView.setPinnedHeaderView(inflater.inflate(R.layout.one_address_pinned_header, listView, false));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter exists only after the first non-empty showCities, so taps before
                // data arrive are ignored.
                if (listener == null || adapter == null) {
                    return;
                }
                listener.onCitySelected(adapter.getDataItem(position));
            }
        });

        indexTextView = (TextView) contentView.findViewById(R.id.text_index);
        indexTextView.setVisibility(View.GONE);
        indexController = (AlphabetIndexControllerWithHeaderView) contentView.findViewById(R.id.contactlist_index_controller);
        indexController.setTextView(indexTextView);

        // 异常处理
        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view_error);
        emptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the fragment's current product id and flags.
                presenter.loadCities(productId, isGatherCity, isShowAllCity);
            }
        });

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadCities(savedInstanceState);
    }

    public void loadCities(@Nullable Bundle savedInstanceState) {
        // On a fresh start the preset list is shown if there is one; otherwise the list is loaded
        // through the presenter. After a restore the stored allCities is shown directly; if it is
        // null, showCities falls through to showError(null) and the retry view.
        if (savedInstanceState == null) {
            if (CollectionUtils.isEmpty(allCities)) {
                presenter.loadCities(productId, isGatherCity, isShowAllCity);
            } else {
                showCities(allCities);
            }
        } else {
            showCities(allCities);
        }
    }

    @Override
    public void showCities(@Nullable ArrayList<City> cities) {
        if (isUnavailable()) {
            return;
        }

        // Replacing both lists here drops any active filter from the display.
        allCities = cities;
        displayedCities = allCities;
        if (CollectionUtils.isEmpty(displayedCities)) {
            showError(null);
            return;
        }
        // The adapter and the index binding are created once, on the first non-empty list. Later
        // lists only swap the adapter's data.
        if (adapter == null) {
            adapter = new CityListAdapter(getContext(), displayedCities);
            listView.setPinnedAdapter(adapter, true);
            indexController.setListView(listView);
        } else {
            adapter.setDataList(displayedCities);
        }

        showContent();
    }

    @Override
    public void showContent() {
        if (isUnavailable()) {
            return;
        }

        indexController.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError(@Nullable String error) {
        if (isUnavailable()) {
            return;
        }

        indexController.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetry();

        showToast(error);
    }

    public void showEmptyState() {
        if (isUnavailable()) {
            return;
        }

        indexController.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        emptyView.showSearchError();
    }

    @Override
    public boolean isUnavailable() {
        // getActivity() is null once the fragment is detached, so late presenter callbacks do
        // nothing.
        return getActivity() == null || getActivity().isFinishing();
    }

    public void filterCities(String query) {
        if (isUnavailable()) {
            return;
        }

        if (query != null) {
            // Trimming makes a query of only spaces show the full list again. Example: "  " trims
            // to empty and calls showCities(allCities).
            query = query.trim();
        }
        if (TextUtils.isEmpty(query)) {
            showCities(allCities);
        } else {
            indexController.setVisibility(View.GONE);
            displayedCities = new ArrayList<>();
            if (!CollectionUtils.isEmpty(allCities)) {
                for (City city : allCities) {
                    if (city == null) {
                        continue;
                    }
                    // The matching rule lives in City.matches; null entries are skipped.
                    if (city.matches(query)) {
                        displayedCities.add(city);
                    }
                }
            }
            // When nothing matches, the empty view shows its search-error state instead of the
            // retry state used by showError.
            if (CollectionUtils.isEmpty(displayedCities)) {
                listView.setVisibility(View.GONE);
                showEmptyState();
            } else {
                adapter.setDataList(displayedCities);
                listView.setVisibility(View.VISIBLE);
                showContent();
            }
        }
    }

    public void setSelectedCity(City city) {
        // The current-city row is filled from this field in onCreateView, so set it before the
        // view is built.
        selectedCity = city;
        if (!isAdded()) {
            return;
        }
        if (city == null || TextUtils.isEmpty(city.name)) {
            return;
        }
        if (currentCityView == null) {
            return;
        }

    }

    public void setOnCitySelectListener(@Nullable OnCitySelectListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty list set before the view is created skips the presenter load in loadCities.
     */
    public void setAllCities(@Nullable ArrayList<City> cities) {
        allCities = cities;
    }


    public void setProductId(int productId){
        this.productId = productId;
    }

    public void setGatherCity(boolean gatherCity) {
        isGatherCity = gatherCity;
    }

    public void setShowAllCity(boolean showAllCity) {
        isShowAllCity = showAllCity;
    }

    public interface OnCitySelectListener {

        /**
         * The city may be null; the list row and the current-city row pass on whatever they hold.
         */
        void onCitySelected(@Nullable City city);

    }

}
