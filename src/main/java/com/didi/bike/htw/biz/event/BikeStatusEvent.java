/*
 * Event type that carries a single private integer status field.
 */
package com.didi.bike.htw.biz.event;

public class BikeStatusEvent {
    private int status;
}
