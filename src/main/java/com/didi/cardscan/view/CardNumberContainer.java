package com.didi.cardscan.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The card number the scan read, shown in groups of four digits in a field the user can correct
 * before confirming; getCardNumber gives the digits alone.
 */
public class CardNumberContainer extends LinearLayout {

    private final EditText numberView;

    public CardNumberContainer(Context context) {
        this(context, null);
    }

    public CardNumberContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        numberView = new EditText(context);
        numberView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        numberView.setKeyListener(android.text.method.DigitsKeyListener.getInstance("0123456789 "));
        numberView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
        numberView.setGravity(Gravity.CENTER);
        numberView.setTextSize(20);
        addView(numberView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCardNumber(String number) {
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        numberView.setText(grouped);
        numberView.setSelection(numberView.length());
    }

    public String getCardNumber() {
        return numberView.getText().toString().replaceAll("\\D", "");
    }
}
