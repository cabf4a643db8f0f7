/*
 * Shows up to four text slots, two on the left and two on the right, with an arrow and a subline.
 * The slots and the arrow start hidden. Each slot setter clears its view, then hides it on null or
 * shows it and appends the content. The two setData overloads map a model onto the slots.
 * FourPointModel parts are first turned into styled text by InfoWindowUtils.createInfoView, while
 * FourTextModel parts are passed on as given.
 */
package com.didi.ride.component.mapinfowindow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.bike.utils.SpanBuilder;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;
import com.didi.ride.component.mapinfowindow.model.FourPointModel;
import com.didi.ride.component.mapinfowindow.model.FourTextModel;

/**
 * InfoWindow, up to four texts and a arrow bottom
 * the arrow may be visible or gone by caller
 */
public class OnServiceInfoWindow extends FrameLayout {

    private TextView leftFirstText;
    private TextView leftSecondText;
    private TextView rightFirstText;
    private TextView rightSecondText;
    private View arrowView;
    private View sublineView;

    /**
     * Constructors chain to the three-argument form, so every path inflates the layout and hides
     * the slots and arrow.
     */
    public OnServiceInfoWindow(Context context) {
        this(context, null);
    }

    public OnServiceInfoWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnServiceInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ride_map_onservice_infowindow, this);
        leftFirstText = (TextView) findViewById(R.id.left_first_tv);
        leftFirstText.setVisibility(View.GONE);
        leftSecondText = (TextView) findViewById(R.id.left_second_tv);
        leftSecondText.setVisibility(View.GONE);
        rightFirstText = (TextView) findViewById(R.id.right_first_tv);
        rightFirstText.setVisibility(View.GONE);
        rightSecondText = (TextView) findViewById(R.id.right_second_tv);
        rightSecondText.setVisibility(View.GONE);
        arrowView = findViewById(R.id.arrow);
        arrowView.setVisibility(View.GONE);
        // The subline keeps the visibility from the layout until a setData call sets it.
        sublineView = findViewById(R.id.subline);

    }

    /**
     * set the content
     */
    public void setRightSecondTxt(CharSequence content) {
        // Clearing before appending replaces earlier content; a non-null empty value makes the
        // slot visible but blank.
        rightSecondText.setText("");
        if (content == null) {
            rightSecondText.setVisibility(View.GONE);
        } else {
            rightSecondText.setVisibility(View.VISIBLE);
            rightSecondText.append(content);
        }
    }

    /**
     * set the content
     */
    public void setRightFirstTxt(CharSequence content) {
        rightFirstText.setText("");
        if (content == null) {
            rightFirstText.setVisibility(View.GONE);
        } else {
            rightFirstText.setVisibility(View.VISIBLE);
            rightFirstText.append(content);
        }
    }

    /**
     * show/hide the arrow
     */
    public void setArrowVisible(int visible) {
        // Takes a View visibility constant such as VISIBLE or GONE and applies it unchanged.
        arrowView.setVisibility(visible);
    }

    /**
     * set the content
     */
    public void setLeftSecondTxt(CharSequence content) {
        leftSecondText.setText("");
        if (content == null) {
            leftSecondText.setVisibility(View.GONE);
        } else {
            leftSecondText.setVisibility(View.VISIBLE);
            leftSecondText.append(content);
        }
    }

    /**
     * set the content
     */
    public void setLeftFirstTxt(CharSequence content) {
        leftFirstText.setText("");
        if (content == null) {
            leftFirstText.setVisibility(View.GONE);
        } else {
            leftFirstText.setVisibility(View.VISIBLE);
            leftFirstText.append(content);
        }
    }

    public void setData(FourPointModel model) {
        if (model == null) {
            return;
        }

        setArrowVisible(model.isValid() ? View.VISIBLE : View.GONE);

        // A null builder from createInfoView skips the setter, so that slot keeps its previous
        // text and visibility.
        SpanBuilder spanBuilder = InfoWindowUtils.createInfoView(getContext(), model.getFirst());
        if (spanBuilder != null) {
            setLeftFirstTxt(spanBuilder.build());
        }

        spanBuilder = InfoWindowUtils.createInfoView(getContext(), model.getSecond());
        if (spanBuilder != null) {
            setLeftSecondTxt(spanBuilder.build());
        }

        spanBuilder = InfoWindowUtils.createInfoView(getContext(), model.getThird());
        if (spanBuilder != null) {
            setRightFirstTxt(spanBuilder.build());
        }

        spanBuilder = InfoWindowUtils.createInfoView(getContext(), model.getFourth());
        if (spanBuilder != null) {
            setRightSecondTxt(spanBuilder.build());
        }

        // This overrides the visibility set just above: the fourth slot shows only when draggable
        // is true, even without text, and is hidden otherwise, even with text.
        rightSecondText.setVisibility(model.draggable ? View.VISIBLE : View.GONE);
        sublineView.setVisibility(model.clickable ? View.VISIBLE : View.GONE);
    }

    public void setData(FourTextModel model) {
        if (model == null) {
            return;
        }

        setArrowVisible(model.isChecked() ? View.VISIBLE : View.GONE);

        // Unlike the FourPointModel overload, null parts are passed straight on and hide their
        // slots.
        setLeftFirstTxt(model.getFirst());
        setLeftSecondTxt(model.getSecond());
        setRightFirstTxt(model.getThird());
        setRightSecondTxt(model.getFourth());
        sublineView.setVisibility(model.visible ? View.VISIBLE : View.GONE);
    }

}
