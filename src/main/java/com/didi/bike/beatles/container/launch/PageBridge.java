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

}
