/*
 * Shows a card with a title, a text, a confirm button and a not-in-this-area link. Taps on the
 * last two become actions on whichever config the host supplied: a listener config, or else a
 * control config. A single flag lets one tap act and then blocks further taps until
 * updateViewAndData() or notifyCardDialogShow() sets it again. Taps handled through the listener
 * config are also recorded by CardTracker, with the scene params and the current departure POI.
 */
package com.didi.map.flow.card.parking;

import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.flow.R;
import com.didi.map.flow.callback.config.FlowParams;
import com.didi.map.flow.card.listener.MapFlowInputConfig;
import com.didi.map.flow.tracking.CardTracker;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;

public class DepartureRecCardView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Takes precedence: while this is set, the control config's callback is never called.
     */
    private MapFlowInputConfig mapFlowInputConfig = null;
    //head view
    private ImageView headImage = null;
    //title view
    private TextView titleView = null;
    private int titleColor = Color.parseColor("#333333");
    private TextView contentView = null;
    private int contentColor = Color.parseColor("#333333");
    private Button confirmButton = null;
    private View notInAreaLayout = null;
    private TextView notInAreaText = null;
    private int notInAreaColor = Color.parseColor("#666666");
    //the param that main page scene params
    private FlowParams sceneParam;

    /**
     * One-shot gate for taps: a tap that acts clears it, so double taps do nothing. It starts
     * true, so the first tap works without a show notice.
     */
    private boolean actionsEnabled = true;
    /** The host's control of the card dialog, when it hands that instead of a listener. */
    private com.didi.map.flow.card.entity.MapFlowInputConfig controlConfig = null;

    public DepartureRecCardView(Context context) {
        super(context);
        initViews();
    }

    public DepartureRecCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DepartureRecCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the parent attaches the layout's children to this view, so view
        // is this and the lookups below search it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.departure_rec_card_view, this);
        // Fills the parent's width and wraps the content's height.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.map_flow_card_bg_with_shape);

        headImage = view.findViewById(R.id.departure_rec_card_dialog_head);

        titleView = view.findViewById(R.id.departure_rec_card_select_dialog_title);
        contentView = view.findViewById(R.id.departure_rec_card_select_dialog_content);

        //confirm view
        confirmButton = view.findViewById(R.id.departure_rec_card_confirm_button);
        // Both tappable views route to onClick(), which tells them apart by id.
        confirmButton.setOnClickListener(this);

        //not in area text
        notInAreaLayout = view.findViewById(R.id.departure_rec_card_not_in_current_area_layout);
        notInAreaLayout.setOnClickListener(this);
        notInAreaText = view.findViewById(R.id.departure_rec_card_not_in_current_area_tv);
    }

    public void setMainPageSceneParam(FlowParams departureParam) {
        this.sceneParam = departureParam;
    }

    @Override
    public void onClick(View v) {
        // Listener path: the confirm tap dismisses the card before its track event is sent.
        // Nothing happens if the config is set but holds no listener.
        if (v.getId() == R.id.departure_rec_card_confirm_button) {
            if (mapFlowInputConfig != null && mapFlowInputConfig.getListener() != null && actionsEnabled) {
                actionsEnabled = false;
                mapFlowInputConfig.getListener().onDismiss();
                CardTracker.trackCommunicateCardConfirm(getBottonText(), 1, sceneParam, DepartureLocationStore.getInstance().getCurrentPoiModel());
            }
        } else if (v.getId() == R.id.departure_rec_card_not_in_current_area_layout) {
            if (mapFlowInputConfig != null && mapFlowInputConfig.getListener() != null && actionsEnabled) {
                actionsEnabled = false;
                // Here the exit is tracked first, and then the listener gets onDismiss() and
                // onConfirm() in that order.
                CardTracker.trackCommunicateCardExit(getLeaveViewText(), 1, sceneParam, DepartureLocationStore.getInstance().getCurrentPoiModel());
                mapFlowInputConfig.getListener().onDismiss();
                mapFlowInputConfig.getListener().onConfirm();
            }
        }
        // Runs only when no listener config is set, so a tap never reaches both configs. It also
        // needs the flag still set and clears it before calling back.
        if (mapFlowInputConfig == null && controlConfig != null && controlConfig.getMapFlowControllCallback() != null
                && actionsEnabled) {
            if (v.getId() == R.id.departure_rec_card_confirm_button) {
                actionsEnabled = false;
                controlConfig.getMapFlowControllCallback().onCloseCardDialog();
            } else if (v.getId() == R.id.departure_rec_card_not_in_current_area_layout) {
                actionsEnabled = false;
                controlConfig.getMapFlowControllCallback().onAddressNotExists();
            }
        }
    }

    /**
     * Overloaded by parameter type with the control config setter below; a call with a bare null
     * matches both and does not compile.
     */
    public void setMapFlowInputConfig(MapFlowInputConfig mapFlowInputConfig) {
        this.mapFlowInputConfig = mapFlowInputConfig;
    }

    /**
     * The host's control of the card dialog: without a listener config, confirming closes the
     * dialog and "not in this area" tells the host the address does not fit.
     */
    public void setMapFlowInputConfig(com.didi.map.flow.card.entity.MapFlowInputConfig controlConfig) {
        this.controlConfig = controlConfig;
    }

    /** The card dialog is shown: its buttons act again. */
    public void notifyCardDialogShow() {
        actionsEnabled = true;
    }

    /** The card dialog closed: its buttons no longer act. */
    public void notifyDialogClose() {
        actionsEnabled = false;
    }

    public String getTopTitle() {
        // Returns an empty string, never null, when the view is missing or its text is empty; the
        // two getters below follow the same rule.
        if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
            return titleView.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Its result is sent as the content field of the confirm track event.
     */
    public String getBottonText() {
        if (confirmButton != null && !TextUtils.isEmpty(confirmButton.getText())) {
            return confirmButton.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Its result is sent as the content field of the exit track event.
     */
    public String getLeaveViewText() {
        if (notInAreaText != null && !TextUtils.isEmpty(notInAreaText.getText())) {
            return notInAreaText.getText().toString();
        } else {
            return "";
        }
    }

    /** Shows the card of the departure recommendation: its title and text. */
    public void updateViewAndData(ReverseStationsInfo.DepartureRecCardInfor recCardInfo,
                                  MainPageSceneParam pageSceneParam) {
        // Set before the null check, so even null card info re-enables the taps.
        actionsEnabled = true;
        if (recCardInfo == null) {
            return;
        }
        // The null checks guard against views that findViewById() did not find in the layout.
        if (titleView != null) {
            titleView.setText(recCardInfo.title);
            titleView.setTextColor(titleColor);
        }
        if (contentView != null) {
            contentView.setText(recCardInfo.content);
            contentView.setTextColor(contentColor);
        }
    }
}
