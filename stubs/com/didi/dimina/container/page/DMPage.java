// Replacement for a page of the mini-program container: its path in the mini program and the
// fragment that shows it. Its content is drawn by the web engine, a host (see the README).
package com.didi.dimina.container.page;

import androidx.fragment.app.Fragment;

public class DMPage {

    private final String path;
    private final Fragment fragment;
    private boolean capsuleButtonVisible = true;

    public DMPage(String path, Fragment fragment) {
        this.path = path;
        this.fragment = fragment;
    }

    public String getPath() {
        return path;
    }

    /**
     * The page's address as it was opened, with its query when it had one.
     */
    public String getUrl() {
        return path;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Whether the page shows the capsule button (the menu and close buttons at its top right);
     * the page container reads it when it lays the page out.
     */
    public void setCapsuleButtonVisibility(boolean visible) {
        capsuleButtonVisible = visible;
    }

    public boolean isCapsuleButtonVisible() {
        return capsuleButtonVisible;
    }
}
