/*
 * Volley POST to the file server url from HomeClient.getFileosUrl, decoding the body into an
 * APIResult for the stored listener. Volley caches replies under its default key using the
 * server's own cache headers, since neither the key nor the headers are changed here.
 */
package com.rensara.sshome.http;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.utils.L;

import java.io.UnsupportedEncodingException;

public class FileOSPost extends Request<APIResult> {
    private final Response.Listener listener;
    private String path;

    protected void deliverResult(APIResult response) {
        // A null listener drops the reply without notice; failures go to the ErrorListener passed
        // to Volley.
        if (listener != null)
            listener.onResponse(response);
    }

    @Override
    protected void deliverResponse(APIResult response) {
        deliverResult(response);
    }

    private FileOSPost(int method, String url, Response.Listener listener,
                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // Same policy as BackeyPost: 10000 ms first timeout and 3 retries, each doubling the
        // timeout because the multiplier is 1.0.
        setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1.0F));
    }

    public FileOSPost(String url, Response.Listener listener,
                     Response.ErrorListener errorListener) {
        this(Method.POST, HomeClient.getFileosUrl() + url, listener,
                errorListener);
        this.path = url;
        // Only the path is in the logged key, with ak masked or empty.
        L.i(getCacheKey().replaceFirst("&", "?")
                + "&ak="
                + (SafeCloudApp.getMyLoginInfo() == null ? ""
                : "***"));
    }

    @Override
    protected Response<APIResult> parseNetworkResponse(NetworkResponse response) {
        // Decodes by the Content-Type charset, falling back to the platform default, then logs the
        // relative path with the raw body.
        String str = null;
        try {
            str = new String(response.data, HttpHeaderParser.parseCharset(
                    response.headers));
        } catch (UnsupportedEncodingException e) {
            str = new String(response.data);
        }
        APIResult result = JSON.parseObject(str, APIResult.class);
        L.i(path + "=" + str);
        return Response.success(result,
                HttpHeaderParser.parseCacheHeaders(response));
    }

}
