// Replacement for the renamed Banner library's click listener (com.youth.bannerpuhui).
package com.youth.bannerpuhui.listener;

/**
 * Told which page's data was clicked: OnBannerClick(data, position).
 */
public interface OnBannerListener<T> extends com.youth.banner.listener.OnBannerListener<T> {
}
