/*
 * Sends requests through an OkHttpClient that has ApiInterceptor installed, to a local HttpServer.
 * The server records the headers, method and body of the last request into fields the tests read
 * after execute returns. The base API URL is pointed at that server while requests are addressed
 * to localhost:1, so a request arriving at all shows the interceptor moved it to the stored host.
 * The POST test undoes the body encryption with a public key derived from the request-sign key and
 * recomputes the MD5 sign from the decrypted fields.
 */
package com.selrinia.aprilIdiom.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.selrinia.apiutils.util.RSAUtils;
import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.network.converter.JsonRequestBody;
import com.selrinia.aprilIdiom.network.converter.JsonRequestBodyKt;
import com.selrinia.aprilIdiom.util.MD5Utils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.encrypt.EncryptManager;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ApiInterceptorTest extends AppTest {
    private HttpServer server;
    /**
     * headers, method and body are overwritten by every request the server handles. Each test
     * makes one call and reads them afterwards.
     */
    private Headers headers;
    private String method;
    private String body;
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiInterceptor()).build();

    /** A host that answers every request with the given status and text and keeps what it got. */
    @Before
    public void startHost() throws Exception {
        consented();
        // Port 0 lets the OS pick a free port, so parallel runs do not clash. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers = exchange.getRequestHeaders();
            method = exchange.getRequestMethod();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "plain".getBytes(StandardCharsets.UTF_8);
            // A GET gets 200 and anything else gets 500. The POST test therefore receives an error
            // answer and checks the interceptor hands it back unchanged.
            exchange.sendResponseHeaders(method.equals("GET") ? 200 : 500, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The stored base URL carries the server's actual port and ends in "/", so request paths
        // append directly.
        PreferencesUtils.setBaseApiUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopHost() {
        server.stop(0);
    }

    /**
     * Derives the public key that pairs with a base64 PKCS#8 RSA private key. The CRT form carries
     * the modulus and public exponent, which give an X.509-encoded public key returned as base64.
     */
    private static String publicKeyOf(String privateKey) throws Exception {
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
        return Base64.getEncoder().encodeToString(rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())).getEncoded());
    }

    @Test
    public void aPostIsSignedAndEncryptedOnTheStoredHostAndAnErrorAnswerIsLeftAlone() throws Exception {
        Map<String, Object> model = new HashMap<>();
        model.put("userId", 7L);
        // This is 80 copies' worth of non-ASCII characters, so the round trip also checks that
        // multi-byte text survives encryption.
        model.put("note", String.join("", Collections.nCopies(40, "成语")));
        // checkHttpData travels in the payload but is left out of the sign, as the recomputation
        // below shows.
        model.put("checkHttpData", Collections.singletonList(Collections.singletonMap("code", 200L)));
        // The host localhost:1 would refuse the request. Reaching the local server proves the
        // interceptor swapped in the stored base URL.
        Response response = client.newCall(new Request.Builder().url("http://localhost:1/idiom/x")
                .post(new JsonRequestBody(model)).build()).execute();
        assertEquals(500, response.code());
        assertEquals("plain", response.body().string());

        assertEquals("349", headers.getFirst("appId"));
        assertEquals(PreferencesUtils.getString("oaid", "-"), headers.getFirst("oaid"));
        // The stored oaid header must be exactly 36 characters. The "-" default above would fail
        // this if no oaid were stored.
        assertEquals(36, headers.getFirst("oaid").length());
        // The posted body is JSON whose params field is the RSA-encrypted payload. Decrypting it
        // with the derived public key recovers the JSON map the interceptor built.
        String json = RSAUtils.decryptByPublicKey(new JSONObject(body).getString("params"), publicKeyOf(EncryptManager.INSTANCE.getRequestSign()));
        Map<String, Object> sent = JsonRequestBodyKt.getRequestConvertGson().fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
        // The sign is removed first because it is not part of its own input. What remains includes
        // the added requestTime.
        Object sign = sent.remove("sign");
        assertTrue(sent.containsKey("requestTime"));
        assertEquals(model.get("note"), sent.get("note"));
        Map<String, Object> signed = new HashMap<>(sent);
        signed.remove("checkHttpData");
        // The sign is the 32-character MD5 of the body-sign prefix followed by the request JSON of
        // every other field except checkHttpData.
        assertEquals(MD5Utils.md5Encrypt32(EncryptManager.INSTANCE.getBodySign() + JsonRequestBodyKt.toRequestJson(signed)), sign);
        assertEquals(Collections.singletonList(Collections.singletonMap("code", 200L)), sent.get("checkHttpData"));
    }

    @Test
    public void aGetGoesOutAndComesBackUntouched() throws Exception {
        Response response = client.newCall(new Request.Builder().url("http://localhost:1/game").build()).execute();
        assertEquals("GET", method);
        // A GET carries no body, so there is nothing to sign or encrypt. The interceptor still
        // adds a deviceId header.
        assertEquals("", body);
        assertEquals("plain", response.body().string());
        assertFalse(headers.getFirst("deviceId").isEmpty());
    }
}
