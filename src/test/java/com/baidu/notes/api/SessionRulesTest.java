/*
 * Checks that the shared API client carries the sign-in cookie only while a session exists. After
 * a login, the first cookie in its store must be BDUSS holding the session's bduss value. After a
 * logout, calling setupClient again on the same client must leave the store empty and clear the
 * cached display name.
 */
package com.baidu.notes.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.notes.util.UserManager;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    @Test
    public void signedInRequestsCarryTheAccountAndSignedOutOnesDoNot() {
        // picking a way to sign in on the login page
        new SapiWebView(RuntimeEnvironment.getApplication(), null).loadLogin();
        // Runs the tasks the login page posted, so the session exists before the client's cookies
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The cookie store is reached through the DefaultHttpClient that ApiHttpClient wraps; the
        // cast fails if the client is of another type.
        ApiHttpClient client = ApiHelper.getClient();
        CookieStore cookies = ((DefaultHttpClient) client.getHttpClient()).getCookieStore();
        Cookie bduss = cookies.getCookies().get(0);
        assertEquals("BDUSS", bduss.getName());
        assertEquals(SapiAccountManager.getInstance().getSession("bduss"), bduss.getValue());
        UserManager.cacheShowName("Ann");
        assertEquals("Ann", UserManager.getShowName());

        SapiAccountManager.getInstance().logout();
        // The same client and the same store object are reused, so the emptiness check sees what
        // setupClient did to the live store.
        ApiHelper.setupClient(client);
        assertTrue(cookies.getCookies().isEmpty());
        assertNull(UserManager.getShowName());
    }
}
