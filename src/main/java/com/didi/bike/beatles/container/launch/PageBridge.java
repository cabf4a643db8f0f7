package com.didi.bike.beatles.container.launch;

import com.didi.bike.beatles.container.page.BeatlesPage;

import java.util.List;

/**
 * Host side of a launch; every call is keyed by the launch id issued by LauncherRegistry.
 */
public interface PageBridge {
    List<BeatlesPage> getPages(int launchId);

    void setPageUrl(int launchId, String url);

    String getPageUrl(int launchId);

    void setPageName(int launchId, String name);

    void setPageLabel(int launchId, String label);

    void setPageExtra(int launchId, String extra);

    void setPageState(int launchId, int state);

    /**
     * Closes the top count pages of the launch: the same going back as setPageState.
     */
    default void closePage(int launchId, int count) {
        setPageState(launchId, count);
    }

    /**
     * The page navigation of the mini program under its own names: reLaunch closes every page
     * and opens url (setPageName), redirectTo replaces the top page (setPageLabel), navigateTo
     * opens url on top (setPageExtra), navigateBack goes back delta pages (setPageState) and
     * getCurrentUrl is the top page's url (getPageUrl).
     */
    default void reLaunch(int launchId, String url) {
        setPageName(launchId, url);
    }

    default void redirectTo(int launchId, String url) {
        setPageLabel(launchId, url);
    }

    default void navigateTo(int launchId, String url) {
        setPageExtra(launchId, url);
    }

    default void navigateBack(int launchId, int delta) {
        setPageState(launchId, delta);
    }

    default String getCurrentUrl(int launchId) {
        return getPageUrl(launchId);
    }

}
