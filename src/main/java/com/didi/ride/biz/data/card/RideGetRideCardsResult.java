package com.didi.ride.biz.data.card;

/**
 * The ride cards on sale to the user, in the card list shape of RideGetCardTaskResp.
 */
public class RideGetRideCardsResult extends RideGetCardTaskResp.CardOrTask {
}
