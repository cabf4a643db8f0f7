/*
 * Base for sortable tools whose natural order puts higher group weight first, then higher
 * priority; the defaults are OTHERTOOLS and 0.
 */
package com.didi.sdk.envsetbase.toolbase;

public abstract class EnvTool implements Comparable {

    @Override
    public int compareTo(Object another) {
        return compareByGroup((EnvTool) another);
    }

    public EnvGroup getGroup() {
        return EnvGroup.OTHERTOOLS;
    }

    /**
     * 按照Group进行比较
     */
    public int compareByGroup(EnvTool another) {
        // Example: this is ENVIRONMENT (19) and another is OTHERTOOLS (17), so 17 - 19 = -2; the
        // negative result sorts this first.
        int gp = another.getGroup().getWeight() - this.getGroup().getWeight();
        if(0 == gp){
           return another.getPriority()- this.getPriority();
        }else{
            return gp;
        }
    }

    /**
     * 优先级,在group相同情况下，优先级优先，优先级越高，排名越高
     */
    public int getPriority(){
        return 0;
    }
}
