/*
 * JavaScript bridge through which a web page reports user operations as JSON. Each call is
 * answered at once. Then "click" and "input" actions become behaviors whose element id is the
 * page's selector. Their scripts are built by the H5 processors from the same JSON.
 */
package com.didi.tr.script;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.tr.common.TrLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class TrBridgeModule extends BaseHybridModule {

    /**
     * Actions that the page reports but that are never recorded.
     */
    private Set<String> ignoreAction = new HashSet<>();

    public TrBridgeModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);

        ignoreAction.add("load");
        ignoreAction.add("change");
        ignoreAction.add("keydown");

    }

    @JsInterface(value = "operateH5")
    public void operateH5(JSONObject params , CallbackFunction callback){

        TrLog.d(params.toString());
        String trudId = params.optString("trudid");
        if (trudId != null) {
            // The callback runs before any filtering, so ignored and unknown actions are still
            // answered.
            callback.onCallBack(trudId);
        }else{
            callback.onCallBack(params);
        }

        String action = params.optString("action");
        if(action == null || ignoreAction.contains(action)){
            return ;
        }


        Behavior behavior = new Behavior();
        Element element = new Element();
        behavior.element = element;
        String selector = params.optString("selector");
        element.elementId = selector;


        BehaviorProcessor bep = null ;

        switch (action){
            case "click":
                // Actions other than "click" and "input" leave bep null and record nothing.
                bep = new H5BehaviorProcessor(behavior,params);
                break;
            case "input":
                bep = new H5BehaviorInputProcessor(behavior,params);
                break;
        }

        if(bep != null){
            H5ElementProcessor processor = new H5ElementProcessor(params,null,behavior.element);
            bep.buildScript(processor);
            // Here the script is built before onAccessibilityEvent, the reverse of the native
            // delegate's order. No view is passed, and -1 is given as the event type.
            bep.onAccessibilityEvent(null,-1);
        }

    }


}
