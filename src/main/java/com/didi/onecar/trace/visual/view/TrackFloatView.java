/*
 * Builds and manages a draggable overlay window that lists captured tracking elements. The
 * constructor inflates the layout, creates the VisualListAdapter and wires the listeners. show and
 * remove add the view to the WindowManager and take it away, with mShow tracking which state
 * holds. Tapping a row opens a detail pane filled from ExportFormat, and the clean and pack-up
 * buttons hide it again. update posts each new element to the list's queue, so the adapter changes
 * on the UI thread.
 */
package com.didi.onecar.trace.visual.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.onecar.trace.R;
import com.didi.onecar.trace.format.ExportFormat;
import com.didi.onecar.trace.visual.adapter.VisualListAdapter;
import com.didi.onecar.trace.visual.model.VisualElement;
import com.didiglobal.booster.instrument.ShadowToast;

public class TrackFloatView {
    /**
     * Shared by show and the drag handler. Its x and y keep the last dragged position, so a window
     * that is removed and shown again reappears where it was left.
     */
    private WindowManager.LayoutParams mParams;
    private Context mContext;
    private WindowManager mWindowManager;
    private View mFloatView;
    /**
     * Raw screen coordinates of the previous and current touch, used to turn each move event into
     * a position change.
     */
    private int mNowTouchX;
    private int mNowTouchY;
    private int mLastTouchX;
    private int mLastTouchY;
    /**
     * mShow mirrors whether mFloatView is attached to the WindowManager, and mDetailContentShow
     * whether the line and detail pane are visible.
     */
    private boolean mShow = false;
    private boolean mDetailContentShow = false;
    private ListView mListView;
    private VisualListAdapter mAdapter;
    private TextView mViewClose;
    private TextView mViewClean;
    private TextView mViewMore;

    private View mViewLine;
    private RelativeLayout mViewContentTop;
    private TextView mViewContent;
    private TextView mViewPackup;

    public TrackFloatView(Context context) {
        // Only the application context is kept, so the view holds no reference to the caller's own
        // context.
        mContext = context.getApplicationContext();
        // initView must run first, because initListener attaches listeners to the views it looks
        // up.
        initView();
        initListener();
    }

    private void initView() {
        mParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // An overlay window (a system alert window before Android 8.0), which needs the overlay
        // permission; without it addView in show fails.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mParams.format = PixelFormat.RGBA_8888;
        // focusable指的是否需要获取焦点，touchable指的是否需要响应点击事件
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so the window
        // starts 100 px down, at full width and content height.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.x = 0;
        mParams.y = 100;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mFloatView = LayoutInflater.from(mContext).inflate(R.layout.track_float_layout, null);

        mViewClean = mFloatView.findViewById(R.id.view_clean);
        mViewMore = mFloatView.findViewById(R.id.view_more);
        mViewClose = mFloatView.findViewById(R.id.view_close);
        mListView = mFloatView.findViewById(R.id.view_list_track);
        mViewLine = mFloatView.findViewById(R.id.view_line_h);
        mViewContentTop = mFloatView.findViewById(R.id.view_content_top);
        mViewContent = mFloatView.findViewById(R.id.view_content);
        mViewPackup = mFloatView.findViewById(R.id.view_packup);

        mAdapter = new VisualListAdapter(mContext);
        mListView.setAdapter(mAdapter);

    }

    private void initListener() {
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Dragging works like this: DOWN records the start point, and each MOVE shifts the
                // window by the change since the previous event. For example, moving from (100,
                // 200) to (130, 190) shifts it 30 right and 10 up.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastTouchX = (int) event.getRawX();
                        mLastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mNowTouchX = (int) event.getRawX();
                        mNowTouchY = (int) event.getRawY();
                        int dx = mNowTouchX - mLastTouchX;
                        int dy = mNowTouchY - mLastTouchY;
                        mParams.x += dx;
                        mParams.y += dy;
                        mWindowManager.updateViewLayout(mFloatView, mParams);
                        // Storing the current point makes the next change relative to this move
                        // rather than to the DOWN point.
                        mLastTouchX = mNowTouchX;
                        mLastTouchY = mNowTouchY;
                        break;
                    default:
                        break;
                }
                // Returning true consumes the gesture, so the following MOVE events keep arriving
                // at this listener.
                return true;

            }
        });

        mViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter can hold null elements, since its update stores whatever it is
                // given.
                VisualElement capture = mAdapter.getItem(position);
                if (capture == null) {
                    return;
                }
                // The pane is revealed first, then filled with the text that ExportFormat.format
                // builds from the element.
                showContentDetail();
                String st = ExportFormat.format(capture);
                mViewContent.setText(st);
            }
        });

        mViewClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.clearAll();
                // Clearing the list also hides the detail pane, which would otherwise keep showing
                // an element no longer listed.
                closeContentDetail();
            }
        });
        mViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShadowToast.show(Toast.makeText(mContext, "功能开发中", Toast.LENGTH_SHORT));
            }
        });

        mViewPackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeContentDetail();
            }
        });

    }

    private void showContentDetail() {
        if (mDetailContentShow) {
            return;
        }
        mDetailContentShow = true;
        mViewLine.setVisibility(View.VISIBLE);
        mViewContentTop.setVisibility(View.VISIBLE);
    }

    private void closeContentDetail() {
        if (!mDetailContentShow) {
            return;
        }
        mDetailContentShow = false;
        mViewLine.setVisibility(View.GONE);
        mViewContentTop.setVisibility(View.GONE);
    }

    public void show() {
        if (mShow) {
            return;
        }

        // The mShow guard above keeps addView from running twice, since adding an already attached
        // view to the WindowManager throws.
        mWindowManager.addView(mFloatView, mParams);
        mFloatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShow = true;
    }

    public boolean exist() {
        return mShow;
    }

    public void remove() {
        if (mShow) {
            mWindowManager.removeView(mFloatView);
            mShow = false;
        }
    }

    public void update(final VisualElement capture) {

        // Posting moves the adapter change onto the UI thread's queue, so update can be called
        // from any thread, and several posts apply in order.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.update(capture);
            }
        });
    }

}
