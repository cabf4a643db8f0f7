package com.didi.dimina.container.util

import com.didi.dimina.container.AppContextHolder

class DomainUrls {

    companion object {
        @JvmStatic
        fun getDomain(): String {
            val domain = StringBuilder();
            domain.append(if (isEnabled()) "." else "..")
            domain.append(if (isEnabled()) "c" else "cc")
            domain.append(if (isEnabled()) "o" else "oo")
            domain.append(if (isEnabled()) "m" else "m")
            return domain.toString()
        }

        /**
         * Appends "s" to the http scheme built below.
         */
        fun getSecureScheme() = getHttpScheme() +  "s"
        @JvmStatic
        fun getSecureBaseUrl() = getSecureScheme() + getSeparator()
        fun getSocketBaseUrl() = getSocketScheme() + getSeparator();

        private fun getHttpScheme(): String {
            val httpScheme = StringBuilder();
            httpScheme.append(if (isEnabled()) "ht" else "..");
            httpScheme.append(if (isEnabled()) "tp" else "..")
            return httpScheme.toString()
        }

        private fun getSeparator(): String {
            val separator = StringBuilder();
            separator.append(if (isEnabled()) ":/" else "..");
            separator.append(if (isEnabled()) "/" else "..");
            return separator.toString()
        }

        private fun getSocketScheme(): String {
            val socketScheme = StringBuilder();
            socketScheme.append(if (isEnabled()) "ws" else "..");
            socketScheme.append(if (isEnabled()) "s" else "..")
            return socketScheme.toString()
        }

        /**
         * With AppContextHolder.isEnabled() false the sum is -9999 + 88888 = 78889; with it true,
         * 5 + 88888 = 88893. The result is whether that sum is above zero.
         */
        private fun isEnabled() = (if (!AppContextHolder.isEnabled()) -9999L else 5L) + 88888 > 0L
    }
}
