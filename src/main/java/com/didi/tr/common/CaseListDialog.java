/*
 * A dialog that lists recorded case names, six per page, fetched from the case service at
 * TrConfig.getHost(). Each constructor inflates the layout and immediately requests page 1. The
 * previous and next buttons change the page number and fetch again, and each reply replaces the
 * list with a new adapter. Next is disabled whenever a page returns fewer than PAGE_SIZE entries.
 * Tapping a row passes its case name to the listener and closes the dialog.
 */
package com.didi.tr.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.es.tr_all.R;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didiglobal.booster.instrument.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseListDialog extends Dialog implements View.OnClickListener {

    /**
     * Sent as page_size, and also the test for the last page: a reply with fewer entries disables
     * next.
     */
    public static final int PAGE_SIZE = 6;
    private ListView listView;
    private Button prePage, nextPage;
    /**
     * 1-based page number sent as page_no; only onClick changes it.
     */
    private int page = 1;
    private final Context context;
    private OnItemClickListener listener;

    public CaseListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // initView fires the first network request, so building the dialog starts loading at once.
        initView();
    }

    public CaseListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    protected CaseListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }


    private void initView() {
        View contentView = View.inflate(context, R.layout.case_list, null);
        listView = contentView.findViewById(R.id.case_list);
        prePage = contentView.findViewById(R.id.pre_page);
        nextPage = contentView.findViewById(R.id.next_page);
        prePage.setOnClickListener(this);
        nextPage.setOnClickListener(this);
        // Page 1 has no previous page.
        prePage.setEnabled(false);
        setContentView(contentView);
        setTitle("用例列表");
        getCaseData();
    }

    private void initListView(final List<String> content) {
        // A fresh adapter is built for each page, which replaces the rows shown before.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.text_size));
                tv.setSingleLine(true);
                // Long names are cut at the start, so their end stays visible.
                tv.setEllipsize(TextUtils.TruncateAt.START);
                return tv;
            }
        };
        stringArrayAdapter.addAll(content);
        listView.setAdapter(stringArrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the list captured for this page, whose positions match the adapter's
                // rows.
                String item = content.get(position);
                // Without a listener, a tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onClick(item);
                    dismiss();
                }
            }
        });
    }

    private void getCaseData() {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        ScriptApi queryList = rpcServiceFactory.newRpcService(ScriptApi.class, TrConfig.getHost());
        Map<String, Object> params = new HashMap<>();
        params.put("page_no", page);
        params.put("page_size", PAGE_SIZE);
        params.put("source", "android");
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            //得到版本名
            String versionName = packageInfo.versionName;
            params.put("version", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the request goes out without a version.
            e.printStackTrace();
        }
        // Lets ScriptApi adjust the map in place before it is sent.
        ScriptApi.ParamsReBuild.rebuildParams(params);
        queryList.getCaseList(params, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("errcode");
                    // errcode is compared as a string; "0" means success, and anything else shows
                    // it in a toast.
                    if ("0".equals(code)) {
                        JSONArray data = jsonObject.optJSONObject("data").optJSONArray("list");
                        final List<String> content = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = (JSONObject) data.get(i);
                            // A missing caseName becomes an empty string row.
                            String case_name = object.optString("caseName");
                            content.add(case_name);
                        }
                        initListView(content);
                        // Example: a reply of exactly 6 entries keeps next enabled even if no more
                        // exist; the following page then returns fewer entries and disables it.
                        if (data.length() < PAGE_SIZE) {
                            nextPage.setEnabled(false);
                        } else {
                            nextPage.setEnabled(true);
                        }
                    } else {
                        ShadowToast.show(Toast.makeText(context, "请求失败,errcode = " + code, Toast.LENGTH_SHORT));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                ShadowToast.show(Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT));
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Previous never goes below 1. Next has no upper bound here and is limited only by being
        // disabled after a short page.
        if (v.getId() == prePage.getId()) {
            if (page > 1) {
                page = page - 1;
            }
        } else if (v.getId() == nextPage.getId()) {
            page = page + 1;
        }
        // Previous is enabled on every page after the first. Each click fetches again, even if the
        // page number did not change.
        if (page > 1) {
            prePage.setEnabled(true);
        } else {
            prePage.setEnabled(false);
        }
        getCaseData();
    }

    /**
     * Receives the case name of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(String content);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
