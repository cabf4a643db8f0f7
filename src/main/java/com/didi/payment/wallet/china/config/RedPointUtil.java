/*
 * Decides which item in a list shows a red-point badge by comparing each item's red-point value
 * with the value last stored in preferences under a given name. checkRedPoint clears every item's
 * flag. It then flags only the item with the largest positive value above the stored one and tags
 * it with the name. saveRedPointValue writes a value under that name, so later checks flag only
 * items above it. checkSingleRedPoint runs the same check on a one-item list.
 */
package com.didi.payment.wallet.china.config;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 红点
 */
public class RedPointUtil {

    private static Logger logger= LoggerFactory.getLogger("WalletRedpointUtil");

    //检查红点
    public static void checkRedPoint(Context context,String name, List<BaseItem> itemList) {

        // If the context, name or items are missing, the method returns before the reset loop, so
        // no item's flag is touched.
        if (context == null || TextUtils.isEmpty(name) || itemList == null
                || itemList.isEmpty()) {
            return;
        }

        BaseItem resultItem = null;
        // Starts at 0, so any positive item value qualifies when nothing is stored or the stored
        // text is not a number.
        Long maxValue = 0l;
        String value= PreferenceUtil.getString(context, name,null);
        logger.debug("checkRedPoint itemList="+itemList);
        logger.info("checkRedPoint value="+value);
        if (!TextUtils.isEmpty(value)) {
            try {
                maxValue = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        for (BaseItem item : itemList) {
            item.setShowRedPoint(false);

            if(item.getRedPointValue() != null) {
                try {
                    Long tmp = item.getRedPointValue();
                    // The comparison is strict. With stored 5 and items 3, 7, 7, only the first 7
                    // is flagged, and a value equal to the stored one gets no badge.
                    if (tmp > 0l && tmp > maxValue) {
                        maxValue = tmp;
                        resultItem = item;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        logger.info("checkRedPoint redItem="+resultItem);
        if(resultItem != null){
            resultItem.setShowRedPoint(true);
            // Records which preference name this badge was computed against.
            resultItem.setRedPointKey(name);
        }
    }

    public static void saveRedPointValue(Context context,String name, Long value) {
        if (context == null || TextUtils.isEmpty(name) || value == null) {
            return;
        }
        PreferenceUtil.putString(context, name, String.valueOf(value));
    }

    public static void checkSingleRedPoint(Context context, String name, BaseItem item) {
        if(item!=null) {
            checkRedPoint(context,name, new ArrayList<BaseItem>(Arrays.asList(item)));
        }
    }

}
