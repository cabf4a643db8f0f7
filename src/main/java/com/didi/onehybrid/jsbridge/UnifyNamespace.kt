/*
 * Maps JS-callable names to the class and reflected method exposed under one module name.
 * getExportMethodNames fills the table on its first call. The three lookup getters only read the
 * table, so they return null until that call has run.
 */
package com.didi.onehybrid.jsbridge

import org.json.JSONArray

class UnifyNamespace(val ExportModuleName: String, clzSet: Set<Class<*>>) {
    private val clzSet: Set<Class<*>> = clzSet
    ///Map map-key为export的方法名，map-value为方法所属的类与该方法组成的Pair;
    private val mClzMethods = mutableMapOf<String, Pair<Class<*>, java.lang.reflect.Method>>()

    fun getExportClass(methodName: String): Class<*>? {
        return mClzMethods[methodName]?.first
    }

    fun getTargetMethod(methodName: String): java.lang.reflect.Method? {
        return mClzMethods[methodName]?.second
    }

    fun getTargetPair(methodName: String): Pair<Class<*>, java.lang.reflect.Method>? {
        return mClzMethods[methodName]
    }

    fun getExportMethodNames(): JSONArray {
        val exportMethodNames = JSONArray()
        // If no class has annotated methods, the table stays empty and the scan runs again on
        // every call.
        if (mClzMethods.isEmpty()) {
            extractExprotMethods()
        }
        val exportNames = mClzMethods.keys
        for (exportName in exportNames) {
            exportMethodNames.put(exportName)
        }
        return exportMethodNames
    }

    private fun extractExprotMethods() {
        for (clz in clzSet) {
            // Class.methods lists public methods only, including inherited ones.
            val allMethods = clz.methods
            for (method in allMethods) {
                val exprotAnnotatioin = method.getAnnotation(JsInterface::class.java)
                //如果method标有JsInterface注解
                if (null != exprotAnnotatioin) {
                    // Both name lists are joined, so one method can be exported under several
                    // names.
                    val jsFuncNames = exprotAnnotatioin.value + exprotAnnotatioin.name
                    for (name in jsFuncNames) {
                        // A name used by more than one method keeps the last method scanned.
                        mClzMethods[name] = Pair(clz, method)
                    }
                }
            }
        }
    }
}
