/*
 * Callback for a permission request, identified by an int tag.
 */
package com.didi.ride.dimina;

public interface IRequestPermission {
    public void onRequestPermission(int tag);
}
