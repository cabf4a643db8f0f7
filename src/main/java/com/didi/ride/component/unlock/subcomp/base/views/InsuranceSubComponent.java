/*
 * Insurance notice shown as an interrupt view, reporting as type 25. It extends ErrorSubComponent
 * but replaces both the layout and onBindView, so none of the parent's field binding or confirm
 * handling runs. The body text from CertManager carries a link that opens the insurance web page
 * with its refresh and close controls turned off. The notice's own confirm button notifies the
 * presenter with result 3.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.htw.data.cert.CertManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;
import com.didi.ride.util.RideNavigator;

public class InsuranceSubComponent extends ErrorSubComponent {
    public InsuranceSubComponent(Context context) {
        super(context);
        setType(25);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bike_unlock_insurance_view, null);
    }

    @Override
    public void onBindView(View itemView, Bundle arguments) {
        // The arguments are never read, so the notice looks the same for any Bundle, including
        // null.
        TextView title = itemView.findViewById(R.id.title);
        TextView content = itemView.findViewById(R.id.content);
        // The link's handler builds new page params on each tap, so each tap opens the page
        // freshly.
        CharSequence span = TextSpanUtils.applyLinkSpan(getContext(), CertManager.getInstance().getInsuranceContent(getContext()), getContext().getResources().getColor(R.color.ride_color_FC9153), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                params.url = HtwUrls.buildInsuranceUrl();
                params.showRefresh = false;
                params.showClose = false;
                RideNavigator.openWebPage(getContext(), params);
            }
        });
        title.setText(CertManager.getInstance().getInsuranceTitle(getContext()));
        content.setText(span);
        // LinkMovementMethod is needed for the span's link to respond to taps inside the TextView.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findView(R.id.htw_notice_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Sends result 3 under type 25, unless setType was called again after
                    // construction.
                    presenter.notifyComponent(getType(), 3);
                }
            }
        });
    }
}
