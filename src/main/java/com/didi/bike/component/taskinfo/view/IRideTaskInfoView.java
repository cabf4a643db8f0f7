/*
 * Contract for the task-info card: the presenter pushes a TaskInfo or content text in and gets
 * confirm taps back through the nested listener.
 */
package com.didi.bike.component.taskinfo.view;

import com.didi.bike.component.taskinfo.model.TaskInfo;
import com.didi.onecar.base.IView;

public interface IRideTaskInfoView extends IView {

    void updateView(TaskInfo taskInfo);

    void setContent(String content);

    void setRideTaskInfoViewListener(RideTaskInfoViewListener listener);

    interface RideTaskInfoViewListener {
        void onClickConfirm();
    }
}
