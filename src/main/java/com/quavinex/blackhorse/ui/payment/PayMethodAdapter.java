/*
 * Adapter over CountLimit payment methods, drawn as DepositPayMethodView items. It shares its
 * simple name with the widget base class, so it extends that class by its full name. The
 * constructor copies the given list. getView casts each item and binds it, reusing convertView
 * when one is given.
 */
package com.quavinex.blackhorse.ui.payment;

import android.content.Context;
import android.view.View;

import com.quavinex.blackhorse.data.ranking.CountLimit;
import com.quavinex.blackhorse.ui.widgets.pay.DepositPayMethodView;

import java.util.ArrayList;

/**
 * 支付方式的adapter
 *
 */

public class PayMethodAdapter extends com.quavinex.blackhorse.ui.widgets.pay.PayMethodAdapter {

    private ArrayList<CountLimit> items;
    private Context context;

    /**
     * The list is copied into a new ArrayList; a null list throws NullPointerException from
     * addAll.
     */
    public PayMethodAdapter(ArrayList<CountLimit> list, Context context) {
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

    @Override
    public View getView(View convertView, int index, Object item) {
        return bindView(convertView, index, (CountLimit) item);
    }

    public View bindView(View convertView, int index, CountLimit differDeposit) {
        DepositPayMethodView variableText;
        if (convertView != null) {
            // Reuse assumes convertView is a DepositPayMethodView made by this adapter; any other
            // view fails the cast.
            variableText = (DepositPayMethodView) convertView;
        } else {
            variableText = new DepositPayMethodView(context);
        }

        // min feeds the icon, max feeds the text, and flagged sets the selected state.
        variableText.setIcon(differDeposit.min);
        variableText.setText(differDeposit.max);
        variableText.setSelected(differDeposit.flagged);

        return variableText;
    }
}
