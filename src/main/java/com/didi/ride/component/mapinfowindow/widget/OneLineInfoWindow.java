/*
 * Shows one line of styled text with an optional arrow under it, filled from one of three models.
 * Each setData overload sets the arrow from a model flag and builds the text with SpanBuilder. A
 * tip uses its own text or a default text and may tint the background. A route joins start and end
 * parts through InfoWindowUtils, and a pair joins two strings in black and orange.
 */
package com.didi.ride.component.mapinfowindow.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.utils.SpanBuilder;
import com.didi.bike.utils.StringUtils;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;
import com.didi.ride.component.mapinfowindow.model.PairModel;
import com.didi.ride.component.mapinfowindow.model.RouteModel;
import com.didi.ride.component.mapinfowindow.model.TipModel;

/**
 * InfoWindow, a simple text and a arrow bottom
 * the arrow may be visible or gone by caller
 */
public class OneLineInfoWindow extends LinearLayout {

    private TextView messageView;

    private ImageView arrowView;

    private LinearLayout container;

    /**
     * The only constructor; it inflates the layout and caches the message, arrow and container
     * views.
     */
    public OneLineInfoWindow(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ride_map_oneline_info_window, this);
        messageView = (TextView) findViewById(R.id.message);
        arrowView = (ImageView) findViewById(R.id.arrow);
        container = (LinearLayout) findViewById(R.id.ll_oneline_info_window);
    }

    /**
     * set the content
     */
    public void setMessage(CharSequence content) {
        messageView.setText(content);
    }

    /**
     * set arrow visibility
     */
    public void setArrowVisibility(boolean showArrow) {
        if (showArrow) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    public void setData(TipModel model) {
        if (model == null) {
            return;
        }

        setArrowVisibility(model.isImportant());

        // Non-null text is shown as given; otherwise the default text is styled with the small
        // size and black color.
        if (model.getText() != null) {
            setMessage(model.getText());
        } else {
            SpanBuilder spanBuilder = new SpanBuilder(getContext());
            spanBuilder.appendResText(model.getDefaultText(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
            setMessage(spanBuilder.build());
            spanBuilder.clear();
        }

        // A non-empty subtitle is parsed as a color string and tints the container background;
        // Color.parseColor throws IllegalArgumentException for text it cannot parse. The message
        // is then replaced by the default text, even if getText was set, colored by the hint, or
        // white when the hint is blank.
        if (!TextUtils.isEmpty(model.getSubtitle())) {
            container.getBackground().setColorFilter(Color.parseColor(model.getSubtitle()), PorterDuff.Mode.SRC_ATOP);
            SpanBuilder spanBuilder2 = new SpanBuilder(getContext());
            spanBuilder2.appendColoredText(
                    model.getDefaultText(), R.dimen.ride_map_window_text_size_small, StringUtils.isBlank(model.getHint()) ? "#FFFFFF" : model.getHint());
            setMessage(spanBuilder2.build());
            spanBuilder2.clear();
        }

    }


    public void setData(RouteModel model) {

        if (model == null) {
            return;
        }

        setArrowVisibility(model.isReversed());

        // This writes a single space into the caller's end model, so the change stays on the model
        // after this call.
        if (model.getEnd() != null && TextUtils.isEmpty(model.getEnd().getTitle())) {
            // keep a placeholder so the end part is never empty
            model.getEnd().setTitle(" ");
        }

        SpanBuilder spanBuilder = InfoWindowUtils.createInfoView(getContext(), model.getStart());
        // Without a start part a fresh builder is used, so the message holds only the end part.
        if (spanBuilder == null) {
            spanBuilder = new SpanBuilder(getContext());
        }

        setMessage(InfoWindowUtils.updateInfoView(getContext(), model.getEnd(), spanBuilder).build());
    }

    public void setData(PairModel model) {
        if (model == null) {
            return;
        }

        setArrowVisibility(model.isEnabled());

        SpanBuilder spanBuilder = new SpanBuilder(getContext());

        // Empty parts are skipped; if both are empty, nothing is appended before building.
        if (!TextUtils.isEmpty(model.getFirst())) {
            spanBuilder.appendResText(model.getFirst(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        }

        if (!TextUtils.isEmpty(model.getSecond())) {
            spanBuilder.appendResText(model.getSecond(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_orange);
        }

        setMessage(spanBuilder.build());
    }

}
