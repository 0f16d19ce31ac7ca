/*
 * Member tests that call the static MemberMag services with fake requests backed by HashMap
 * sessions, and check the results through the member DAOs, SQL and a Wiser SMTP server. The
 * settings helper rewrites the owner's member property row (audit and activation flags, admin
 * mail, reserved accounts), so each test that registers members first fixes these flags. The
 * register helper posts a full registration form and reads the stored member back. RUN suffixes
 * every account name, so names differ between runs.
 */
package calrilin.vsb.member;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.subethamail.wiser.Wiser;

import calrilin.core.frame.util.Message;
import calrilin.vsb.member.config.Group;
import calrilin.vsb.member.config.Property;
import calrilin.vsb.member.config.Score;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.entity.Wbmembergroup;
import calrilin.vsb.member.entity.Wbmemberkind;
import calrilin.vsb.member.entity.Wbmembermessage;
import calrilin.vsb.member.entity.Wbmemberrank;
import calrilin.vsb.member.entity.Wbmemberreg;
import calrilin.vsb.member.entity.Wbmemberscoretype;
import calrilin.vsb.member.services.KindMag;
import calrilin.vsb.member.services.MemberMag;
import calrilin.vsb.member.services.MemberSys;
import calrilin.vsb.member.services.MessageMag;
import calrilin.vsb.member.services.RankMag;

/** Members: registration, audit with the activation mail, log in/out, passwords, admin jobs. */
public class MemberTest extends ModuleTestBase {
    /**
     * For example, a time ending in 1234567 ms gives "234567", so the first account in that run is
     * "vma234567".
     */
    static final String RUN = String.valueOf(System.currentTimeMillis() % 1000000);

    /**
     * Updates the one existing property row by passing its id. The reserved list "admin;" is what
     * makes the plain "admin" account fail to register further down.
     */
    private static void settings(String isaudit, String activationtype) {
        new Property(OWNER).saveProperty(params("wbmemberpropertyid",
                String.valueOf(Property.getMemberProperty(OWNER).getWbmemberpropertyid()), "wbisaudit", isaudit,
                "wbactivationtype", activationtype, "wbadminemail", "admin@127.0.0.1", "wbholdaccount", "admin;"));
    }

    /**
     * The security question 1 with answer "blue" is what the password recovery steps later rely
     * on.
     */
    private static Wbmemberreg register(String account, String password, Message msg) {
        HttpServletRequest req = request(params("wbaccount", account, "wbpassword", password, "wbemail",
                account + "@127.0.0.1", "wbname", "张三", "questionname", "1", "answername", "blue", "wbbirthday",
                "1980-01-01"), new HashMap<String, Object>());
        // If registration fails, the assertion reports the collected message text.
        assertTrue(msg.getMessages(), MemberMag.register(req, msg, OWNER));
        return MemberDAOFactory.getWbmemberregDAO(OWNER).find(account);
    }

    @Test
    public void registerThenAuditMailsTheActivationCode() throws Exception {
        Wiser smtp = startSmtp();
        try {
            // Turns the audit on, so a new member waits (audit 0) until an admin passes it.
            settings("1", "1");
            Wbmemberreg member = register("vma" + RUN, "secret", new Message());
            assertEquals("waits for the audit", 0, member.getWbaudit());

            Message msg = new Message();
            // A second registration with the same account fails with the "帐号已经存在" message.
            assertFalse(MemberMag.register(request(params("wbaccount", "vma" + RUN), new HashMap<String, Object>()), msg, OWNER));
            assertTrue(msg.getMessages(), msg.getMessages().contains("帐号已经存在"));
            assertFalse("reserved account", MemberMag.register(request(params("wbaccount", "admin"), new HashMap<String, Object>()), new Message(), OWNER));

            // Passing the audit (the form field is spelled audtistate) sends exactly one mail to
            // the member's address. That mail must contain the stored activation code.
            assertTrue(MemberMag.auditMember(request(params("wbmemberid", String.valueOf(member.getWbmemberid()),
                    "audtistate", "1"), new HashMap<String, Object>()), new Message(), OWNER));
            assertEquals(1, smtp.getMessages().size());
            assertEquals("vma" + RUN + "@127.0.0.1", smtp.getMessages().get(0).getEnvelopeReceiver());
            String body = (String) smtp.getMessages().get(0).getMimeMessage().getContent();
            String code = MemberDAOFactory.getWbmemberregDAO(OWNER).findMember(member.getWbmemberid()).getWbactivecode();
            assertTrue(body, code.length() > 0 && body.contains(code));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void loginLogoutChangeAndRecoverPassword() throws Exception {
        Wiser smtp = startSmtp();
        try {
            // With the audit off, a new member is passed at once (audit 1).
            settings("0", "0");
            String account = "vmb" + RUN;
            Wbmemberreg member = register(account, "secret", new Message());
            assertEquals(1, member.getWbaudit());

            Map<String, Object> session = new HashMap<String, Object>();
            Message msg = new Message();
            // A successful login stores the member id as a string under _memberid in the session,
            // and logout removes it.
            assertTrue(msg.getMessages(), MemberMag.login(request(params(), session), null, account, "secret", OWNER, msg));
            assertEquals(String.valueOf(member.getWbmemberid()), session.get("_memberid"));
            assertFalse(MemberMag.login(request(params(), new HashMap<String, Object>()), null, account, "wrong", OWNER, new Message()));
            assertTrue(MemberMag.logout(request(params(), session), null, OWNER));
            assertNull(session.get("_memberid"));

            assertFalse(MemberMag.changePassword(request(params("wbaccount", account, "oldwbpassword", "wrong",
                    "wbpassword", "next"), session), new Message(), OWNER));
            assertTrue(MemberMag.changePassword(request(params("wbaccount", account, "oldwbpassword", "secret",
                    "wbpassword", "next"), session), new Message(), OWNER));
            // Show type 2 returns an empty string and mails a newly set password instead of the
            // current one.
            assertEquals("", MemberMag.getPassword(request(params("account", account, "questionname", "1", "answer",
                    "blue", "passwdshowtype", "2"), session), new Message(), OWNER));
            assertEquals(1, smtp.getMessages().size());
            String body = (String) smtp.getMessages().get(0).getMimeMessage().getContent();
            assertFalse("the password is reset, not sent", body.contains("next"));
            // The new password is the text after the last full-width colon "：" in the mail body.
            String mailed = body.substring(body.lastIndexOf("：") + 1);
            assertTrue(MemberMag.login(request(params(), new HashMap<String, Object>()), null, account, mailed, OWNER, new Message()));
            // Show type 1 returns a password on the page. It differs from the mailed one, so each
            // recovery sets a new password, and the shown one works for login.
            String shown = MemberMag.getPassword(request(params("account", account, "questionname", "1", "answer",
                    "blue", "passwdshowtype", "1"), session), new Message(), OWNER);
            assertNotEquals(mailed, shown);
            assertTrue(MemberMag.login(request(params(), new HashMap<String, Object>()), null, account, shown, OWNER, new Message()));
            // The successful logins above are recorded in the member log.
            List logs = MemberDAOFactory.getWbmemberlogDAO(OWNER).find();
            assertTrue("login log", logs.size() >= 2);
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void loginFormWithoutTheFlagStillNeedsTheIssuedCode() throws Exception {
        settings("0", "0");
        String account = "vmf" + RUN;
        register(account, "secret", new Message());
        HashMap<String, Object> session = new HashMap<String, Object>();
        // Acts as if a login page had issued code 4711 into the session.
        session.put("_memberloginyzcode", "4711");
        Message msg = new Message();
        // While the session holds an issued code, a form without logyzcode fails with "验证码错误". The
        // same form with the matching code succeeds, and a fresh session with no issued code lets
        // a form without a code through.
        assertFalse("the page showed a code", MemberMag.login(request(params("viewid", "1", "1usernametext", account,
                "1userpasswdtext", "secret"), session), null, msg, OWNER));
        assertTrue(msg.getMessages(), msg.getMessages().contains("验证码错误"));
        assertTrue(MemberMag.login(request(params("viewid", "1", "1usernametext", account, "1userpasswdtext", "secret",
                "logyzcode", "4711"), session), null, new Message(), OWNER));
        assertTrue("a form without a code", MemberMag.login(request(params("viewid", "1", "1usernametext", account,
                "1userpasswdtext", "secret"), new HashMap<String, Object>()), null, new Message(), OWNER));
    }

    @Test
    public void adminRenameKeepsTheLogin() throws Exception {
        settings("0", "0");
        Wbmemberreg member = register("vmd" + RUN, "secret", new Message());
        Message msg = new Message();
        // update returns the member's id, and the renamed account logs in with the unchanged
        // password.
        assertEquals(msg.getMessages(), member.getWbmemberid(), MemberMag.update(request(params("wbmemberid",
                String.valueOf(member.getWbmemberid()), "wbaccount", "vme" + RUN, "wbpassword", "secret"),
                new HashMap<String, Object>()), msg, OWNER));
        assertTrue(MemberMag.login(request(params(), new HashMap<String, Object>()), null, "vme" + RUN, "secret", OWNER, new Message()));
    }

    @Test
    public void aScoreTypeIsFoundByItsType() throws Exception {
        Wbmemberscoretype type = new Wbmemberscoretype();
        type.setOwner(Integer.parseInt(OWNER));
        type.setWbtype(6);
        type.setWbscore(10);
        // A score type inserted through the DAO is then found by getScoreByType under its type
        // number 6.
        assertTrue(MemberDAOFactory.getWbmemberscoretypeDAO(OWNER).insert(type));
        assertEquals(10, new Score(OWNER).getScoreByType(6));
        // insertScoreType builds the type from form fields; findByStyle(7) then returns it with
        // its remark.
        new Score(OWNER).insertScoreType(params("wbname", "登录", "wbtype", "7", "wbscore", "15", "wbremark", "each login"));
        assertEquals("a type added from the form", 15, new Score(OWNER).getScoreByType(7));
        assertEquals("each login", MemberDAOFactory.getWbmemberscoretypeDAO(OWNER).findByStyle(7).getWbremark());
    }

    @Test
    public void aMessageThatIsNotStoredIsReportedAsFailed() throws Exception {
        Message msg = new Message();
        // Builds a 300-character title of x's from a char array of NULs, a title the test expects
        // the store to reject.
        String title = new String(new char[300]).replace('\0', 'x');
        assertFalse(MessageMag.memberSendMsg(request(params("owner", OWNER, "wbaccount", "nobody", "wbtitle", title,
                "wbcontent", "hi"), new HashMap<String, Object>()), msg));
        // The failed store is reported to the sender as "发送失败!".
        assertTrue(msg.getMessages(), msg.getMessages().contains("发送失败!"));
    }

    @Test
    public void adminLockGroupKindRankScore() throws Exception {
        settings("0", "0");
        Wbmemberreg member = register("vmc" + RUN, "secret", new Message());
        String id = String.valueOf(member.getWbmemberid());
        HashMap<String, Object> session = new HashMap<String, Object>();

        // A locked member cannot log in; unlocking sets the audit flag back to 1.
        assertTrue(MemberMag.lock(request(params("wbmemberid", id), session), new Message(), OWNER));
        assertFalse(MemberMag.login(request(params(), session), null, "vmc" + RUN, "secret", OWNER, new Message()));
        assertTrue(MemberMag.unlock(request(params("wbmemberid", id), session), new Message(), OWNER));
        assertEquals(1, MemberDAOFactory.getWbmemberregDAO(OWNER).find("vmc" + RUN).getWbaudit());

        Wbmembergroup group = new Group(OWNER).insertGroup(params("wbname", "VIP", "wbremark", ""));
        // setGroup takes a member id list and a group id, and MemberSys then reports that group
        // for the member.
        assertTrue(MemberMag.setGroup(request(params("memberids", id, "groupid", String.valueOf(group.getWbmembergroupid())), session), new Message(), OWNER));
        assertEquals(group.getWbmembergroupid(), MemberSys.getMemberGroup(member.getWbmemberid(), OWNER).getWbmembergroupid());
        Wbmembermessage note = new Wbmembermessage();
        note.setOwner(Integer.parseInt(OWNER));
        note.setWbtitle("welcome VIP");
        // A message to the group writes one row for each member, with the member's id as receiver.
        assertTrue(MemberMag.setMsgToGroup(OWNER, note, group.getWbmembergroupid()));
        assertEquals("the group's member got the message", 1, sqlRows("vsb", "select wbmembermessageid from wbmembermessage where wbreceiver=?"
                + " and wbtitle='welcome VIP'", id).size());

        Wbmemberkind kind = new KindMag(OWNER).insertKind(params("wbname", "个人", "wbremark", ""));
        assertTrue(MemberMag.setKind(request(params("memberids", id, "kindid", String.valueOf(kind.getWbmemberkindid())), session), new Message(), OWNER));
        assertEquals("个人", MemberSys.getMemberType(OWNER, "vmc" + RUN).getWbname());

        Wbmemberrank rank = new RankMag(OWNER).insertRank(params("wbname", "金牌", "wbremark", "", "wbscore", "100", "wburl", ""));
        assertTrue(MemberMag.setRank(request(params("memberids", id, "rankid", String.valueOf(rank.getWbmemberrankid())), session), new Message(), OWNER));
        assertEquals(rank.getWbmemberrankid(), MemberDAOFactory.getWbmemberregDAO(OWNER).find("vmc" + RUN).getWbmemberrankid());

        // setScore adds the given zjyscore to the member's total, checked as before + 30. Without
        // a zjyscore field it returns false.
        int before = MemberSys.getMemberTotleScore(OWNER, member.getWbmemberid());
        assertTrue(MemberMag.setScore(request(params("memberids", id, "zjyscore", "30"), session), new Message(), OWNER));
        assertEquals(before + 30, MemberSys.getMemberTotleScore(OWNER, member.getWbmemberid()));
        assertFalse("no score given", MemberMag.setScore(request(params("memberids", id), session), new Message(), OWNER));
    }
}
