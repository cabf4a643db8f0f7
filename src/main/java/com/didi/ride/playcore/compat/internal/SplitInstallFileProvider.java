/*
 * Subclass of androidx FileProvider with no added code; all of its behavior is inherited.
 */
package com.didi.ride.playcore.compat.internal;

import androidx.core.content.FileProvider;

public class SplitInstallFileProvider extends FileProvider {}
