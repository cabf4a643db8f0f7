package com.weltetor.nova.pospay;

/**
 * Told how a POS payment ended: paid, or given up.
 */
public interface PinSelectorConfig {

    void onSuccess();

    void onCancel();
}
