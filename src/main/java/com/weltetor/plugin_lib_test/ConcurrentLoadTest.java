/*
 * Stress test that starts 100 threads and holds them at a shared CyclicBarrier until all have
 * arrived. Once released, they all log a timestamp and fetch the CookieManager singleton at nearly
 * the same moment. runConcurrentLoad returns right after starting the threads and does not wait
 * for them to finish.
 */
package com.weltetor.plugin_lib_test;

import android.webkit.CookieManager;

import com.weltetor.web.core.D6Log;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

public class ConcurrentLoadTest {

    public void runConcurrentLoad() throws InterruptedException {
        // The barrier count must match the number of threads started below; with a larger count,
        // no thread would ever get past await.
        int threadSize =100;
        //第一个参数指定了在触发屏障前await方法应被调⽤的次数，第⼆个可选参数是⼀个 Runnable 在
        //成功通过屏障后会执⾏
        CyclicBarrier cyclicBarrier = new CyclicBarrier(threadSize);
        for (int i = 0; i < threadSize; i++) {
            new Thread(new BarrierWorker(cyclicBarrier)).start();
        }
    }

    class BarrierWorker implements Runnable{
        CyclicBarrier barrier;

        public BarrierWorker(CyclicBarrier barrier) {
            this.barrier = barrier;
        }

        @Override
        public void run() {
            try {
                // Blocks until all 100 workers have called await, so the log call and the
                // getInstance call below run concurrently across threads.
                barrier.await();
                D6Log.debug(Thread.currentThread().getName() + "启动@" + System.currentTimeMillis());
                CookieManager cookieManager = CookieManager.getInstance();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (BrokenBarrierException e) {
                e.printStackTrace();
            }
        }
    }

}
