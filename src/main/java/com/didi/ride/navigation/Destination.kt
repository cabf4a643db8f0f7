/*
 * Immutable navigation target built through a fluent Builder. Each setter records one value and
 * returns the builder, and build passes the builder to the constructor, whose init block reads
 * every value once. A destination can carry a Uri, a uri string, an Intent, a transition
 * animation, a pop-self flag and a listener for the navigation result. Unset values stay null, and
 * popBackSelf defaults to false.
 */
package com.didi.ride.navigation

import android.content.Intent
import android.net.Uri

import com.didi.sdk.app.INavigation.TransactionAnimation

class Destination(builder: Builder) {
    /**
     * 目标页面uri
     */
    val uri: Uri?

    /**
     * 目标页面uri字符串
     */
    val uriString: String?

    /**
     * 跳转页面传递的Intent数据
     */
    val intent: Intent?

    /**
     * 页面转场动画
     */
    val animation: TransactionAnimation?

    /**
     * 是否跳转后将当前页面出栈
     */
    private val popBackSelf: Boolean

    /**
     * 路由跳转监听
     */
    val navigateListener: INavigateListener?

    init {
        intent = builder.getIntent()
        uri = builder.getUri()
        uriString = builder.getUriString()
        animation = builder.getTransactionAnimation()
        popBackSelf = builder.getPopBackSelf()
        navigateListener = builder.getNavigateListener()
    }

    /**
     * Exposes the private popBackSelf flag, which is read only through this method.
     */
    fun popBackSelf(): Boolean {
        return popBackSelf
    }

    class Builder {
        private var uri: Uri? = null
        private var uriString: String? = null
        private var intent: Intent? = null
        private var transactionAnimation: TransactionAnimation? = null
        private var popBackSelf = false
        private var navigateListener: INavigateListener? = null
        fun setUri(uri: Uri): Builder {
            this.uri = uri
            return this
        }

        /**
         * The String overload fills uriString, not uri; the two overloads write different fields
         * and neither clears the other, so both can be set at once.
         */
        fun setUri(uri: String): Builder {
            uriString = uri
            return this
        }

        fun setIntent(intent: Intent): Builder {
            this.intent = intent
            return this
        }

        fun setTransactionAnimation(transactionAnimation: TransactionAnimation?): Builder {
            this.transactionAnimation = transactionAnimation
            return this
        }

        fun popBackSelf(popBackSelf: Boolean): Builder {
            this.popBackSelf = popBackSelf
            return this
        }

        fun setNavigateListener(navigateListener: INavigateListener): Builder {
            this.navigateListener = navigateListener
            return this
        }

        fun getUri(): Uri? {
            return uri
        }

        fun getUriString(): String? {
            return uriString
        }

        fun getIntent(): Intent? {
            return intent
        }

        fun getTransactionAnimation(): TransactionAnimation? {
            return transactionAnimation
        }

        fun getPopBackSelf(): Boolean {
            return popBackSelf
        }

        fun getNavigateListener(): INavigateListener? {
            return navigateListener
        }

        /**
         * Values are read at build time, so setter calls made afterwards do not change
         * destinations that were already built.
         */
        fun build(): Destination {
            return Destination(this)
        }

    }

    /**
     * 路由跳转监听
     */
    interface INavigateListener {
        /**
         * Callers may omit des; in Kotlin, overriding implementations take this default and cannot
         * declare their own.
         */
        fun navigateDone(code: Int, des: String = "")
    }

}
