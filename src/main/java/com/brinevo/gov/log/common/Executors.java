package com.brinevo.gov.log.common;

import java.util.concurrent.Executor;

/**
 * Background executors of the log SDK. diskIO runs database work one task at a time, in order.
 */
public class Executors {
    private final Executor diskIO = java.util.concurrent.Executors.newSingleThreadExecutor();

    public Executor diskIO() {
        return diskIO;
    }
}
