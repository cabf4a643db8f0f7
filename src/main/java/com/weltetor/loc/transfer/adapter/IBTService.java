package com.weltetor.loc.transfer.adapter;

/**
 * A Bluetooth source that registers with the transfer service.
 */
public interface IBTService {
}
