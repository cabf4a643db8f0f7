/*
 * Debug screen that lists recorded log entries and filters them by a typed keyword. loadData shows
 * the whole verbose list from AdbLogRecorder, newest first. Non-empty search text queues a
 * SearchTask on a single background thread. The task copies the log under the recorder's lock,
 * keeps the entries whose tag or message contains the keyword, and posts the result to the main
 * thread through mHandler. The Handler and the executor are released in onDestroy.
 */
package com.quavinex.blackhorse.debug;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.util.CollectionUtil;
import com.quavinex.blackhorse.debug.log.AdbLogRecorder;
import com.quavinex.blackhorse.debug.log.LogItem;
import com.quavinex.blackhorse.ui.widgets.input.LabelInputView;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.ui.widgets.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdbLogFragment extends DebugBaseFragment {

    private LabelInputView mSearchView;
    /**
     * One worker thread, so searches run one at a time in the order they were typed.
     */
    private ExecutorService mSearchService = Executors.newSingleThreadExecutor();
    /**
     * Created with the looper of the thread that builds the fragment, so results posted here
     * update the adapter on that thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_adb_log;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSearchView is assigned further down; this listener only reads it on a click,
                // after onViewCreated has returned.
                mSearchView.setText("");
                loadData();
            }
        });

        mSearchView = findViewById(R.id.search_view);
        mSearchView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search text restores the full list on the main thread instead of
                // queueing a search.
                if (s.length() == 0) {
                    loadData();
                } else {
                    addTask(s.toString());
                }
            }
        });
        RecyclerView logList = findViewById(R.id.log_list);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration lineItemDecoration = new DividerItemDecoration(1);
        lineItemDecoration.setDrawable(getResources().getDrawable(R.drawable.bh_divider));
        logList.addItemDecoration(lineItemDecoration);
        logList.setLayoutManager(layoutManager);
        // mLogAdapter must be set before the loadData call below, which writes to it.
        logList.setAdapter(mLogAdapter = new AdbLogAdapter(getContext()));
        loadData();
    }

    private void addTask(String keyword) {
        mSearchService.execute(new SearchTask(keyword));
    }

    private void loadData() {
        // Reads the list stored under the Log.VERBOSE key; when it is null or empty, nothing
        // changes and the rows already shown stay.
        List<LogItem> list = AdbLogRecorder.logs.get(Log.VERBOSE);
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        // The recorder's own list is cast and sorted in place rather than copied.
        ArrayList<LogItem> newList = (ArrayList<LogItem>) list;
        // Orders entries by timeLong descending, so times 300, 100 and 200 become 300, 200, 100;
        // entries with equal times keep their recorded order because Collections.sort is stable.
        Collections.sort(newList, new Comparator<LogItem>() {
            @Override
            public int compare(LogItem o1, LogItem o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                if (o1.timeLong == o2.timeLong) {
                    return 0;
                }
                return o1.timeLong > o2.timeLong ? -1 : 1;
            }
        });
        mLogAdapter.setData(newList);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops the executor from accepting new searches; removing the Handler's messages
        // drops results that were posted but not yet delivered.
        mSearchService.shutdown();
        mHandler.removeCallbacksAndMessages(null);
    }

    private AdbLogAdapter mLogAdapter;

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }

    /**
     * Fills one row with the entry's time, message and tag.
     */
    private class AdbLogViewBinder extends AbsViewBinder<LogItem> {
        private TextView mLog;
        private TextView mTime;
        private TextView mTag;

        public AdbLogViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected void getViews() {
            mLog = getView(R.id.log);
            mTime = getView(R.id.time);
            mTag = getView(R.id.tag);
        }

        @Override
        public void bind(LogItem logItem) {
            mTime.setText(logItem.time);
            mLog.setText(logItem.msg);
            mTag.setText(logItem.tag);
        }
    }

    private class AdbLogAdapter extends AbsRecyclerAdapter<AdbLogViewBinder, LogItem> {

        public AdbLogAdapter(Context context) {
            super(context);
        }

        @Override
        protected AdbLogViewBinder createViewHolder(View itemView, int viewType) {
            return new AdbLogViewBinder(itemView);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.bh_adb_log_item_view, parent, false);
        }
    }

    /**
     * Filters for one keyword. Matching uses String.contains on tag and message, so it is
     * case-sensitive and the keyword can match anywhere in either field.
     */
    private class SearchTask implements Runnable {

        private String keyword;

        public SearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            ArrayList<LogItem> filterList = new ArrayList<>();
            // Filters a copy of the full recorded log, taken under the recorder's lock, so a new
            // keyword is not limited by the previous result.
            List<LogItem> list;
            synchronized (AdbLogRecorder.logs) {
                List<LogItem> all = AdbLogRecorder.logs.get(Log.VERBOSE);
                list = all == null ? new ArrayList<LogItem>() : new ArrayList<>(all);
            }
            for (LogItem logItem : list) {
                if (logItem == null) {
                    continue;
                }
                if (logItem.tag.contains(keyword) || logItem.msg.contains(keyword)) {
                    filterList.add(logItem);
                }
            }
            // Pending posts are removed first, so a result from an earlier keyword that has not
            // yet been delivered is dropped and the list shows the latest finished search.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLogAdapter.setData(filterList);
                }
            });
        }
    }
}
