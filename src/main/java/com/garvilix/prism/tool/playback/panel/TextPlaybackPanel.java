/*
 * Shows a recorded playback session as a scrolling text timeline of its events inside a floating
 * panel, and lets the user collect or uncollect that session. setPlaybackInfo turns the session's
 * raw payload events into EventInfo rows: it drops events that fail to convert, adds context
 * labels based on the previous kept row, numbers the rows and times each from the one before, then
 * appends an end marker. The adapter's convert and the content helpers render those rows. The
 * collect icon reads and updates the shared mPlaybackInfo, changing it only after the remote
 * request succeeds.
 */
package com.garvilix.prism.tool.playback.panel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didichuxing.foundation.rpc.RpcService;
import com.didiglobal.booster.instrument.ShadowToast;
import com.eastwood.common.adapter.QuickRecyclerAdapter;
import com.eastwood.common.adapter.ViewHelper;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.util.JsonUtils;
import com.garvilix.prism.tool.core.OnPanelListener;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;
import com.garvilix.prism.tool.playback.http.PlaybackHttpHelper;
import com.garvilix.prism.tool.playback.http.model.PlaybackEvent;
import com.garvilix.prism.tool.playback.http.model.PlaybackInfo;
import com.garvilix.prism.tool.playback.model.ActivityInfo;
import com.garvilix.prism.tool.playback.model.ClickInfo;
import com.garvilix.prism.tool.playback.model.EventInfo;
import com.garvilix.prism.tool.playback.video.PlaybackHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A floating panel that is filled by calling setPlaybackInfo after construction; show and hidden
 * hand it to PrismFloatManager.
 */
public class TextPlaybackPanel extends PrismFloatLayout {

    Context mContext;
    OnPanelListener mOnPanelListener;
    /**
     * The collect toggle; its drawable is set from isCollect in setPlaybackInfo and is switched
     * again only in the success callbacks of the collect and cancel requests.
     */
    ImageView mCollectImageView;
    RecyclerView mRecyclerView;
    String[] mTriggerContents;

    QuickRecyclerAdapter<EventInfo> mQuickRecyclerAdapter;

    /**
     * The session currently displayed; it is null until setPlaybackInfo runs, and the collect
     * click does nothing while it is null. Its isCollect flag decides whether a click collects or
     * cancels.
     */
    PlaybackInfo mPlaybackInfo;

    public TextPlaybackPanel(Context context) {
        super(context);
        init(context);
    }

    public TextPlaybackPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this, so the layout is inflated into this vertical panel before any
     * view lookups; the adapter below picks a row layout by the sign of eventType.
     */
    private void init(Context context){
        mContext = context;
        setOrientation(VERTICAL);
        inflate(context, R.layout.prism_floating_text_playback, this);

        findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
            }
        });

        mCollectImageView = findViewById(R.id.iv_playback_collect);
        mCollectImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaybackInfo != null) {
                    if (mPlaybackInfo.isCollect) {
                        cancelCollectPlayback(mPlaybackInfo);
                    } else {
                        collectPlayback(mPlaybackInfo);
                    }
                }
            }
        });

        mRecyclerView = findViewById(R.id.rv_playback_events);
        mQuickRecyclerAdapter = new QuickRecyclerAdapter<EventInfo>(context) {
            @Override
            protected void convert(int position, ViewHelper helper, EventInfo item) {
                // Negative types are the start and end markers and use the marker layout chosen by
                // getItemType; -1 gets the entry title, and any other negative value (the -2 end
                // marker) gets the end title.
                if (item.eventType < 0) {
                    helper.setText(R.id.tv_text_playback_title, item.eventType == -1 ? "业务入口" : "回放结束");
                } else {
                    helper.setText(R.id.tv_text_playback_index, String.valueOf(item.eventIndex));
                    helper.setText(R.id.tv_text_playback_event, item.eventDesc);
                    setEventContent(helper, item);
                    // Type 6 rows are page jumps; they hide their time with INVISIBLE, which keeps
                    // its space, while other rows show it.
                    if (item.eventType == 6) {
                        helper.setVisibility(R.id.tv_text_playback_time, View.INVISIBLE);
                    } else {
                        helper.setVisibility(R.id.tv_text_playback_time, View.VISIBLE);
                        // takeTime is in milliseconds and is shown as whole seconds, then tenths;
                        // for example 2350 gives 2350 / 1000 = 2 and 350 / 100 = 3, shown as 2'
                        // 3".
                        helper.setText(R.id.tv_text_playback_time, (item.takeTime / 1000) + "' " + (item.takeTime % 1000) / 100 + "\"");
                    }
                }
            }

            @Override
            protected int getItemType(int position) {
                // Must agree with the test in convert, since view type 0 inflates the marker
                // layout, whose views differ from the event row's.
                EventInfo item = mQuickRecyclerAdapter.getItem(position);
                if (item.eventType < 0) {
                    return 0;
                }
                return 1;
            }

            @Override
            protected int getItemLayoutId(int viewType) {
                if (viewType == 0) {
                    return R.layout.prism_text_playback_start_or_end;
                } else {
                    return R.layout.prism_text_playback_item;
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mQuickRecyclerAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(layoutParams);
        } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public void show() {
        PrismFloatManager.getInstance().show(this);
    }

    @Override
    public void hidden() {
        PrismFloatManager.getInstance().dismiss(this);
    }

    @Override
    public void setOnPanelListener(OnPanelListener onPanelListener) {
        mOnPanelListener = onPanelListener;
    }

    @Override
    public boolean onBackKey() {
        // Consumes the back key only while the panel is visible, closing it; otherwise it returns
        // false so the key passes on.
        if (isShown()) {
            hidden();
            return true;
        }
        return false;
    }

    /**
     * Replaces the whole list on each call. Skipped events do not advance time, so a kept event's
     * gap covers them: raw times 1000, 1500 (fails conversion) and 2300 give takeTime 0 and 1300,
     * indexed 1 and 2.
     */
    public void setPlaybackInfo(PlaybackInfo playbackInfo) {
        mPlaybackInfo = playbackInfo;

        mCollectImageView.setImageResource(playbackInfo.isCollect ? R.drawable.ic_prism_playback_collected : R.drawable.ic_prism_playback_collect);

        int eventIndex = 1;
        final int size = playbackInfo.payloadJson.size();
        List<EventInfo> eventInfoList = new ArrayList<>(size + 2);
        // The first event's timestamp is the baseline, so its takeTime is 0 and each later
        // takeTime is the gap since the previous kept event; an empty payloadJson lists only the
        // end marker.
        long time = size > 0 ? playbackInfo.payloadJson.get(0).millisecond : 0;
        for (int i = 0; i < size; i++) {
            PlaybackEvent playbackEvent = playbackInfo.payloadJson.get(i);
            EventInfo eventInfo = PlaybackHelper.convertEventInfo(playbackEvent);
            if (eventInfo == null) {
                continue;
            }
            // Click rows carry a ClickInfo built from the event, for setClickContent to render.
            if (eventInfo.eventType == 0) {
                eventInfo.extra = PlaybackHelper.getClickInfo(eventInfo);
            } else if (eventInfo.eventType == 1
                    && eventInfoList.size() > 0) {
                EventInfo lastEventInfo = eventInfoList.get(eventInfoList.size() - 1);
                // A type 1 event straight after a page jump is labelled with the
                // return-to-previous-page text.
                if (lastEventInfo.eventType == 6) {
                    ClickInfo clickInfo = new ClickInfo();
                    clickInfo.hasText = true;
                    clickInfo.content = "(返回上级页面)";
                    eventInfo.extra = clickInfo;
                }
            } else if (eventInfo.eventType == 4) {
                // skip this event together with an immediately following "e_&_5" event
                if (i + 1 < size) {
                    // The look-ahead reads the raw next event, so the pair is dropped without
                    // converting the next one. The i++ here plus the loop's own increment skips
                    // both, and neither gets an index or moves time.
                    PlaybackEvent nextPlaybackEvent = playbackInfo.payloadJson.get(i + 1);
                    if (nextPlaybackEvent.eventId.startsWith("e_&_5")) {
                        i++;
                        continue;
                    }
                }
                if (eventInfoList.size() > 0) {
                    EventInfo lastEventInfo = eventInfoList.get(eventInfoList.size() - 1);
                    // A type 4 row right after a click is labelled as a popup opening.
                    if (lastEventInfo.eventType == 0) {
                        ClickInfo clickInfo = new ClickInfo();
                        clickInfo.hasText = true;
                        clickInfo.content = "(页面弹出弹窗)";
                        eventInfo.extra = clickInfo;
                    }
                }
            } else if (eventInfo.eventType == 5
                    && eventInfoList.size() > 0) {
                EventInfo lastEventInfo = eventInfoList.get(eventInfoList.size() - 1);
                // Likewise, a type 5 row right after a click is labelled as the popup being
                // closed.
                if (lastEventInfo.eventType == 0) {
                    ClickInfo clickInfo = new ClickInfo();
                    clickInfo.hasText = true;
                    clickInfo.content = "(页面弹窗被关闭)";
                    eventInfo.extra = clickInfo;
                }
            } else if (eventInfo.eventType == 6) {
                // Activity跳转，更新ActivityInfo
                handleActivityEvent(eventInfo);
            }
            // The index counts only kept rows, so numbering stays contiguous from 1.
            eventInfo.eventIndex = eventIndex++;
            eventInfo.takeTime = playbackEvent.millisecond - time;
            eventInfoList.add(eventInfo);
            time = playbackEvent.millisecond;
        }
        // The end marker is always appended, even for an empty payload, so the adapter never
        // receives an empty list.
        EventInfo eventInfo = new EventInfo();
        eventInfo.eventType = -2;
        eventInfoList.add(eventInfo);

        // Clearing first stops rows from an earlier session from staying in the list.
        mQuickRecyclerAdapter.clear();
        mQuickRecyclerAdapter.addAll(eventInfoList);
    }

    private void handleActivityEvent(EventInfo eventInfo) {
        // Reads the activity name and serialized bundle from the "an" and "ab" keys; without a
        // name no ActivityInfo is attached, which setActivityContent then renders as no content.
        String activityName = eventInfo.eventData.get("an");
        String bundleInfo = eventInfo.eventData.get("ab");
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.activityName = activityName;
        if (!TextUtils.isEmpty(bundleInfo)) {
            // A bundle that fails to parse is dropped silently, and the ActivityInfo keeps just
            // its name.
            try {
                activityInfo.bundle = JsonUtils.parse(bundleInfo, Bundle.class);
            } catch (Exception e) {
                //ignore
            }
        }
        eventInfo.extra = activityInfo;
    }

    private boolean isTriggerEvent(EventInfo eventInfo) {
        boolean isTrigger = true;
        for (int i = 0; i < mTriggerContents.length; i++) {
            if (!eventInfo.originData.contains(mTriggerContents[i])) {
                isTrigger = false;
                break;
            }
        }
        return isTrigger;
    }

    private void setEventContent(ViewHelper helper, EventInfo eventInfo) {
        // Every branch sets both content views because RecyclerView reuses row views, and a view
        // left visible by an earlier row would otherwise show up in this one.
        switch (eventInfo.eventType) {
            case 0:
            case 1:
            case 4:
            case 5:
                setClickContent(helper, eventInfo);
                break;
            case 6:
                setActivityContent(helper, eventInfo);
                break;
            default:
                helper.setVisibility(R.id.iv_playback_content_icon, View.GONE);
                helper.setVisibility(R.id.tv_playback_content_text, View.GONE);
        }
    }

    private void setClickContent(ViewHelper helper, EventInfo eventInfo) {
        if (eventInfo.extra == null) {
            helper.setVisibility(R.id.iv_playback_content_icon, View.GONE);
            helper.setVisibility(R.id.tv_playback_content_text, View.GONE);
            return;
        }
        // Icon wins over picture, which wins over text; content is then, in that order, an Integer
        // drawable resource, a String for Glide to load, or a String of text.
        ClickInfo clickInfo = (ClickInfo) eventInfo.extra;
        if (clickInfo.hasIcon) {
            ImageView imageView = helper.getView(R.id.iv_playback_content_icon);
            imageView.setImageResource((Integer) clickInfo.content);
            imageView.setVisibility(View.VISIBLE);
            helper.setVisibility(R.id.tv_playback_content_text, View.GONE);
        } else if (clickInfo.hasPicture) {
            ImageView imageView = helper.getView(R.id.iv_playback_content_icon);
            // Glide is tied to the panel's context and loads into the reused row's image view.
            Glide.with(mContext).load((String) clickInfo.content).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            helper.setVisibility(R.id.tv_playback_content_text, View.GONE);
        } else {
            helper.setVisibility(R.id.iv_playback_content_icon, View.GONE);
            if (clickInfo.content != null) {
                helper.setText(R.id.tv_playback_content_text, (String) clickInfo.content);
                helper.setVisibility(R.id.tv_playback_content_text, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.tv_playback_content_text, View.GONE);
            }
        }
    }

    private void setActivityContent(ViewHelper helper, EventInfo eventInfo) {
        helper.setVisibility(R.id.iv_playback_content_icon, View.GONE);

        // Assumes handleActivityEvent attached an ActivityInfo; an event with an empty "an" value
        // reaches here without one and shows no content.
        if (!(eventInfo.extra instanceof ActivityInfo)) {
            helper.setVisibility(R.id.tv_playback_content_text, View.GONE);
            return;
        }
        ActivityInfo activityInfo = (ActivityInfo) eventInfo.extra;
        helper.setVisibility(R.id.tv_playback_content_text, View.VISIBLE);
        // Shows only the simple class name: "com.app.MainActivity" gives lastIndexOf 7, so
        // substring(8) is "MainActivity"; a name without a dot gives -1 + 1 = 0 and is shown
        // whole.
        helper.setText(R.id.tv_playback_content_text, "跳转至 " + activityInfo.activityName.substring(activityInfo.activityName.lastIndexOf(".") + 1)
                + " 页面");
    }

    /**
     * Asks for a remark in a PlaybackRemarkPanel. An empty remark sends no request, and the local
     * flag, remark and icon change only once the server confirms.
     */
    public void collectPlayback(PlaybackInfo playbackInfo) {
        PlaybackRemarkPanel playbackRemarkPanel = new PlaybackRemarkPanel(mContext);
        playbackRemarkPanel.setOnPlaybackRemarkPanelListener(new PlaybackRemarkPanel.OnPlaybackRemarkPanelListener() {
            @Override
            public void onInputContent(String content) {
                if (!TextUtils.isEmpty(content)) {
                    PlaybackHttpHelper.requestCollectPlaybackRemark(playbackInfo.id, content, new RpcService.Callback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            playbackInfo.isCollect = true;
                            playbackInfo.collectDesc = content;
                            mCollectImageView.setImageResource(R.drawable.ic_prism_playback_collected);
                            ShadowToast.show(Toast.makeText(mContext, "已收藏！", Toast.LENGTH_SHORT));
                        }

                        @Override
                        public void onFailure(IOException e) {

                        }
                    });
                }
            }
        });
        playbackRemarkPanel.show();
    }

    public void cancelCollectPlayback(PlaybackInfo playbackInfo) {
        // The local flag, remark and icon are reset only in onSuccess, after the server confirms
        // the cancel.
        PlaybackHttpHelper.requestCancelCollectPlayback(playbackInfo.id, new RpcService.Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                playbackInfo.isCollect = false;
                playbackInfo.collectDesc = null;
                mCollectImageView.setImageResource(R.drawable.ic_prism_playback_collect);
                ShadowToast.show(Toast.makeText(mContext, "已取消收藏！", Toast.LENGTH_SHORT));
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }
}
