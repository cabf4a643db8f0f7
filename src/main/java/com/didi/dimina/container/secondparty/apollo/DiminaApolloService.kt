/*
 * Implements ApolloService by passing both toggle queries straight to ApolloUtil, so each result,
 * including null, comes back unchanged.
 */
package com.didi.dimina.container.secondparty.apollo

import com.didi.dimina.container.secondparty.util.ApolloUtil
import com.didi.dimina.container.service.ApolloService

class DiminaApolloService : ApolloService {
    override fun getApolloAllow(toggle: String): Boolean? {
        return ApolloUtil.getApolloAllow(toggle)
    }

    override fun <T> getApolloValue(toggle: String, key: String, def: T): T? {
        return ApolloUtil.getApolloValue(toggle,key,def)
    }
}
