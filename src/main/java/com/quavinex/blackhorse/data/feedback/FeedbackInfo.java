/*
 * Reply type for ApplyParkingSpotReq; with no fields, an instance carries no data.
 */
package com.quavinex.blackhorse.data.feedback;

public class FeedbackInfo {
}
