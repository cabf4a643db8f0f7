/*
 * Builds the city picker in code (a search field, a message line and a list) and leaves the data
 * work to CityPresenter, which calls back through the ICityView and ICityFragment methods.
 * onCreate reads the two intent extras, then loadContentView wires typing and list taps to the
 * presenter and starts the load. The presenter answers with updateView, showNoSearchView or
 * showErrorView, which switch between the list and the message line. Picking a city goes through
 * setResultBack, which hands it back and closes the page.
 */
package com.sdk.address.city.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.R;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.presenter.CityPresenter;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

/**
 * The city picker: a search field over the list of cities that {@link CityPresenter} loads. The chosen
 * city goes back as the result ("city") and to the address API's receiver
 * ("sdk_address_city_selected_action_for_inner").
 */
public class CityActivity extends BaseActivity implements ICityView, ICityFragment {

    private CityParam cityParam;
    private AddressParam addressParam;
    private CityPresenter presenter;
    private EditText searchText;
    private ListView listView;
    private TextView messageView;
    private CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cityParam = (CityParam) intent.getSerializableExtra("ExtraCityParam");
        addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
        // With no city extra the defaults apply, so the top city tab shows and the text scale is
        // 1.
        if (cityParam == null) {
            cityParam = new CityParam();
        }
        setToolbarVisibility(View.VISIBLE);
        setTitle(getString(R.string.poi_one_address_city_title));
        // Both extras must be read before this call, because building the content uses them.
        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        searchText = new EditText(this);
        searchText.setHint(R.string.poi_one_address_city_search_hint);
        searchText.setSingleLine(true);
        messageView = new TextView(this);
        messageView.setVisibility(View.GONE);
        listView = new ListView(this);
        root.addView(searchText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // The current city is null unless the address param and its current address both exist;
        // cityOf is only reached when currentAddress is non-null, because it reads that object's
        // fields.
        RpcCity currentCity = addressParam == null ? null : addressParam.currentAddress == null ? null
                : cityOf(addressParam);
        // The presenter is made before the listeners are added, because they call it.
        presenter = new CityPresenter(this, this, cityParam.isDisplayTopCityTab, currentCity);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters with the trimmed text, so typing " Lon " searches for "Lon".
                presenter.getCityWithSearchText(s.toString().trim());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Only rows that are cities are chosen; a tap on any other kind of row does
                // nothing.
                if (item instanceof RpcCity) {
                    setResultBack((RpcCity) item);
                }
            }
        });
        // With no address param the product id is 0 and show-all-cities is off; hot cities are
        // always requested here.
        presenter.getCityList(addressParam == null ? 0 : addressParam.productid, true,
                addressParam != null && addressParam.showAllCity);
    }

    private static RpcCity cityOf(AddressParam param) {
        RpcCity city = new RpcCity();
        city.cityId = param.currentAddress.city_id;
        city.name = param.currentAddress.city_name;
        return city;
    }

    @Override
    public void setResultBack(RpcCity city) {
        Intent data = new Intent();
        data.putExtra("city", city);
        // The result is set before finish so the caller gets it; the same city also goes out as a
        // local broadcast inside this app.
        setResult(Activity.RESULT_OK, data);
        Intent broadcast = new Intent("sdk_address_city_selected_action_for_inner");
        broadcast.putExtra("city", city);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        finish();
    }

    @Override
    public void updateView(ArrayList<RpcCity> list, String text, boolean dispalyHotTab) {
        messageView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The first data creates the adapter with the hot-tab flag; later calls only refresh the
        // list and search text, so the flag from the first call is kept.
        if (adapter == null) {
            adapter = new CityAdapter(this, list, text, dispalyHotTab);
            listView.setAdapter(adapter);
        } else {
            adapter.refreshView(list, text);
        }
    }

    @Override
    public void updateSelectedTabView(int selectView) {
    }

    @Override
    public void updateCityTopTabViewVisible(boolean isVisible) {
    }

    @Override
    public boolean isFragmentDetached() {
        // The presenter treats the view as gone once the activity is finishing.
        return isFinishing();
    }

    @Override
    public void filterView(String text) {
        // Takes the same path as typing in the search field.
        presenter.getCityWithSearchText(text);
    }

    @Override
    public void updateCurrentCityView(boolean allCity) {
    }

    @Override
    public void updateCurrentCityView(boolean allCity, RpcCity mCity) {
    }

    @Override
    public void showNoSearchView() {
        // The message takes the list's place; the next updateView shows the list again.
        listView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.poi_one_address_city_no_search);
    }

    @Override
    public void updateIndexControlViewVisible(boolean isVisible) {
    }

    @Override
    public void showErrorView(String message, boolean showRetryView) {
        // Shows the message text in place of the list, which stays hidden until the next
        // updateView.
        listView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }
}
