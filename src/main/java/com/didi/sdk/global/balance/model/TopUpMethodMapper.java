/*
 * Turns a top-up channel detail into a display item, copying name, icon and discount texts and
 * setting a fixed type and an empty tag.
 */
package com.didi.sdk.global.balance.model;

import android.util.Log;

import com.didi.sdk.global.balance.model.bean.TopUpMethodDetail;

@Deprecated
public class TopUpMethodMapper {

    public static TopUpMethodItem convert(TopUpMethodDetail detail) {
        TopUpMethodItem item = new TopUpMethodItem();
        // A null detail yields a default item rather than null: type 0, null strings and default
        // flags, so callers need no null check.
        if (detail == null) {
            Log.e("Balance", "Trying to convert from null");
            return item;
        }
        // Every converted item gets type 120, whatever the detail contains.
        item.type = 120;
        item.name = detail.channelName;
        item.icon = detail.channelIcon;
        item.tag = "";
        item.mainDesc = detail.discountMainDesc;
        item.subDesc = detail.discountSubDesc;
        return item;
    }
}
