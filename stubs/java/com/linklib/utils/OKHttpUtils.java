// 桩：代替 linklib 的网络工具，以 OkHttp 发 GET 请求。
package com.linklib.utils;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OKHttpUtils {
    private static final OKHttpUtils ins = new OKHttpUtils();
    private OkHttpClient client = new OkHttpClient();

    public static OKHttpUtils getIns() {
        return ins;
    }

    public void initNetTools(Context ctx) {
        client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    }

    /** 响应正文；请求失败时为 null */
    public String getUrlStr(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }

    public String getUrlStr(String url, String param) {
        return getUrlStr(url + "?" + param);
    }

    /** 响应正文流，由调用者关闭 */
    public ResponseBody getUrlBoby(String url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        return response.body();
    }
}
