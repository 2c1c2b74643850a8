/*
 * Checks RetryHandler.retryRequest with contexts built as Apache HttpClient fills them. A GET
 * whose response was lost is retried through count 5, while a POST, an SSL error or an interrupted
 * read never is.
 */
package com.baidu.rp.lib.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InterruptedIOException;

import javax.net.ssl.SSLException;

@RunWith(RobolectricTestRunner.class)
public class RetryHandlerTest {

    /**
     * Both attributes mark the request as already sent, so the GET cases show that a sent GET is
     * still retried.
     */
    private static HttpContext contextFor(Object request) {
        HttpContext context = new BasicHttpContext();
        context.setAttribute(ExecutionContext.HTTP_REQUEST, request);
        context.setAttribute(ExecutionContext.HTTP_REQ_SENT, Boolean.TRUE);
        return context;
    }

    @Test
    public void retriesGetOnLostResponseUpToFiveTries() {
        RetryHandler handler = new RetryHandler();
        HttpContext get = contextFor(new HttpGet("http://notes.example/"));
        // Counts 1 and 5 are retried and count 6 is refused.
        assertTrue(handler.retryRequest(new NoHttpResponseException("lost"), 1, get));
        assertTrue(handler.retryRequest(new NoHttpResponseException("lost"), 5, get));
        assertFalse(handler.retryRequest(new NoHttpResponseException("lost"), 6, get));
    }

    @Test
    public void neverRetriesPostOrDeniedErrors() {
        RetryHandler handler = new RetryHandler();
        HttpContext get = contextFor(new HttpGet("http://notes.example/"));
        // The same lost-response error at count 1 is refused for a POST.
        assertFalse(handler.retryRequest(new NoHttpResponseException("lost"), 1,
                contextFor(new HttpPost("http://notes.example/"))));
        assertFalse(handler.retryRequest(new SSLException("handshake"), 1, get));
        assertFalse(handler.retryRequest(new InterruptedIOException("timeout"), 1, get));
    }
}
