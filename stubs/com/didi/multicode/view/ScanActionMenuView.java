// Replacement for the scan page's action menu (its package came without a file): a bar of three
// buttons, close, torch and album, that tells the page which one was pressed.
package com.didi.multicode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.didi.multicode.model.MNScanConfig;
import com.didi.multicode.other.ScanSessionListener;
import com.didi.zxing.R;

public class ScanActionMenuView extends LinearLayout {

    public interface ScanActionMenuListener {
        void onCloseClick();

        void onTorchClick();

        void onAlbumClick();
    }

    private final Button torchButton;
    private ScanActionMenuListener listener;
    private MNScanConfig config;
    private ScanSessionListener sessionListener;

    public ScanActionMenuView(Context context) {
        this(context, null);
    }

    public ScanActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addButton(R.string.mn_scan_close, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        torchButton = addButton(R.string.mn_scan_torch_on, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTorchClick();
                }
            }
        });
        addButton(R.string.mn_scan_album, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumClick();
                }
            }
        });
    }

    private Button addButton(int text, OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setOnScanActionMenuListener(ScanActionMenuListener listener) {
        this.listener = listener;
    }

    /** The page's look and the listener of its session. */
    public void setConfig(MNScanConfig config, ScanSessionListener sessionListener) {
        this.config = config;
        this.sessionListener = sessionListener;
    }

    /** Shows the torch as on: its button now turns it off. */
    public void setTorchOn() {
        torchButton.setSelected(true);
        torchButton.setText(R.string.mn_scan_torch_off);
    }

    public void setTorchOff() {
        torchButton.setSelected(false);
        torchButton.setText(R.string.mn_scan_torch_on);
    }
}
