/*
 * View contract: show info, stop or restart the confirm countdown from saved time, and clear
 * state.
 */
package com.didi.ride.component.studyreduction.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.studyreduction.model.StudyReductionInfo;

public interface StudyReductionView extends ComponentView {
    void showInfo(StudyReductionInfo info);

    void stopCountdown();

    void saveRemainingSeconds();

    void resetState();
}
