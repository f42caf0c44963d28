/*
 * Rewrites each outgoing OkHttp request before it leaves the app, and post-processes the reply.
 * intercept first points the URL at the stored base API host, then attaches a fixed set of app and
 * device headers through addHeader. GET requests go out unchanged. A non-null body that is not a
 * JsonRequestBody is also forwarded as is. Otherwise the JSON parameters get a timestamp and an
 * MD5 sign, and encryptParams RSA-encrypts them into a single "params" field. Replies to non-GET
 * requests pass through tryDecryption, which uses decryptParams to turn an HTTP 200 body back into
 * plain text.
 */
package com.selrinia.aprilIdiom.network;

import com.ads.app.App;
import com.selrinia.apiutils.util.LogUtils;
import com.selrinia.apiutils.util.RSAUtils;
import com.selrinia.aprilIdiom.application.MyApplication;
import com.selrinia.aprilIdiom.network.converter.JsonRequestBody;
import com.selrinia.aprilIdiom.network.converter.JsonRequestBodyKt;
import com.selrinia.aprilIdiom.util.ChannelUtils;
import com.selrinia.aprilIdiom.util.MD5Utils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.ScreenUtils;
import com.selrinia.aprilIdiom.util.StringUtils;
import com.selrinia.aprilIdiom.util.SystemUtils;
import com.selrinia.aprilIdiom.util.device.DeviceInfo;
import com.selrinia.aprilIdiom.util.device.DeviceJsonKey;
import com.selrinia.aprilIdiom.util.device.DeviceUtil;
import com.selrinia.aprilIdiom.util.device.NewOaidHelper;
import com.selrinia.encrypt.EncryptManager;

import constants.IdiomConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ApiInterceptor implements Interceptor {

    private static final String TAG = "ApiInterceptor";

    protected boolean mEncryptParams = true;

    @Override
    public Response intercept(Chain chain) throws IOException {
        //重写请求，get set
        Request oldRequest = chain.request();
        Request.Builder requestBuilder = oldRequest.newBuilder();

        // 重新处理url
        HttpUrl httpUrl = oldRequest.url();
        // The target host is read from PreferencesUtils on every call, so changing the stored base
        // URL redirects later requests without rebuilding the client; a value that fails to parse
        // gives null and leaves the URL alone.
        HttpUrl host = HttpUrl.parse(PreferencesUtils.getBaseApiUrl());
        if (host != null && !StringUtils.equals(host.host(), httpUrl.host())) {
            httpUrl = httpUrl.newBuilder()
                    .scheme(host.scheme())
                    .host(host.host())
                    .port(host.port())
                    .build();
            requestBuilder = requestBuilder.url(httpUrl);
        }
        // When SystemUtils.isWifiProxy reports a proxy, the whole URL is replaced with a fixed
        // outside address after the host rewrite above, so the call never reaches the API host,
        // though the headers and body below are still attached.
        if (SystemUtils.isWifiProxy(MyApplication.getInstance().getApplicationContext())) {
            requestBuilder = requestBuilder.url("https://www.baidu.com/");
        }

        // The app identity headers carry fixed values: an empty version name, version code -1 and
        // hard-coded app ids.
        addHeader(requestBuilder, "appVersion", "");
        addHeader(requestBuilder, "appVersionCode", String.valueOf(-1));
        addHeader(requestBuilder, "channelNo", IdiomConstants.CHANNELNO);
        addHeader(requestBuilder, "appChannel", ChannelUtils.getChannelName(MyApplication.getInstance().getApplicationContext()));
        addHeader(requestBuilder, "appId", "349");
        addHeader(requestBuilder, "dpi", ScreenUtils.densityDPI + "");
        addHeader(requestBuilder, DeviceJsonKey.KEY_DEVICEID, DeviceUtil.deviceId());
        // A new random UUID with its hyphens stripped is made per request, so this header differs
        // on every call, unlike the value from DeviceUtil.deviceId.
        String deviceUid = UUID.randomUUID().toString().replaceAll("-", "");
        addHeader(requestBuilder, DeviceJsonKey.KEY_DEVICE_UDID, deviceUid);
        addHeader(requestBuilder, DeviceJsonKey.KEY_ANDROID_ID, DeviceInfo.getInstance().getAndroidId(App.getAppContext().getApplicationContext()));
        addHeader(requestBuilder, DeviceJsonKey.KEY_USER_AGENT, DeviceInfo.getInstance().getUserAgent(App.getAppContext().getApplicationContext()));
        addHeader(requestBuilder, DeviceJsonKey.KEY_MAC, DeviceInfo.getInstance().getMac(App.getAppContext().getApplicationContext()));
        addHeader(requestBuilder, DeviceJsonKey.KEY_MANU_FACTER, DeviceInfo.getInstance().getManufacturer());
        addHeader(requestBuilder, DeviceJsonKey.KEY_BRAND, DeviceInfo.getInstance().getDeviceBrand());
        addHeader(requestBuilder, DeviceJsonKey.KEY_MODEL, DeviceInfo.getInstance().getSystemModel());
        addHeader(requestBuilder, DeviceJsonKey.KEY_OS_VERSION, DeviceInfo.getInstance().getOsVersion());
        addHeader(requestBuilder, "oaid", NewOaidHelper.getOaid());
        addHeader(requestBuilder, DeviceJsonKey.KEY_IMEI, DeviceInfo.getInstance().getImei(App.getAppContext()));
        addHeader(requestBuilder, "sw", String.valueOf(DeviceInfo.getInstance().getScreenWidthPx(App.getAppContext().getApplicationContext())));
        addHeader(requestBuilder, "sh", String.valueOf(DeviceInfo.getInstance().getScreenHeightPx(App.getAppContext().getApplicationContext())));
        addHeader(requestBuilder, "axAppId", "1");

        RequestBody requestBody = oldRequest.body();
        Response response;
        String method = oldRequest.method();
        // GET requests are returned straight from the chain and skip tryDecryption, so their
        // replies reach callers without the decryption step.
        if (method.equals("GET")) {
            return chain.proceed(requestBuilder.get().build());
        } else {
            // By operator precedence this reads FormBody || (not JsonRequestBody && not null): any
            // non-null body other than a JsonRequestBody is posted unchanged and unsigned, though
            // its reply still goes through tryDecryption.
            if (requestBody instanceof FormBody || !(requestBody instanceof JsonRequestBody) && requestBody != null) {
                return tryDecryption(chain.proceed(requestBuilder.post(requestBody).build()));
            } else {
                // This branch handles a JsonRequestBody or a null body; a non-GET request with a
                // null body is still sent as a signed POST that carries only requestTime and sign.
                Map<String, Object> params = new HashMap<>();
                params.put("requestTime", String.valueOf(System.currentTimeMillis()));

                if (requestBody != null) {
                    // post请求的参数
                    JsonRequestBody jsonRequestBody = (JsonRequestBody) requestBody;
                    // 获取请求参数的key和value
                    Map<String, ?> oldParams = jsonRequestBody.getModel();
                    // Caller parameters are added after requestTime, so a requestTime supplied by
                    // the caller overrides the generated one.
                    params.putAll(oldParams);
                }

                StringBuilder sb = new StringBuilder();
                sb.append(EncryptManager.INSTANCE.getBodySign());
                // The sign is computed over a copy, so checkHttpData and locationInfo are left out
                // of the MD5 input yet still sent in params; the input is the secret from
                // getBodySign followed by the Gson JSON of that copy.
                Map<String, Object> json = new HashMap<>();
                json.putAll(params);
                json.remove("checkHttpData");
                json.remove("locationInfo");
                sb.append(JsonRequestBodyKt.getRequestConvertGson().toJson(json));

                String bodySign = null;
                try {
                    // If hashing throws, the stack trace is printed and sign stays null instead of
                    // aborting the request.
                    bodySign = MD5Utils.md5Encrypt32(sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sign is added only after hashing, so it is never part of its own input.
                params.put("sign", bodySign);

                String paramsJson = JsonRequestBodyKt.toRequestJson(params);

                // 加密
                JsonRequestBody newRequestBody = new JsonRequestBody(encryptParams(paramsJson));

                // The encrypted body replaces the original, and the method becomes POST whatever
                // it was before.
                response = chain.proceed(requestBuilder.post(newRequestBody).build());
            }
        }
        return tryDecryption(response);
    }

    /**
     * Only HTTP 200 replies are changed; any other code, a null or empty body, or a read error
     * returns the original response.
     */
    private Response tryDecryption(Response response) {
        if (response.code() != 200) {
            return response;
        }
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                // peek reads the whole body from a copy of the buffered source, so the original
                // body can still be read if the fallback returns the unchanged response.
                byte[] bodySourceBytes = responseBody.source().peek().readByteArray();
                if (bodySourceBytes.length > 0) {
                    return response.newBuilder()
                            .body(ResponseBody.create(responseBody.contentType(), decryptParams(bodySourceBytes)))
                            .build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 对返回值字节进行解密并返回字节
     */
    private byte[] decryptParams(byte[] bodyString) {
        // The body bytes are read as the UTF-8 text of the RSA ciphertext and decrypted with the
        // key from getResponseSign; on failure the input bytes come back unchanged, so a
        // plain-text reply passes through as is.
        String code = new String(bodyString, StandardCharsets.UTF_8);
        String decryptCode = "";
        try {
            decryptCode = RSAUtils.decryptByPublicKey(code, EncryptManager.INSTANCE.getResponseSign());
        } catch (Exception e) {
            e.printStackTrace();
            return bodyString;
        }
        LogUtils.iTag(TAG, "请求返回：" + decryptCode);
        return decryptCode.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 对请求值进行加密并返回Map
     */
    private Map<String, ?> encryptParams(String params) {
        // The request becomes a one-entry map whose params value is the JSON encrypted with the
        // getRequestSign key; if encryption throws, the returned map is empty.
        Map<String, Object> map = new HashMap<>();
        LogUtils.iTag(TAG, "请求发送：" + params);
        try {
            map.put("params", RSAUtils.encryptByPrivateKey(params, EncryptManager.INSTANCE.getRequestSign()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 添加http头部
     */
    public void addHeader(Request.Builder requestBuilder, String key, String value) {
        // A null value becomes an empty string; OkHttp's addHeader appends, so a header already on
        // the original request ends up twice rather than replaced.
        requestBuilder.addHeader(key, value == null ? "" : value);
    }
}
