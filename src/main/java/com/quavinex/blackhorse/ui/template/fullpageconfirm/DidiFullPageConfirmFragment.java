package com.quavinex.blackhorse.ui.template.fullpageconfirm;

import com.didi.bike.base.navigation.MapRequired;
import com.didi.ride.component.interrupt.infoconfirm.FullPageConfirmFragment;

/**
 * The full-page confirm (hint image above the info-confirm component, no map), as the ride page
 * builds it.
 */
@MapRequired(needsMap = false)
public class DidiFullPageConfirmFragment extends FullPageConfirmFragment {
}
