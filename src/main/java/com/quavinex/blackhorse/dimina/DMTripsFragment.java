package com.quavinex.blackhorse.dimina;

import com.quavinex.blackhorse.ui.trips.TripsFragment;

/**
 * The order list that a mini program opens (its "order list" page): the native trips page.
 */
public class DMTripsFragment extends TripsFragment {
}
