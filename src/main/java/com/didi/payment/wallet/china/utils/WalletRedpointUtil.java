/*
 * Decides which item in a list gets a red mark by comparing item timestamps with the last clicked
 * timestamp stored in preferences under a caller-given key. checkRedPoint clears every item's mark
 * and flags at most one item: the one with the largest positive timestamp newer than the stored
 * one. redItemClick stores a timestamp, so later checks only flag items newer than it.
 */
package com.didi.payment.wallet.china.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalletRedpointUtil {

    public static final String KEY_PAY_SETTING = "wallet_redpoint_pay";
    public static final String KEY_DiSCOUNT = "wallet_redpoint_discount";

    private static Logger logger = LoggerFactory.getLogger("WalletRedpointUtil");
    /**
     * 初始化红点，从SP中读取上次点击的时间戳time，与当前itemlist中item的timestamp比较
     * 时间戳大于time且最大的item显示红点
     */
    public static void checkRedPoint(Context context, String redpoint_KEY, List<BaseItem> itemList) {
        if (context == null || TextUtils.isEmpty(redpoint_KEY) || itemList == null || itemList.isEmpty()) {
            return;
        }
        Long tmpTime;
        // Stays 0 when nothing is stored or the stored text is not a number, so any positive
        // timestamp can then win.
        Long savedTime = 0L;
        String value = PreferenceUtil.getString(context, redpoint_KEY, null);
        logger.debug("checkRedPoint itemList=" + itemList);
        logger.info("checkRedPoint value=" + value);

        if (!TextUtils.isEmpty(value)) {
            try {
                savedTime = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        BaseItem redItem = null;
        for (BaseItem tmp : itemList) {
            // Every element must be non-null; each mark is cleared before comparison so at most
            // one item ends up marked.
            tmp.setShowPoint(false);
            if (tmp.getTimestamp() != null) {
                try {
                    tmpTime = tmp.getTimestamp().longValue();
                    // savedTime doubles as the running maximum, and strictly greater keeps the
                    // first of equal timestamps. Example: stored 100 with timestamps 90, 150, 120
                    // picks the 150 item, since 120 is not above 150.
                    if (tmpTime > 0 && tmpTime > savedTime) {
                        savedTime = tmpTime;
                        redItem = tmp;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        logger.info("checkRedPoint redItem=" + redItem);

        if(redItem != null) {
            redItem.setShowPoint(true);
            // Records which preference key the mark was computed against.
            redItem.setRedpointKey(redpoint_KEY);
        }
    }

    /**
     * 单个item的红点检查
     */
    public static void checkRedPoint(Context context, String redpoint_KEY, BaseItem baseItem) {
        if (baseItem == null) {
            return;
        }

        // Wraps the item in a mutable list; the remaining argument checks happen in the list
        // overload.
        checkRedPoint(context, redpoint_KEY, new ArrayList<BaseItem>(Arrays.asList(baseItem)));
    }

    /**
     * 点击item，存时间戳到SP中
     */
    public static void redItemClick(Context context, String redpoint_KEY, Long timestamp) {
        if (context == null || TextUtils.isEmpty(redpoint_KEY) || timestamp == null) {
            return;
        }

        PreferenceUtil.putString(context, redpoint_KEY, String.valueOf(timestamp));
    }


}
