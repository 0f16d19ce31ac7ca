package calrilin.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.security.MD5Encode;

/** The super-administrator login of the /system/platform pages against calrilin.ini. */
public class SecurityTest extends AppTestBase {

    @Test
    public void loginChecksAccountAndPasswordHash() {
        String saved = CalrilinResources.getString("config.password");
        CalrilinResources.set("config.password", MD5Encode.encode("s3cret"));
        try {
            final Map attributes = new HashMap();
            final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] { HttpSession.class }, (proxy, m, args) -> m.getName().equals("getAttribute")
                            ? attributes.get(args[0])
                            : m.getName().equals("setAttribute") ? attributes.put(args[0], args[1]) : null);
            HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] { HttpServletRequest.class }, (proxy, m, args) -> m.getName().equals("getSession")
                            ? session
                            : m.getName().equals("getRemoteAddr") ? "127.0.0.1" : null);
            Security security = new Security();
            security.init(request, null, false);
            String account = CalrilinResources.getString("config.account");
            assertFalse(security.login(account, MD5Encode.encode("s3cret")));
            assertFalse(security.login(account + "x", "s3cret"));
            assertNull(attributes.get("_syslogsuccess"));
            assertTrue(security.login(account, "s3cret"));
            assertEquals("true", attributes.get("_syslogsuccess"));
        } finally {
            CalrilinResources.set("config.password", saved);
        }
    }
}
