/*
 * Runs one POST on a worker thread. The owning RequestDispatcher turns the params or a raw body
 * into request text and picks its content type. A new HttpRequester sends it, using the context
 * for cookie storage. The callback gets onSuccess only for HTTP 200.
 */
package com.jalrolio.net;

import android.content.Context;

import com.jalrolio.http.RealResponse;

import java.net.HttpURLConnection;
import java.util.Map;

class PostRunnable implements Runnable {

    final RequestDispatcher owner;
    private final Context context;
    private final String url;
    private final Map params;
    private final String body;
    private final Map headers;
    private final ResponseCallback callback;

    PostRunnable(RequestDispatcher owner, Context context, String url, Map params, String body, Map headers, ResponseCallback callback) {
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.params = params;
        this.body = body;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public void run() {
        RealResponse result = new HttpRequester().post(context, url, owner.buildBody(params, body), owner.contentType(params, body), headers);
        // Any other status, including other 2xx codes, goes to onFailure.
        if (result.code == HttpURLConnection.HTTP_OK) {
            this.callback.onSuccess(result);
        } else {
            this.callback.onFailure(result);
        }
    }
}
