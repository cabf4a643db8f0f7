/*
 * Base for the wrapper interfaces; it exposes one non-null origin entity of any type.
 */
package com.didi.onehybrid.api.wrapper

interface IOrigin {
    val originEntity: Any
}
