/*
 * Builds a standalone insurance notice view at construction: an image, a title and a body text
 * with a link, whose strings come from CertManager. It is not a BaseSubComponent, so callers take
 * the finished view from getView and place it themselves. Taps on the link in the body go to the
 * listener most recently set with setClickListener, so that listener can be set after
 * construction.
 */
package com.didi.ride.component.unlock.subcomp;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.htw.data.cert.CertManager;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;

public class InsuranceDialog {

    private Context context;
    private View view;
    private View.OnClickListener clickListener;

    public InsuranceDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.bike_layout_insurance_dialog, null);
        ImageView imageView = view.findViewById(R.id.img);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ride_img_insurance_dialog));
        TextView title = view.findViewById(R.id.title);
        title.setText(CertManager.getInstance().getInsuranceTitle(context));
        TextView content = view.findViewById(R.id.content);
        // The link handler reads clickListener at tap time rather than capturing it now, which is
        // why a listener set later still gets the click; with none set, the tap does nothing.
        CharSequence span = TextSpanUtils.applyLinkSpan(context, CertManager.getInstance().getInsuranceContent(context), context.getResources().getColor(R.color.ride_color_FC9153),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                });
        // LinkMovementMethod is what lets the clickable span inside the TextView receive taps;
        // without it the link would render but not fire.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(span);
    }

    public View getView() {
        return view;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
