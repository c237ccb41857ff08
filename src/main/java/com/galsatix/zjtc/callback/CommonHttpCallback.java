/*
 * Inspects every HTTP response body as JSON and clears the stored preferences when the server
 * signals a lost session. It buffers the whole body and reads a copy of it, so the original bytes
 * stay unread. A non-JSON body throws JSONException, which is printed and leaves the preferences
 * untouched.
 */
package com.galsatix.zjtc.callback;

import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.util.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 通用请求后的回调函数，用于处理用返回的是否登出或者登录过期
 */
public class CommonHttpCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes makes okio pull the full body into the buffer;
            // request returns false at end of stream rather than throwing, so short bodies are
            // fine.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // Reading the clone consumes only the copy, so the body bytes stay in the source
            // buffer for any later reader.
            Buffer clone = buffer.clone();
            String ret = clone.readString(Charset.forName("UTF-8"));
            JSONObject dataBackJsonObject = new JSONObject(ret);

            String resType = "";
            String code = "";
            if (dataBackJsonObject.toString().contains("resType")) {
                resType = dataBackJsonObject.optString("resType");
            }

            if (dataBackJsonObject.toString().contains("code")) {
                code = dataBackJsonObject.optString("code");
            }

            // Either signal on its own is enough: for example, resType "09" with code "0000" still
            // clears the preferences, and optString turns a numeric code 2001 into the text
            // "2001".
            if (StringUtils.isEquals(resType, "09") || StringUtils.isEquals(code, "2001")) { //请求后被踢下线或者需要登录操作
                GlobalApplication.clearPreferences();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
