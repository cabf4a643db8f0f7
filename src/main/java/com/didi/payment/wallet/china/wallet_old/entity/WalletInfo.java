/*
 * Holds the wallet page data parsed by Gson (an ad, a title and grouped entries) and turns the
 * groups into the single list that the ListView adapter draws. flattenItems puts an EMPTY spacer
 * before each group and shows a divider under every entry except the last one in its group,
 * changing the divider flag on the entry objects themselves.
 */
package com.didi.payment.wallet.china.wallet_old.entity;

import com.didi.sdk.fastframe.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 钱包信息数据
 */
public class WalletInfo implements Serializable {

    @SerializedName("ad")
    public WalletAdInfo adInfo;
    @SerializedName("title")
    public String title;// 钱包title
    @SerializedName("allEntries")
    public ArrayList<ArrayList<WalletItemInfo>> infos; // 二维数组，因为原始数据是一组一组的

    /**
     * Example: groups [[A, B], [C]] give [spacer, A, B, spacer, C], with a divider only under A.
     * An empty or null group still adds its spacer but skips the divider step. Returns null when
     * there are no groups at all.
     */
    public ArrayList<WalletItemInfo> flattenItems() { // 返回一维数组 便于使用ListView 展示
        if (CollectionUtils.isEmpty(infos)) {
            return null;
        }
        ArrayList<WalletItemInfo> result = new ArrayList<>();
        for (ArrayList<WalletItemInfo> infoList : infos) {
            WalletItemInfo emptyInfo = new WalletItemInfo();
            emptyInfo.setDataType(WalletItemInfo.DataType.EMPTY);
            result.add(emptyInfo); // 每组数据前加入空模块， 用作上下组之间的空白间隔
            if (CollectionUtils.isEmpty(infoList)) {
                continue;
            }
            for (WalletItemInfo info : infoList) {
                if (info != null) {
                    info.setShowDivider(true);
                }
                result.add(info); // 将子项中的数据加入结果中
            }
            WalletItemInfo lastItem = result.get(CollectionUtils.size(result) - 1); // 取每组的最后一个items
            if (lastItem != null) {
                lastItem.setShowDivider(false); // 将item底部的分割线去掉
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "WalletInfo{"
                + "infos=" + infos
                + '}';
    }
}
