/*
 * Callback that supplies the current LoginInfo whenever it is needed.
 */
package com.didi.map.flow.scene.global;

import com.didi.map.flow.model.LoginInfo;

public interface ILoginfoGetter {
    LoginInfo getLoginfo();
}
