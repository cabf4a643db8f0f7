/*
 * Contract for the task-info view: the presenter pushes a full model or new content text and
 * receives confirm clicks through Listener.
 */
package com.didi.bike.component.taskinfo.view;

import com.didi.bike.component.taskinfo.model.TaskInfoModel;
import com.didi.onecar.base.ComponentView;

public interface TaskInfoView extends ComponentView {

    public interface Listener {
        void onConfirm();
    }

    void setContent(String str);

    void setListener(Listener listener);

    void showInfo(TaskInfoModel taskInfoModel);
}
