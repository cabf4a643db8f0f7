/*
 * Gson-mapped wallet page payload: a title, entries grouped as a list of lists, and an optional
 * ad. flattenItems turns the groups into the single row list that WalletAdapter shows. It puts a
 * header row before each group and turns off the divider under each group's last row.
 */
package com.didi.sdk.payment.wallet.entity;

import com.didi.sdk.fastframe.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class WalletInfo implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("allEntries")
    public ArrayList<ArrayList<WalletItemInfo>> infos;

    @SerializedName("ad")
    public WalletAdInfo adInfo;

    public ArrayList<WalletItemInfo> flattenItems(){
        // An empty or null group list yields null rather than an empty list.
        if (CollectionUtils.isEmpty(infos)) {
            return null;
        }
        ArrayList<WalletItemInfo> flattenInfos = new ArrayList<>();
        for (ArrayList<WalletItemInfo> items : infos) {
            // Each group gets a dataType 0 header first, even a null or empty one; for [[a,b],[c]]
            // the result is [header,a,b,header,c].
            WalletItemInfo groupTop = new WalletItemInfo();
            groupTop.setDataType(0);
            flattenInfos.add(groupTop);
            if (!CollectionUtils.isEmpty(items)) {
                for (WalletItemInfo info : items) {
                    if (info != null) {
                        info.setShowDivider(true);
                    }
                    flattenInfos.add(info);
                }
                // Right after a non-empty group, the list's tail is that group's last entry, so b
                // and c lose their divider while a keeps it.
                WalletItemInfo lastInfo = flattenInfos.get(CollectionUtils.size(flattenInfos) - 1);
                if (lastInfo != null) {
                    lastInfo.setShowDivider(false);
                }
            }
        }
        return flattenInfos;
    }

    @Override
    public String toString() {
        return "WalletInfo{" +
                "infos=" + infos +
                '}';
    }
}
