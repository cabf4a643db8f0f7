package com.didi.onehybrid.business.function.cache.resource

/**
 * How a cached resource request may use the cache.
 */
enum class CacheMode {
    DEFAULT
}
