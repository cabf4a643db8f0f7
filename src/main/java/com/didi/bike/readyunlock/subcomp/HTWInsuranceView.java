/*
 * Builds the content view for an insurance dialog once, in the constructor. It shows a fixed
 * image, the insurance title and the insurance text from CertManager. The highlighted part of the
 * text is clickable and forwards clicks to a listener that can be set later. The view itself is
 * not shown here; getDialogView hands it to whatever displays the dialog.
 */
package com.didi.bike.readyunlock.subcomp;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.readyunlock.R;
import com.didi.bike.htw.data.cert.CertManager;
import com.didi.bike.utils.SpanUtil;

public class HTWInsuranceView {

    /**
     * Read at click time, so a listener set after construction still takes effect. Clicks while it
     * is null are ignored.
     */
    private View.OnClickListener contentClickListener;
    private View dialogView;
    private Context context;

    public HTWInsuranceView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the caller decides where the view is placed.
        dialogView = LayoutInflater.from(context).inflate(R.layout.bh_bike_layout_insurance_dialog, null);
        ImageView img = dialogView.findViewById(R.id.img);
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.bike_img_insurance_dialog));
        TextView tvTitle = dialogView.findViewById(R.id.title);
        tvTitle.setText(CertManager.getInstance().getInsuranceTitle(context));
        TextView tvContent = dialogView.findViewById(R.id.content);
        // The wrapper listener is created here, but it checks the contentClickListener field on
        // each click.
        CharSequence span = SpanUtil.getHighlightClickWithBookmark(context, CertManager.getInstance().getInsuranceContent(context), context.getResources().getColor(R.color.oc_color_FC9153), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener != null) {
                    contentClickListener.onClick(v);
                }
            }
        });
        // The movement method lets the clickable span receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(span);
    }

    public View getDialogView() {
        return dialogView;
    }

    public void setContentClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }
}
