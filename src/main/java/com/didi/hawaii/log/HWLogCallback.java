package com.didi.hawaii.log;

/**
 * The host's receiver of the navigation engine's log, handed in through
 * NavigationGlobal.setNavigationLogger and kept by HWLog. No file of the tree calls a member on it, so it
 * declares none.
 */
public interface HWLogCallback {
}
