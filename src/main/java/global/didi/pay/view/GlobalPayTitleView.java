/*
 * Title bar for the payment sheet with a title, a message line and a close area. The title and
 * message setters each chain from plain to coloured to styled, and a colour or size of 0 falls
 * back to the defaults. Clicks on the close area go to the last listener set and are ignored until
 * one is set.
 */
package global.didi.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.unified.pay.R;

public class GlobalPayTitleView extends LinearLayout {

    private LinearLayout closeLayout;
    private TextView titleView;
    private TextView messageView;

    /**
     * Read at click time by the close handler, so replacing it through setCloseListener takes
     * effect without rebinding.
     */
    private OnClickListener closeListener;

    public GlobalPayTitleView(Context context) {
        this(context, null);
    }

    public GlobalPayTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.g_payment_title, this);
        titleView = (TextView) findViewById(R.id.g_payment_title_top);
        messageView = (TextView) findViewById(R.id.g_payment_title_msg);
        closeLayout = (LinearLayout) findViewById(R.id.g_payment_title_close_layout);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        setTitleWithColor(title, 0);
    }

    public void setTitleWithColor(String title, int color) {
        setTitleStyled(title, color, 0);
    }

    public void setTitleStyled(String title, int color, float size) {
        // Concatenating with "" turns a null title into the text "null" instead of failing.
        titleView.setText("" + title);
        // color is a colour resource id, not a colour value. Only positive ids are resolved; any
        // other value uses oc_color_333333.
        if (color > 0) {
            titleView.setTextColor(getContext().getResources().getColor(color));
        } else {
            titleView.setTextColor(getContext().getResources().getColor(R.color.oc_color_333333));
        }
        // A size of 0 or less keeps the current text size. A positive size goes to setTextSize,
        // which uses sp units.
        if (size > 0) {
            titleView.setTextSize(size);
        }
    }


    public void setMessage(String message) {
        setMessageWithColor(message, 0);
    }

    public void setMessageWithColor(String message, int color) {
        setMessageStyled(message, color, 0);
    }

    public void setMessageStyled(String message, int color, float size) {
        // A null message also shows as "null". The default colour here is oc_color_666666.
        messageView.setText("" + message);

        if (color > 0) {
            messageView.setTextColor(getContext().getResources().getColor(color));
        } else {
            messageView.setTextColor(getContext().getResources().getColor(R.color.oc_color_666666));
        }
        if (size > 0) {
            messageView.setTextSize(size);
        }
    }

    public void setMessageVisiable(boolean isVisiable) {
        // Hiding uses GONE, so the message line takes up no space.
        messageView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    public void setCloseListener(OnClickListener listener) {
        closeListener = listener;
    }

}
