package com.didi.thirdpartylogin.base.onekey;

/**
 * Why the one-key login asks the carrier for the phone number.
 */
public enum RequestOneKeyScene {
    SCENE_ONE_KEY_INIT(1),
    SCENE_ONE_KEY_ENTER_PAGE(2),
    SCENE_ONE_KEY_NET_CHANGE(3);

    private final int stateNum;

    RequestOneKeyScene(int stateNum) {
        this.stateNum = stateNum;
    }

    public int getStateNum() {
        return stateNum;
    }
}
