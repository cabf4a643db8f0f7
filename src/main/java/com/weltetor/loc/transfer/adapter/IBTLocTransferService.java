package com.weltetor.loc.transfer.adapter;

import java.util.Map;

/**
 * The location and Bluetooth data transfer service that BTLocTransferManager finds through the
 * service loader; where none is registered, the manager drops every call.
 */
public interface IBTLocTransferService {

    void setLocData(int dataType, Map<String, String> data);

    void setBtData(int dataType, Map<String, String> data);

    void registerLocService(ILocService locService);

    void removeLocService(ILocService locService);

    void registerBTService(IBTService btService);

    void removeBTService(IBTService btService);

    void start();

    void stop();

    void onStateChanged(int orderState);

    void setLogInterface(IBamaiLogInterface logInterface);
}
