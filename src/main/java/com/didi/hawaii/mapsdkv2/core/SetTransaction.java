/*
 * Collects Runnables in a linked chain that is posted once to the render thread. chain fills an
 * empty head first and then appends nodes. commit posts the head. Running the head runs its
 * content and then each later node, in the order they were appended. Every public step must run on
 * the thread that created the head.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

public final class SetTransaction extends RenderTask {
    private final Thread hostThread;
    private final GLViewParent viewParent;

    private SetTransaction prev;
    private SetTransaction next;

    /**
     * Tail of the chain, so appending does not need to walk the list.
     */
    private SetTransaction now = this;
    private Runnable content;

    private boolean isCommited = false;

    SetTransaction(Runnable content, GLViewParent viewParent) {
        this.content = content;
        this.viewParent = viewParent;

        hostThread = Thread.currentThread();
    }

    public void chain(Runnable newTransaction) {
        checkThread();

        if (null == content) {
            content = newTransaction;
        } else {
            now.next = new SetTransaction(newTransaction, viewParent);
            // Each appended node's prev points at the head, so toString reaches the head in one
            // step.
            now.next.prev = this;

            now = now.next;
        }
    }

    public boolean commit() {
        checkThread();

        // Only the first commit posts; later calls return false without posting again.
        if (!isCommited) {
            isCommited = true;
            return viewParent.postToRenderThread(this);
        } else {
            return false;
        }
    }

    @Override
    public void run() {
        if (null != content) {
            content.run();
        }

        // Later nodes run through recursion, one nested call per node.
        if (null != next) {
            next.run();
        }
    }

    private void checkThread() {
        if (Thread.currentThread() != hostThread) {
            throw new IllegalStateException("All setTransaction must be in the same thread");
        }
    }

    @Override
    public String toString() {
        checkThread();

        // Walks back to the head, then joins each node's Object.toString with " -> ".
        SetTransaction pt = this;
        while (pt.prev != null) {
            pt = pt.prev;
        }

        StringBuilder sb = new StringBuilder();
        while (pt.next != null) {
            sb.append(pt.superString())
                    .append(" -> ");
            pt = pt.next;
            if (pt == null) {
                throw new AssertionError();
            }
        }
        sb.append(pt.superString());

        return sb.toString();
    }

    private String superString() {
        return super.toString();
    }
}
