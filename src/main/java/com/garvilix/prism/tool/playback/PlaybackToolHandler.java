/*
 * Singleton handler behind the playback tool: turnOn marks it active and shows a playback list
 * panel, and turnOff hides that panel. The list panel's listener sends a chosen PlaybackInfo
 * either to a text panel or to the shared video manager. Closing the text panel refreshes the list
 * panel's adapter. A playback filter is restored from cache once, when the singleton is built, and
 * exposed through a getter. Both panels are built on first use and reused after that.
 */
package com.garvilix.prism.tool.playback;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.util.CacheUtils;
import com.garvilix.prism.tool.common.util.JsonUtils;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.OnPanelListener;
import com.garvilix.prism.tool.core.PrismWindow;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.playback.http.model.PlaybackInfo;
import com.garvilix.prism.tool.playback.model.PlaybackFilter;
import com.garvilix.prism.tool.playback.panel.PlaybackPanel;
import com.garvilix.prism.tool.playback.panel.TextPlaybackPanel;
import com.garvilix.prism.tool.playback.video.VideoPlaybackManager;
import com.garvilix.prism.tool.realtime.panel.PromptPanel;

public class PlaybackToolHandler implements IToolHandler {

    /**
     * 首次使用提示次数
     */
    private static final String PRISM_PLAYBACK_PROMPT_COUNT_KEY = "prism_playback_prompt_count_key";
    /**
     * Cache key for the filter as JSON; it is read only in the constructor.
     */
    public static final String PRISM_STATE_PLAYBACK_FILTER = "prism_state_playback_filter";
    private static PlaybackToolHandler sTestHandler;
    private PlaybackPanel mPlaybackPanel;
    private PromptPanel mPromptPanel;
    private TextPlaybackPanel mTextPlaybackPanel;
    private boolean isActive;

    // 用户行为回放的过滤条件
    private PlaybackFilter mPlaybackFilter;

    private PlaybackToolHandler() {

        // An empty or missing cached string gives a default filter; otherwise the stored JSON is
        // parsed into one.
        String dateFilterJson = CacheUtils.getString(PRISM_STATE_PLAYBACK_FILTER);
        if (TextUtils.isEmpty(dateFilterJson)) {
            mPlaybackFilter = new PlaybackFilter();
        } else {
            mPlaybackFilter = JsonUtils.parse(dateFilterJson, PlaybackFilter.class);
        }
    }

    public static PlaybackToolHandler getInstance() {
        // Locking on the class means only one instance is created, even if two threads call this
        // at the same time.
        synchronized (PlaybackToolHandler.class) {
            if (null == sTestHandler) {
                sTestHandler = new PlaybackToolHandler();
            }

            return sTestHandler;
        }
    }

    @Override
    public void turnOn() {
        isActive = true;
        showPlaybackPanel();
        // The tip shows while the stored count is below 2. Starting from 0, it shows on two
        // activations: 0 becomes 1, then 1 becomes 2, and after that the check fails.
        int promptCount = CacheUtils.getInt(PRISM_PLAYBACK_PROMPT_COUNT_KEY);
        if (promptCount < 2) {
            showFirstTimeUseMessage();
            promptCount++;
            CacheUtils.putInt(PRISM_PLAYBACK_PROMPT_COUNT_KEY, promptCount);
        }

    }

    @Override
    public void turnOff() {
        isActive = false;
        // The panel is created only in showPlaybackPanel, so turnOff before any turnOn has nothing
        // to hide.
        if (mPlaybackPanel != null) {
            mPlaybackPanel.hidden();
        }
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean touchEvent(PrismWindow window, MotionEvent event) {
        // Returning false leaves touch events for others to handle; onBackKey does the same for
        // the back key.
        return false;
    }

    @Override
    public boolean onBackKey() {
        return false;
    }

    public PlaybackFilter getPlaybackFilter() {
        return mPlaybackFilter;
    }

    private void showFirstTimeUseMessage() {
        MessageTipPanel tipPanel = new MessageTipPanel(PrismStore.context);
        // 用户行为回放提示文案
        tipPanel.setContent("提供用户行为的文字回放和视频回放，助力产品迭代，运营优化");
        tipPanel.setPositiveButton("知道了", null);
        tipPanel.show();
    }

    public void showPlaybackPanel() {

        // Later calls only show the panel again, keeping the listener and layout set on the first
        // build.
        if (mPlaybackPanel != null) {
            mPlaybackPanel.show();
        } else {
            mPlaybackPanel = new PlaybackPanel(PrismStore.context);
            mPlaybackPanel.setOnPlaybackPanelListener(new PlaybackPanel.OnPlaybackPanelListener() {
                @Override
                public void onTextPlayback(PlaybackInfo playbackInfo) {
                    showTextPlaybackPanel(playbackInfo);
                }

                @Override
                public void onVideoPlayback(PlaybackInfo playbackInfo) {
                    VideoPlaybackManager.getInstance().playback(playbackInfo);
                }

                @Override
                public void hidden() {

                }
            });
            // The width is fixed at 300 dp, converted to pixels; the height follows the content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PrismUtils.dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT);
            mPlaybackPanel.setLayoutParams(layoutParams);
            mPlaybackPanel.show();
        }
    }

    public void showTextPlaybackPanel(PlaybackInfo data) {
        // An existing text panel gets the new info before it is shown again; its listener is
        // attached only when it is created.
        if (mTextPlaybackPanel != null) {
            mTextPlaybackPanel.setPlaybackInfo(data);
            mTextPlaybackPanel.show();
        } else {
            mTextPlaybackPanel = new TextPlaybackPanel(PrismStore.context);
            mTextPlaybackPanel.setOnPanelListener(new OnPanelListener() {
                @Override
                public void hidden() {
                    // This refresh needs mPlaybackPanel to exist. Within this class, text playback
                    // is only reached through that panel's listener, so the panel is already built
                    // by then.
                    mPlaybackPanel.mAutoQuickAdapter.notifyDataSetChanged();
                }
            });
            mTextPlaybackPanel.setPlaybackInfo(data);
            mTextPlaybackPanel.show();
        }
    }

}
