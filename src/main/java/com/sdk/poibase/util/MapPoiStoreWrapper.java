/*
 * Hands out the application-wide PoiStore, but on the first call in a process it first makes sure
 * "didimap" is among the business ids reported by ConstantHolder's listener.
 */
package com.sdk.poibase.util;

import android.content.Context;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.sdk.poibase.store.PoiStore;

import java.util.ArrayList;
import java.util.Collections;

public class MapPoiStoreWrapper {
    private static boolean isChecked =false;

    public static PoiStore getPoiStore(Context context){
        if(isChecked){
            return PoiStore.getInstance(context.getApplicationContext());
        }
        else{
            final ConstantListener listener = ConstantHolder.getInstance().getConstantListener();
            final ArrayList<String> list =new ArrayList<>();
            if(listener!=null){
                String[] arr = ConstantHolder.getInstance().getConstantListener().getBusinessIds();
                Collections.addAll(list,arr);
            }
            // When "didimap" is missing, the old listener is replaced by one that returns the
            // merged list, so the ids from the previous listener are kept.
            if(!list.contains("didimap")){
                list.add("didimap");
                ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                    @Override
                    public String[] getBusinessIds() {
                        return list.toArray(new String[list.size()]);
                    }
                });
            }
            // Set after the check, so later calls go straight to the store.
            isChecked = true;
            return PoiStore.getInstance(context.getApplicationContext());
        }
    }
}
