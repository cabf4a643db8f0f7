/*
 * Serializable holder that groups an education config, banner text, top tips and one unlock
 * question for a panel.
 */
package com.didi.bike.components.htwunlock;

import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;
import com.didi.bike.htw.data.unlock.UnlockMsgResponse;

import java.io.Serializable;

public class PanelModel implements Serializable {
    public HTWEducationConfig educationConfig;
    public String bannerText;
    public String topTips;
    public UnlockMsgResponse.UnlockQuestion unlockQuestion;
}
