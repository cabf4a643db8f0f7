/*
 * Keeps one page stack per container id over an AndroidX FragmentManager and turns page starts,
 * back presses and stack finishes into fragment transactions. Public calls only build a
 * TransactionTask and post it to the main handler. When that task runs it checks the manager's
 * state and asks startFragmentForResultInner, popFragment or popTopFragment for a transaction that
 * also updates the stack, then commits it. Each FragmentStack keeps its shown page in a separate
 * top record and the pages under it in a Stack, so callers push the old top before a new one
 * replaces it. Hide callbacks run at once, while show callbacks wait in pendingTasks until the
 * transaction commits; init must run first, since the stack map and task queue are made there.
 */
package com.quavinex.blackhorse.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.ride.base.RideRouter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.MainHandler;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * FragmentManager容器
 */
public class PageManager {
    private static final String TAG = PageManager.class.getSimpleName();
    /**
     * Shared instance made lazily by getInstance; volatile so the double-checked lock there sees a
     * fully built object, and release sets it back to null.
     */
    public static volatile PageManager instance;
    /**
     * Context given to init; release compares against it by identity and the failure events report
     * with it. It is null for managers built by create.
     */
    private Context context;

    /**
     * FragmentRecord
     */
    private class FragmentRecord {
        /**
         * Fragment实例
         */
        public BaseFragment fragment;

        /**
         * 类名
         */
        public String className;

        /**
         * tag
         */
        public String tag;

        /**
         * requestCode
         */
        public int requestCode;

        /**
         * hidden状态
         */
        public boolean hidden;
    }

    /**
     * Page stack of one container: the shown page sits in top and the pages under it in records,
     * bottom to top, so a set top over two records is three pages.
     */
    class FragmentStack {
        private Stack<FragmentRecord> records;
        /**
         * Grows by one per created record and is never reset, so tags stay unique within this
         * stack.
         */
        private int tagCounter;
        private FragmentRecord top;

        private FragmentStack() {
            records = new Stack<>();
        }

        /**
         * Compares by identity, top first and then every record.
         */
        public boolean contains(BaseFragment fragment) {
            if (top != null && top.fragment == fragment) {
                return true;
            }

            for (FragmentRecord record : records) {
                if (record.fragment == fragment) {
                    return true;
                }
            }

            return false;
        }


        /**
         * Builds a record with a fresh tag and makes it the new top; the old top is overwritten,
         * not pushed, so callers that keep it call push first. Null input gives null and leaves
         * top unchanged.
         */
        private FragmentRecord createRecord(BaseFragment fragment) {
            if (fragment == null) {
                return null;
            }

            String tag = generateTag(fragment);
            FragmentRecord record = new FragmentRecord();
            record.fragment = fragment;
            record.tag = tag;
            record.className = fragment.getClass().getName();
            top = record;
            return record;
        }

        private String generateTag(Fragment fragment) {
            // The counter is shared by all classes in the stack: pages of classes X, Y, X get the
            // tags X_0, Y_1, X_2.
            return fragment.getClass().getSimpleName() + "_" + tagCounter++;
        }

        public FragmentRecord getTop() {
            return top;
        }

        /**
         * Returns the shown page and promotes the top of records in its place; with records empty
         * top becomes null. Example: top C over records [A, B] returns C and leaves top B over
         * [A].
         */
        public FragmentRecord pop() {
            FragmentRecord currentTop = top;
            top = null;
            if (records.size() > 0) {
                top = records.pop();
            }

            return currentTop;
        }

        /**
         * Walks records from the top down, popping each non-resident record, and returns the first
         * resident one without popping it. Records not marked hidden were already removed from the
         * manager when pushed down, so only hidden ones need a remove here. With
         * removeInvisibleItem false residents are popped too and the result is null.
         */
        public FragmentRecord popUntilVisible(FragmentTransaction transaction, boolean removeInvisibleItem) {
            FragmentRecord fragmentRecord = null;
            while (records.size() != 0) {
                fragmentRecord = records.peek();
                if (!fragmentRecord.fragment.isResident() || !removeInvisibleItem) {
                    if (fragmentRecord.hidden) {
                        removeFragment(transaction, fragmentRecord.fragment);
                    }
                    records.pop();
                } else {
                    return fragmentRecord;
                }
            }
            return null;
        }

        /**
         * Same walk as popUntilVisible, but it also stops after popping the first record whose
         * class name matches cls; that record is dropped and null is returned. Example: records
         * [A, B, C], none resident, cls B pops C, then B, and leaves [A].
         */
        public FragmentRecord popUntil(FragmentTransaction transaction, boolean removeInvisibleItem, Class cls) {
            FragmentRecord fragmentRecord;
            while (records.size() != 0) {
                fragmentRecord = records.peek();
                if (!fragmentRecord.fragment.isResident() || !removeInvisibleItem) {
                    if (fragmentRecord.hidden) {
                        removeFragment(transaction, fragmentRecord.fragment);
                    }
                    records.pop();
                    if (TextUtils.equals(fragmentRecord.className, cls.getName())) {
                        break;
                    }
                } else {
                    return fragmentRecord;
                }
            }
            return null;
        }

        private void showFragment(FragmentTransaction transaction, BaseFragment fragment) {
            transaction.show(fragment);
        }

        public void push(FragmentRecord record) {
            records.push(record);
        }

        public FragmentRecord pushFragment(BaseFragment fragment) {
            return createRecord(fragment);
        }

        public void setTop(FragmentRecord top) {
            this.top = top;
        }

        /**
         * Counts top plus records, but gives 0 whenever top is null, even if records still hold
         * pages.
         */
        public int size() {
            return top == null ? 0 : records.size() + 1;
        }

        /**
         * A resident top is neither removed nor cleared, so a later getTop still finds it;
         * otherwise the fragment is removed and top becomes null with records untouched.
         */
        public void removeTop(FragmentTransaction transaction) {
            if (top == null) {
                return;
            }

            if (top.fragment.isResident()) {
                return;
            }

            removeFragment(transaction, top.fragment);
            top = null;
        }

        /**
         * Lists the shown page first, then records from bottom to top, one simple class name per
         * line.
         */
        public String getPageNames() {
            StringBuilder pageNames = new StringBuilder();
            if (top != null) {
                pageNames.append(top.fragment.getClass().getSimpleName()).append("\n");
            }

            if (records == null || records.empty()) return pageNames.toString();

            for (FragmentRecord fragmentRecord : records) {
                pageNames.append(fragmentRecord.fragment.getClass().getSimpleName()).append("\n");
            }

            return pageNames.toString();
        }
    }

    /**
     * FragmentManager
     */
    private FragmentManager fragmentManager;

    /**
     * 容器ID
     */
    @Expose
    @SerializedName("main_container")
    private int mContainer;

    /**
     * 数据
     */
    @Expose
    @SerializedName("records")
    private Map<Integer, FragmentStack> mFragmentRecords;

    /**
     * Show callbacks waiting for a transaction to commit; shared by every container.
     */
    private Stack<Runnable> pendingTasks;

    private PageManager() {
    }

    /**
     * 获取指定容器的页面名列表
     */
    public String getPageNames(int container) {
        FragmentStack fragmentStack;
        // Gives empty text for a container with no stack yet; unlike getStack this never creates
        // one.
        if (mFragmentRecords.containsKey(container)) {
            fragmentStack = mFragmentRecords.get(container);
            if (fragmentStack != null) return fragmentStack.getPageNames();
        }

        return "";
    }

    public void release(Context ctx) {
        // Only the context given to init can drop the shared instance, so an older owner releasing
        // later leaves a newer instance in place.
        if (context == ctx) instance = null;
    }

    /**
     * Replaces the stack map and the pending-task queue, dropping any stacks built before; start
     * and back calls read both, so this must run first.
     */
    public void init(FragmentManager fragmentManager, int container, Context ctx) {
        System.out.println("PageManager#init, container===" + container + ", context=" + ctx);
        this.fragmentManager = fragmentManager;
        this.mContainer = container;
        pendingTasks = new Stack<>();
        mFragmentRecords = new HashMap<>();
        context = ctx;
    }

    public FragmentManager getFragmentManager() {
        return this.fragmentManager;
    }

    public int getContainer() {
        return this.mContainer;
    }

    public <T extends BaseFragment> void startFragment(Class<T> clazz) {
        FragmentIntent intent = createIntent(clazz, null);
        startFragment(intent);
    }

    public <T extends BaseFragment> void startFragment(
            Class<T> clazz, Bundle args) {
        FragmentIntent intent = createIntent(clazz, args);
        startFragment(intent);
    }

    public <T extends BaseFragment> void startFragment(int container,
                                                                                 Class<T> clazz) {
        FragmentIntent intent = createIntent(clazz, null);
        // Request code 0 means popFragment delivers no result.
        startFragmentForResult(container, intent, 0);
    }

    public void startFragment(int container, FragmentIntent intent) {
        startFragmentForResult(container, intent, 0);
    }

    public void startFragmentForResult(int container, FragmentIntent intent, int requestCode) {
        // Only queues the work through the main handler; the stack changes when that task runs.
        enqueueStartFragment(container, intent, requestCode);
    }

    private void postTask(Runnable runnable, long delay) {
        // A zero or negative delay goes through runOnMain; only a positive delay is posted with a
        // wait. postTransaction always passes 0.
        if (delay > 0) {
            handler.postDelayed(runnable, delay);
        } else {
            handler.runOnMain(runnable);
        }
    }

    /**
     * Main-thread handler that postTask uses for every transaction task.
     */
    private MainHandler handler = new MainHandler();

    /**
     * 显示Fragment
     */
    public void startFragment(final FragmentIntent intent) {
        System.out.println("PageManager#startFragment() called, clazz===" + intent.targetClass + ", mContainer=" + mContainer);

        // Targets the default container set by init, with no request code.
        startFragmentForResult(mContainer, intent, 0);
    }

    /**
     * 创建Fragment实例
     *
     * @param container 容器ID
     */
    private BaseFragment createFragment(int container, FragmentIntent intent) {
        if (intent == null) {
            LogHelper.error(TAG, "intent is null");
            return null;
        }

        Class fragmentClass = intent.targetClass;
        // A Fragment that is not a BaseFragment passes this check but fails the cast below, which
        // the catch turns into a logged null.
        if (!Fragment.class.isAssignableFrom(fragmentClass)) {
            LogHelper.error(TAG, "not fragment type");
            return null;
        }

        BaseFragment fragment;
        try {
            // Needs an accessible no-argument constructor; on any failure null is returned and the
            // caller builds no transaction.
            fragment = (BaseFragment) fragmentClass.newInstance();
        } catch (Throwable throwable) {
            LogHelper.error(TAG, "Failed to show fragment : " + throwable.getMessage());
            return null;
        }

        // The fragment always gets a bundle, and the container id is stamped so populateStack can
        // match it later through getContainerId.
        Bundle bundle = intent.bundle == null ? new Bundle() : intent.bundle;
        fragment.setArguments(bundle);
        fragment.setContainerId(container);
        return fragment;
    }

    abstract class TransactionTask implements Runnable {

        boolean isStateSafe() {
            // After the state is saved or the manager is destroyed a commit throws, so such tasks
            // are dropped and reported with type 1.
            return fragmentManager != null && !fragmentManager.isDestroyed() && !fragmentManager.isStateSaved();
        }

        @Override
        public void run() {
            if (!isStateSafe()) {
                LogHelper.debug(TAG, "Not safe to do transaction, ignore.");
                AnalysisUtil.event("tech_bicy_page_manager_fail")
                        .param("type", 1)
                        .report(context);
                return;
            }
            FragmentTransaction transaction = createTransaction();
            // A null transaction means startFragmentForResultInner found no stack or could not
            // make the fragment; reported with type 2.
            if (transaction == null) {
                LogHelper.debug(TAG, "Transaction is null.");
                AnalysisUtil.event("tech_bicy_page_manager_fail")
                        .param("type", 2)
                        .report(context);
                return;
            }

            // Show callbacks queued while building this transaction need the fragment already
            // shown, so they run only after the commit.
            transaction.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    runDeferredTasks();
                }
            });

            try {
                // commitNow applies the change before returning; if it throws
                // IllegalStateException the same transaction goes through the asynchronous commit,
                // reported with type 3.
                transaction.commitNow();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                LogHelper.warn(TAG, e.getMessage() + ", try commit()");
                AnalysisUtil.event("tech_bicy_page_manager_fail")
                        .param("type", 3)
                        .report(context);
                transaction.commit();
            }
        }

        abstract protected FragmentTransaction createTransaction();
    }

    /**
     * 显示Fragment
     *
     * @param container   容器ID
     * @param requestCode requestCode
     */
    private void enqueueStartFragment(final int container,
                                      final FragmentIntent intent,
                                      final int requestCode) {
        // Captures the arguments so the stack is read and changed only when the task runs.
        final TransactionTask task = new TransactionTask() {
            @Override
            protected FragmentTransaction createTransaction() {
                return startFragmentForResultInner(container, intent, requestCode);
            }
        };
        postTransaction(task);
    }

    /**
     * 显示Fragment
     *
     * @param container   容器ID
     * @param requestCode requestCode
     */
    final FragmentTransaction startFragmentForResultInner(int container,
                                                    FragmentIntent intent,
                                                    int requestCode) {
        // Builds the transaction for a page start and updates the container's stack to match.
        // intent.mode picks the policy: 0 pushes onto the current page, 1 clears down to the
        // target class, 2 clears down to the first resident page. keepPrevious decides whether a
        // pushed-down page is hidden or removed.
        LogHelper.debug(TAG, "startFragmentForResultInner");
        FragmentStack stack = getStack(container);
        if (stack == null) {
            return null;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        int mode = intent.mode;
        boolean hidePrevious = intent.keepPrevious;
        FragmentRecord fragmentRecord = null;
        // The bundle is filled here, before createFragment reads it, so the new fragment receives
        // the business keys below.
        if (intent.bundle == null) {
            intent.bundle = new Bundle();
        }

        // 切换page时下发全局kv当前业务线
        String currentBizType = RideRouter.getInstance().getBizType();
        intent.bundle.putString("key_biz_type", currentBizType);
        // 2 when the current business type equals ebike, otherwise 1, including when no type is
        // set.
        intent.bundle.putInt("key_current_biz", TextUtils.equals(currentBizType, "ebike") ? 2 : 1);

        BaseFragment fragment = createFragment(container, intent);
        if (fragment == null) {
            return null;
        }

        FragmentRecord topRecord = stack.getTop();

        // Mode 0: the old top goes into records before the new page becomes top. A resident top
        // stays attached and is hidden only when it wants visibility callbacks; a non-resident top
        // is hidden and marked if keepPrevious is set, otherwise removed.
        if (mode == 0) {

            // 如果是normal模式，不为空
            if (topRecord != null) {
                if (hidePrevious || topRecord.fragment.isResident()) {
                    if (topRecord.fragment.isResident()) {
                        if (topRecord.fragment.needsVisibilityCallback()) {
                            hideFragment(transaction, topRecord.fragment);
                            // Hide callbacks run at once, before the transaction commits, unlike
                            // show callbacks, which are deferred.
                            runSafely(new HideTask(topRecord));
                        }
                    } else if (hidePrevious) {
                        // Marks the record so popFragment later shows it instead of adding it
                        // again, and so stack pops remove it from the manager.
                        topRecord.hidden = hidePrevious;
                        hideFragment(transaction, topRecord.fragment);
                        if (topRecord.fragment.needsVisibilityCallback()) {
                            runSafely(new HideTask(topRecord));
                        }
                    }
                } else {
                    hideFragment(transaction, topRecord.fragment);
                    // The record is still pushed below, so back can bring it back: popFragment
                    // sees it neither hidden nor resident and adds the same fragment again.
                    removeFragment(transaction, topRecord.fragment);
                }
                stack.push(topRecord);
            }
        } else if (mode == 2) {

            // 移除栈顶后，出栈直到常驻页面
            Class<? extends BaseFragment> clazz = (Class<? extends BaseFragment>) intent.targetClass;
            stack.removeTop(transaction);

            // The returned record is left in records, not popped.
            FragmentRecord record = stack.popUntilVisible(transaction, true);

            // 如果目标page已经在stack，且处于暂隐状态，则切为可见。否则，执行normal模式逻辑
            if (record != null && TextUtils.equals(record.className, clazz.getName())) {
                fragmentRecord = record;
                fragmentRecord.hidden = false;
            } else {
                // Non-null only if the old top was resident and survived removeTop; it is then
                // hidden and pushed under the new page.
                topRecord = stack.getTop();

                if (topRecord != null) {
                    hideFragment(transaction, topRecord.fragment);
                    runSafely(new HideTask(topRecord));
                    stack.push(topRecord);
                }
            }
        } else if (mode == 1) {
            Class clazz = intent.targetClass;
            // 直接移除栈顶
            stack.removeTop(transaction);
            // 执行出栈逻辑
            if (topRecord != null) {
                FragmentRecord record = stack.popUntil(transaction, true, clazz);

                // 如果目标page已经在stack，且处于暂隐状态，则切为可见。否则，执行normal模式逻辑
                if (record != null && TextUtils.equals(record.className, clazz.getName())) {
                    fragmentRecord = record;
                    fragmentRecord.hidden = false;
                } else {
                    topRecord = stack.getTop();
                    if (topRecord != null) {
                        hideFragment(transaction, topRecord.fragment);
                        runSafely(new HideTask(topRecord));
                        stack.push(topRecord);
                    }
                }
            }
        }

        // No page was reused: the new fragment becomes top with a fresh tag, and its request code
        // stays on the record for popFragment to report back.
        if (fragmentRecord == null) {
            fragmentRecord = stack.pushFragment(fragment);

            fragmentRecord.requestCode = requestCode;
            // A container id of 0 or below adds the fragment without a view container.
            if (container > 0) {
                transaction.add(container, fragment, fragmentRecord.tag);
            } else {
                transaction.add(fragment, fragmentRecord.tag);
            }

            transaction.show(fragmentRecord.fragment);
        } else {
            // Reused page: new arguments replace the old ones and it becomes top again; its show
            // callback waits for the commit.
            Bundle bundle = intent.bundle == null ? new Bundle() : intent.bundle;
            fragmentRecord.fragment.setArguments(bundle);
            stack.setTop(fragmentRecord);

            transaction.show(fragmentRecord.fragment);
            // Delay show task
            deferTask(new ShowTask(fragmentRecord));
        }
        return transaction;
    }

    private void showFragment(FragmentTransaction transaction, BaseFragment fragment) {
        transaction.show(fragment);
    }

    private void hideFragment(FragmentTransaction transaction, BaseFragment fragment) {
        transaction.hide(fragment);
    }

    private FragmentStack getStack(int container) {
        // Null only before init. A container seen for the first time gets a stack seeded from
        // fragments already in the manager with the same container id.
        if (mFragmentRecords == null) {
            return null;
        }
        if (mFragmentRecords.containsKey(container)) {
            return mFragmentRecords.get(container);
        }
        FragmentStack stack = new FragmentStack();
        populateStack(stack, container);
        mFragmentRecords.put(container, stack);
        return stack;
    }

    /**
     * 获得top Fragment
     *
     * @param container 容器ID
     * @return top Fragment
     */
    public BaseFragment getTopFragment(int container) {
        FragmentStack stack = getStack(container);
        if (stack == null) {
            return null;
        }

        FragmentRecord record = stack.getTop();
        if (record == null) {
            return null;
        }
        return record.fragment;
    }

    private void populateStack(FragmentStack stack, int container) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                // Each pushFragment replaces top without pushing the previous one, so after the
                // loop only the last matching fragment is top and records stay empty.
                if (baseFragment.getContainerId() == container && !stack.contains(baseFragment)) {
                    stack.pushFragment(baseFragment);
                }
            }
        }
    }

    private void removeFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.remove(fragment);
    }

    /**
     * 获取PageManager的实例
     *
     * @return 主容器PageManager
     */
    public static PageManager getInstance() {
        if (instance == null) {
            synchronized (PageManager.class) {
                if (instance == null) {
                    instance = new PageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only class and arguments are set; mode and keepPrevious keep whatever a new FragmentIntent
     * starts with.
     */
    public <T extends BaseFragment> FragmentIntent createIntent(
            Class<T> clazz, Bundle args) {
        FragmentIntent intent = new FragmentIntent();
        intent.targetClass = clazz;
        intent.bundle = args;
        return intent;
    }

    /**
     * 获取实例
     *
     * @param fragmentManager FragmentManager
     * @param container       容器ID
     * @return PageManager实例
     */
    public PageManager create(FragmentManager fragmentManager, int container) {
        // Returns a separate manager with no context that is not the shared instance; the object
        // this is called on is unchanged.
        PageManager pageManager = new PageManager();
        pageManager.init(fragmentManager, container, null);
        return pageManager;
    }

    /**
     * 后退
     *
     * @param container 容器ID
     * @return true表示处理成功，不需要activity处理
     */
    public boolean doBackIgnoreBackPress(int container) {
        LogHelper.debug(TAG, "doBackIgnoreBackPress");
        return handleBack(container, true);
    }

    /**
     * 后退
     *
     * @param container 容器ID
     * @return true表示处理成功，不需要activity处理
     */
    public boolean doBack(int container) {
        LogHelper.debug(TAG, "doBack");
        return handleBack(container, false);
    }

    /**
     * True means the press is handled here: the top page consumed it or a pop was queued. False
     * means no page or a resident top, leaving the press to the caller. The stack is captured now
     * and popped when the task runs.
     */
    private boolean handleBack(final int container, boolean ignoreBackPress) {
        final FragmentStack stack = getStack(container);
        if (stack == null) {
            return false;
        }
        FragmentRecord topFragmentRecord = stack.getTop();
        if (topFragmentRecord == null) {
            return false;
        }

        // 不忽略backPress和allowGoBack的flag
        if (topFragmentRecord.fragment instanceof BaseFragment) {
            // ignoreBackPress skips the page's own handler but a resident top still refuses the
            // pop.
            if (!ignoreBackPress && topFragmentRecord.fragment.onBackPressed()) {
                return true;
            }
            if (topFragmentRecord.fragment.isResident()) {
                return false;
            }
        }

        TransactionTask task = new TransactionTask() {
            @Override
            protected FragmentTransaction createTransaction() {
                return popFragment(container, stack);
            }
        };
        postTransaction(task);
        return true;
    }

    /**
     * Removes the top page and brings back the one below. A hidden or resident page is still
     * attached, so it is just shown and gets the result at once; a page removed when pushed down
     * is added back and gets the result as pending.
     */
    private FragmentTransaction popFragment(int container, FragmentStack stack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentRecord top = stack.pop();
        removeFragment(transaction, top.fragment);

        FragmentRecord fragmentRecord = stack.getTop();
        if (fragmentRecord != null) {

            LogHelper.debug(TAG, "show previous page : " + fragmentRecord.fragment);
            if (fragmentRecord.hidden || fragmentRecord.fragment.isResident()) {
                if (fragmentRecord.hidden) {
                    transaction.show(fragmentRecord.fragment);
                    if (fragmentRecord.fragment.needsVisibilityCallback()) {
                        deferTask(new ShowTask(fragmentRecord));
                    }
                    fragmentRecord.hidden = false;
                } else if (fragmentRecord.fragment.isResident()) {
                    // A resident page without visibility callbacks was never hidden by mode 0, so
                    // it is already visible.
                    if (fragmentRecord.fragment.needsVisibilityCallback()) {
                        showFragment(transaction, fragmentRecord.fragment);
                        deferTask(new ShowTask(fragmentRecord));
                    }
                }
                stack.setTop(fragmentRecord);
                // Request code 0 means the page was started without expecting a result.
                if (top.requestCode != 0) {
                    LogHelper.debug(TAG, "dispatch result");
                    fragmentRecord.fragment.dispatchResult(top.requestCode, top.fragment.getResult());
                }
            } else {
                if (top.requestCode != 0) {
                    LogHelper.debug(TAG, "dispatch result later");
                    fragmentRecord.fragment.setPendingResult(top.requestCode, top.fragment.getResult());
                }
                // Adds the same fragment instance back, this time without a tag.
                transaction.add(container, fragmentRecord.fragment);
                transaction.show(fragmentRecord.fragment);
            }
        }
        return transaction;
    }

    public void finishStack(int container) {
        // Reads the map directly, so an unknown container or an empty stack does nothing and no
        // stack is created.
        final FragmentStack stack = mFragmentRecords.get(container);
        if (stack == null || stack.getTop() == null) {
            return;
        }
        postTransaction(new TransactionTask() {
            @Override
            protected FragmentTransaction createTransaction() {
                return popTopFragment(stack);
            }
        });
    }

    /**
     * Drops the current page unless resident and every stacked page above the first resident one,
     * then shows that resident page. It stays in records, and top is left as removeTop set it.
     */
    private FragmentTransaction popTopFragment(FragmentStack stack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        stack.removeTop(transaction);

        FragmentRecord topRecord = stack.popUntilVisible(transaction, true);
        if (topRecord != null) {
            showFragment(transaction, topRecord.fragment);
            deferTask(new ShowTask(topRecord));
        }
        return transaction;
    }

    private void postTransaction(TransactionTask task) {
        postTask(task, 0);
    }

    public void clear() {
        LogHelper.debug(TAG, "clear");
        // finishStack captures each stack when it queues its task, so clearing the map right after
        // does not stop those tasks from working on the old stacks.
        Set<Integer> keys = mFragmentRecords.keySet();
        for (int key : keys) {
            finishStack(key);
        }
        mFragmentRecords.clear();
    }

    public int getStackSize(int container) {
        if (mFragmentRecords == null || !mFragmentRecords.containsKey(container)) {
            return 0;
        }
        FragmentStack fragmentStack = mFragmentRecords.get(container);
        if (fragmentStack == null) {
            return 0;
        }
        return fragmentStack.size();
    }

    public boolean hasMultiplePages() {
        // Always asks the shared instance about the drawer frame container, whatever object it is
        // called on; above 1 means a page sits under the shown one.
        return getInstance().getStackSize(R.id.bh_drawer_frame) > 1;
    }

    public void saveState(Bundle bundle) {
    }

    public void restoreState(Bundle bundle) {
    }

    private class HideTask implements Runnable {

        private FragmentRecord record;

        public HideTask(FragmentRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            // onHide runs only for a page that reports being shown, so a page already hidden is
            // not told twice.
            if (record != null && record.fragment != null && record.fragment.isShown()) {
                record.fragment.onHide();
            }
        }
    }

    private class ShowTask implements Runnable {

        private FragmentRecord record;

        public ShowTask(FragmentRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            // onShow runs only for a page that reports not being shown, so repeated show tasks
            // call it once.
            if (this.record != null && this.record.fragment != null && !record.fragment.isShown()) {
                record.fragment.onShow();
            }
        }
    }

    private void runSafely(Runnable task) {
        // Runs the task on the calling thread right away; null is ignored.
        if (task != null) {
            task.run();
        }
    }

    private void deferTask(Runnable task) {
        pendingTasks.push(task);
    }

    private void runDeferredTasks() {
        // Pops newest first, so several tasks queued for one transaction run in reverse order.
        while (!pendingTasks.empty()) {
            pendingTasks.pop().run();
        }
    }

}
