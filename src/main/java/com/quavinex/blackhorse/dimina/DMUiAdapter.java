package com.quavinex.blackhorse.dimina;

import com.didi.dimina.container.DMConfig;

/**
 * The UI adapter DMActivity hands the container. The container asks nothing of it (DMConfig's
 * UiAdapter declares no member), so it adds nothing to the default look.
 */
public class DMUiAdapter implements DMConfig.UiAdapter {
}
