/*
 * Shows a card with either a notice (icon, title, content) or a failure message with a reload
 * control, inflated from bh_view_repeal_notice_card. showNotice and showFailure each make the card
 * visible and show one inner layout while hiding the other. hide makes the whole card invisible. A
 * tap on the reload view calls the listener set through setOnReloadListener.
 */
package com.quavinex.blackhorse.ui.widgets.repeal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class RepealNoticeCard extends FrameLayout {
    private ImageView noticeIcon;
    private TextView noticeTitle;
    private TextView noticeContent;
    private View infoLayout;
    private View failLayout;
    private TextView failMessage;
    private View reloadView;
    private ReloadListener reloadListener;

    public RepealNoticeCard(Context context) {
        this(context, null);
    }

    public RepealNoticeCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepealNoticeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With a parent given, inflate attaches the layout to this card and returns this card, so
        // root lookups are the same as this.findViewById.
        View root = LayoutInflater.from(context).inflate(R.layout.bh_view_repeal_notice_card, this);
        noticeIcon = root.findViewById(R.id.notice_icon);
        noticeTitle = root.findViewById(R.id.notice_title);
        noticeContent = root.findViewById(R.id.notice_content);
        infoLayout = root.findViewById(R.id.info_layout);
        failLayout = root.findViewById(R.id.fail_layout);
        failMessage = root.findViewById(R.id.fail_message);
        reloadView = root.findViewById(R.id.reload);
        reloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on each tap, so the listener can be set after construction.
                // With no listener set, a tap does nothing.
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public void hide() {
        // INVISIBLE keeps the card's space in the layout, unlike GONE.
        this.setVisibility(INVISIBLE);
    }

    /**
     * Requires a non-null noticeInfo. A zero icon, or an empty title or content, leaves the old
     * value on screen. So a second notice with only a title keeps the first notice's icon and
     * content.
     */
    public void showNotice(NoticeInfo noticeInfo) {
        if (noticeInfo.iconRes != 0) {
            noticeIcon.setImageResource(noticeInfo.iconRes);
        }
        if (!TextUtils.isEmpty(noticeInfo.title)) {
            noticeTitle.setText(noticeInfo.title);
        }

        if (!TextUtils.isEmpty(noticeInfo.content)) {
            noticeContent.setText(noticeInfo.content);
        }
        failLayout.setVisibility(GONE);
        infoLayout.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
    }

    /**
     * The message argument is displayed in failMessage.
     */
    public void showFailure(String message) {
        failMessage.setText(message);
        failLayout.setVisibility(VISIBLE);
        infoLayout.setVisibility(GONE);
        this.setVisibility(VISIBLE);
    }

    public void setOnReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    public interface ReloadListener {
        void onReload();
    }

    public static class NoticeInfo {
        public int iconRes;         // 提示图标
        public String title;        // 提示标题
        public String content;      // 提示内容
    }
}
