// Replacement for the renamed Banner library's page listener (com.youth.bannerpuhui).
package com.youth.bannerpuhui.listener;

/**
 * Told when the banner scrolls and which page is selected.
 */
public interface OnPageChangeListener extends com.youth.banner.listener.OnPageChangeListener {
}
