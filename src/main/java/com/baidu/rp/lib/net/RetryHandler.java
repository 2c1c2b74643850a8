/*
 * Retry policy for the Apache HTTP client. It decides from the attempt count and the exception
 * type whether a failed request runs again. It refuses to repeat POST requests and waits 1.5
 * seconds before each retry.
 */
package com.baidu.rp.lib.net;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {

	// 定义指定的http请求最多试探次数.
	private final int maxRetries;

	// 指定连接有异常发生时，需要恢复处理的异常
	private static HashSet retriableExceptions = new HashSet();
	// 指定连接有异常发生时，无论如何都无需恢复的异常.
	private static HashSet nonRetriableExceptions = new HashSet();

	public RetryHandler() {
		maxRetries = 5;
	}

	static {
		// 添加需要恢复处理的异常.
		retriableExceptions.add(NoHttpResponseException.class);
		retriableExceptions.add(UnknownHostException.class);
		retriableExceptions.add(SocketException.class);
		// 添加无论如何都无需恢复的异常.
		nonRetriableExceptions.add(InterruptedIOException.class);
		nonRetriableExceptions.add(SSLException.class);
	}

	@Override
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		// 定义指定方法是否需要恢复.
		boolean retry = false;

		Boolean b = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
		boolean sent = (b != null && b.booleanValue());

		// Checks run in order. More than maxRetries (5) executions stops, so a sixth attempt is
		// refused. A non-retriable match stops even if the exception also matches the retriable
		// set. Every remaining branch retries, so an exception in neither set is retried whether
		// or not the request was sent.
		if (executionCount > maxRetries) {
			retry = false;
		} else if (matchesAny(nonRetriableExceptions, exception)) {
			retry = false;
		} else if (matchesAny(retriableExceptions, exception)) {
			retry = true;
		} else if (!sent) {
			retry = true;
		} else {
			retry = true;
		}

		if (retry) {
			// POST请求不重试
			retry = !((HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST)).getMethod()
					.equals(HttpPost.METHOD_NAME);
		}

		// On retry, SystemClock.sleep blocks the calling thread for the full delay; otherwise the
		// stack trace is printed.
		if (retry) {
			// 重试前等待1.5秒.
			SystemClock.sleep(1500);
		} else {
			exception.printStackTrace();
		}
		return retry;
	}

	/**
	 * Uses isInstance, so subclasses of a listed exception also match.
	 */
	private static boolean matchesAny(HashSet set, Throwable throwable) {
		for (Iterator it = set.iterator(); it.hasNext();) {
			Class clazz = (Class) it.next();
			if (clazz.isInstance(throwable))
				return true;
		}
		return false;
	}
}
