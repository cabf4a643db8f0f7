/*
 * Private timing limits and handler message codes, visible only within this file.
 */
package com.didi.dynamic.manager.clean

private const val DEFAULT_TIME_LIMITS = 1000L

private const val LOADING_TIME_LIMITS = 180000L

private const val WHAT_HANDLER_KILL = 1

private const val WHAT_HANDLER_LINK = 2
