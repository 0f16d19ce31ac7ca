/*
 * Covers the back-end session bean VsbSys: logging in with account, user and password, refused
 * logins, the login code check, and the page-protection checks that redirect or grant admin
 * rights. Each test builds its own VsbSys and mock request. Tests that change shared configuration
 * or a static flag put the old value back in finally, so later tests see the original setup.
 */
package calrilin.vsb.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.security.MD5Encode;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.util.Note;

/** Logging in and out of the back end (the session bean VsbSys) and page protection. */
public class VsbSysTest extends SiteTestBase {

    @Test
    public void siteUserLogsInAndOut() {
        VsbSys sys = new VsbSys();
        MockHttpServletRequest req = request();
        MockHttpServletResponse resp = new MockHttpServletResponse();
        // Before any login, protection fails and the response is redirected to the need-login
        // page.
        assertFalse(sys.pageProtect(req, resp));
        assertEquals("/system/auth/needlogin.htm", resp.getRedirectedUrl());

        assertEquals(VsbSys.SP_SUCCESS, sys.login(req, ACCOUNT, USER, PASSWORD));
        // A successful login stores the site owner in the session under "_sysowner".
        assertEquals(owner, req.getSession().getAttribute("_sysowner"));
        assertEquals(ACCOUNT, sys.getOwnerName());
        // A site user gets site-admin rights for its own site, but not the platform admin rights.
        assertTrue(sys.pageProtectSiteAdmin(req, new MockHttpServletResponse()));
        assertFalse(sys.pageProtectAdmin(req, new MockHttpServletResponse()));

        sys.logout(req);
        assertFalse(sys.isLogin());
        // Logging out also drops the user id from the session.
        assertEquals(null, req.getSession().getAttribute("_sysuserid"));
    }

    @Test
    public void operationLogListsTheGivenTypeOnly() throws Exception {
        VsbSys sys = new VsbSys();
        MockHttpServletRequest req = request();
        assertEquals(VsbSys.SP_SUCCESS, sys.login(req, ACCOUNT, USER, PASSWORD));
        // The logout is what writes the LOGOUT operation note that the query below expects to
        // find.
        sys.logout(req);
        Note note = new Note();
        note.setOwner(Integer.parseInt(owner));
        // The three null arguments leave the other filters open, so only the type restricts the
        // rows. Every returned row must carry that type.
        java.util.Vector rows = note.getNote(null, null, null, Note.LOGOUT);
        assertFalse(rows.isEmpty());
        for (Object row : rows)
            assertEquals(Note.LOGOUT, ((Record) row).getValue("wboperatetype").asString());
    }

    @Test
    public void currentSiteTakesAdminRightsFromTheSitesAdministrators() {
        VsbSys sys = new VsbSys();
        MockHttpServletRequest req = request();
        assertEquals(VsbSys.SP_SUCCESS, sys.login(req, ACCOUNT, USER, PASSWORD));
        // Switching the current site to another firm, id 9999, takes away site-admin rights,
        // because this user is not one of that site's administrators.
        sys.setCurrentSite(request("firmid", "9999", "dbname", "vsb", "firmname", "other", "firmlevel", "0",
                "ownername", "othersite", "usertype", "1"));
        assertFalse("not an administrator of that site", sys.pageProtectSiteAdmin(req, new MockHttpServletResponse()));
        // Switching back to the user's own firm restores the rights.
        sys.setCurrentSite(request("firmid", owner, "dbname", "vsb", "firmname", "site test", "firmlevel", "2",
                "ownername", ACCOUNT));
        assertTrue(sys.pageProtectSiteAdmin(req, new MockHttpServletResponse()));
    }

    @Test
    public void wrongPasswordOrSiteIsRefused() {
        VsbSys sys = new VsbSys();
        assertEquals(VsbSys.SP_ACCOUNT_DENY, sys.login(request(), ACCOUNT, USER, "wrong"));
        // A wrong password and an unknown account are both refused with the same code, and no
        // login remains.
        assertEquals(VsbSys.SP_ACCOUNT_DENY, sys.login(request(), "nosuchsite", USER, PASSWORD));
        assertFalse(sys.isLogin());
    }

    @Test
    public void superAdministratorLogsIn() {
        String account = CalrilinResources.getString("config.account");
        String saved = CalrilinResources.getString("config.password");
        // The platform password is kept as an MD5 hash, so the test stores the hash of a known
        // password and restores the saved value afterwards.
        CalrilinResources.set("config.password", MD5Encode.encode("platform-pw"));
        try {
            VsbSys sys = new VsbSys();
            assertEquals(VsbSys.SP_ACCOUNT_DENY, sys.login(request(), "system", account, "other"));
            MockHttpServletRequest req = request();
            assertEquals(VsbSys.SP_SUCCESS, sys.login(req, "system", account, "platform-pw"));
            // The super administrator's owner is "0", and it passes the platform-admin check.
            assertEquals("0", sys.getOwner());
            assertTrue(sys.pageProtectAdmin(req, new MockHttpServletResponse()));
        } finally {
            CalrilinResources.set("config.password", saved);
        }
    }

    @Test
    public void wrongLoginCodeIsRefused() {
        boolean shown = VsbSys.showauthcode;
        // showauthcode is static and shared by every VsbSys, so it is switched on only for this
        // test and reset in finally.
        VsbSys.showauthcode = true;
        try {
            MockHttpServletRequest req = request("systemlogincode", "abcd");
            // The session holds "wxyz" while the request sends "abcd", so the login code check
            // fails before the password matters.
            req.getSession().setAttribute("_systemlogincode", "wxyz");
            VsbSys sys = new VsbSys();
            assertEquals(VsbSys.SP_IDENTIFYINGCODE_ERR, sys.egovinfologin(req, USER, PASSWORD));
            assertFalse(sys.isLogin());
        } finally {
            VsbSys.showauthcode = shown;
        }
    }
}
