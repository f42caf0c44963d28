package com.selrinia.aprilIdiom.newapi;

import com.selrinia.aprilIdiom.network.RetrofitFactory;

import constants.IdiomConstants;

import retrofit2.Retrofit;

public class BaseApi {

    /**
     * Retrofit on the configured base URL; ApiInterceptor moves each call to the stored API host.
     */
    protected static final Retrofit NEWS_RETROFIT_GET = RetrofitFactory.create(IdiomConstants.BASE_URL);
}
