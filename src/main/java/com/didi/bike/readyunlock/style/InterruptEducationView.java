/*
 * Interrupt view that shows education content in one of two forms, chosen by what the bundle
 * holds. createView inflates the layout and keeps references to its parts. attachToGroup makes the
 * hosting group transparent until restoreBackground turns it white. bindView fills either a
 * dismissible tip, or a list of education items with a confirm button that reports result 4 to the
 * presenter.
 */
package com.didi.bike.readyunlock.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.model.EducationWindow;
import com.didi.bike.readyunlock.model.PopupWindow;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.imageloader.BitmapFinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;

import java.util.List;

public class InterruptEducationView extends RideAbsInterruptView implements IEducationView {

    /**
     * Set by createView; bindView looks up children on it and addContentView adds children to it.
     */
    private ViewGroup rootView2;
    private ViewGroup ebikeInfoView;
    private View educationLayout;
    /**
     * The group passed to attachToGroup, kept so that restoreBackground can recolour it later; it
     * is null until the view is attached.
     */
    private View contentContainer;
    private View tipContainer;

    public InterruptEducationView(Context context) {
        super(context);
        setState(18);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView2 = (ViewGroup) inflater.inflate(R.layout.bh_ride_interrupt_education_style, null, false);

        educationLayout = rootView2.findViewById(R.id.htw_education_layout);
        tipContainer = rootView2.findViewById(R.id.tip_container);
        ebikeInfoView = (ViewGroup) rootView2.findViewById(R.id.bh_ebike_info_view);
        // The ebike info area starts hidden, and nothing in this class shows it again.
        ebikeInfoView.setVisibility(View.GONE);
        return rootView2;
    }

    @Override
    public void attachToGroup(ViewGroup root) {
        super.attachToGroup(root);

        contentContainer = root;
        // Stays transparent while attached, so whatever lies beneath shows through until
        // restoreBackground is called.
        contentContainer.setBackgroundColor(getResources2().getColor(R.color.transparent));
    }

    @Override
    public void restoreBackground() {
        // Does nothing if the view was never attached.
        if (contentContainer != null) {
            contentContainer.setBackgroundColor(getResources2().getColor(R.color.white));
        }
    }

    @Override
    public void bindView(View rootView, Bundle bundle) {
        // Returns without binding anything if createView has not run or if no bundle was supplied.
        if (educationLayout == null || bundle == null) {
            return;
        }

        // The presence of the text key selects the tip form, and its absence selects the
        // window-list form, so a bundle carrying both shows only the tip.
        if (bundle.containsKey("key_unlock_education_content")) {
            tipContainer.setVisibility(View.VISIBLE);
            String eduWindowTxt = bundle.getString("key_unlock_education_content");
            TextView tipTextView = (TextView) tipContainer.findViewById(R.id.tip_content);
            tipTextView.setText(eduWindowTxt);
            ((ImageView) tipContainer.findViewById(R.id.tip_close)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the tip only hides it; no result is sent to the presenter.
                            tipContainer.setVisibility(View.GONE);
                        }
                    }
            );
        } else {
            // The confirm listener is registered before the window list is checked, so confirm
            // still reports even when no items are shown.
            educationLayout.findViewById(R.id.htw_notice_confirm).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != presenter) {
                                presenter.handleResult(getState(), 4);
                            }
                        }
                    }
            );
            EducationWindow eduWindow = (EducationWindow) bundle.getSerializable("key_education_window");
            // A missing window object or a missing list leaves the container without items.
            if (eduWindow == null || eduWindow.windows == null) {
                return;
            }

            List<PopupWindow> lists = eduWindow.windows;
            LinearLayout eduContainerView = (LinearLayout) rootView2.findViewById(R.id.education_container);
            // Each popup window inflates one item row, which is appended to the container in list
            // order.
            for (PopupWindow popupWindow : lists) {
                View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.bh_htw_sub_comp_education_item, eduContainerView, false);
                eduContainerView.addView(viewItem);
                TextView titleTextView = (TextView) viewItem.findViewById(R.id.title);
                TextView contTextView = (TextView) viewItem.findViewById(R.id.content);
                final ImageView icon = (ImageView) viewItem.findViewById(R.id.icon);
                titleTextView.setText(popupWindow.title);
                contTextView.setText(popupWindow.content);
                ImageLoaderService imageLoaderService = ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class);
                // Items without an image URL keep the layout's default icon. Otherwise the bitmap
                // arrives through a callback and is set on that row's own icon, which the listener
                // captures as a final local.
                if(!TextUtils.isEmpty(popupWindow.imgUrl)) {
                    imageLoaderService.load(popupWindow.imgUrl, new BitmapFinishListener() {
                        @Override
                        public void onBitmapFinish(Bitmap bitmap) {
                            icon.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }
    }

    private void applySpan(SpannableString spannableString, String span, CharacterStyle characterStyle) {
        // Spans from the first occurrence of span to the end of that occurrence. span must occur
        // in the text, because indexOf returns -1 when it does not.
        spannableString.setSpan(characterStyle, spannableString.toString().indexOf(span),
                spannableString.toString().indexOf(span) + span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    @Override
    public void addContentView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the added view first among the root's children, so it is drawn beneath the
        // education layout, and it fills the root in both directions.
        rootView2.addView(view, 0, params);
    }

    @Override
    public int getContentHeight() {
        // Returns 0 before createView has run; otherwise returns the measured height, which is
        // also 0 until layout has taken place.
        if (educationLayout == null) {
            return 0;
        }

        return educationLayout.getHeight();
    }
}
