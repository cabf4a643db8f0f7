// Stand-in for the navigation engine's class of this name (the engine is not in this program): a plain
// holder that keeps what the code sets so it can be read back; it computes nothing.
package com.didi.navi.outer.navigation;

/**
 * Where the engine writes its log lines (level, text).
 */
public interface NavigationLogger {

    void onLog(int level, String message);
}
