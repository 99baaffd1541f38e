/*
 * Posts a form to a URL on an AsyncTask background thread, and posts it again until the JSON reply
 * has status "true" or three attempts have been made.
 */
package com.calvora.sdk.account;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.Map;

public class AsyncRequest extends AsyncTask<Map<String, String>, Void, Boolean> {
    private int retryCount = 3;
    private String url;

    @Override
    protected Boolean doInBackground(Map<String, String>... params) {
        return request(params);
    }

    public static void postAsync(String url, Map<String, String> params) {
        // Each call gets a new task, because an AsyncTask instance can be executed only once.
        AsyncRequest request = new AsyncRequest(url);
        request.execute(params);
    }

    public AsyncRequest(String url) {
        this.url = url;
    }

    protected Boolean request(Map<String, String>... params) {
        while (true) {
            // Only the first map passed to execute is sent.
            JSONObject json = HttpUtil.postJson(this.url, params[0]);
            String status = json.optString("status", "");
            if (status.equals("true")) {
                break;
            }

            // Counts failed attempts from 3 to 2 to 1 to 0, so there are at most three posts; a
            // reply with no status counts as a failure.
            this.retryCount -= 1;
            if (this.retryCount == 0)
                break;
        }
        return null;
    }
}
