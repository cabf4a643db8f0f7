/*
 * Builds a ReasonListView with three reasons and checks where its children are placed. It then
 * taps reasons in turn and checks that the listener receives each tapped reason's code and that
 * only the last tapped reason shows its hint. Codes collect in order in a list, so the sequence of
 * taps can be compared.
 */
package com.didi.bike.widget;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.bike.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking why the lock failed on the lock report page (LockReportPresenter lists the reasons). */
@RunWith(RobolectricTestRunner.class)
public class ReasonListViewTest {

    @Test
    public void theTappedReasonIsSelectedAloneAndItsCodeReported() {
        ReasonListView list = new ReasonListView(RuntimeEnvironment.getApplication());
        List<Integer> picked = new ArrayList<>();
        // The cast selects ReasonListView's own listener type over View's setOnClickListener
        // overload. picked::add receives each reported code.
        list.setOnClickListener((ReasonListView.OnClickListener) picked::add);
        // Codes are the reason types, not positions, as the report page passes them.
        list.setItems(Arrays.asList(
                new ReasonListView.ReasonItem("Forgot to lock", "Lock it again", 0),
                new ReasonListView.ReasonItem("Lock failed", "Check the keyhole", 2),
                new ReasonListView.ReasonItem("Cannot open", "", 3)));

        // One child view is expected for each item.
        assertEquals(3, list.getChildCount());
        assertEquals("Lock failed", ((TextView) list.getChildAt(1).findViewById(R.id.reason)).getText().toString());
        // Two per row: the second sits right in row 0, the third left in row 1.
        FrameLayout.LayoutParams second = (FrameLayout.LayoutParams) list.getChildAt(1).getLayoutParams();
        FrameLayout.LayoutParams third = (FrameLayout.LayoutParams) list.getChildAt(2).getLayoutParams();
        assertEquals(Gravity.RIGHT, second.gravity);
        assertEquals(0, second.topMargin);
        // The row offset is the row index times the item height, so the item in row 1 has a top
        // margin of one item height.
        assertEquals(third.height, third.topMargin);

        // Taps go to index 1, then 0, then 1. The listener should report the codes 2, 0, 2, not
        // the positions 1, 0, 1.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();

        assertEquals(Arrays.asList(2, 0, 2), picked);
        // Only the last tapped reason shows its hint. The first item's hint is hidden again, and
        // the third item, never tapped, stays hidden.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.hint).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.hint).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.hint).getVisibility());
    }
}
