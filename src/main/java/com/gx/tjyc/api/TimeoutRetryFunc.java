/*
 * Builds a retry predicate that takes the attempt count and the error, so it can be passed to an
 * RxJava retry call.
 */
package com.gx.tjyc.api;

import com.gx.tjyc.util2.Logger;

import java.net.SocketTimeoutException;

import rx.exceptions.OnErrorThrowable;
import rx.functions.Func2;

/**
 * Timeout retry
 */

public class TimeoutRetryFunc {

    public static Func2<Integer, Throwable, Boolean> createRetryFunc() {
        return new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer retryCount, Throwable throwable) {
                // Each failure is logged before the decision, including the failures that will not
                // be retried.
                Logger.error(throwable);
                boolean result = reallyShouldRetry(retryCount, throwable);
                return result;
            }


            // Unwraps an OnErrorThrowable one level, then retries only a SocketTimeoutException,
            // and only while retryCount is below 3.
            private boolean reallyShouldRetry(Integer retryCount, Throwable throwable) {
                if (throwable instanceof OnErrorThrowable) {
                    throwable = throwable.getCause();
                }
                return throwable instanceof SocketTimeoutException && retryCount < 3;
            }
        };
    }

}
