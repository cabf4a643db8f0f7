package com.didi.ph.foundation.log;

/**
 * The levels of ConsoleLog, lowest first: a line is printed when its level is not below the set one.
 */
enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
