/*
 * Checks that WalletSubListAdapter.getView clears a card's row container on each bind. A view
 * first bound to an item with one sub-item is then reused for an item whose moduleItems is null.
 * It must come back as the same view with no rows.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet's second-level list: a recycled card shows only its own item's rows. */
@RunWith(RobolectricTestRunner.class)
public class WalletSubListAdapterTest {

    @Test
    public void aRecycledCardOfAnItemWithoutSubItemsKeepsNoRowOfTheItemBefore() {
        WalletListItem withRows = new WalletListItem();
        withRows.moduleName = "Cards";
        withRows.moduleItems = new ArrayList<>();
        WalletListSubItem row = new WalletListSubItem();
        row.name = "Bank card";
        withRows.moduleItems.add(row);
        WalletListItem withoutRows = new WalletListItem();
        withoutRows.moduleName = "Coupons";
        ArrayList<WalletListItem> list = new ArrayList<>();
        list.add(withRows);
        list.add(withoutRows);
        WalletSubListAdapter adapter = new WalletSubListAdapter(RuntimeEnvironment.getApplication(), list, null, null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // A null convertView makes the adapter inflate a new card; item 0 adds one row for its
        // single sub-item.
        View card = adapter.getView(0, null, parent);
        LinearLayout rows = card.findViewById(R.id.ll_module_container);
        assertEquals(1, rows.getChildCount());

        // The same view comes back, so the old row can only be gone if the adapter cleared the
        // container itself.
        assertEquals(card, adapter.getView(1, card, parent));
        assertEquals(0, rows.getChildCount());
    }
}
