/*
 * Declares an empty class with no members or behavior.
 */
package com.didi.dimina.starbox.module.jsbridge

class StarBoxUncaughtErrorBoardSubJsBridge
