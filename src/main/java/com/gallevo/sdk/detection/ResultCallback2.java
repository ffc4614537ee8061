/*
 * A generic one-method callback that receives one result of type T.
 */
package com.gallevo.sdk.detection;

public interface ResultCallback2<T> {
    void onResult(T value);
}
