package com.tools.gifapp.util;

import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;

/**
 * Glide's resize (source) executor with a fixed number of parallel threads.
 */
public class ParallelExecutorFactory extends FifoPriorityThreadPoolExecutor {
    public ParallelExecutorFactory(int threadCount) {
        super(threadCount);
    }
}
