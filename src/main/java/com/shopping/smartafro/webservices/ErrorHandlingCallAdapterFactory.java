/*
 * Retrofit asks get() for an adapter per service method; for a MyCall<T> return type it supplies
 * one that tells Retrofit to convert bodies to T and wraps each Call in a MyCallAdapter.
 * MyCallAdapter.enqueue runs the call on Retrofit's threads and posts the outcome to the main
 * looper through one shared Handler, checking cancellation only when the posted task runs.
 */
package com.shopping.smartafro.webservices;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Makes every service method return a MyCall. Callers read response.body() without checking it,
 * so success() is called on the main thread only for a 2xx answer; an error status is logged and
 * dropped. An unreadable body or an unreachable host is logged and handed to failure() there.
 */
public class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private static final String TAG = "ErrorHandlingCall";

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Null tells Retrofit this factory doesn't handle the type, so it tries the next one.
        if (getRawType(returnType) != MyCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("MyCall must have generic type (e.g., MyCall<ResponseBody>)");
        }
        // The first type argument's upper bound: for MyCall<UserResponse> that is UserResponse,
        // the type the converter then produces.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, MyCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public MyCall<Object> adapt(Call<Object> call) {
                return new MyCallAdapter<>(call);
            }
        };
    }

    static class MyCallAdapter<T> implements MyCall<T> {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final Call<T> call;

        MyCallAdapter(Call<T> call) {
            this.call = call;
        }

        @Override
        public void enqueue(final MyCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    // Neither success() nor failure() runs for a non-2xx reply, so the caller
                    // hears nothing for it.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "HTTP " + response.code() + " " + call.request().url());
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // Here call is onResponse's parameter; checking at run time skips the
                            // callback for a call cancelled after the reply came but before this
                            // task ran.
                            if (!call.isCanceled()) {
                                callback.success(response);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    Log.e(TAG, (t instanceof IOException ? "network error " : "unexpected error ") + call.request().url(), t);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                callback.failure(t);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public MyCall<T> clone() {
            // A Retrofit Call runs only once, so a new adapter around a clone is needed to send
            // the same request again.
            return new MyCallAdapter<>(call.clone());
        }
    }
}
