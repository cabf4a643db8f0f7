/*
 * Contract for a history list whose items form a tree: each HistoryItem holds a title, a url, a
 * depth and its own child items.
 */
package com.didi.bike.ammox.history;

import com.didi.bike.ammox.AmmoxService;

import java.util.List;

/**
 * 历史记录能力
 */
public interface HistoryService extends AmmoxService{

    List<HistoryItem> getItems();

    boolean hasItem(String url);

    void select(String url);

    /**
     * The fields are private and have getters but no setters.
     */
    class HistoryItem {

        public String getTitle() {
            return title;
        }

        public List<HistoryItem> getChildren() {
            return children;
        }

        public int getDepth() {
            return depth;
        }

        public String getUrl() {
            return url;
        }

        private String title;

        private List<HistoryItem> children;

        private int depth;

        private String url;


    }

}
