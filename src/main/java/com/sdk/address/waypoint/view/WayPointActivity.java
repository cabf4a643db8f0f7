package com.sdk.address.waypoint.view;

import com.sdk.address.address.view.AddressActivity;

/**
 * The page that picks a stop on the way: the address picker, opened with the same "ExtraAddressParam",
 * answering the picked address in the same way. (The page of several editable stops that
 * {@link IWayPointView} describes has no presenter in this program.)
 */
public class WayPointActivity extends AddressActivity {
}
