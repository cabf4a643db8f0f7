/*
 * Builds a company info row from the name and ID passed as extras. There is no presenter and
 * nothing to bind.
 */
package com.didi.ride.component.companyinfo;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class RideCompanyComponent extends BaseComponent<IView, IPresenter<IView>> {
    /**
     * These are the keys under which callers put extras; only COMPANY_NAME and COMPANY_ID are read
     * in this class.
     */
    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_IS_JOIN = "company_is_join";
    @Override
    protected void bind(ComponentParams componentParams, IView view, IPresenter<IView> iViewIPresenter) {

    }

    @Override
    protected IPresenter<IView> onCreatePresenter(ComponentParams componentParams) {
        return null;
    }

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        String companyName = (String) params.getExtra(COMPANY_NAME);
        Integer companyId = (Integer) params.getExtra(COMPANY_ID);
        // A missing or zero ID becomes -1 so the next check drops it. For example, ID 0 with name
        // "A" becomes -1 and yields no view, as does any negative ID or an empty name.
        if (companyId == null || companyId == 0) {
            companyId = -1;
        }
        if (companyId < 0 || TextUtils.isEmpty(companyName)) {
            return null;
        }
        return new CompanyInfoView(params.bizCtx.getContext(), container, companyName, companyId);
    }
}
