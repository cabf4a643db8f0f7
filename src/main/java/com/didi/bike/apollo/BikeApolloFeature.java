/*
 * Base for a toggle-driven feature: BikeApollo sets allow and Type, and isTestGroup is true when
 * Type is anything but DEFAULT_VALUE. Subclasses name the feature and may override isSwitch or
 * getType, the parameter key.
 */
package com.didi.bike.apollo;

import com.didichuxing.apollo.sdk.IExperiment;

public abstract class BikeApolloFeature {
    public static final int DEFAULT_VALUE =  1;
    /**
     *   1--> control group
     *   other values --> test group
     */
    public int Type = DEFAULT_VALUE ;
    protected boolean allow =   false;
    private IExperiment iExperiment;
    public abstract String getFeatureName();
    public   boolean isTestGroup(){
        return Type!= DEFAULT_VALUE;
    }

    public   String getType(){
        return "type";
    }

    public boolean isSwitch() {
        return false;
    }

    public void setExperiment(IExperiment iExperiment){
        this.iExperiment = iExperiment;
    }

    public <T> T getParam(String key,T dfvalue){
        // Until an experiment is attached, as with switch features or disallowed toggles, every
        // lookup returns the default.
        if(iExperiment==null){
            return dfvalue;
        }
        return iExperiment.getParam(key,dfvalue);
    }
    public boolean allow() {
        return allow;
    }
}
