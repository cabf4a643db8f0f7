/*
 * Unwraps a Context through successive ContextWrapper base contexts until an Activity or
 * FragmentActivity is reached. The View overload starts from the view's own context. When the
 * chain ends at a non-wrapper context, or at a null base context, without a match, the result is
 * null.
 */
package com.didi.ride.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

import androidx.fragment.app.FragmentActivity

import kotlin.jvm.JvmStatic

/**
 * With a private constructor, the class is used only through its companion's static functions.
 */
class ContextHelper private constructor() {
    companion object {
        @JvmStatic
        fun findActivity(context: Context?): Activity? {
            var ctx = context
            // The first Activity found wins, so a wrapper sitting above it is never returned.
            while (ctx != null) {
                if (ctx is Activity) {
                    return ctx
                }
                ctx = if (ctx is ContextWrapper) {
                    ctx.baseContext
                } else {
                    null
                }
            }
                return null
            }

            @JvmStatic
            fun findFragmentActivityContext(context: Context): FragmentActivity? {
                // Any Throwable thrown during the walk is swallowed, and null is returned.
                try {
                    var ctx: Context? = context
                    while (ctx != null) {
                        // An Activity that is not a FragmentActivity is itself a ContextWrapper,
                        // so the walk continues into its base context instead of stopping there.
                        if (ctx is FragmentActivity) {
                            return ctx
                        } else if (ctx is ContextWrapper) {
                            ctx = ctx.baseContext
                        } else {
                            ctx = null
                        }
                    }
                } catch (e: Throwable) {
                }
                return null
            }

            @JvmStatic
            fun findFragmentActivityContext(view: View): FragmentActivity? {
                val context = view.context
                return findFragmentActivityContext(context)
            }
        }
    }
