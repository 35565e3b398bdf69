package com.shopping.smartafro.webservices;

import retrofit2.Response;

/**
 * A success hook, given the full Response including status, and a failure hook for a request
 * that got no answer, such as one to an unreachable host; by default a failure does nothing.
 */
public interface MyCallback<T> {
    void success(Response<T> response);

    default void failure(Throwable t) {
    }
}
