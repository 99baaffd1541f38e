/*
 * Sends HTTP POST and GET requests through Apache HttpClient and returns the reply as text or as a
 * JSON object. Each call builds its own client with 10-second connect and read timeouts, and shuts
 * its connection manager down in finally. Request failures become JSON-like text with status
 * 'false' and a numeric code, so the JSON methods parse them like normal replies. getRawString
 * reports failures as negative numbers in text instead.
 */
package com.calvora.sdk.account;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    private static final int SOCKET_TIMEOUT_MS = 10 * 1000;

    /**
     * Posts and parses the reply. A body that is not a JSON object, such as an empty string,
     * becomes status 'false' with code 10000.
     */
    public static JSONObject postJson(String url, Map<String, String> params) {
        String result = postString(url, params);
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            try {
                // org.json accepts single-quoted strings, so this literal parses; the inner catch
                // only satisfies the checked exception.
                json = new JSONObject("{'status':'false','code':'10000'}");
            } catch (JSONException e2) {
                json = null;
            }
        }
        return json;
    }

    /**
     * Same as postJson but over GET. A status other than 200 or 404 leaves an empty body, which
     * ends up as code 10000 here.
     */
    public static JSONObject getJson(String url, Map<String, String> params) {
        String result = getString(url, params);
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            try {
                json = new JSONObject("{'status':'false','code':'10000'}");
            } catch (JSONException e2) {
                json = null;
            }
        }
        return json;
    }

    public static String postString(String url, Map<String, String> params) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT_MS);
        HttpClient httpClient = new DefaultHttpClient(httpParams);

        // A null map sends an empty form body.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        if (params != null)
            for (Map.Entry<String, String> entry : params.entrySet()) {
                nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        String result = "";
        // UnsupportedEncodingException and ClientProtocolException are both IOExceptions, so they
        // are caught first to keep codes 10001 and 10003. Timeouts and other I/O errors give 500,
        // and anything else gives 10002.
        try {
            HttpEntity paramEntity = new UrlEncodedFormEntity(nvps, "UTF-8");

            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(paramEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Only a 200 reply's body becomes the result. A 404 becomes code '404', and any other
            // status has its body drained and reports its own code, so 503 gives code '503'.
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity resEntity = httpResponse.getEntity();
                result = readStream(resEntity.getContent());
            } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result = "{'status':'false','code':'404'}";
            } else {
                HttpEntity errEntity = httpResponse.getEntity();
                readStream(errEntity.getContent());
                result = "{'status':'false','code':'" + statusCode + "'}";
            }
        } catch (UnsupportedEncodingException e) {
            result = "{'status':'false','code':'10001'}";
        } catch (ClientProtocolException e) {
            result = "{'status':'false','code':'10003'}";
        } catch (IOException e) {
            result = "{'status':'false','code':'500'}";
        } catch (Exception e) {
            result = "{'status':'false','code':'10002'}";
        } finally {
            // Runs on success and failure alike, so the per-call connection manager is always
            // released.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    public static String getString(String url, Map<String, String> params) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT_MS);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            sb.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    sb.append(entry.getKey() + "=" +
                            URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpGet httpGet = new HttpGet(sb.toString());
        String result = "";
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity resEntity = httpResponse.getEntity();
                result = readStream(resEntity.getContent());
            } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                // This 404 text carries a numeric status and a message in the code field, unlike
                // postString's. Other non-200 statuses leave the result empty.
                result = "{'status':404,'code':'地址不存在!'}";
            }
        } catch (UnsupportedEncodingException e) {
            result = "{'status':'false','code':'10001'}";
        } catch (ClientProtocolException e) {
            result = "{'status':'false','code':'10003'}";
        } catch (IOException e) {
            result = "{'status':'false','code':'500'}";
        } catch (Exception e) {
            result = "{'status':'false','code':'10002'}";
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Returns the body text, "-1" on 404, "-2" to "-5" for encoding, protocol, I/O and other
     * errors, and "" for any other status.
     */
    public static String getRawString(String url, Map<String, String> params) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT_MS);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        String result = "";
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity resEntity = httpResponse.getEntity();
                result = readStream(resEntity.getContent());
            } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result = "-1";
            }
        } catch (UnsupportedEncodingException e) {
            result = "-2";
        } catch (ClientProtocolException e) {
            result = "-3";
        } catch (IOException e) {
            result = "-4";
        } catch (Exception e) {
            result = "-5";
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Reads to the end in 1 KB chunks and decodes all bytes at once as UTF-8, so a multi-byte
     * character split across chunks stays intact.
     */
    private static String readStream(InputStream in) throws Exception {
        byte[] buffer = new byte[1024];
        int count = 0;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        while ((count = in.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
        return new String(os.toByteArray(), "UTF-8");
    }

}
