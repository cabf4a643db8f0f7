/*
 * Holds the names of internal events as string constants; only the values matter to whoever
 * matches them.
 */
package com.didi.at.core.event.config;

/**
 * description：字段配置与消息ID
 */
public class ATEventConfig {

    public static final class InternalEvent {

        /**
         * Names and values differ in places, e.g. STATE_DISPATCH_EVENT is top_state_dispatch.
         */
        public static final String STATE_TRANSTION_EVENT = "state_transtion_event";
        public static final String STATE_INSTRUCTION_EVENT = "state_instruction_event";
        public static final String LOAD_INSTRUCTION_EVENT = "load_instruction_event";
        public static final String STATE_DISPATCH_EVENT = "top_state_dispatch";
        public static final String DISPATCH_INSTRUCTION_END = "dispatch_instruction_end";

        // 全局弹窗的确认与取消
        public static final String DISPATCH_DIALOG_POSITIVE = "op_global_dialog_positive";
        public static final String DISPATCH_DIALOG_NEGATIVE = "op_global_dialog_negative";

    }

}
