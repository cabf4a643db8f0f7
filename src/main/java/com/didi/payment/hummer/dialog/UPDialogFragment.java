/*
 * Builds a dialog fragment on AlertDialogBase with a title, a subtitle, an optional link and
 * either a one-button or a two-button row. setData stores texts and listeners in fields. When the
 * base class asks for content, createContentView inflates the layout and bindViews wires the
 * clicks and applies the stored values, so setData has to be called before the dialog is shown.
 * Click handlers read the listener fields at tap time and ignore a tap whose listener is null.
 */
package com.didi.payment.hummer.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.hummer.R;
import com.didi.sdk.view.dialog.AlertDialogBase;

public class UPDialogFragment extends AlertDialogBase {

    private View rootView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView linkView;
    private TextView btn1View;
    private TextView btn2LeftView;
    private TextView btn2RightView;
    private LinearLayout btn1Layout;
    private LinearLayout btn2Layout;

    private String title;
    private String subtitle;
    private String linkText;
    private String leftText;
    private String rightText;
    private String btn1Text;

    private LinkListener linkListener;
    private LeftButtonListener leftListener;
    private RightButtonListener rightListener;
    private Btn1Listener btn1Listener;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.up_dialog, container);
        bindViews();

        return rootView;
    }

    private void bindViews() {
        titleView = rootView.findViewById(R.id.up_dialog_title);
        subtitleView = rootView.findViewById(R.id.up_dialog_subtitle);

        linkView = rootView.findViewById(R.id.up_dialog_link);

        btn1View = rootView.findViewById(R.id.up_dialog_btn1);

        btn2LeftView = rootView.findViewById(R.id.up_dialog_btn2_left);
        btn2RightView = rootView.findViewById(R.id.up_dialog_btn2_right);

        btn1Layout = rootView.findViewById(R.id.up_dialog_btn1_ll);
        btn2Layout = rootView.findViewById(R.id.up_dialog_btn2_ll);

        // Listeners are read when tapped, not when bound, so the current field value is the one
        // called; a null field makes the tap do nothing.
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkListener != null) {
                    linkListener.onClick();
                }
            }
        });

        btn1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn1Listener != null) {
                    btn1Listener.onClick();
                }
            }
        });

        btn2LeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick();
                }
            }
        });

        btn2RightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick();
                }
            }
        });

        // Rows are chosen on null checks: both side texts non-null picks the two-button row, and a
        // single-button text with a side text missing picks the one-button row; anything else
        // hides both. Because setData sets btn1Text to null, cancel "Cancel" with confirm "OK"
        // gives the two-button row, while confirm null hides every button.
        if(btn1Text == null && leftText != null && rightText != null){
            btn1Layout.setVisibility(View.GONE);
            btn2Layout.setVisibility(View.VISIBLE);
        }else if(btn1Text != null && (leftText == null || rightText == null)) {
            btn1Layout.setVisibility(View.VISIBLE);
            btn2Layout.setVisibility(View.GONE);
        }else {
            btn1Layout.setVisibility(View.GONE);
            btn2Layout.setVisibility(View.GONE);
        }
        // Rows are chosen on null, but each view hides on null or empty text, so an empty left
        // text still shows the two-button row with only the right button visible.
        setTextOrHide(titleView, title);
        setTextOrHide(subtitleView, subtitle);

        setTextOrHide(linkView, linkText);

        setTextOrHide(btn2LeftView, leftText);
        setTextOrHide(btn2RightView, rightText);
        setTextOrHide(btn1View, btn1Text);
    }

    public void setData(String title, String subtitle, String link, String cancel,
                        String confirm, LinkListener linkListener, LeftButtonListener cancelListener,
                         RightButtonListener confirmListener) {
        this.title = title;
        this.subtitle = subtitle;

        this.linkText = link;

        this.leftText = cancel;
        this.rightText = confirm;

        btn1Text = null;

        // A null listener leaves any earlier one in place instead of clearing it, so a second
        // setData call can replace listeners but not remove them.
        if (linkListener != null) {
            this.linkListener = linkListener;
        }
        if (cancelListener != null) {
            this.leftListener = cancelListener;
        }
        if (confirmListener != null) {
            this.rightListener = confirmListener;
        }
    }

    /**
     * Null or empty text hides the view with GONE so it takes no space; otherwise the view is made
     * visible with the text.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public interface LinkListener {
        void onClick();
    }

    public interface RightButtonListener {
        void onClick();
    }

    public interface LeftButtonListener {
        void onClick();
    }

    public interface Btn1Listener {
        void onClick();
    }

}
