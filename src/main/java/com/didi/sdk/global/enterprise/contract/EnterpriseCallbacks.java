/*
 * Declares the screen contract, which supplies a Context and shows a list or a loading state, and
 * the result contract, which reports an option picked, picked with a parent id, or cleared.
 */
package com.didi.sdk.global.enterprise.contract;

import android.content.Context;

import com.didi.sdk.global.enterprise.model.data.EnterpriseItem;

import java.util.List;

@Deprecated
public interface EnterpriseCallbacks {

    interface EnterpriseView {
        Context getContext();

        void showList(List<EnterpriseItem> items);

        void showLoading();
    }

    interface ResultCallback {
        void onOptionPicked(String id, String title);

        void onOptionPickedWithParent(String id, String title, String parentId);

        void onOptionCleared(String id, String title);
    }
}
