/*
 * Subclasses DidipayCardBaseView with no title setup and a getCardData that copies the list it
 * receives. The test updates the view with one card and then with an empty list, and the list view
 * must end with no rows.
 */
package com.didi.didipay.pay.view;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayCardItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DidipayCardBaseViewTest {
    @Test
    public void emptyCardListLeavesNoRows() {
        DidipayCardBaseView view = new DidipayCardBaseView(RuntimeEnvironment.getApplication()) {
            @Override
            protected void initTitle() {
            }

            @Override
            @SuppressWarnings("unchecked")
            protected List<DidipayCardItem> getCardData(Object object) {
                // Returns a copy of the passed object cast to a card list. An argument that is not
                // a list would throw ClassCastException.
                return new ArrayList<>((List<DidipayCardItem>) object);
            }
        };
        ListView list = view.findViewById(R.id.didipay_cardlist_list);
        List<DidipayCardItem> cards = new ArrayList<>();
        cards.add(new DidipayCardItem());
        view.update(cards);

        // This second update must clear the row left by the first one rather than keep it.
        view.update(new ArrayList<DidipayCardItem>());

        assertEquals(0, list.getCount());
    }
}
