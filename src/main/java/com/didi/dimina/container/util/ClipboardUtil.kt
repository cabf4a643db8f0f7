/*
 * Copies plain text to the system clipboard through ClipboardManager as a ClipData with no label.
 * Null text returns before the clipboard service is looked up.
 */
package com.didi.dimina.container.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class ClipboardUtil {

    companion object {

        /**
         * 将文本复制到剪贴板
         *
         * @param context 上下文对象
         * @param text 要复制的文本
         */
        fun copyToClipboard(context: Context, text: String?) {
            if (text == null) return
            val clipboard = context.getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            // A null label is passed, so the clip carries only the text.
            val clip = ClipData.newPlainText(null, text)
            clipboard.setPrimaryClip(clip)
        }
    }
}
