/*
 * Sends retrofit Responses into an anonymous HttpCallback that appends a token for each hook it
 * reaches, so the order of calls can be compared as one string. A null Response is routed to
 * onFailure with an IOException instead of onResponse. The second test checks NumberUtils.parseInt
 * on padded, non-numeric and null text.
 */
package com.selrinia.aprilIdiom.network;

import static org.junit.Assert.assertEquals;

import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.dto.BaseDTO;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.Test;

public class HttpCallbackTest extends AppTest {

    private static String route(Response<BaseDTO> response) {
        StringBuilder calls = new StringBuilder();
        // Each override appends a token and a space, except onRequestFinish, so a correct run ends
        // with "finish".
        HttpCallback<BaseDTO> callback = new HttpCallback<BaseDTO>() {
            @Override
            public void onSuccess(BaseDTO data) {
                calls.append("success ");
            }

            @Override
            public void onRequestError(BaseDTO result) {
                calls.append("error:").append(result.msg).append(' ');
            }

            @Override
            public void onNetworkFailure(Exception e) {
                calls.append("failure ");
            }

            @Override
            public void onRequestFinish() {
                calls.append("finish");
            }
        };
        // The Call argument is passed as null in both branches.
        if (response == null) {
            callback.onFailure(null, new IOException("refused"));
        } else {
            callback.onResponse(null, response);
        }
        return calls.toString();
    }

    private static BaseDTO dto(int code, String msg) {
        BaseDTO dto = new BaseDTO();
        dto.code = code;
        dto.msg = msg;
        return dto;
    }

    @Test
    public void outcomesGoToTheirCallbacksAndFinishComesLast() {
        // Code 200 leads to onSuccess.
        assertEquals("success finish", route(Response.success(dto(200, "ok"))));
        // Another code in a parsed body leads to onRequestError, which receives the body's msg
        // text: here, that the gold is not enough.
        assertEquals("error:金币不足 finish", route(Response.success(dto(400, "金币不足"))));
        // An HTTP error status and a 2xx with a null body both count as network failures, like a
        // refused connection. In every case onRequestFinish comes last.
        assertEquals("failure finish", route(Response.error(502, ResponseBody.create(MediaType.get("text/plain"), "bad gateway"))));
        assertEquals("failure finish", route(Response.success(null)));
        assertEquals("failure finish", route(null));
    }

    @Test
    public void userIdsParseToZeroWhenMalformed() {
        // Surrounding spaces are trimmed, so " 1001 " gives 1001. Text that cannot be parsed, and
        // null, both give 0.
        assertEquals(1001, NumberUtils.parseInt(" 1001 "));
        assertEquals(0, NumberUtils.parseInt("abc"));
        assertEquals(0, NumberUtils.parseInt(null));
    }
}
