package com.weltetor.nova.pospay.net;

import java.io.Serializable;

/**
 * The backend's answer to a pay status query ({@link PayStatusService}), read with Gson; no caller
 * reads a field of it yet.
 */
public class PayResult implements Serializable {
}
