/*
 * Search page view contract that can also show dialogs through DialogView.
 */
package com.quavinex.blackhorse.ui.template.search;

import com.quavinex.blackhorse.baseui.dialog.DialogView;

public interface DidiSearchFragmentView extends com.didi.bike.components.search.view.SearchFragmentView, DialogView {

}
