/*
 * Runs background work on two lazily built ThreadPoolExecutors that share one thread factory: a
 * general pool sized from the CPU count, and a two-thread pool for TCP tasks. Both queues drop
 * their oldest waiting task to make room. In both pools, idle core threads expire after ten
 * seconds. A caller's delay is slept on the worker thread just before the task runs.
 */
package com.norvanex.zhunzhun.utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 线程池工具
 *
 */
object ThreadPoolUtils {

    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    // 我们至少用两个线程，机器上更多的是 CPU 计数 - 1
    private val CORE_POOL_SIZE = maxOf(2, minOf(CPU_COUNT - 1, 4))
    // 最大线程数
    private val MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    // 空闲线程存活时间（秒）
    private val KEEP_ALIVE_SECONDS = 10L;
    // 线程池的任务队列
    private val sPoolWorkQueue = LinkedBlockingQueue<Runnable>()


    /**
     * Shared by both pools, so the numbers in thread names keep counting across the two pools and
     * never restart.
     */
    private val sThreadFactory = object : ThreadFactory {
        // 原子操作，防止多线程读写问题
        private val mCount = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            return Thread(r, "AsyncTask #${mCount.getAndIncrement()}")
        }
    }

    //线程池初始化 tcp连接
    private val tcpThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            2,
            2,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            object : LinkedBlockingQueue<Runnable>(10) {
                override fun contains(r: Runnable): Boolean {
                    return super.contains(r)
                }

                override fun offer(e: Runnable): Boolean {
                    // Removes the head once the queue is half full: with capacity 10, at size 5
                    // remainingCapacity is also 5, so one task is polled before the insert, while
                    // at size 4 remainingCapacity is 6 and nothing is dropped.
                    if (size >= super.remainingCapacity()) {
                        poll()
                    }
                    return super.offer(e)
                }

                override fun remove(r: Runnable): Boolean {
                    return super.remove(r)
                }

                override val size: Int
                    get() = super.size
            },
            sThreadFactory,
            ThreadPoolExecutor.DiscardOldestPolicy()
        ).apply {
            allowCoreThreadTimeOut(true) //允许正真正空闲时间内消失
        }
    }

    private val threadPoolExecutor by lazy {
        ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            object : LinkedBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE) {
                override fun contains(r: Runnable): Boolean {
                    return super.contains(r)
                }

                override fun offer(e: Runnable): Boolean {
                    // Same half-full rule, e.g. capacity 17 drops the head at size 9 (remaining
                    // 8); because offer then succeeds, ThreadPoolExecutor, which only grows past
                    // CORE_POOL_SIZE when offer returns false, normally keeps to its core threads.
                    if (size >= super.remainingCapacity()) {
                        poll()
                    }
                    return super.offer(e)
                }

                override fun remove(r: Runnable): Boolean {
                    return super.remove(r)
                }

                override val size: Int
                    get() = super.size


            },
            sThreadFactory,
            ThreadPoolExecutor.DiscardOldestPolicy()
        ).apply {
            allowCoreThreadTimeOut(true) //允许正真正空闲时间内消失
        }
    }


    fun submitTask(runnable: Runnable, delay: Long = 0) {
        try {
            // submit wraps the task in a Future, so exceptions thrown by runnable stay there and
            // do not reach these catch blocks, which see only submission failures; the delay holds
            // a worker thread while it sleeps.
            threadPoolExecutor.submit(Runnable { if (delay > 0) Thread.sleep(delay); runnable.run() })
        } catch (e: RejectedExecutionException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun submitTcpTask(runnable: Runnable, delay: Long = 0) {
        try {
            val count = tcpThreadPoolExecutor.activeCount
            val max = tcpThreadPoolExecutor.maximumPoolSize
            // When every TCP worker is busy, the task runs at once on a new unpooled thread,
            // without the delay.
            if (count >= max) {
              Thread(runnable).start()
            } else {
                tcpThreadPoolExecutor.submit(Runnable { if (delay > 0) Thread.sleep(delay); runnable.run() })
            }
        } catch (e: RejectedExecutionException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // 释放线程池
    fun release() {
        // Reading the lazy property here builds the pool if it was never used; the TCP pool is
        // left running.
        threadPoolExecutor.shutdown()
    }
}
