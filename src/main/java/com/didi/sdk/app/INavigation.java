package com.didi.sdk.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.didi.onecar.base.R;

import java.io.Serializable;

/**
 * Page and dialog navigation a business context uses, so it does not drive activities or fragments
 * itself.
 */
public interface INavigation extends Serializable {
    public void startPage(Bundle args);
    public void startPageForResult(int requestCode, Bundle args);
    public void showDialog(DialogFragment dialog);
    public void dismissDialog(DialogFragment dialog);
    public void finishWithResult(int resultCode);
    public void finish();
    public void startBusinessPage(BusinessContext context, Intent intent);
    /**
     * Like startBusinessPage, but with explicit enter, exit and pop transition animations.
     */
    public void startBusinessPageWithAnim(BusinessContext context, Intent intent, AnimConfig statckActionAnim);
    /** Opens the page fragment that the intent's component names, with its extras as arguments. */
    public void transition(BusinessContext context, Intent intent);
    public void transition(BusinessContext context, Intent intent, TransactionAnimation animation);
    /** Closes the current page. */
    public void popBackStack();
    public void popBackStack(Bundle result);
    /** Goes back to level (the host is level 1, the first page level 2; going back stops at the first page). */
    public void popBackStack(int level, Bundle result);

    /** The animations of a page's transaction: enter, exit, pop enter, pop exit. */
    class TransactionAnimation {
        public static final TransactionAnimation DEFAULT = new TransactionAnimation(R.anim.bh_act_fragment_enter,
                R.anim.bh_act_fragment_exit, R.anim.bh_act_fragment_pop_enter, R.anim.bh_act_fragment_pop_exit);

        final int enterAnim, exitAnim, popEnterAnim, popExitAnim;

        public TransactionAnimation(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            this.popEnterAnim = popEnterAnim;
            this.popExitAnim = popExitAnim;
        }
    }

     /**
      * Animation resource ids for push and pop transitions. A value of zero means no animation for
      * that step.
      */
     class AnimConfig {
        public AnimConfig(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            this.popEnterAnim = popEnterAnim;
            this.popExitAnim = popExitAnim;
        }

        /**
         * All zeros, which turns off every transition animation.
         */
        public static final AnimConfig noAnim = new AnimConfig(0, 0, 0, 0);
        public static final AnimConfig defaultAnim = new AnimConfig(R.anim.bh_act_fragment_enter,
                R.anim.bh_act_fragment_exit, R.anim.bh_act_fragment_pop_enter, R.anim.bh_act_fragment_pop_exit);
        int enterAnim, exitAnim, popEnterAnim, popExitAnim;
    }

}
