package com.shopping.smartafro.webservices;

import retrofit2.Response;

/**
 * Only a success hook; the full Response, including status, is passed.
 */
public interface MyCallback<T> {
    void success(Response<T> response);
}
