/*
 * View contract for the unlock panel: three state calls that take a PanelModel, plus setters for
 * banner text, question description and the answer listener.
 */
package com.didi.bike.components.htwunlock;

import com.didi.onecar.base.IView;

public interface IUnlockPanelView extends IView {

    public void showUnlocking(PanelModel panelModel);

    public void showUnlockSuccess(PanelModel panelModel);

    public void showUnlockFailed(PanelModel panelModel);

    public void setOperationContent(String content);

    public void setQuestionListener(IUnlockQuestionListener l);

    public void setQuestionDesp(String desp);
}
