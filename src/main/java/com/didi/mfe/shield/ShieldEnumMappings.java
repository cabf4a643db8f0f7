/*
 * Holds three int tables indexed by ShieldEnum ordinal, each sized to the enum's value count. The
 * static block sets 1 at the ordinal of the one constant it names in all three tables; every other
 * slot stays 0. A switch reads table[value.ordinal()], so 1 picks that constant's branch and 0
 * falls to the default.
 */
package com.didi.mfe.shield;

import com.didi.mfe.shield.constant.ShieldEnum;

import kotlin.Metadata;

// Ordinal lookup tables used by switches over ShieldEnum.
@Metadata
public final class ShieldEnumMappings {
    public static final int[] $SwitchMap$com$didi$mfe$shield$constant$ShieldEnum = new int[ShieldEnum.values().length];
    /**
     * Declared without an initializer; the static block assigns it exactly once, as a static final
     * field requires.
     */
    public static final int[] $SwitchMap$com$didi$mfe$shield$constant$ShieldEnum$;
    public static final int[] $SwitchMap$com$didi$mfe$shield$constant$ShieldEnum$$;

    static {
        // Example: if that constant has ordinal k, table[k] reads 1 and any other index reads 0.
        $SwitchMap$com$didi$mfe$shield$constant$ShieldEnum[ShieldEnum.TENCENT.ordinal()] = 1;
        $SwitchMap$com$didi$mfe$shield$constant$ShieldEnum$ = new int[ShieldEnum.values().length];
        $SwitchMap$com$didi$mfe$shield$constant$ShieldEnum$[ShieldEnum.TENCENT.ordinal()] = 1;
        $SwitchMap$com$didi$mfe$shield$constant$ShieldEnum$$ = new int[ShieldEnum.values().length];
        $SwitchMap$com$didi$mfe$shield$constant$ShieldEnum$$[ShieldEnum.TENCENT.ordinal()] = 1;
    }
}
