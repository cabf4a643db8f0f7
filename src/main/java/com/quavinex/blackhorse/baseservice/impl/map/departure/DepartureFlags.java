/*
 * Two 0/1 flags that a reverse task fills from its booleans.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

public class DepartureFlags {

    public int fromUser;

    public int firstRequest;

}
