package com.weltetor.web.sdk;

import com.weltetor.web.core.CpuAbi;

/**
 * The name under which the SDK side asks {@link CpuAbi} about the device's ABI.
 */
public class AbiUtil extends CpuAbi {
}
