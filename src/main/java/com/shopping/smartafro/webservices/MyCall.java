/*
 * An asynchronous request that reports to a MyCallback and can be cancelled or cloned.
 */
package com.shopping.smartafro.webservices;

public interface MyCall<T> {
    void enqueue(MyCallback<T> callback);

    void cancel();

    MyCall<T> clone();
}
