/*
 * Welcome card with a confirm button and a not-in-airport row. initViews inflates the layout and
 * routes both clicks to onClick, which notifies the WelcomePageListener and logs through
 * CardTracker. The stationItem passed to the tracker is built in updateStationViewData. It stays
 * null until that method is called, so clicks before then track with null. The two branches run in
 * different orders: confirm notifies and then tracks, while not-in-airport tracks and then
 * notifies.
 */
package com.didi.map.flow.station.view;

import com.didi.map.flow.station.model.MapStationTrackEntity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.flow.R;
import com.didi.map.flow.station.data.StationItem;
import com.didi.map.flow.tracking.CardTracker;
import com.sdk.poibase.model.poi.StationV2Info;

public class StationCardWelcomView extends ConstraintLayout implements View.OnClickListener {
    private ImageView headImage = null;
    private TextView titleText = null;
    private TextView contentText = null;
    private Button confirmButton = null;

    private View notInAirportLayout = null;
    private TextView notInAirportText = null;

    private WelcomePageListener listener;

    private StationV2Info stationInfo = null;
    private StationItem stationItem;

    public StationCardWelcomView(Context context) {
        super(context);
        initViews();
    }

    public StationCardWelcomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StationCardWelcomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // inflate with this as root attaches the layout and returns this card, so
        // contentView.findViewById searches the card itself.
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.map_station_card_welcome_view, this);


        // Full width and content height, the same as the list card.
        setLayoutParams(
                new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.map_station_dialog_bg);

        headImage = (ImageView) contentView.findViewById(
                R.id.map_station_welcome_dialog_head);
        titleText = (TextView) contentView.findViewById(
                R.id.map_station_welcome_select_dialog_title);

        contentText = (TextView) contentView.findViewById(
                R.id.map_station_welcome_select_dialog_content);

        confirmButton = (Button) contentView.findViewById(
                R.id.map_station_welcome_confirm_button);
        confirmButton.setOnClickListener(this);
        notInAirportLayout = contentView.findViewById(R.id.map_station_welcome_not_in_airport_layout);
        notInAirportLayout.setOnClickListener(this);
        notInAirportText = (TextView) contentView.findViewById(R.id.map_station_welcome_not_in_airport_tv);
    }

    /* Interface Listener */

    public interface WelcomePageListener {

        void onNotInAirport();

        void onConfirm();
    }

    /** The welcome page listener under the names the parent card uses. */
    public interface OnMapStationWelcomePageListener extends WelcomePageListener {

        /**
         * The default methods below forward the two base callbacks to these renamed methods, so an
         * implementor only writes these two.
         */
        void onBoardAddressNotExists();

        void onConfirmButtonClick();

        @Override
        default void onNotInAirport() {
            onBoardAddressNotExists();
        }

        @Override
        default void onConfirm() {
            onConfirmButtonClick();
        }
    }

    /**
     * Each click is tracked whether or not a listener is set.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.map_station_welcome_confirm_button) {
            if (listener != null) {
                listener.onConfirm();
            }
            CardTracker.trackWelcomeCardConfirm(stationItem);
        } else if (v.getId() == R.id.map_station_welcome_not_in_airport_layout) {
            // The exit is tracked before the listener is told, the reverse of the confirm branch.
            CardTracker.trackWelcomeCardExit(stationItem);
            if (listener != null) {
                listener.onNotInAirport();
            }
        }
    }


    /**
     * Replaces any earlier listener; with null, clicks are only tracked.
     */
    public void setOnStationWelcomePagelistener(WelcomePageListener listener) {
        this.listener = listener;
    }

    /** The stations the welcome card offers and who is tracked for them. */
    public void updateStationViewData(StationV2Info stationInfo, MapStationTrackEntity trackEntity) {
        this.stationInfo = stationInfo;
        // This item is what both click branches pass to CardTracker.
        this.stationItem = CardStationItems.of(stationInfo, trackEntity);
    }
}
