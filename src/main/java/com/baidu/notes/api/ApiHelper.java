/*
 * Builds HTTP clients and request parameters that carry the current account's session.
 * createParams adds the uid. getClient makes a fresh client, and setupClient gives it an
 * interceptor that rewrites the BDUSS cookie from the account manager before every request, so a
 * login or logout between requests takes effect. prepare copies the same cookie into the WebView
 * cookie manager.
 */
package com.baidu.notes.api;

import android.content.Context;
import android.webkit.CookieManager;

import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.sapi2.SapiAccountManager;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.HttpContext;

/**
 * 接口调用的公共部分：登录用户的 BDUSS Cookie 和公共参数
 */
public final class ApiHelper {
    private static final String API_HOST = "notes.example";

    private ApiHelper() {
    }

    /**
     * 带公共参数（登录用户的 uid）的请求参数
     */
    public static RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.put("uid", SapiAccountManager.getInstance().getSession("uid"));
        return params;
    }

    /**
     * 把当前登录用户的 BDUSS 放进客户端的 Cookie，并在此后每次请求前换成那时登录用户的
     */
    public static void setupClient(ApiHttpClient client) {
        DefaultHttpClient httpClient = (DefaultHttpClient) client.getHttpClient();
        // Removing any earlier SessionCookie first stops a second setupClient call on the same
        // client from stacking interceptors; index 0 makes it run before the client's own cookie
        // interceptor reads the store.
        httpClient.removeRequestInterceptorByClass(SessionCookie.class);
        httpClient.addRequestInterceptor(new SessionCookie(httpClient), 0);
        setCookie(httpClient);
    }

    private static void setCookie(DefaultHttpClient httpClient) {
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        if (bduss == null) {
            // With no bduss session, as after logout, every cookie in the store is cleared, not
            // only BDUSS.
            httpClient.getCookieStore().clear();
            return;
        }
        BasicClientCookie cookie = new BasicClientCookie("BDUSS", bduss);
        cookie.setDomain(cookieDomain());
        cookie.setPath("/");
        httpClient.getCookieStore().addCookie(cookie);
    }

    private static final class SessionCookie implements HttpRequestInterceptor {
        private final DefaultHttpClient httpClient;

        SessionCookie(DefaultHttpClient httpClient) {
            this.httpClient = httpClient;
        }

        @Override
        public void process(HttpRequest request, HttpContext context) {
            setCookie(httpClient);
        }
    }

    public static ApiHttpClient getClient() {
        ApiHttpClient client = new ApiHttpClient();
        setupClient(client);
        return client;
    }

    /**
     * 网页请求前把 BDUSS 写进 WebView 的 Cookie
     */
    public static void prepare(Context context) {
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        if (bduss != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Uses the same resolved API root that cookieDomain parses; the cookie is written only
            // when a session exists.
            cookieManager.setCookie(ApiHttpClient.resolve("http://" + API_HOST + "/"), "BDUSS=" + bduss + "; path=/");
        }
    }

    /**
     * 接口地址改发到 notes.api.base 时 Cookie 属于它的主机，否则属于所有 *.example 主机
     */
    private static String cookieDomain() {
        String host = android.net.Uri.parse(ApiHttpClient.resolve("http://" + API_HOST + "/")).getHost();
        // Example: if resolve leaves API_HOST unchanged, the domain is .example, which matches
        // API_HOST and its sibling hosts; any other resolved host is used exactly, so the cookie
        // goes only to that host.
        return API_HOST.equals(host) ? ".example" : host;
    }
}
