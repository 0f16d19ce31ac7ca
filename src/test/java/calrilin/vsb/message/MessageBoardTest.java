/*
 * Message board tests: message types and their accounts, board settings with a word filter, a
 * post, and a reply mailed to the poster through a Wiser SMTP server. Posts and replies go through
 * MutiFileUpload.getInstance wrapping multipart requests, and the stored rows are read back
 * through the message DAOs. The settings are stored per view id, so each test uses its own view.
 */
package calrilin.vsb.message;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.subethamail.wiser.Wiser;

import calrilin.core.frame.util.Message;
import calrilin.vsb.member.ModuleTestBase;
import calrilin.vsb.message.dao.MsgDAOFactory;
import calrilin.vsb.message.entity.Wbmessage;
import calrilin.vsb.message.entity.Wbmessagetype;
import calrilin.vsb.message.manage.WbmessageMag;
import calrilin.vsb.message.manage.WbmessagePropertyMag;
import calrilin.vsb.message.manage.WbmessageTypeMag;
import calrilin.vsb.message.util.MutiFileUpload;

/** Message board: types and their users, settings with the word filter, a post, the reply mailed out. */
public class MessageBoardTest extends ModuleTestBase {
    @Test
    public void postFilterReplyMail() throws Exception {
        Wiser smtp = startSmtp();
        try {
            Map<String, Object> session = new HashMap<String, Object>();
            // Creates the type 投诉 and takes the owner's first type as that type.
            WbmessageTypeMag.doAction(request(params("wbname", "投诉"), session), new Message(), OWNER);
            Wbmessagetype type = (Wbmessagetype) WbmessageTypeMag.getWbmessageTypes(OWNER).get(0);
            String typeid = String.valueOf(type.getWbmessagetypeid());
            WbmessageTypeMag.setAccount(OWNER, typeid, new String[] { "editor" });
            assertTrue(WbmessageTypeMag.getAccount(OWNER, typeid).containsKey("editor"));

            // Settings for view 8: no audit, reply mails sent, visitors may post, and a filter
            // list of words separated by ";".
            WbmessagePropertyMag.do_action(request(params("wbisaudit", "0", "wbissendemail", "1", "wbmsgistourist", "1",
                    "wbadminemail", "board@127.0.0.1", "messagetype", typeid, "order" + typeid, "1", "wbfilercontent",
                    "spam;骗子"), session), OWNER, "8", new Message());

            Message posted = new Message();
            // The post uses view 8, the new type and an empty attachment; its e-mail address is
            // where the reply goes.
            assertTrue(posted.getMessages(), WbmessageMag.saveMsg(MutiFileUpload.getInstance(upload(params("owner", OWNER,
                    "viewid", "8", "treeid", "0", "wbtitle", "hello", "wbmessagetypeid", typeid, "wbcontent",
                    "buy spam now", "wbemail", "guest@127.0.0.1"), session, "wbattach", "", new byte[0])), posted, request(params(), session).getSession(), "127.0.0.1"));
            List list = MsgDAOFactory.getWbmessageDAO(OWNER).find();
            assertEquals(1, list.size());
            Wbmessage message = (Wbmessage) list.get(0);
            // The filtered word spam is stored as ***, and the post is passed at once because view
            // 8 needs no audit.
            assertEquals("buy *** now", message.getWbcontent());
            assertEquals("no audit needed", 1, message.getWbaudit());

            Message replied = new Message();
            // A reply with wbaudit 1 stores its text on the message and mails it to the poster's
            // address.
            assertTrue(replied.getMessages(), WbmessageMag.replyMsg(MutiFileUpload.getInstance(upload(params("owner", OWNER,
                    "msgid", String.valueOf(message.getWbmessageid()), "wbaudit", "1", "wbrecontent", "thanks"), session,
                    "wbrevertimage", "", new byte[0])), replied, request(params(), session).getSession()));
            assertEquals("thanks", MsgDAOFactory.getWbmessageDAO(OWNER).find(message.getWbmessageid()).getWbrecontent());
            assertEquals(1, smtp.getMessages().size());
            assertEquals("guest@127.0.0.1", smtp.getMessages().get(0).getEnvelopeReceiver());
            assertTrue(((String) smtp.getMessages().get(0).getMimeMessage().getContent()).contains("thanks"));
        } finally {
            smtp.stop();
        }
    }

    /** On a board for members only, a visitor who has not logged in is asked to log in whatever member number the form carries. */
    @Test
    public void membersOnlyBoardAsksVisitorToLogIn() throws Exception {
        Map<String, Object> session = new HashMap<String, Object>();
        // View 9 does not let visitors post.
        WbmessagePropertyMag.do_action(request(params("wbisaudit", "0", "wbmsgistourist", "0"), session), OWNER, "9",
                new Message());
        Message posted = new Message();
        assertFalse(WbmessageMag.saveMsg(MutiFileUpload.getInstance(upload(params("owner", OWNER, "viewid", "9", "treeid",
                "0", "wbtitle", "hi", "wbcontent", "a question", "memberid", "7"), session, "wbattach", "", new byte[0])),
                posted, request(params(), session).getSession(), "127.0.0.1"));
        assertTrue(posted.getMessages(), posted.getMessages().contains("请先登录"));
    }
}
