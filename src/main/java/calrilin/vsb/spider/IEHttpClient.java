/*
 * Configures a commons-httpclient client in its constructor so that every request carries the IE 6
 * agent string and follows the browser-compatible cookie policy.
 */
package calrilin.vsb.spider;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * The HTTP client of one spider task. It presents itself as Internet Explorer, since many sites
 * serve other pages (or none) to unknown agents, and keeps cookies the way a browser does, so a
 * login made through Identity stays with the task's later requests.
 */
public class IEHttpClient extends HttpClient {

    public static final String USER_AGENT =
            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)";

    public IEHttpClient() {
        super();
        getParams().setParameter(HttpMethodParams.USER_AGENT, USER_AGENT);
        // Both are set on the client's parameters, which the methods run through this client
        // inherit unless a method sets its own.
        getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
    }
}
