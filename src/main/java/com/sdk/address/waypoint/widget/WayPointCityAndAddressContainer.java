/*
 * Builds one row of the way-point editor: an icon, a city label that can swap places with a city
 * edit box, and an address edit box. All of these are bound to a WayPointDataPair that holds the
 * row's poi, city, address type and edit flag. The constructor completes the pair, and initView
 * inflates the layout, shows the stored values and wires the listeners. Typed city or address text
 * is forwarded to a CityandAddressItemListener. setRpcPoi and setRpcCity update the pair and the
 * boxes together without echoing their own address changes back to that listener. A type-5 row
 * removes itself from its parent when its icon is clicked.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.util.WayPointUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * Show all view in city and address edit modes.
 */
public class WayPointCityAndAddressContainer extends RelativeLayout {
    private static final String TAG = "WayPoint-AddressContainer";
    private ImageView mImageView = null;
    private TextView mTextSeclectCityView = null;
    private ImageView mCityDropview = null;
    private View divideView = null;
    private WayPointCityAndAddressLinerLayout cityAndAddressLinerLayout = null;

    /**
     * Use this EditText component in select city mode
     */
    private EditText mSearchCityEditTextErasable = null;
    /**
     * Use this EditText component in select address mode
     */
    private WayPointEditTextErasable mSearchAddressEditTextErasable = null;
    private OnChangeModeListener mChangeModeListener = null;
    private CityandAddressItemListener mCityandAddressItemListener;

    /**
     * define dataPair
     */
    public WayPointDataPair dataPair = new WayPointDataPair();

    /**
     * Taken from params.showSelectCity. When false, changeCityDisplayMode and changeCityEditMode
     * do nothing.
     */
    private boolean isShowSelectCity = true;

    public WayPointCityAndAddressContainer(Context context, WayPointDataPair dataPair, AddressParam params) {
        super(context);
        addressParam = params.clone();
        this.isShowSelectCity = params.showSelectCity;
        // The caller's pair replaces the default one, so the caller and this row share one object.
        // Later writes to poi, city or source type are seen by both.
        this.dataPair = dataPair;
        // A pair that has a poi but no city gets its city from the poi's base info, so initView
        // can fill the city label.
        if ( dataPair.rpcCity == null&&this.dataPair.rpcPoi != null) {
            this.dataPair.rpcCity = WayPointUtil.getRpcCityFromBaseInfor(this.dataPair.rpcPoi.base_info);
        }
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_search_city_and_address_item, this);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = WayPointUtil.dip2px(getContext(), 40);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(mLayoutParams);
        cityAndAddressLinerLayout = (WayPointCityAndAddressLinerLayout) findViewById(R.id.way_point_city_address_liner_layout);
        cityAndAddressLinerLayout.setDrawLine(dataPair.isEnableEdit);
        cityAndAddressLinerLayout.setAddressType(dataPair.addressType);
        mImageView = (ImageView) findViewById(R.id.way_point_search_address_item_image_view);
        divideView = findViewById(R.id.way_point_view_divider_line);
        mTextSeclectCityView = (TextView) findViewById(R.id.way_point_text_select_city);
        mCityDropview = (ImageView) findViewById(R.id.way_point_city_drop_view);
        mSearchCityEditTextErasable = (EditText) findViewById(R.id.way_point_edit_search_city);
        mSearchAddressEditTextErasable = (WayPointEditTextErasable) findViewById(R.id.way_point_edit_search_address);
        // Only the label TextView is filled here; the city edit box stays empty until the user
        // types.
        if(this.dataPair.rpcCity != null ){
            setCityViewEditText(this.dataPair.rpcCity.name) ;
        }
        // The watchers are attached before the initial address text is set. No item listener can
        // be registered during construction, so that setText reaches no listener and only leaves
        // the gate flag at true.
        mSearchAddressEditTextErasable.addTextChangedListener(mSearchAddressTextWatcher);
        mSearchCityEditTextErasable.addTextChangedListener(mSearchCityTextWatcher);
        if (this.dataPair.rpcPoi != null && this.dataPair.rpcPoi.isBaseInforNotEmpty()) {
            mSearchAddressEditTextErasable.setText(dataPair.rpcPoi.base_info.displayname);
        }
        // Read-only rows lose the city dropdown and focusability and get the disabled text colour.
        // They also hide the city label and divider when there is no city or its id is negative.
        // Editable rows instead make the city label open city search on click.
        handleViewEnableEdit(dataPair.isEnableEdit);
        setImageInView(dataPair);
        // Icon clicks act only for address type 5. The row first detaches itself from its parent
        // and then tells the item listener, which therefore sees a parent that no longer contains
        // this row.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only way point items can be deleted
                if (WayPointCityAndAddressContainer.this.dataPair.addressType == 5) {
                    AddressTrack.trackWayPointDeleteButtonClick();
                    ((ViewGroup) (getParent())).removeView(WayPointCityAndAddressContainer.this);
                    if (mCityandAddressItemListener != null) {
                        mCityandAddressItemListener.onDeleteAddressItem(WayPointCityAndAddressContainer.this);
                    }
                }
            }
        });
    }

    private void handleViewEnableEdit(boolean isEnableEdit){
        if (!isEnableEdit) {
            mCityDropview.setVisibility(GONE);
            mSearchAddressEditTextErasable.setFocusable(false);
            mSearchAddressEditTextErasable.setTextColor(getResources().getColor(R.color.way_point_text_disable_color));
            mTextSeclectCityView.setTextColor(getResources().getColor(R.color.way_point_text_disable_color));
            if(dataPair.rpcCity==null||(dataPair!=null&&dataPair.rpcCity.cityId<0))
            {
                divideView.setVisibility(GONE);
                mTextSeclectCityView.setVisibility(GONE);
            }
        } else {
            mSearchAddressEditTextErasable.setFocusable(true);
            mTextSeclectCityView.setOnClickListener(mSearchCityTextViewClickListener);
        }
    }
    public void setChangeModeListener(OnChangeModeListener changeModeListener) {
        mChangeModeListener = changeModeListener;
    }

    public void setCityandAddressItemListener(CityandAddressItemListener mCityandAddressItemListener) {
        this.mCityandAddressItemListener = mCityandAddressItemListener;
    }

    /**
     * Swaps the city label and dropdown for the city edit box and focuses it. Unlike
     * changeCityEditMode, it ignores isShowSelectCity and also hides the dropdown.
     */
    public void setSearchCityMode() {
        if (mTextSeclectCityView != null) {
            mTextSeclectCityView.setVisibility(View.GONE);
            mCityDropview.setVisibility(View.GONE);
        }
        if (mSearchCityEditTextErasable != null) {
            mSearchCityEditTextErasable.setVisibility(View.VISIBLE);
            mSearchCityEditTextErasable.requestFocus();
        }
    }

    /**
     * Reverse of setSearchCityMode, also without checking isShowSelectCity. setRpcCity calls it
     * after every real city change.
     */
    public void setDisplayCityMode() {
        if (mTextSeclectCityView != null) {
            mTextSeclectCityView.setVisibility(View.VISIBLE);
            mCityDropview.setVisibility(View.VISIBLE);
        }
        if (mSearchCityEditTextErasable != null) {
            mSearchCityEditTextErasable.setVisibility(View.GONE);
        }
    }
    // define whether allow edit change data flag.
    private boolean isAllowAddressTextChange = true;
    /**
     * City counterpart of the address gate: the city watcher honours it and sets it back to true
     * after each change.
     */
    private boolean isAllowCityTextChange = true;

    /**
     * Stores the poi (null allowed) and shows its display name without notifying the listener,
     * with the cursor moved to the end. The city derived from the poi is then applied with
     * isClearAddress false; true would make setRpcCity call setRpcPoi(null) and wipe the poi just
     * stored.
     */
    public void setRpcPoi(RpcPoi rpcPoi) {
        PoiBaseBamaiLog.i(TAG,"setRpcPoi--rpcpoi=="+(rpcPoi != null ? (Object)rpcPoi : "poi is empty"));
        this.dataPair.rpcPoi = rpcPoi;
        if (rpcPoi != null && rpcPoi.base_info != null) {
            setAddressViewEditText(rpcPoi.base_info.displayname,false);
            mSearchAddressEditTextErasable.setSelection(mSearchAddressEditTextErasable.getText().length());
            RpcCity mRpccity = WayPointUtil.getRpcCityFromBaseInfor(rpcPoi.base_info);
            this.setRpcCity(mRpccity, false);
        } else {
            // A null poi, or one without base info, silently empties the address box and leaves
            // the city unchanged.
            setAddressViewEditText("",false);
        }
    }

    /**
     * Ignored when dataPair is null; otherwise it writes through to the shared pair.
     */
    public void setAddressSourceType(String sourceType){
        if(dataPair!=null){
            dataPair.sourceType = sourceType;
        }
    }

    /**
     * Store address param info objects
     */
    private AddressParam addressParam;

    /**
     * Does nothing for a null city or one that isSameCity matches with the current city. Otherwise
     * it updates the label, the pair and the display mode. With isClearAddress true, the address
     * is then cleared via setRpcPoi(null), which neither notifies the listener nor touches the
     * city again.
     */
    public void setRpcCity(RpcCity rpcCity, boolean isClearAddress) {
        PoiBaseBamaiLog.i(TAG,"setRpcCity--rpcCity=="+(rpcCity != null ? (Object)rpcCity : "city is empty"));
        //same city do nothing
        if (rpcCity != null && !PoiSelectorCommonUtil.isSameCity(rpcCity, this.dataPair.rpcCity)) {
            setCityViewEditText(rpcCity.name);
            this.dataPair.rpcCity = rpcCity;
            setDisplayCityMode();
            if (isClearAddress) {//Clear the currently selected destination before switching cities
                setRpcPoi(null);
            }
        }
    }

    /**
     * With isNeedChange false, the gate is closed. The afterTextChanged that setText fires skips
     * the listener and reopens the gate, so exactly this one change is hidden. With true, the
     * listener hears it as if it were typed.
     */
    public void setAddressViewEditText(String address, boolean isNeedChange) {
        isAllowAddressTextChange = isNeedChange;
        mSearchAddressEditTextErasable.setText(address);
    }

    /**
     * Focuses the address box and selects all of its text, so the next keystroke replaces it.
     */
    public void setSelectAllState() {
        mSearchAddressEditTextErasable.requestFocus();
        Selection.selectAll(mSearchAddressEditTextErasable.getText());
    }

    /**
     * Asks for the soft keyboard for the address box 100 ms later on this view's message queue.
     * showSoftInput only takes effect for the view holding input focus, so give the box focus
     * first, for example with setAddressEditFocus or setSelectAllState.
     */
    public void showKeyboard() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchAddressEditTextErasable, 0);
            }
        }, 100);

    }

    /**
     * The raw city name goes through WayPointUtil.getDisplayCityName before it is shown.
     */
    public void setCityViewEditText(String cityName) {
        mTextSeclectCityView.setText(WayPointUtil.getDisplayCityName(getContext(),cityName));
    }

    public void setAddressEditFocus() {
        mSearchAddressEditTextErasable.requestFocus();
    }

    public void setEnableEditColor() {
    }

    public void setDisableEditColor() {
    }

    /**
     * Picks the icon and initial hint from the address type. Type 1 and unknown types get the
     * green dot, type 2 the orange dot, and type 5 a delete icon when editable or a blue dot when
     * not. Types 2 and 5 share the destination hint, and unknown types keep the layout's hint.
     */
    private void setImageInView(WayPointDataPair dataPair) {
        switch (dataPair.addressType) {
            case 1://开始位置
                mImageView.setImageResource(R.drawable.poi_select_report_green_dot);
                mSearchAddressEditTextErasable.setHint(getResources().getText(R.string.base_one_address_from));// 预设显示出发地
                break;
            case 2:
                mSearchAddressEditTextErasable.setHint(getResources().getText(R.string.base_one_address_to));// 预设显示目的地
                mImageView.setImageResource(R.drawable.poi_select_report_orange_dot);
                break;
            case 5:
                mSearchAddressEditTextErasable.setHint(getResources().getText(R.string.base_one_address_to));// 预设显示目的地
                if (dataPair.isEnableEdit) {
                    mImageView.setImageResource(R.drawable.way_point_delete);
                } else {
                    mImageView.setImageResource(R.drawable.poi_select_report_blue_dot);

                }
                break;
            default:
                mImageView.setImageResource(R.drawable.poi_select_report_green_dot);
                break;
        }
    }

    /**
     * Refresh the address hint according to the address type
     */
    public void refreshHintMessage() {
        switch (dataPair.addressType) {
            case 1:
                mSearchAddressEditTextErasable.setHint(getResources().getText(R.string.poi_one_address_way_point_start_hint));// 预设显示出发地
                break;
            case 2:
                mSearchAddressEditTextErasable.setHint(getResources().getText(R.string.poi_one_address_way_point_end_hint));// 预设显示目的地
                break;
            case 5:
                // The way-point hint ends with this row's index among its parent's children. For
                // example, the third child gets the hint text followed by 2, and a detached row
                // gets -1. Call this again after rows are added or removed to keep the numbers
                // current.
                mSearchAddressEditTextErasable.setHint(getResources().getString(R.string.poi_one_address_way_point_hint) + getIndexFromParent());
                break;
            default:
                break;
        }
    }

    /**
     * Position among its siblings, or -1 while the row has no parent.
     */
    private int getIndexFromParent() {
        int index = -1;
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            index = parent.indexOfChild(this);

        }
        return index;
    }

    /**
     * Forwards finished address edits to the item listener unless the gate was closed for a
     * programmatic change, and reopens the gate in either case.
     */
    private TextWatcher mSearchAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mCityandAddressItemListener != null && isAllowAddressTextChange) {
                mCityandAddressItemListener.onAddressEditChanged(s, WayPointCityAndAddressContainer.this);
            }
            isAllowAddressTextChange = true;
        }
    };

    private TextWatcher mSearchCityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mCityandAddressItemListener != null && isAllowCityTextChange) {
                mCityandAddressItemListener.onCityEditChanged(s, WayPointCityAndAddressContainer.this);
            }
            isAllowCityTextChange = true;
        }
    };
    /**
     * Attached only to editable rows, by handleViewEnableEdit; a tap switches the row into city
     * search mode.
     */
    private OnClickListener mSearchCityTextViewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            setSearchCityMode();
        }
    };

    public EditText getSearchCityEditTextErasable() {
        return mSearchCityEditTextErasable;
    }

    public WayPointEditTextErasable getSearchAddressEditTextErasable() {
        return mSearchAddressEditTextErasable;
    }

    /**
     * @return 返回当前控件的类型
     */
    public int getAddressType() {
        return dataPair.addressType;
    }

    public interface OnChangeModeListener {
        void onSearchCityMode();

        void onSearchAddressMode();
    }

    /**
     * Use this interface listener city name change and address name change
     */
    public interface CityandAddressItemListener {
        /**
         * Each callback receives the live Editable and the row that produced it, so one listener
         * can serve every row.
         */
        void onCityEditChanged(Editable editable, WayPointCityAndAddressContainer cityAndAddressContainer);

        void onAddressEditChanged(Editable editable, WayPointCityAndAddressContainer cityAndAddressContainer);

        void onDeleteAddressItem(WayPointCityAndAddressContainer cityAndAddressContainer);
    }

    /**
     * Show the selected city text and hide the city edit box
     */
    public void changeCityDisplayMode() {
        // The guard makes this a no-op for rows built with showSelectCity false, where
        // setDisplayCityMode would still show the label.
        if (isShowSelectCity) {
            mTextSeclectCityView.setVisibility(View.VISIBLE);
            mCityDropview.setVisibility(View.VISIBLE);
            mSearchCityEditTextErasable.setVisibility(View.GONE);
        }
    }

    /**
     * Show the city edit box in place of the selected city text
     */
    public void changeCityEditMode() {
        // Also guarded by isShowSelectCity. Unlike setSearchCityMode, it leaves the dropdown
        // visible and does not request focus.
        if(isShowSelectCity){
            mTextSeclectCityView.setVisibility(View.GONE);
            mSearchCityEditTextErasable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the last result of getSearchTargetAddress; the first call replaces this initial empty
     * instance.
     */
    private RpcPoiBaseInfo mSearchTargetAddress = new RpcPoiBaseInfo();

    public RpcPoiBaseInfo getSearchTargetAddress() {
        // Prefers the poi's base info when it is not empty; otherwise it builds base info from the
        // pair's city. For example, a row holding only a chosen city yields that city as the
        // search target.
        if (this.dataPair.rpcPoi != null && this.dataPair.rpcPoi.isBaseInforNotEmpty()) {
            this.mSearchTargetAddress = this.dataPair.rpcPoi.base_info;
        } else {
            this.mSearchTargetAddress = WayPointUtil.getBaseInfoFromCity(dataPair.rpcCity, getContext());
        }
        return this.mSearchTargetAddress;
    }

}
