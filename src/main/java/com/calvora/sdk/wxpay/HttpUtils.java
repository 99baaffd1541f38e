/*
 * Network helpers for the WeChat pay code. sendHttpsRequest opens an HTTPS connection with a fresh
 * TLS context, optionally writes a form-encoded body and returns the response text.
 * fetchAccessToken builds on it to read an access token. postJsonForBytes posts JSON through
 * Apache HttpClient and returns the raw body, and urlEncode percent-encodes text as UTF-8. Each
 * returns null rather than throwing when the request fails, except urlEncode, which falls back to
 * its input.
 */
package com.calvora.sdk.wxpay;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public static String sendHttpsRequest(String path, String method, String param) {
        String responseText = null;
        HttpsURLConnection conn = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            // 从上述SSLContext对象中得到SSLSocketFactory对象
            SSLSocketFactory ssf = sslContext.getSocketFactory();

            URL url = new URL(path);
            conn = (HttpsURLConnection) url.openConnection();
            // 设置套接工厂
            conn.setSSLSocketFactory(ssf);
            // Output is enabled up front because getOutputStream is only usable with doOutput set.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("content-type",
                    "application/x-www-form-urlencoded");

            // A null param sends no body, as fetchAccessToken does for its GET.
            if (param != null) {
                OutputStream out = conn.getOutputStream();
                out.write(param.getBytes("UTF-8"));
                out.close();
            }

            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);

            StringBuffer buffer = new StringBuffer();
            String line = null;
            // readLine strips line breaks, so a body of a, newline, b becomes ab.
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            br.close();
            isr.close();
            is.close();
            responseText = buffer.toString();
        } catch (Exception e) {
            System.out.println(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseText;
    }

    /**
     * 获取AccessToken，失败时返回null。
     */
    public static AccessToken fetchAccessToken(String appId, String appSecret) {
        // Replaces the literal placeholders, e.g. appid=APPID&secret=APPSECRET with appId abc and
        // appSecret xyz becomes appid=abc&secret=xyz.
        String tokenUrl = PayConstants.TOKEN_URL.replace("APPID", appId).replace("APPSECRET", appSecret);
        String responseText = sendHttpsRequest(tokenUrl, "GET", null);
        if (responseText == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(responseText);
            if (json != null) {
                AccessToken token = new AccessToken();
                // A response lacking access_token or expires_in throws JSONException here and
                // yields null.
                token.setAccessToken(json.getString("access_token"));
                token.setExpiresIn(json.getInt("expires_in"));
                return token;
            }

        } catch (JSONException e) {
            // 发生异常，获取失败
        }
        return null;
    }

    public static String urlEncode(String raw) {
        try {
            // Spaces become + and reserved characters are escaped, e.g. a b&c becomes a+b%26c.
            return URLEncoder.encode(raw, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return raw;
    }
    public static byte[] postJsonForBytes(String url, String json) {
	   	 // An empty or null url returns null before any client is created.
	   	 if (url == null || url.length() == 0) { 
	             Log.e("TAG", "httpPost, url is null");  
	             return null;  
	         }
		   	HttpClient httpClient = new DefaultHttpClient();  
	        HttpPost httpPost = new HttpPost(url);  
	        try {  
	        	httpPost.setEntity(new StringEntity(json, "UTF-8"));
	        	httpPost.setHeader("Accept", "application/json");
	        	httpPost.setHeader("Content-type", "application/json");
	            HttpResponse response = httpClient.execute(httpPost);  
	            int statusCode = response.getStatusLine().getStatusCode();  
	            byte[] result = null;
	            // Any status other than 200 is logged and gives null.
	            if (statusCode != HttpStatus.SC_OK) {  
	                Log.e("Tag", "httpGet fail, status code = " + statusCode);  
	            }else{
	            	result = EntityUtils.toByteArray(response.getEntity());  
	            }
	            return result;
	        } catch (Exception e) { 
	            Log.e("tag", "httpPost exception, e = " + e.getMessage());  
	            e.printStackTrace();  
	        } finally {
	            // The connection manager is shut down on every path, including after the return
	            // above.
	            httpClient.getConnectionManager().shutdown();
	        }
	        return null;

	    }
}
