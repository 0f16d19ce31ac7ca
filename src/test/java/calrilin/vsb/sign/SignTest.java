/*
 * Takes one news item through sign-off. It is inserted into column 31, then the column and the
 * item are marked for sign-off. A signer is given a password and logs in, the signature is
 * recorded, and finally the item is taken out of sign-off.
 */
package calrilin.vsb.sign;

import static org.junit.Assert.*;

import org.junit.Test;

import calrilin.core.security.Crypt;
import calrilin.vsb.member.ModuleTestBase;

/** News sign-off: a column and a news item that need sign-off, a signer's login, the signing. */
public class SignTest extends ModuleTestBase {
    @Test
    public void signOffNews() throws Exception {
        String newsid = insertRow("vsb", "wbnews", "wbtreeid", 31, "owner", Integer.parseInt(OWNER), "wbtitle", "通知");
        assertFalse(SignUtil.isSign(OWNER, newsid));
        SignDwr.addTreeToSign(OWNER, "31");
        SignDwr.addToSign(OWNER, newsid);
        assertTrue(SignUtil.isSign(OWNER, newsid));
        assertTrue(SignDwr.getSignString(OWNER, newsid, "link").contains("签收"));

        int user = sysuser("vmsigner");
        // The password is stored through Crypt.encode, and that is the form loginSign must match
        // "pw" against.
        sqlUpdate("vsb", "update wbsysuser set wbpassword=? where wbsysuserid=?", Crypt.encode("pw"), user);
        assertEquals("密码错误！", SignUtil.loginSign("vmsigner", "bad", OWNER)[0]);
        String[] login = SignUtil.loginSign("vmsigner", "pw", OWNER);
        // After a good login, element 1 holds the user's id; after a failed one, element 0 holds
        // the message.
        assertEquals(String.valueOf(user), login[1]);
        assertTrue(SignUtil.addSignUser(OWNER, newsid, login[1], "办公室", "vmsigner", "127.0.0.1", ""));
        assertEquals(1, SignUtil.getSignList(OWNER, newsid).size());

        SignDwr.delFormSign(OWNER, newsid);
        assertFalse(SignUtil.isSign(OWNER, newsid));
    }
}
