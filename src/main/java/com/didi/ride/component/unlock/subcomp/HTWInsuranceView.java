/*
 * Builds the content view for the insurance dialog. The constructor inflates the layout and fills
 * the image, the title and a highlighted clickable content text, taking the texts from
 * BikeCertManager. Clicks on the highlighted part are handed to whatever listener
 * setOnClickListener last stored, so the listener may be set after construction.
 */
package com.didi.ride.component.unlock.subcomp;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;

public class HTWInsuranceView {

    private Context mContext;

    private View.OnClickListener mListener;
    private View mContentView;

    public HTWInsuranceView(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root's layout params only take effect once a dialog
        // or container adds the view.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.bike_layout_insurance_dialog, null);

        ImageView img = mContentView.findViewById(R.id.img);
        img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ride_img_insurance_dialog));

        ((TextView) mContentView.findViewById(R.id.title)).setText(BikeCertManager.getInstance().getInsuranceTitle(mContext));

        TextView content = (TextView) mContentView.findViewById(R.id.content);
        // The span's click handler reads mListener when the click happens, not now, which is why a
        // listener set later still receives clicks.
        CharSequence charSequence =  SpanUtil.getHighlightClickWithBookmark(mContext,
                BikeCertManager.getInstance().getInsuranceContent(mContext),
                mContext.getResources().getColor(R.color.ride_color_FC9153), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before any listener is set, or after it is set to null, a click on the
                        // highlight does nothing.
                        if(mListener != null) {
                            mListener.onClick(v);
                        }
                    }
                });
        // LinkMovementMethod is needed for the TextView to route touches to the clickable span;
        // without it the highlight would not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(charSequence);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Replaces any earlier listener; passing null turns off click forwarding.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }
}
