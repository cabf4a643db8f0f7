/*
 * Service contract for home tab data. getFirstTabInfo supplies top-level tabs as TabItemInfo
 * nodes, savSendOrderBizId takes a business id string, and isBizExist answers a yes/no question
 * about an id.
 */
package com.didi.bike.ammox.ridecomps.tabstore;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

import java.util.List;

@ServiceCollection
public interface HomeTabStore extends AmmoxService {
    List<TabItemInfo> getFirstTabInfo();

    void savSendOrderBizId(String id);

    boolean isBizExist(String id);

    /**
     * A mutable tab node that holds a string id, an int business id, a sub-map icon string and a
     * list of child nodes, so tabs can nest to any depth.
     */
    class TabItemInfo {
        private String id;
        private List<TabItemInfo> tabItemInfo;
        private int businessIdInt;
        private String subMapIcon;

        public void setId(String id) {
            this.id = id;
        }

        public void setTabItemInfo(List<TabItemInfo> tabItemInfo) {
            this.tabItemInfo = tabItemInfo;
        }

        public void setBusinessIdInt(int businessIdInt) {
            this.businessIdInt = businessIdInt;
        }

        public void setSubMapIcon(String subMapIcon) {
            this.subMapIcon = subMapIcon;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns the list given to setTabItemInfo under a different name. It is null until that
         * setter is called.
         */
        public List<TabItemInfo> getChildTabItemsInfo() {
            return tabItemInfo;
        }

        public int getBusinessIdInt() {
            return businessIdInt;
        }

        public String getSubMapIcon() {
            return subMapIcon;
        }

    }
}
