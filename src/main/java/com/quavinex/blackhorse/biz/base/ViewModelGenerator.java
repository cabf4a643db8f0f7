package com.quavinex.blackhorse.biz.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

/**
 *
 * viewModel生成工具类
 *
 */
public class ViewModelGenerator {

    public static final <T extends BaseViewModel> T getViewModel(Fragment from, Class<T> modelClass){
        // Returns null when the fragment is not attached to an activity; callers must null-check
        // the result.
        if(from != null && from.getActivity() != null) {
            return ViewModelProviders.of(from).get(modelClass);
        }
        return null;
    }

    public static final <T extends BaseViewModel> T getViewModel(FragmentActivity from, Class<T> modelClass){
        // Null activity yields null instead of throwing.
        if(from!= null) {
            return ViewModelProviders.of(from).get(modelClass);
        }
        return null;
    }

}
