/*
 * Gathers raw trace records in arrival order and hands the same list to a component tree analyzer
 * and a call stack analyzer, which then format it as text. Call addTrace, then analyze, then the
 * getters.
 */
package com.didi.hummer.core.debug;

import java.util.ArrayList;
import java.util.List;

public class TreeAnalyzer {

    private List<TraceInfo> traceInfos;
    private ComponentTreeAnalyzer componentAnalyzer;
    private CallStackTreeAnalyzer callStackAnalyzer;

    public TreeAnalyzer() {
        traceInfos = new ArrayList<>();
        componentAnalyzer = new ComponentTreeAnalyzer();
        callStackAnalyzer = new CallStackTreeAnalyzer();
    }

    public void addTrace(String device, long threadId, String thread, Object[] data) {
        TraceInfo info = new TraceInfo(device, threadId, thread, data);
        traceInfos.add(info);
    }

    /**
     * Both analyzers see the same list, the component analyzer first.
     */
    public void analyze() {
        componentAnalyzer.analyze(traceInfos);
        callStackAnalyzer.analyze(traceInfos);
    }

    public String getComponentTree() {
        return componentAnalyzer.formatTree(traceInfos);
    }

    public String getCallStackTree() {
        return callStackAnalyzer.formatTree(traceInfos);
    }

    /**
     * Only the collected records are cleared; the two analyzers are left as they are.
     */
    public void clear() {
        if (traceInfos != null) {
            traceInfos.clear();
        }
    }

}
