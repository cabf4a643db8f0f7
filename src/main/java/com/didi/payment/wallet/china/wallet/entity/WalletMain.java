/*
 * Response model for the wallet home page: ads, an asset block (asset items, bubble, insurance
 * entry, bound-card banner), discount items, a financial block with permanent and recommended
 * lists, the pay item and a title. Fields are private with getters only, so the object is filled
 * from outside and then only read. Some top-level getters reach into the nested Asset or Financial
 * block and return null when that block is absent, so callers don't need to check the block first
 * but must still handle a null result.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用于给服务端实体类提供映射
 */
public class WalletMain implements Serializable {

    private List<BaseItem> adList;

    private Asset asset;

    private List<BaseItem> discountItemList;

    private Financial financial;

    private BaseItem pay;

    private String title;

    public List<BaseItem> getAdList() {
        return adList;
    }

    public String getTitle() {
        return title;
    }

    public BaseItem getPay() {
        return pay;
    }

    /**
     * Returns null both when the asset block is missing and when it has no insurance item, and
     * callers cannot tell these two cases apart.
     */
    public BaseItem getInsuranceItem() {
        return asset == null ? null : asset.getInsuranceItem();
    }

    public Asset getAsset() {
        return asset;
    }

    public List<BaseItem> getDiscountItemList() {
        return discountItemList;
    }

    public Financial getFinancial() {
        return financial;
    }

    /**
     * Null when financial is absent; otherwise it returns whatever list Financial holds, which can
     * itself be null.
     */
    public List<BaseItem> getFinancialPermanentList() {
        return financial == null ? null : financial.getPermanentList();
    }

    public List<BaseItem> getFinancialRecommendedList() {
        return financial == null ? null : financial.getRecommendedList();
    }

    /**
     * Leaves out pay and title, so those two fields never appear when this object is logged.
     */
    @Override
    public String toString() {
        return "WalletMain{" +
                "adList=" + adList +
                ", asset=" + asset +
                ", discountItemList=" + discountItemList +
                ", financial=" + financial +
                '}';
    }


    /**
     * 钱包余额，账户绑定卡信息
     */
    public static class Asset extends BaseItem {

        private List<BaseItem> assetItemList;

        private BaseItem bubble;

        private BaseItem insuranceItem;

        /**
         * Bound-card banner data, read by callers through getBindCardItem.
         */
        private WalletBindCardItem bindCardItem;

        public List<BaseItem> getAssetItemList() {
            return assetItemList;
        }

        public BaseItem getBubble() {
            return bubble;
        }

        public BaseItem getInsuranceItem() {
            return insuranceItem;
        }

        public WalletBindCardItem getBindCardItem() {
            return bindCardItem;
        }

        /**
         * Built only from Asset's own four fields, so anything inherited from BaseItem is left out
         * of the string.
         */
        @Override
        public String toString() {
            return "Asset{" +
                    "assetItemList=" + assetItemList +
                    ", bubble=" + bubble +
                    ", insuranceItem=" + insuranceItem +
                    ", bindCardItem=" + bindCardItem +
                    '}';
        }
    }


    /**
     * 理财信息列表
     */
    public static class Financial implements Serializable {

        private String name;

        private List<BaseItem> permanentList;

        private List<BaseItem> recommendedList;

        public List<BaseItem> getPermanentList() {
            return permanentList;
        }

        public List<BaseItem> getRecommendedList() {
            return recommendedList;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "Financial{" +
                    "name='" + name + '\'' +
                    ", permanentList=" + permanentList +
                    ", recommendedList=" + recommendedList +
                    '}';
        }
    }

}
