/*
 * Declares push, present and pop, each taking a string-keyed map and two a_2 arguments.
 */
package com.valrelin.service;

import com.didi.hummer.core.engine.a_2;

import java.util.Map;

public interface PageRouter {
    void push(Map<String, Object> paramMap, a_2 paramCallback1, a_2 paramCallback2);

    void present(Map<String, Object> paramMap, a_2 paramCallback, a_2 paramCallback1);

    void pop(Map<String, Object> paramMap, a_2 paramCallback, a_2 paramCallback1);
}
