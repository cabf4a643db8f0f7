package com.didi.one.login.verticalviewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class providing the adapter to populate pages inside of a VerticalViewPager.
 *
 * <p>When you implement this adapter, you must override the following methods at minimum:
 * <ul>
 * <li>{@link #instantiateItem(View, int)} or {@link #instantiateItem(ViewGroup, int)}</li>
 * <li>{@link #destroyItem(View, int, Object)} or {@link #destroyItem(ViewGroup, int, Object)}</li>
 * <li>{@link #getCount()}</li>
 * <li>{@link #isViewFromObject(View, Object)}</li>
 * </ul>
 * </p>
 */
public abstract class PagerAdapter {
    /**
     * Holds the registered DataSetObservers; notifyDataSetChanged fans out to every observer in
     * it, so one adapter can feed several pagers.
     */
    private DataSetObservable dataSetObservable = new DataSetObservable();
    /**
     * Value returned by {@link #getItemPosition} to indicate that
     * the position of the item has not changed and does not need to have its
     * view recreated.
     */
    public static final int POSITION_UNCHANGED = -1;

    /**
     * Value returned by {@link #getItemPosition} to indicate that
     * the item's view no longer exists.
     */
    public static final int POSITION_NONE = -2;

    /**
     * Called when a change in the shown pages is going to start being made.
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public void startUpdate(ViewGroup container) {
        // The ViewGroup overloads all delegate to the View overloads, so a subclass may override
        // either form; overriding both means only the ViewGroup one runs unless it calls super.
        startUpdate((View) container);
    }

    /**
     * Called to instantiate the page at the given position.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        // Unless a subclass overrides this or the View overload, the call ends in
        // UnsupportedOperationException.
        return instantiateItem((View) container, position);
    }

    /**
     * Called to remove the page at the given position from the container.
     *
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(View, int)}.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Same delegation as instantiateItem: with neither overload overridden, removing a page
        // throws UnsupportedOperationException.
        destroyItem((View) container, position, object);
    }

    /**
     * Called to tell the container about the primary page.
     *
     * @param container The containing View of the page that is the primary item of
     * the pager.
     * @param position The page position that is now the primary.
     * @param object The same object that was returned by
     * {@link #instantiateItem(View, int)}.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Delegates to the View overload, which does nothing by default.
        setPrimaryItem((View) container, position, object);
    }

    /**
     * Called when the a change in the shown pages has been completed.  At this
     * point you must ensure that all of the pages have actually been added or
     * removed from the container as appropriate.
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public void finishUpdate(ViewGroup container) {
        // Delegates to the View overload, which is empty; pages added or removed lazily must be
        // settled by the time this returns.
        finishUpdate((View) container);
    }

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /**
     * Return the position of the given item; by default it is reported as unchanged.
     */
    public int getItemPosition(Object object) {
        // Returning POSITION_UNCHANGED keeps every existing page view across notifyDataSetChanged;
        // return POSITION_NONE to force a page to be destroyed and rebuilt.
        return POSITION_UNCHANGED;
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(View)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    public Object instantiateItem(View container, int position) {
        // Reached only when neither instantiateItem overload is overridden, turning a missing
        // override into an immediate failure.
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(View)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(View, int)}.
     */
    public void destroyItem(View container, int position, Object object) {
        // Reached only when neither destroyItem overload is overridden.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /**
     * Called to inform the adapter that the entire set of data has changed
     * This method will cause any attached {@link android.database.DataSetObserver} to know about
     * changes.
     * @see android.database.DataSetObservable#notifyChanged()
     */
    public void notifyDataSetChanged() {
        // Runs synchronously on the calling thread for every registered observer.
        dataSetObservable.notifyChanged();
    }

    /**
     * This method is optional.
     */
    public void startUpdate(View container) {
    }

    /**
     * Determine whether the page view is associated with a previously created
     * object that was returned from {@link #instantiateItem(View, int)}.
     *
     * @param view Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * This method is optional.
     */
    public void finishUpdate(View container) {
    }

    /**
     * This method is optional.
     */
    public void setPrimaryItem(View container, int position, Object object) {
    }

    /**
     * This method is optional.
     */
    public float getPageWeight(int position) {
        // Default weight 1 gives each page an equal share.
        return 1.f;
    }

    /**
     * This method is optional.
     */
    public float getPageWidth(int position) {
        // 1.0 means each page fills the full extent of the pager; 0.5 would show two pages at
        // once.
        return 1.f;
    }

    /**
     * This method is optional.
     * @param position
     * @return null
     */
    public CharSequence getPageTitle(int position) {
        // Null means the page has no title.
        return null;
    }

    /**
     * This method is optional.
     * @return null.
     */
    public Parcelable saveState() {
        // Null means there is no adapter state to save, and restoreState receives nothing useful
        // back.
        return null;
    }

    /**
     * This method is optional.
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Registers an observer notified by {@link #notifyDataSetChanged()}.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        // Package-private so only the pager in this package can attach observers.
        dataSetObservable.registerObserver(observer);
    }

    /**
     * Unregisters a previously registered observer.
     */
    void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering an observer that was never registered makes DataSetObservable throw
        // IllegalStateException.
        dataSetObservable.unregisterObserver(observer);
    }

}
