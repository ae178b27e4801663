package com.valsafen.android.internal.util;

import java.util.concurrent.CountDownLatch;

/**
 * Hands a result from one thread to another that waits for it.
 */
public class ResultHolder<T> {

    private final CountDownLatch latch = new CountDownLatch(1);
    private T result;
    private Throwable exception;

    public void setResult(T result) {
        this.result = result;
        latch.countDown();
    }

    public void setException(Throwable exception) {
        this.exception = exception;
        latch.countDown();
    }

    /**
     * Blocks until a result or an exception is set; rethrows the exception.
     */
    public T waitForResult() throws Exception {
        latch.await();
        if (exception != null) {
            if (exception instanceof Exception) {
                throw (Exception) exception;
            }
            throw new Exception(exception);
        }
        return result;
    }
}
