/*
 * Debug viewer for recorded network requests, showing RequestRecorder.logs newest first in a
 * RecyclerView with dividers. A search box debounces typing for 3 seconds on mHandler. A non-empty
 * keyword queues a SearchTask on a single background thread, which filters a snapshot of the log
 * and posts the matches back through mHandler. Clearing the box, or pressing refresh, reloads the
 * whole log through loadData. Each row shows the time, the payload, an upstream or downstream tag,
 * and the "api" query parameter taken from the request URL by getParamMap.
 */
package com.quavinex.blackhorse.debug;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.blackhorse.debug.log.RequestItem;
import com.quavinex.blackhorse.debug.log.RequestRecorder;
import com.quavinex.blackhorse.ui.widgets.input.LabelInputView;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.ui.widgets.recyclerview.DividerItemDecoration;
import com.quavinex.blackhorse.ui.widgets.sidemenu.LabelTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestLogFragment extends DebugBaseFragment {

    private HttpLogAdapter mLogAdapter;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper. Every
     * debounce delay and every result post from SearchTask goes through it, which lets
     * removeCallbacksAndMessages(null) cancel any pending one.
     */
    private Handler mHandler = new Handler();
    private LabelInputView mSearchView;
    /**
     * A single worker runs searches one at a time in submission order, so results for older
     * keywords are posted before those for newer ones.
     */
    private ExecutorService mSearchService = Executors.newSingleThreadExecutor();

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_request_log;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is cleared before the immediate reload so that the shown list and the
                // empty search field agree.
                mSearchView.setText("");
                loadData();
            }
        });

        mSearchView = (LabelInputView) findViewById(R.id.search_view);
        mSearchView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each edit cancels whatever is pending on mHandler and schedules new work 3000 ms
            // later, so only the last edit in a burst takes effect. For example, typing "pay"
            // quickly searches once, 3 s after the "y". Emptying the box schedules a full reload
            // instead. The text is copied into content first, because the Editable may change
            // before the delayed run.
            @Override
            public void afterTextChanged(Editable s) {
                final String content = s.toString();
                if (s.length() == 0) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 3000);
                } else {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addTask(content);
                        }
                    }, 3000);
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.log_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(1);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bh_divider));
        recyclerView.addItemDecoration(itemDecoration);

        mLogAdapter = new HttpLogAdapter(getContext());
        // Sorts the shared recorder list in place by timeLong, newest first; for example, timeLong
        // 200 comes before 100. A null on either side compares as equal. The adapter is then given
        // that same list object.
        ArrayList<RequestItem> data = RequestRecorder.logs;
        Collections.sort(data, new Comparator<RequestItem>() {
            @Override
            public int compare(RequestItem o1, RequestItem o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                if (o1.timeLong > o2.timeLong) {
                    return -1;
                }
                if (o1.timeLong < o2.timeLong) {
                    return 1;
                }
                return 0;
            }
        });
        mLogAdapter.setData(data);
        recyclerView.setAdapter(mLogAdapter);
    }

    /**
     * Only queues the search; the filtering itself runs off the UI thread inside SearchTask.
     */
    private void addTask(String keyword) {
        mSearchService.execute(new SearchTask(keyword));
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }

    /**
     * Repeats the sort from onViewCreated, so entries recorded since then appear in order. It
     * passes the shared list itself to the adapter, undoing any earlier filter.
     */
    private void loadData() {
        ArrayList<RequestItem> data = RequestRecorder.logs;
        Collections.sort(data, new Comparator<RequestItem>() {
            @Override
            public int compare(RequestItem o1, RequestItem o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                if (o1.timeLong > o2.timeLong) {
                    return -1;
                }
                if (o1.timeLong < o2.timeLong) {
                    return 1;
                }
                return 0;
            }
        });
        mLogAdapter.setData(data);
    }

    /**
     * Binds one request row: the time, the payload text, the API name taken from the URL, and a
     * tag chosen by the out flag.
     */
    private class HttpLogViewBinder extends AbsViewBinder<RequestItem> {

        private LabelTextView mUrl;
        private TextView mTime;
        private TextView mTag;
        private LabelTextView mContent;

        public HttpLogViewBinder(View view) {
            super(view);
        }

        @Override
        protected void getViews() {
            mUrl = (LabelTextView) getView(R.id.url);
            mTime = (TextView) getView(R.id.time);
            mTag = (TextView) getView(R.id.tag);
            mContent = (LabelTextView) getView(R.id.content);
        }

        @Override
        public void bind(RequestItem data) {
            mTime.setText(data.time);
            mContent.setText(data.data);
            // Only the "api" query parameter is shown, not the full URL. If the parameter is
            // absent, getApi returns null.
            mUrl.setText(getApi(data.url));
            // out being true picks the upstream label; anything else picks the downstream label.
            mTag.setText(data.out ? R.string.bh_upstream : R.string.bh_downsteam);
        }

        @Override
        protected void onViewClick(View view, RequestItem data) {
            super.onViewClick(view, data);
        }
    }

    private String getApi(String url) {
        // Example: "host/path?api=order.list&v=2" gives "order.list".
        Map<String, String> paramMap = getParamMap(url);
        return paramMap.get("api");
    }

    /**
     * Splits whatever follows the first "?" on "&" and then each part on "=". With no "?", indexOf
     * returns -1 and substring(0) parses the whole string. For example, "a?x=1&y&z=2=3" gives
     * {x=1, z=2}: "y" has no value and is skipped, and anything after a second "=" is dropped. If
     * a key repeats, the later value wins.
     */
    private Map<String, String> getParamMap(String url) {
        Map<String, String> map = new HashMap<>();
        int index = url.indexOf("?");
        String params = url.substring(index + 1);
        String[] paramArray = params.split("&");
        for (String param : paramArray) {
            String[] ps = param.split("=");
            if (ps != null && ps.length >= 2) {
                map.put(ps[0], ps[1]);
            }
        }
        return map;
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    private class HttpLogAdapter extends AbsRecyclerAdapter<HttpLogViewBinder, RequestItem> {

        public HttpLogAdapter(Context context) {
            super(context);
        }

        @Override
        protected HttpLogViewBinder createViewHolder(View view, int type) {
            return new HttpLogViewBinder(view);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent, int type) {
            return inflater.inflate(R.layout.bh_http_log_item_view, parent, false);
        }

        @Override
        public void setData(Collection<RequestItem> data) {
            super.setData(data);
        }
    }

    /**
     * Filters on the single search thread and hands the result back to the UI through mHandler.
     * Each task keeps the keyword it was created with.
     */
    private class SearchTask implements Runnable {

        private String keyword;

        public SearchTask(String key) {
            keyword = key;
        }

        @Override
        public void run() {
            // Filters a copy of the full recorded log, taken under the recorder's lock, so a new
            // keyword is not limited by the previous result.
            final List<RequestItem> list;
            synchronized (RequestRecorder.logs) {
                list = new ArrayList<>(RequestRecorder.logs);
            }
            final ArrayList<RequestItem> filterList = new ArrayList<>();
            for (RequestItem item : list) {
                if (item == null) {
                    continue;
                }
                // Matching is case-sensitive substring search on either the URL or the payload.
                // Null entries are skipped, and the snapshot keeps the order the log had when it
                // was copied.
                if (item.url.contains(keyword) || item.data.contains(keyword)) {
                    filterList.add(item);
                }
            }
            // Cancels any debounced reload or search still waiting on mHandler, then posts the
            // filtered list so the adapter is updated on the handler's thread.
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
