/*
 * Hosts the address picker in a code-built layout of a city label, a search field, a message line
 * and a list; an AddressPresenter fetches the data and calls back through the IAddressView
 * methods. Typing sends each trimmed query to the presenter, and an empty field asks for
 * recommendations again. A tapped address is saved as home or company, geocoded first, or returned
 * at once. setResultBack sets the activity result, sends the same extras as a local broadcast and
 * closes the page. Many view callbacks do nothing because the layout has no matching views.
 */
package com.sdk.address.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.R;
import com.sdk.address.address.presenter.AddressPresenter;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * The address picker: recommendations while the search field is empty, text search as the user types.
 * A picked address goes back as the result and as the broadcast "sdk_address_address_selected_action"
 * ("addr", "rec", "code"); for address types 3 and 4 it is first saved as home or company.
 */
public class AddressActivity extends BaseActivity implements IAddressView {

    private AddressParam addressParam;
    private AddressPresenter presenter;
    private AddressAdapter adapter;
    private EditText searchText;
    private TextView cityText;
    private TextView messageView;
    private ListView listView;
    /**
     * Records whether the last pick came from the recommendation list. setResultBack reads it
     * because the presenter's answer does not carry it.
     */
    private boolean lastIsReco = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressParam = (AddressParam) getIntent().getSerializableExtra("ExtraAddressParam");
        // Without the address parameter the page closes before any view or presenter exists.
        if (addressParam == null) {
            super.finish();
            return;
        }
        setToolbarVisibility(View.VISIBLE);
        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cityText = new TextView(this);
        cityText.setVisibility(View.GONE);
        searchText = new EditText(this);
        searchText.setHint(R.string.poi_one_address_search_hint);
        searchText.setSingleLine(true);
        messageView = new TextView(this);
        messageView.setVisibility(View.GONE);
        listView = new ListView(this);
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(cityText, wrap);
        // Each child gets its own copy of the params, so no LayoutParams object is shared between
        // views.
        root.addView(searchText, new LinearLayout.LayoutParams(wrap));
        root.addView(messageView, new LinearLayout.LayoutParams(wrap));
        // Height 0 with weight 1 lets the list take all the height left below the other rows.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        presenter = new AddressPresenter(addressParam.isGlobalRequest, this, this);
        adapter = new AddressAdapter(this, true);
        adapter.setOnItemSelectedListener(new AddressAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(boolean isReco, RpcPoi selectedPoi, RpcRecSug.TrackParameterForChild trackParameter,
                                       int listPosition, int subPoiPosition) {
                onAddressPicked(isReco, selectedPoi);
            }
        });
        listView.setAdapter(adapter);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input trims to empty, so "  " asks for recommendations rather
                // than searching.
                String query = s.toString().trim();
                if (TextUtils.isEmpty(query)) {
                    presenter.getRecommendPoiList(addressParam);
                } else {
                    presenter.getSuggestPoiList(addressParam, query, false);
                }
            }
        });
        // The first recommendation request is made only after the adapter and the text watcher are
        // in place.
        presenter.getRecommendPoiList(addressParam);
    }

    private void onAddressPicked(boolean isReco, RpcPoi poi) {
        // A null poi, or one without base_info, is ignored and leaves lastIsReco unchanged.
        if (poi == null || poi.base_info == null) {
            return;
        }
        lastIsReco = isReco;
        // Types 3 and 4 are home and company, so the pick is saved instead of being returned here.
        if (addressParam.addressType == 3 || addressParam.addressType == 4) {
            presenter.setCommonAddress(addressParam, poi);
        } else if (poi.base_info.lat == 0 && poi.base_info.lng == 0) {
            // A place without coordinates is geocoded first; the presenter answers through setResultBack.
            presenter.getGeocodeResult(addressParam, poi);
        } else {
            // A place with either coordinate non-zero is returned as is; for example, lat 0 and
            // lng 121.5 skips geocoding.
            setResultBack(Activity.RESULT_OK, poi);
        }
    }

    @Override
    public void setResultBack(int resultCode, RpcPoi poi) {
        // One intent serves as both the activity result and the broadcast payload, so both carry
        // the same addr, rec and code extras.
        Intent data = new Intent();
        data.putExtra("addr", poi);
        data.putExtra("rec", lastIsReco);
        data.putExtra("code", Activity.RESULT_OK);
        setResult(Activity.RESULT_OK, data);
        Intent broadcast = new Intent("sdk_address_address_selected_action");
        broadcast.putExtras(data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        finish();
    }

    @Override
    public void updateContentView(boolean isReco, RpcRecSug.TrackParameterForChild trackParameterForChild, ArrayList<RpcPoi> list) {
        // The list is made visible before its data changes, which hides any earlier message.
        showContentView();
        adapter.updateAddress(isReco, list, trackParameterForChild);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showContentView() {
        super.showContentView();
        messageView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressView() {
        // Only the message is hidden; the list keeps showing its last content while loading.
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView(boolean showOrHide, String errorString) {
        // The list is hidden so the error text takes its place.
        listView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(errorString);
    }

    @Override
    public void showNoSearchView() {
        listView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.poi_one_address_no_search);
    }

    @Override
    public void showHasCommonAddressButError() {
        // The list is shown again while the message line keeps its current state.
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * This layout has no tips area, so the tips are ignored.
     */
    @Override
    public void setSugTips(TipsInfo aaResult) {
    }

    @Override
    public void setCurrentCity(RpcCity city) {
        // A null city leaves the previous name shown.
        if (city != null) {
            cityText.setText(city.name);
        }
    }

    @Override
    public void updatePoweredByLogo(String logoUrl) {
    }

    @Override
    public void showCityContent() {
        // The city label starts hidden and appears only after this call.
        cityText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCityContent() {
        cityText.setVisibility(View.GONE);
    }

    @Override
    public void setTipsLayoutViewShow(boolean show) {
    }

    @Override
    public void setCommonAddressViewShow(boolean show) {
    }

    /** No sign-in hook reaches this page: it closes, and the page that opened it asks for sign-in. */
    @Override
    public void toLogin() {
        finish();
    }

    @Override
    public void updateHomeAddress(RpcCommonPoi commonPoi) {
    }

    @Override
    public void updateCompanyAddress(RpcCommonPoi commonPoi) {
    }

    @Override
    public void addWrongReportView(boolean isShowReportView) {
    }

    @Override
    public void addMapSelectEntrance(boolean isReco) {
    }

    @Override
    public void setSearchOpoeartionStatus(int openSearchOpperateStatus) {
    }
}
