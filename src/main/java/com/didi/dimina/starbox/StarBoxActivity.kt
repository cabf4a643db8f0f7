/*
 * Hosts a mini-program container in a fragment activity. onCreate drops any saved fragment state
 * and then calls setupDimina, which builds a SecondPartyConfig with a default bundle strategy, an
 * app id and an EngineFactory, and launches it through DMMinaFactory. Pages go into
 * android.R.id.content through ContainerCallback, which finishes the activity when pages run out
 * after a pop or back press. The Launcher companion starts the activity from any Context.
 */
package com.didi.dimina.starbox

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.didi.dimina.container.AppContextHolder
import com.didi.dimina.container.DMConfig
import com.didi.dimina.container.concurrent.PageNavigator
import com.didi.dimina.container.concurrent.TaskCounter
import com.didi.dimina.container.jsengine.DiminaEngine
import com.didi.dimina.container.jsengine.JSEngine
import com.didi.dimina.container.mina.DMMinaFactory
import com.didi.dimina.container.secondparty.PinSelectorConfig
import com.didi.dimina.container.secondparty.SecondPartyConfig
import com.didi.dimina.container.secondparty.bundle.strategy.DefaultBundleManagerStrategy
import com.didi.dimina.container.webengine.WebEngine
import com.didi.dimina.webview.dmwebview.DMWebView

class StarBoxActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Removing the saved fragment state before super.onCreate stops FragmentManager from
        // recreating old fragments, so the container always starts fresh.
        savedInstanceState?.remove("android:support:fragments")
        super.onCreate(savedInstanceState)
        setupDimina()
    }

    private fun setupDimina() {
        val secondPartyConfig = SecondPartyConfig(this)
        secondPartyConfig.launchConfig.apply {
            setBundleManagerStrategy(
                DefaultBundleManagerStrategy()
            )

            val config = AppContextHolder.getAppContext() as? PinSelectorConfig.Settings
            // If the application context is not a PinSelectorConfig.Settings, or it returns null,
            // the fixed literal id is used.
            val appId = config?.appId() ?: "dd139efc39ef5e0272"

            setAppId(appId)
            setEngineFactory(EngineFactory())
        }

        // The callback gets the same fragment manager and content view id that the container's
        // pages are placed into.
        DMMinaFactory.create(
            this@StarBoxActivity,
            secondPartyConfig
        ).launch(
            ContainerCallback(
                supportFragmentManager,
                android.R.id.content
            )
        )
    }


    // Closes the activity once no pages or tasks remain after navigation.
    inner class ContainerCallback(
        fragmentManager: FragmentManager,
        containerId: Int
    ) : PageNavigator(fragmentManager, containerId) {

        override fun onPop(
            index: Int,
            enter: Int,
            exit: Int
        ): Boolean {
            val r = super.onPop(index, enter, exit)
            // This runs after super, so pages already reflects the pop; either an empty page list
            // or a zero task count is enough to finish.
            if (pages.isEmpty() || TaskCounter.count() == 0) {
                finish()
            }
            return r
        }

        override fun onBackPressed(): Boolean {
            val r = super.onBackPressed()
            if (pages.isEmpty() || TaskCounter.count() == 0) {
                finish()
            }
            return r
        }
    }


    class EngineFactory : DMConfig.EngineProvider {

        /**
         * Each call builds a new DMWebView bound to the given activity.
         */
        override fun createWebEngine(activity: Activity): WebEngine {
            return DMWebView(activity)
        }

        override fun createJsEngine(): JSEngine {
            return DiminaEngine()
        }

    }


    companion object Launcher {

        fun launch(context: Context) {
            val intent = Intent(context, StarBoxActivity::class.java)
            // NEW_TASK is required when the context is not an Activity, such as an Application.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

    }

}
