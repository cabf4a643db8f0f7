/*
 * Shows the bottom card of the POI confirm page. It inflates its own layout, fills its text views
 * from the extend info of a PoiSelection, and shows a coloured top reminder with an icon. It also
 * switches the confirm button between enabled and disabled looks. setmParam supplies the
 * AddressParam used when a reminder shown is tracked. Until it is called, tracking gets null.
 */
package com.sdk.address.address.poiconfirm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.didi.map.poiconfirm.model.PoiSelection;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.dropoff.DropOffUpSideDesc;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.util.List;

public class PoiConfirmBottomCardLayout extends ConstraintLayout {

    private TextView topReminderText = null;
    private ImageView topReminderImage = null;
    private ViewGroup topLayout = null;
    public TextView upText = null;
    public TextView bottomText = null;
    private TextView displayText = null;
    public Button button = null;
    public AddressParam addressParam;

    public PoiConfirmBottomCardLayout(Context context) {
        super(context);
        initView();
    }

    public PoiConfirmBottomCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_confirm_bottom_button_layout, this);
        topReminderText = findViewById(R.id.poi_confirm_card_top_reminder_text);
        topReminderImage = findViewById(R.id.poi_confirm_card_top_reminder_image_view);
        topLayout = findViewById(R.id.poi_confirm_top_layout);
        upText = findViewById(R.id.poi_confirm_card_up_text);
        displayText = findViewById(R.id.poi_confirm_display_text);
        bottomText = findViewById(R.id.poi_confirm_card_bottom_text);
        button = findViewById(R.id.poi_confirm_card_button);
        // The card sizes itself to full width and wraps its height, whatever layout params the
        // parent would give.
        LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setBackgroundResource(R.drawable.poi_select_address_bottom_card_background);
    }

    public void setBottomCardAddress(PoiSelection selection){
        // With a null selection or POI, the texts keep their earlier content, yet the button below
        // is still enabled.
        if(null != selection && null != selection.getPoi()) {
            displayText.setText(selection.getSource());
            RpcPoiExtendInfo extendInfo = ((null != selection.getPoi()) ? selection.getPoi().extend_info : null);
            // Without extend info, the card texts and the top reminder keep their previous state.
            if (null != extendInfo) {
                if(null != extendInfo.dropOffCardInfo){
                    // Each line is hidden when its ContentAndColor is null or has empty content.
                    setContentAndColor(extendInfo.dropOffCardInfo.cardBottom,bottomText);
                    setContentAndColor(extendInfo.dropOffCardInfo.cardTop,upText);
                }
                setTopReminderView(extendInfo.dropOffUpSideDesc);
            }
        }
        // These two lines run for every selection, so this call always leaves the button
        // clickable.
        button.setBackgroundResource(R.drawable.poi_one_address_confirm_button_selector);
        button.setClickable(true);
    }

    //上方提示
    private void setTopReminderView(DropOffUpSideDesc desc) {
        if (desc != null) {
            List<AddressAttribute> attributeList = desc.address_attribute;
            String reminderText = desc.contentText;
            // An empty reminder text hides the whole top area, icon included.
            if (!TextUtils.isEmpty(reminderText)) {
                // Tracking fires each time a non-empty reminder is set, including repeats of the
                // same text.
                AddressTrack.trackTopReminderShow(addressParam, reminderText);
                if (attributeList != null && !attributeList.isEmpty()) {
                    SpannableString spannableString = new SpannableString(reminderText);
                    // A bad colour string from parseColor, or a span running past the text, falls
                    // back to plain text and drops every span. For example, text of length 10 with
                    // location 8 and length 5 ends at 13 and so falls back.
                    try {
                        for (AddressAttribute addressAttribute : attributeList) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(addressAttribute.color));
                            spannableString.setSpan(colorSpan, addressAttribute.location, addressAttribute.location + addressAttribute.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        topReminderText.setText(spannableString);
                    } catch (Exception e) {
                        topReminderText.setText(reminderText);
                    }
                } else {
                    topReminderText.setText(reminderText);
                }

                // The same default icon serves as placeholder and error image. Loading through the
                // application context ties the request to the app, not to this view's activity.
                Glide.with(getContext().getApplicationContext())
                        .load(desc.icon_url)
                        .placeholder(R.drawable.poi_confirm_bottom_default_icon)
                        .error(R.drawable.poi_confirm_bottom_default_icon)
                        .into(topReminderImage);

                topLayout.setVisibility(VISIBLE);
            } else {
                topLayout.setVisibility(GONE);
            }
        } else {
            topLayout.setVisibility(GONE);
        }
    }

    public void setContentAndColor(ContentAndColor cardContent,TextView textView) {
        if (cardContent != null) {
            String text  = cardContent.content;
            String color = cardContent.contentColor;
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                // An empty colour leaves whatever colour the view already had.
                if (!TextUtils.isEmpty(color))
                    textView.setTextColor(Color.parseColor(color));
                textView.setVisibility(VISIBLE);
            } else{
                textView.setVisibility(GONE);
            }
        } else{
            textView.setVisibility(GONE);
        }
    }

    public void setmParam(AddressParam addressParam) {
        this.addressParam = addressParam;
    }

    /**
     * Hides the reminder and both text lines. The display text is replaced only when the hint is
     * non-empty, otherwise it keeps its old text.
     */
    public void setBottomCardDisableState(CharSequence disableHint){
        topLayout.setVisibility(GONE);
        upText.setVisibility(GONE);
        bottomText.setVisibility(GONE);
        if(!TextUtils.isEmpty(disableHint)){
            displayText.setText(disableHint);
        }
        button.setBackgroundResource(R.drawable.poi_one_address_confirm_button_disable_bg);
        button.setClickable(false);
    }

    public void setBottomCardButtonState(boolean clickable){
        // Changes only the button; the texts and reminder are left as they are.
        button.setBackgroundResource(clickable ? R.drawable.poi_one_address_confirm_button_selector : R.drawable.poi_one_address_confirm_button_disable_bg);
        button.setClickable(clickable);

    }
}
