/*
 * Walks a member through the registration wizard, the password recovery and change steps, and
 * login, then opens a column restricted to members. Each page request is checked by the wbstate
 * cell it renders, read by state. dwr posts a DWR call in the same session as the previews, using
 * the JSESSIONID cookie from the default CookieManager. status reads the raw response code of a
 * page without following redirects. The last test inserts a member and their recovery answer
 * directly and calls RegisterDwr.getPass with a wrong and a right answer.
 */
package calrilin.wbst.com.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import calrilin.core.security.Crypt;
import calrilin.vsb.column.Manager;
import calrilin.wbst.com.WbstTestBase;

/** Job 6: member registration (wizard and DWR check), login and a column for members only. */
public class RegisterPageTest extends WbstTestBase {

    /**
     * Returns the text of the first wbstate cell; i + 20 skips the 20 characters of the opening
     * tag, so the cell `<td class="wbstate">4</td>` gives "4". The call fails the test if the cell
     * is missing.
     */
    static String state(String html) {
        int i = html.indexOf("<td class=\"wbstate\">");
        assertTrue(html, i >= 0);
        return html.substring(i + 20, html.indexOf('<', i + 20));
    }

    /**
     * The session stays empty when no JSESSIONID cookie is stored; the cast requires the default
     * handler to be a CookieManager.
     */
    static String dwr(String method, String param) throws Exception {
        String session = "";
        for (HttpCookie c : ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies())
            if (c.getName().equals("JSESSIONID"))
                session = c.getValue();
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                + "/dwr/call/plaincall/RegisterDwr." + method + ".dwr").openConnection();
        con.setDoOutput(true);
        // The body is a DWR plaincall batch with one call (id 0) on RegisterDwr and one string
        // parameter.
        con.getOutputStream().write(("callCount=1\npage=/reg.jsp\nhttpSessionId=" + session + "\nscriptSessionId=\n"
                + "c0-scriptName=RegisterDwr\nc0-methodName=" + method + "\nc0-id=0\nc0-param0=string:" + param
                + "\nbatchId=0\n").getBytes(StandardCharsets.UTF_8));
        return new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static int status(String path) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        // A members-only page that redirects to login shows up as 302 instead of the login page's
        // own code.
        con.setInstanceFollowRedirects(false);
        return con.getResponseCode();
    }

    @Test
    public void registerLoginAndOpenTheMembersColumn() throws Exception {
        // The modulo keeps the number to at most eight digits.
        String account = "m" + System.nanoTime() % 100000000;
        String reg = page("reg.jsp", 2,
                addView("calrilin.wbst.com.register.RegisterUser", "/system/_component/register/reguser.jsp", null),
                addView("calrilin.wbst.com.register.RegisterEnter", "/system/_component/register/login.jsp", null));

        // The same step with the account prefixed by 9 stops at state 2, while the plain account
        // goes on to 4.
        assertEquals("2", state(preview(reg + "?wbstate=1&newuser021=1&wbaccount=9" + account)));
        // Before registration, the DWR name check answers false for the new account.
        assertTrue(dwr("ishasWbaccount", account), dwr("ishasWbaccount", account).contains("false"));
        assertEquals("4", state(preview(reg + "?wbstate=1&newuser021=1&wbaccount=" + account)));
        assertEquals("6", state(preview(reg + "?wbstate=4&wbpassword=pw12345&checkagain=pw12345&wbemail=a@b.cn")));
        assertEquals("7", state(preview(reg + "?wbstate=6&newuser071=1")));
        // Submitting the now-registered account again gives state 3, and the DWR check flips to
        // true.
        assertEquals("3", state(preview(reg + "?wbstate=1&newuser021=1&wbaccount=" + account)));
        assertTrue(dwr("ishasWbaccount", account).contains("true"));
        // recovery of a member registered without a birthday; a password change confirmed on its last step
        assertEquals("22", state(preview(reg + "?wbstate=20&getpw011=1&wbaccount=" + account)));
        assertEquals("24", state(preview(reg + "?wbstate=22&getpw031=1")));
        assertEquals("13", state(preview(reg + "?wbstate=10&updatepw011=1&wbaccount=" + account + "&wbpassword=pw12345&newpassword=pw12345")));
        preview(reg + "?wbstate=13&updatepw041=1");

        // a column for members (role 0 = every member) on a run page (mode 8, UserPage)
        int column = addColumn("wbst members", 0, "news");
        Manager.getInstance().getTreeManager(owner).getColumn(String.valueOf(column)).setUserRoles(new String[] { "0" });
        String members = page("members.jsp", 8) + "?wbtreeid=" + column;
        // A fresh CookieManager drops the session, so the members page answers 302 until the login
        // below sets a new session cookie.
        CookieHandler.setDefault(new CookieManager());
        assertEquals(302, status(members));
        // A wrong password renders loginerror; the right one shows the account in the member span,
        // and the same page then answers 200.
        assertTrue(preview(reg + "?loginaccount=" + account + "&loginpassword=wrong").contains("loginerror"));
        assertTrue(preview(reg + "?loginaccount=" + account + "&loginpassword=pw12345")
                .contains("<span class=\"member\">" + account + "</span>"));
        assertEquals(200, status(members));
    }

    @Test
    public void recoveryAnswerWithABackslashGivesThePassword() throws Exception {
        String account = "r" + System.nanoTime() % 100000000;
        insertRow("vsb", "wbsysuser", "wbaccount", account, "wbname", account, "owner", Integer.parseInt(owner),
                "wbpassword", Crypt.encode("pw777"));
        insertRow("vsb", "wbcommonuser", "wbaccount", account, "owner", Integer.parseInt(owner),
                "wbquestion", "folder?", "wbanswer", "d:\\home");
        // A wrong answer returns "2", the right one returns the stored password; the backslash in
        // the answer is compared as a literal character.
        assertEquals("2", RegisterDwr.getPass(account, "folder?", "d:\\other", Integer.parseInt(owner), "vsb", null));
        assertEquals("pw777", RegisterDwr.getPass(account, "folder?", "d:\\home", Integer.parseInt(owner), "vsb", null));
    }
}
