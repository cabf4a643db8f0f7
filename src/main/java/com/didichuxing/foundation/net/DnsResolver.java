package com.didichuxing.foundation.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Resolves a host name to the addresses a client connects to (in place of the system's DNS).
 */
public interface DnsResolver {
    List<InetAddress> resolve(String hostname) throws UnknownHostException;
}
