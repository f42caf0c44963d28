package com.selrinia.aprilIdiom.network;

import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.util.LogUtils;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Splits a call's outcome: a body with code 200 goes to onRequestSuccess (then onSuccess), another
 * code to onRequestError, and a failed call, an HTTP error or an unreadable body to
 * onNetworkFailure. onRequestFinish always comes last.
 */
public abstract class HttpCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        try {
            if (!(body instanceof BaseDTO)) {
                onNetworkFailure(new HttpException(response));
            } else if (((BaseDTO) body).code == BaseDTO.SUCCESS) {
                onRequestSuccess(body);
            } else {
                onRequestError((BaseDTO) body);
            }
        } catch (JSONException e) {
            onNetworkFailure(e);
        }
        onRequestFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onNetworkFailure(t instanceof Exception ? (Exception) t : new Exception(t));
        onRequestFinish();
    }

    public void onRequestSuccess(T result) throws JSONException {
        onSuccess(result);
    }

    public void onSuccess(T data) {
    }

    public void onRequestError(BaseDTO result) {
        LogUtils.d("request error " + result.code + ": " + result.msg);
    }

    public void onNetworkFailure(Exception e) {
        LogUtils.e(e);
    }

    public void onRequestFinish() {
    }
}
