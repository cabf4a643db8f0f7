package com.quavinex.blackhorse.utils.log;

/**
 * The log writer as a service; the members are AppLogger's.
 */
public interface LogPrinter extends AppLogger {
}
