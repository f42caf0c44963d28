package com.selrinia.aprilIdiom.network;

import android.os.Handler;
import android.os.Looper;

import com.selrinia.aprilIdiom.network.converter.JsonRequestBodyConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the backend: every call passes ApiInterceptor, request objects go out as
 * JsonRequestBody and answers are read with Gson on the main thread.
 */
public class RetrofitFactory {

    public static Retrofit create(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(new JsonRequestBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
