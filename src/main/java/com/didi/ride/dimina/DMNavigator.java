/*
 * Records the current mini-program page path as the user moves between pages inside one host
 * FragmentActivity. Each forward navigation override records the target URL through
 * updateCurrentPagePath and then hands off to the base navigator. navigateBack records the page it
 * will land on. The path is stored in PagePathSource, a static store that every method here
 * writes. Going back past the first page finishes the host activity instead of calling the base
 * navigator.
 */
package com.didi.ride.dimina;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.utils.PagePathSource;
import com.didi.dimina.container.bean.NavigateConfig;
import com.didi.dimina.container.mina.DefaultDMNavigator;
import com.didi.dimina.container.page.IPageHost;
import com.didi.ride.dimina.apollo.PagePathSourceApolloFeature;

import java.util.List;

class DMNavigator extends DefaultDMNavigator {

    private final FragmentActivity mActivity;

    public DMNavigator(FragmentActivity activity, int pageContainerViewId) {
        super(activity.getSupportFragmentManager(), pageContainerViewId);
        mActivity = activity;
    }

    /**
     * Read from PagePathSource during launch, before the launch URL is recorded.
     */
    private String pub_qj_from_page;

    @Override
    public boolean launch(int currIndex, int containerId, NavigateConfig params) {
        pub_qj_from_page = PagePathSource.getPub_qj_from_page();
        updateCurrentPagePath(params.url);
        return super.launch(currIndex, containerId, params);
    }

    @Override
    public boolean navigateTo(int currIndex, int containerId, NavigateConfig params) {
        Log.e("DefaultDMNavigator", "navigateTo: " + params.url);
        updateCurrentPagePath(params.url);
        return super.navigateTo(currIndex, containerId, params);
    }

    @Override
    public boolean redirectTo(int currIndex, int containerId, NavigateConfig params) {
        updateCurrentPagePath(params.url);
        return super.redirectTo(currIndex, containerId, params);
    }

    @Override
    public boolean reLaunch(int currIndex, int containerId, NavigateConfig params) {
        Log.e("DefaultDMNavigator", "reLaunch: " + params.url);
        updateCurrentPagePath(params.url);
        return super.reLaunch(currIndex, containerId, params);
    }

    @Override
    public boolean navigateBack(int currIndex, int containerId, int delta) {
        List<IPageHost> pageHosts = getCurrentPages();

        // When the stack cannot go back delta pages, for example two pages with delta 2, the whole
        // container closes and the base navigator is never called.
        if (pageHosts.size() <= delta) {
            closeDimina();
            return true;
        }

        try {
            IPageHost currentPage = getCurrentPage();
            // The target sits delta steps below the current page. With three pages, the current
            // one at index 2 and delta 1, the page at index 1 supplies the recorded URL. A failed
            // lookup is logged, and navigation still proceeds.
            int index = pageHosts.indexOf(currentPage);
            if (pageHosts.size() > delta) {
                IPageHost targetPage = pageHosts.get(index - delta);
                if (targetPage != null && targetPage.getPage() != null) {
                    updateCurrentPagePath(targetPage.getPage().getUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.navigateBack(currIndex, containerId, delta);
    }

    @Override
    public boolean closeDimina() {
        //如果小程序 里面在执行close 那么就直接关闭当前的fragmentActivity.
        if (mActivity != null) {
            mActivity.finish();
        }
        return true;
    }

    /**
     * url 跳转JSApi中，url的文件路径提取
     *
     * @param uri
     */
    static void updateCurrentPagePath(String uri) {
        try {
            // The init page is never recorded, so the previously stored path stays in place.
            if (uri.startsWith("/pages/init/init")) {
                return;
            }

            Uri realUri = null;
            String path = "";
            realUri = Uri.parse(uri);
            path = realUri.getPath();
            // A blank wrapper page carries the real page in its url query parameter. Otherwise the
            // path is the text before '?' with a leading slash added, so pages/a/b?x=1 becomes
            // /pages/a/b. A URL with no '?' keeps its parsed path.
            if (!TextUtils.isEmpty(path) && path.contains("/blank/blank")) {
                path = realUri.getQueryParameter("url");
            } else if (uri.contains("?")) {
                path = uri.substring(0, uri.indexOf("?"));
                path = path.startsWith("/") ? path : "/" + path;
            }
            path = PagePathSourceApolloFeature.getMappingPath(path);
            PagePathSource.setPub_qj_current_page(path);
            Log.e("DefaultDMNavigator", "updateCurrentPagePath: " + path);
        } catch (Exception e) {
            // On any failure, including a null uri, the raw string is stored instead.
            e.printStackTrace();
            PagePathSource.setPub_qj_current_page(uri);
        }
    }

    public void onDMActivityResume() {
        // Re-records the visible page when the host activity resumes, so the stored path matches
        // what is shown.
        IPageHost pageHost = getCurrentPage();
        if (pageHost != null && pageHost.getPage() != null) {
            updateCurrentPagePath(pageHost.getPage().getUrl());
        }
    }

}
