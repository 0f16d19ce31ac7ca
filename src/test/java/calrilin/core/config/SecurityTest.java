/*
 * Checks the super-administrator guard of the platform pages. login compares the account and the
 * MD5 hash of the given password with the values in CalrilinResources, and marks the session only
 * on success. init with checking on sends a visitor without that mark to the login page and throws
 * SecurityException.
 */
package calrilin.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import calrilin.AppTestBase;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.security.MD5Encode;

/** The super-administrator login of the /system/platform pages against calrilin.ini. */
public class SecurityTest extends AppTestBase {

    @Test
    public void loginChecksAccountAndPasswordHash() {
        // The stored hash is replaced by a known one and restored in finally, so other tests see
        // the original configuration.
        String saved = CalrilinResources.getString("config.password");
        CalrilinResources.set("config.password", MD5Encode.encode("s3cret"));
        try {
            MockHttpServletRequest request = new MockHttpServletRequest();
            Security security = new Security();
            // Passing a null response shows that init with checking off never touches the
            // response.
            security.init(request, null, false);
            String account = CalrilinResources.getString("config.account");
            // Sending the stored hash as the password fails, because login hashes its input before
            // comparing.
            assertFalse(security.login(account, MD5Encode.encode("s3cret")));
            // A wrong account fails even with the right password, and failed attempts leave no
            // mark in the session.
            assertFalse(security.login(account + "x", "s3cret"));
            assertNull(request.getSession().getAttribute("_syslogsuccess"));
            assertTrue(security.login(account, "s3cret"));
            // The mark is the String "true", not a Boolean.
            assertEquals("true", request.getSession().getAttribute("_syslogsuccess"));
        } finally {
            CalrilinResources.set("config.password", saved);
        }
    }

    @Test
    public void checkedInitStopsAUserWhoIsNotLoggedIn() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpServletResponse response = new MockHttpServletResponse();
        try {
            // With checking on and no mark in the session, init redirects to the login page and
            // throws, so the page goes no further.
            new Security().init(request, response, true);
            fail("the page went on for a user who is not logged in");
        } catch (SecurityException e) {
            assertEquals("/system/platform/login.jsp", response.getRedirectedUrl());
        }
    }
}
