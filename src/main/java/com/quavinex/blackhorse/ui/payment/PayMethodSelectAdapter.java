/*
 * Adapter over CountLimit payment methods, drawn as VerticalPayMethodView rows, that can also
 * report the chosen method. The constructor copies the given list. getView binds each item by
 * reusing convertView or creating a view. The selected state comes from each item's flagged field,
 * which getSelectedItem scans.
 */
package com.quavinex.blackhorse.ui.payment;

import android.content.Context;
import android.view.View;

import com.quavinex.blackhorse.data.ranking.CountLimit;
import com.quavinex.blackhorse.ui.widgets.pay.PayMethodAdapter;
import com.quavinex.blackhorse.ui.widgets.pay.VerticalPayMethodView;

import java.util.ArrayList;

/**
 * 支付方式的adapter
 *
 */

public class PayMethodSelectAdapter extends PayMethodAdapter {

    private ArrayList<CountLimit> items;
    private Context context;

    /**
     * The list is copied into a new ArrayList; a null list throws NullPointerException from
     * addAll.
     */
    public PayMethodSelectAdapter(ArrayList<CountLimit> list, Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.items.addAll(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return getPayMethod(index);
    }

    public CountLimit getPayMethod(int index) {
        // An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
        return items.get(index);
    }

    /**
     * Returns the first flagged item in list order, or null when the list is empty or nothing is
     * flagged. For example, with items a (not flagged), b (flagged) and c (flagged), the result is
     * b.
     */
    public CountLimit getSelectedItem() {
        if (getCount() == 0) {
            return null;
        }
        for (CountLimit item : items) {
            if (item.flagged) {
                return item;
            }
        }
        return null;
    }

    @Override
    public View getView(View convertView, int index, Object item) {
        return bindView(convertView, index, (CountLimit) item);
    }

    public View bindView(View convertView, int index, CountLimit differDeposit) {
        VerticalPayMethodView variableText;
        if (convertView != null) {
            // Reuse assumes convertView is a VerticalPayMethodView made by this adapter.
            variableText = (VerticalPayMethodView) convertView;
        } else {
            variableText = new VerticalPayMethodView(context);
        }

        // Binding matches the deposit adapter: min to icon, max to text, and flagged to selected.
        variableText.setIcon(differDeposit.min);
        variableText.setText(differDeposit.max);
        variableText.setSelected(differDeposit.flagged);

        return variableText;
    }
}
