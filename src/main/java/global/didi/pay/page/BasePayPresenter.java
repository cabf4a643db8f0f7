/*
 * Base presenter for non-trip payments. onCreate reads a PayParam from the bundle, stamps it with
 * getBid, creates and initialises the unified pay instance, then loads pay info. getBid and getOid
 * default to 0 and "0".
 */
package global.didi.pay.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.component.view.PayBizType;

public abstract class BasePayPresenter extends BasePayPage {

    public BasePayPresenter(Context context, FragmentManager fm, String oid, PayHost view) {
        super(context, fm, oid, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The biz type is set before the param check, so it applies even when setup stops early.
        payView.setBizType(PayBizType.BIZ_NON_TRIP);
        //get param
        PayParam param = (PayParam) savedInstanceState.getSerializable("pay_param");
        if (param == null) {
            return;
        }
        // The bid from the bundle is overwritten, so init uses the subclass value.
        param.bid = getBid();
        unifiedPay = UnifiedPaySystem.createUnifiedPay(context, false, getPayConfig());
        unifiedPay.setPayParam(param);
        unifiedPay.init(param.bid, getOid(), fragmentManager);
        if (!TextUtils.isEmpty(getExtraInfo())) {
            unifiedPay.setExtraInfo(getExtraInfo());
        }
        loadPayInfo();
    }

    @Override
    protected int getBid() {
        return 0;
    }

    @Override
    protected String getOid() {
        return "0";
    }
}
