package com.weltetor.loc.transfer.adapter;

/**
 * A location source that registers with the transfer service.
 */
public interface ILocService {
}
