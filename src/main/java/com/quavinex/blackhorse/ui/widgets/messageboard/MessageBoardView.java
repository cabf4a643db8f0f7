/*
 * Message-board carousel that keeps a raw index into an endless page sequence, maps it back onto
 * the item list by modulo, and forwards selection and clicks to a listener. ViewPager callbacks
 * update currentPosition, move the indicator and report the real item. Scroll-state changes
 * restart a five-second timer whose runnable advances one page, so auto-scroll pauses while the
 * user drags and resumes after each settle or idle.
 */
package com.quavinex.blackhorse.ui.widgets.messageboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MessageBoardView extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public interface OnMessageBoardListener {
        void onItemClick(int position, MarketingConfigData.HomeInfoFlow info);

        void onItemSelected(int position, MarketingConfigData.HomeInfoFlow info);

    }

    private FrameLayout viewPagerContainer;
    private MessageBoardIndicator indicator;
    private ViewPager viewPager;

    private OnMessageBoardListener listener;

    private List<MarketingConfigData.HomeInfoFlow> data;

    /**
     * Raw pager position, which can be far larger than the list size; read it through
     * toRealPosition before indexing data.
     */
    private int currentPosition;

    /**
     * Advances by one raw position instead of wrapping back to zero, relying on the pager's large
     * position range; it does nothing while viewPager is null.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null) {
                viewPager.setCurrentItem(currentPosition + 1);
            }
        }
    };

    public MessageBoardView(Context context) {
        this(context, null);
    }

    public MessageBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ride_message_board_view, this, true);
        data = new ArrayList<>();
        viewPagerContainer = findViewById(R.id.viewpager_fl);
        indicator = findViewById(R.id.indicator);
    }


    private List<MarketingConfigData.HomeInfoFlow> originData;

    public List<MarketingConfigData.HomeInfoFlow> getOriginData() {
        return originData;
    }

    /**
     * Cancels only the pending auto-scroll; the next settling or idle state change posts a new
     * one.
     */
    public void stopAutoScroll() {
        removeCallbacks(autoScrollRunnable);
    }


    public void setOnMessageBoardListener(OnMessageBoardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // The position is recorded before the empty check, so later clicks and auto-scroll still
        // start from the latest page.
        if (data.isEmpty()) {
            return;
        }
        indicator.setSelected(toRealPosition(currentPosition));
        if (listener != null) {
            // The listener gets the real index and its item; e.g. raw position 9 with 4 items
            // reports index 1 and data.get(1).
            listener.onItemSelected(toRealPosition(currentPosition), data.get(toRealPosition(currentPosition)));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            removeCallbacks(autoScrollRunnable);
        }
        // Both SETTLING and IDLE clear any pending run before posting, so at most one auto-scroll
        // is queued and the five seconds count from the latest state change.
        if (ViewPager.SCROLL_STATE_SETTLING == state || state == ViewPager.SCROLL_STATE_IDLE) {
            removeCallbacks(autoScrollRunnable);
            postDelayed(autoScrollRunnable, 5 * 1000);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null && !data.isEmpty()) {
            // Reports the page last recorded by onPageSelected, not anything read from the clicked
            // view.
            listener.onItemClick(toRealPosition(currentPosition), data.get(toRealPosition(currentPosition)));
        }
    }

    private int toRealPosition(int position) {
        // Maps a raw pager position onto the list; e.g. position 7 with 3 items gives 1. Callers
        // must ensure data is not empty, since a size of zero divides by zero.
        return position % data.size();
    }

    private int getMiddlePosition() {
        // Rounds half of Integer.MAX_VALUE down to a multiple of the list size, so the result maps
        // to item 0 and leaves room to scroll far in both directions. With 4 items, 1073741823 / 4
        // = 268435455, and times 4 gives 1073741820.
        int middle = (Integer.MAX_VALUE / 2) / data.size();
        return middle * data.size();
    }
}
