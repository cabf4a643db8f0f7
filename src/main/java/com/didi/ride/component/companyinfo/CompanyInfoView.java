/*
 * Inflates a row that shows a company name. On tap, it sends a trace event and opens a web page
 * for that company's ID through H5Util.url2Route. All setup happens in the constructor, and the
 * name and ID it is given are only assigned there.
 */
package com.didi.ride.component.companyinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.ebike.util.BHH5Util;
import com.didi.onecar.base.IView;
import com.didi.ride.R;
import com.didi.ride.util.H5Util;

public class CompanyInfoView implements IView {

    private String companyName;
    private int companyId;

    private View mRootView;
    private LinearLayout mCompanyLayout;
    private TextView mCompanyTextView;

    public CompanyInfoView(Context context, ViewGroup container, String name, int id) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_company_info_layout, container, false);
        mCompanyLayout = (LinearLayout) mRootView.findViewById(R.id.company_layout);
        mCompanyTextView = (TextView) mRootView.findViewById(R.id.company_info);
        companyName = name;
        mCompanyTextView.setText(companyName);
        companyId = id;
        // The click uses the ID captured at construction. The page URL comes from
        // BHH5Util.getCompanyInfo and is loaded with caching turned off.
        mCompanyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace is sent before navigation, using the context of the inflated root
                // view.
                BHTrace.Builder("ebike_p_scanul_license_ck").send(getView().getContext());
                WebViewService.Config config = new WebViewService.Config();
                config.url = BHH5Util.getCompanyInfo(companyId);
                config.isSupportCache = false;
                H5Util.url2Route(getView().getContext(), config);
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }
}
