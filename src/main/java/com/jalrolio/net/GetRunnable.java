/*
 * Runs one GET on a worker thread. The owning RequestDispatcher appends the params to the URL, a
 * new HttpRequester performs the request, and the callback gets onSuccess only for HTTP 200 and
 * onFailure otherwise.
 */
package com.jalrolio.net;

import com.jalrolio.http.RealResponse;

import java.net.HttpURLConnection;
import java.util.Map;

class GetRunnable implements Runnable {

    final RequestDispatcher owner;
    private final String url;
    private final Map params;
    private final Map headers;
    private final ResponseCallback callback;

    GetRunnable(RequestDispatcher owner, String url, Map params, Map headers, ResponseCallback callback) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public void run() {
        RealResponse result = new HttpRequester().get(owner
                .buildGetUrl(this.url, this.params), this.headers);
        // Other success codes, such as 204, also go to onFailure.
        if (result.code == HttpURLConnection.HTTP_OK) {
            this.callback.onSuccess(result);
        } else {
            this.callback.onFailure(result);
        }
    }
}
