package com.quavinex.blackhorse.ui.didiendservice;

import com.quavinex.blackhorse.baseui.dialog.DialogView;

/**
 * View contract of the end-service page.
 */
public interface EndServiceApi extends DialogView
{

}
