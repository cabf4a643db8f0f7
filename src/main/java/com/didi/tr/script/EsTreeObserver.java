/*
 * Installs one shared TrAccessibilityDelegate on a root view and on every descendant that is not
 * GONE. The walk repeats on each global layout pass, so views added or made visible later also get
 * the delegate. Nothing happens until TREngine's manager reports ready, and the walk is skipped
 * once the root's ViewTreeObserver is no longer alive.
 */
package com.didi.tr.script;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.tr.common.TREngine;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于视图树的遍历，对Accessibility 的触发
 */
public class EsTreeObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final String TAG = "TreeObserver";

    private Context activity;
    private final View root;
    private TrAccessibilityDelegate delegate;
    private boolean mInstalled;

    public EsTreeObserver(Context context, View rootView) {
        activity = context;
        root = rootView;
        // This single delegate instance is shared by every view this observer visits.
        delegate = new TrAccessibilityDelegate();
    }

    @Override
    public void onGlobalLayout() {
        if (!TREngine.getManager().isReady()) return;
        if (root != null && root.getViewTreeObserver() != null && root.getViewTreeObserver().isAlive()) {
            // An exception from the walk is printed instead of thrown into the layout pass.
            try {
                installAccessibilityDelegate(root);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void installAccessibilityDelegate(View root) {
        if (!TREngine.getManager().isReady()) return;
        if (root == null) return;
        root.setAccessibilityDelegate(delegate);

        if (root instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) root;
            // The walk is breadth-first: children are appended to the end and taken from the
            // front, so each level is handled before the next.
            List<View> views = new LinkedList<>();
            putChildToList(rootViewGroup, views);
            while (!views.isEmpty()) {
                View childV = views.remove(0);
                childV.setAccessibilityDelegate(delegate);
                if (childV instanceof ListView || childV instanceof RecyclerView) {//一级列表
                    processListView(childV);
                }
                if (childV instanceof ViewGroup) {
                    putChildToList(((ViewGroup) childV), views);
                }
            }
        }
    }

    private void putChildToList(ViewGroup rootViewGroup, List<View> views) {
        int size = rootViewGroup.getChildCount();
        View child;
        for (int i = 0; i < size; i++) {
            child = rootViewGroup.getChildAt(i);
            // Skipping a GONE child also skips its whole subtree, since only listed views are
            // expanded. INVISIBLE views are still visited.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            views.add(child);
        }
    }

    private void processListView(View view) {
        if (view instanceof ListView) {
            ListView cachedListView = (ListView) view;
        }
    }

}
