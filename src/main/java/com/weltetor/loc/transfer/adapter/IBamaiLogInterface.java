package com.weltetor.loc.transfer.adapter;

/**
 * The log that the transfer service writes to.
 */
public interface IBamaiLogInterface {
}
