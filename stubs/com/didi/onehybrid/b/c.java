// Replacement: the obfuscated name (its package came without files) of the hybrid page's bridge
// callback that hebe's user-info page answers the page through.
package com.didi.onehybrid.b;

import org.json.JSONObject;

/**
 * A JS bridge call's callback: a sends the answer back to the page that made the call.
 */
public interface c {
    void a(JSONObject result);
}
