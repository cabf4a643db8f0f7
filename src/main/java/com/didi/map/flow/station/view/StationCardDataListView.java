/*
 * Station picker card with two linked wheels: the first lists station names from a StationV2Info,
 * the second lists the area names of the station picked in the first. updateStationViewData stores
 * the info and a tracking item, then updateView fills both wheels. Moving either wheel sets
 * hasScrolled and reports the chosen area to the listener. setSelectedPoi moves both wheels to the
 * area whose recommended POIs contain a given poi id. Back, confirm and not-in-airport clicks go
 * to the listener and then to CardTracker, together with stationItem and pageMode.
 */
package com.didi.map.flow.station.view;

import com.didi.map.flow.station.model.MapStationTrackEntity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.flow.R;
import com.didi.map.flow.station.data.StationItem;
import com.didi.map.flow.station.view.wheel.Wheel;
import com.didi.map.flow.tracking.CardTracker;
import com.didi.map.flow.tracking.DpUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;

import java.util.ArrayList;
import java.util.List;

public class StationCardDataListView extends ConstraintLayout
        implements View.OnClickListener {
    private TextView contentText;

    private ImageView backButton = null;
    private Button confirmButton = null;
    private View notInAirportLayout = null;
    private TextView notInAirportText = null;

    private TextView topTitle;
    private Wheel firstWheel;
    private List<String> firstWheelData = new ArrayList<>();
    private Wheel secondWheel;
    private List<String> secondWheelData = new ArrayList<>();
    /**
     * Set to true by either wheel callback or by setHasScrolled, and passed to the confirm
     * tracking call so it can tell whether a wheel was moved.
     */
    private boolean hasScrolled = false;

    /**
     * Stays null until updateStationViewData; the wheel callbacks ignore selections while it is
     * null, but setSelectedPoi reads it without a check.
     */
    private StationV2Info stationInfo = null;
    private StationListListener listener;
    private StationItem stationItem = null;
    /**
     * -1 until setPageMode is called; passed as is to every CardTracker call in onClick.
     */
    private int pageMode = -1;
    public StationCardDataListView(Context context) {
        super(context);
        initViews();
    }

    public StationCardDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StationCardDataListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to the card, so findViewById below
        // searches the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.map_station_card_list_data_view, this);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.map_station_dialog_bg);

        backButton = (ImageView) findViewById(R.id.map_station_back);
        backButton.setOnClickListener(this);

        topTitle = (TextView) findViewById(R.id.map_station_dialog_top_title);

        contentText = (TextView) findViewById(R.id.map_station_content_text);

        confirmButton = (Button) findViewById(R.id.map_station_confirm_button);
        confirmButton.setOnClickListener(this);
        notInAirportLayout = findViewById(R.id.map_station_not_in_airport_layout);
        notInAirportLayout.setOnClickListener(this);
        notInAirportText = (TextView) findViewById(R.id.map_station_list_not_in_airport_tv);

        //地点列表
        firstWheel = (Wheel) findViewById(R.id.map_station_first_wheel_simple);
        secondWheel = (Wheel) findViewById(R.id.map_station_second_wheel_simple);

        firstWheel.setData(firstWheelData);
        firstWheel.setData(firstWheelData);
        // The first wheel's item text is used as the key: its group's area names replace the
        // second wheel's list.
        firstWheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Selections that arrive before any station data is set are dropped.
                if (stationInfo == null) {
                    return;
                }
                String groupKey = firstWheel.getItem(position);
                hasScrolled = true;

                if (TextUtils.isEmpty(groupKey) || stationInfo == null) {
                    return;
                }
                StationV2FunctionAreaList stationList = stationInfo.getFunctionAreaList(groupKey);
                secondWheelData = stationList.getAreaNames();
                secondWheel.setData(secondWheelData);

                // Resets to index 0 so the second wheel never keeps an index past the end of the
                // new, possibly shorter, list.
                secondWheel.setSelectedIndex(0);
                if (listener != null && !stationList.areaFunctionList.isEmpty()) {
                    // Reports the group's first area; a group without areas reports nothing.
                    listener.onAreaSelected(stationList, stationList.areaFunctionList.get(0));
                }
            }
        });
        secondWheel.setData(secondWheelData);
        // The area is found by name: the first wheel's current item names the group, and the
        // second wheel's item names the area within it.
        secondWheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int secondIndex) {
                if (stationInfo == null) {
                    return;
                }
                hasScrolled = true;
                String itemKey = firstWheel.getItem(firstWheel.getSelectedIndex());
                StationV2FunctionAreaList groupListItem = stationInfo.getFunctionAreaList(itemKey);
                StationV2FunctionArea item = groupListItem.getFunctionArea(secondWheel.getItem(secondIndex));
                if (listener != null) {
                    listener.onAreaSelected(groupListItem, item);
                }
            }
        });
    }

    /**
     * Needs stationInfo to be set. The search is by poi_id, ignoring case, and scans groups, then
     * areas, then each area's recommended POIs; the first match wins. A null group, null area or
     * invalid POI met before a match ends the whole method without moving the wheels. Example:
     * groups [A, B], where B's second area holds the id: groupTableIndex 1, groupItemIndex 1.
     */
    public void setSelectedPoi(RpcPoiBaseInfo baseInfo) {
        // find the group index and item index of the poi
        int groupTableIndex = -1;
        int groupItemIndex = -1;

        for (int infoIndex = 0; infoIndex < stationInfo.stationList.size(); infoIndex++) {
            StationV2FunctionAreaList groupList = stationInfo.stationList.get(infoIndex);
            if (groupList == null || groupList.areaFunctionList == null) {
                return;
            }
            List<StationV2FunctionArea> item = groupList.areaFunctionList;
            if (item != null) {
                // Carries a POI match out of the innermost loop so the area loop can record i and
                // stop.
                boolean breakAll = false;
                for (int i = 0; i < item.size(); i++) {
                    StationV2FunctionArea model = item.get(i);
                    if (model == null || model.areaRecPoi == null) {
                        return;
                    }
                    for (int k = 0; k < model.areaRecPoi.size(); k++) {
                        RpcPoi poi = model.areaRecPoi.get(k);
                        if (poi == null || !poi.isBaseInfoValid()) {
                            return;
                        }
                        if (poi.base_info.poi_id
                                .equalsIgnoreCase(baseInfo.poi_id)) {
                            breakAll = true;
                            break;
                        }
                    }

                    if (breakAll) {
                        groupItemIndex = i;
                        break;
                    }
                }
            }
            // groupItemIndex stays -1 until a match, so the outer loop stops at the first group
            // that holds one.
            if (groupItemIndex > -1) {
                groupTableIndex = infoIndex;
                break;
            }
        }
        // Wheels move only on a full match. The second wheel's list is rebuilt from the matched
        // group before its index is set, so the index points into that group's areas.
        if (groupTableIndex > -1 && groupItemIndex > -1) {
            firstWheel.setData(firstWheelData);
            firstWheel.setSelectedIndex(groupTableIndex);
            secondWheelData = stationInfo.stationList.get(groupTableIndex).getAreaNames();
            secondWheel.setData(secondWheelData);
            secondWheel.setSelectedIndex(groupItemIndex);
        }

    }

    public void setOnStationListlistener(StationListListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the card: an area chosen by either wheel, and the three buttons.
     */
    public interface StationListListener {

        void onAreaSelected(StationV2FunctionAreaList stationList, StationV2FunctionArea item);

        void onNotInAirport();

        void onBack();

        void onConfirm();
    }

    /** The list page listener under the names the parent card uses. */
    public interface OnMapStationDataListListener extends StationListListener {

        /**
         * The default methods below send each base callback to its renamed method, so an
         * implementor only writes these four.
         */
        void onSelectFunctionArea(StationV2FunctionAreaList areaList, StationV2FunctionArea functionArea);

        void onBoardAddressNotExists();

        void onBackButtonClick();

        void onConfirmButtonClick();

        @Override
        default void onAreaSelected(StationV2FunctionAreaList stationList, StationV2FunctionArea item) {
            onSelectFunctionArea(stationList, item);
        }

        @Override
        default void onNotInAirport() {
            onBoardAddressNotExists();
        }

        @Override
        default void onBack() {
            onBackButtonClick();
        }

        @Override
        default void onConfirm() {
            onConfirmButtonClick();
        }
    }

    /**
     * The listener is notified first and the tracker call follows. Tracking runs even when no
     * listener is set.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.map_station_back) {
            if (listener != null) {
                listener.onBack();
            }
            CardTracker.trackFunctionCardBack(stationItem, pageMode);
        } else if (v.getId() == R.id.map_station_confirm_button) {
            if (listener != null && listener != null) {
                listener.onConfirm();
            }
            // hasScrolled tells the tracker whether the confirmed area came from the user moving a
            // wheel.
            CardTracker.trackFunctionCardConfirm(stationItem, hasScrolled, pageMode);
        } else if (v.getId() == R.id.map_station_not_in_airport_layout) {
            if (listener != null) {
                listener.onNotInAirport();
            }
            CardTracker.trackFunctionCardExit(stationItem, pageMode);
        }
    }

    /**
     * Converts the dp value to pixels and writes it into the title's existing ConstraintLayout
     * params.
     */
    private void setMarginLeftForTopTitle(int marginInDp) {
        LayoutParams ps = (LayoutParams) topTitle.getLayoutParams();
        ps.leftMargin = DpUtil.dpToPx(getContext(), marginInDp);
        topTitle.setLayoutParams(ps);
    }

    /**
     * Joins the two selected wheel items in quotes and appends a string resource. Example: "T2"
     * and "Gate 5" give "T2-Gate 5" in double quotes, followed by the resource text.
     */
    public String getBubbleText() {
        String firstItem = firstWheel.getItem(firstWheel.getSelectedIndex());
        String secondItem = secondWheel.getItem(secondWheel.getSelectedIndex());
        String itemText = "\"" + firstItem + "-" + secondItem + "" + "\"" + getResources().getString(
                R.string.map_station_rec_departure_text);
        return itemText;
    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * Lets the owner reset the flag so that the next confirm reports only scrolls made after the
     * reset.
     */
    public void setHasScrolled(boolean hasScrolled) {
        this.hasScrolled = hasScrolled;
    }

    /** The stations to choose among and who is tracked for them; the wheels show the first. */
    public void updateStationViewData(StationV2Info stationInfo, MapStationTrackEntity trackEntity) {
        this.stationInfo = stationInfo;
        this.stationItem = CardStationItems.of(stationInfo, trackEntity);
        // false skips the fade-in, so new data shows at once.
        updateView(false);
    }

    /** Fills the wheels from the stations; animate fades the card in. */
    public void updateView(boolean animate) {
        // A null stationInfo leaves both wheels with empty lists.
        firstWheelData = stationInfo == null ? new ArrayList<String>() : stationInfo.getStationNames();
        firstWheel.setData(firstWheelData);
        // The second wheel starts with the areas of the first station name; with no names it gets
        // an empty list.
        StationV2FunctionAreaList first = stationInfo == null || firstWheelData.isEmpty()
                ? null : stationInfo.getFunctionAreaList(firstWheelData.get(0));
        secondWheelData = first == null ? new ArrayList<String>() : first.getAreaNames();
        secondWheel.setData(secondWheelData);
        if (animate) {
            // Starts fully transparent and fades to opaque over 300 ms.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }
}
