/*
 * Combines the group-view contract with the dialog and toast helpers that a page uses.
 */
package com.quavinex.blackhorse.baseui.base;

import com.didi.onecar.base.IGroupView;

public interface IPageView extends IGroupView, DialogHelper {
}
