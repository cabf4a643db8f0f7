/*
 * Validates address parameters and decides whether the traffic-report entry should be offered.
 */
package com.sdk.address.util;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.address.address.AddressParamCheckInfo;
import com.sdk.poibase.AddressParam;

import java.util.Arrays;
import java.util.List;

public class CheckParamUtil {

    /**
     * Held as strings because productid is converted with String.valueOf before the lookup.
     */
    public final static List<String> UN_SUPPORT_PRODUCT_LIST = Arrays.asList(
            new String[] { "362", "310", "272" });

    /**
     * Checks run in order and the first gap decides the code. Null params give 2, a missing
     * current address gives 5 and a missing target gives 8. For example, params with a current
     * address but no target yield 8; 1 comes back only when all three are present.
     */
    public static AddressParamCheckInfo checkCommonAddrParam(AddressParam addressParams) {
        AddressParamCheckInfo checkInfo = null;

        if (addressParams == null) {
            checkInfo = new AddressParamCheckInfo(2);
            return checkInfo;
        }

        if (addressParams.currentAddress == null) {
            checkInfo = new AddressParamCheckInfo(5);
            return checkInfo;
        }

        if (addressParams.targetAddress == null) {
            checkInfo = new AddressParamCheckInfo(8);
            return checkInfo;
        }

        return new AddressParamCheckInfo(1);
    }


    /**
     * Each check returns false at once. True only when reports are enabled, the request is not
     * global, the product id is unlisted and the language is exactly zh-CN.
     */
    public static boolean shouldShowReportEntry(AddressParam addressParam) {
        if (!addressParam.isDisplayTrafficReport) {
            return false;
        }
        if (addressParam.isGlobalRequest) {
            return false;
        }
        if (UN_SUPPORT_PRODUCT_LIST.contains(String.valueOf(addressParam.productid))) {
            return false;
        }
        LocaleCodeHolder localeCodeHolder = LocaleCodeHolder.getInstance();
        if (!localeCodeHolder.getCurrentLang().equals(Constent.LANG_CN)) {
            return false;
        }
        return true;
    }

}
