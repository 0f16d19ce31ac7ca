/*
 * Exercises the chief mail module through its services and DAOs against the owner's database. It
 * sets up a business type and a department and links them, defines a shown column, then submits
 * items and replies to or refuses them. Items go in through WbbusinfoService.saveInfo with an
 * upload request and come back through replay wrapped in MutiFileUpload. Each test reads the
 * stored Wbbusinfo rows back to check their state fields. One session map per test carries state
 * between requests, such as the captcha value. The audit test runs replies through a two-step flow
 * with audit's pass and return calls, and clean empties the module's tables around the tests that
 * call it.
 */
package calrilin.vsb.chief;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import calrilin.core.frame.util.Message;
import calrilin.vsb.chief.dao.ChiefDAOFactory;
import calrilin.vsb.chief.entity.Wbbusdept;
import calrilin.vsb.chief.entity.Wbbusinfo;
import calrilin.vsb.chief.entity.Wbbustype;
import calrilin.vsb.chief.entity.Wbcoldefinition;
import calrilin.vsb.chief.service.WbbusdeptService;
import calrilin.vsb.chief.service.WbbusinfoService;
import calrilin.vsb.chief.service.WbbustypeService;
import calrilin.vsb.chief.util.BusAuditUtil;
import calrilin.vsb.chief.util.MutiFileUpload;
import calrilin.vsb.member.ModuleTestBase;
import calrilin.vsb.services.auditing.audit;
import calrilin.vsb.services.auditing.detailflow;

/** Chief mail: business types and departments, submitted items with their search code, a reply and a refusal, the audit. */
public class ChiefTest extends ModuleTestBase {
    @Test
    public void submitItemAndReply() throws Exception {
        Map<String, Object> session = new HashMap<String, Object>();
        // Creates a type by name with order 1; doAction returns the new id as a string, which the
        // audit tests use and this test ignores.
        WbbustypeService.doAction(request(params("wbtypename", "咨询", "wborder", "1"), session), new Message(), OWNER);
        Message dup = new Message();
        // A second type with the same name must be refused. The refusal comes back only as text in
        // the Message, which the assertion searches.
        WbbustypeService.doAction(request(params("wbtypename", "咨询"), session), dup, OWNER);
        assertTrue(dup.getMessages(), dup.getMessages().contains("名称重复"));
        // find() with no arguments lists the owner's types, and get(0) relies on no earlier type
        // row existing for this owner.
        Wbbustype type = (Wbbustype) ChiefDAOFactory.getWbbustypeDAO(OWNER).find().get(0);

        WbbusdeptService.doAction(request(params("wbdepname", "财政局"), session), new Message(), OWNER);
        Wbbusdept dept = (Wbbusdept) ChiefDAOFactory.getWbbusdeptDAO(OWNER).find().get(0);
        Message added = new Message();
        // addDept links the department to the type, taking the department id from the
        // noselectdeptid parameter. Success is reported only through the message text.
        WbbustypeService.addDept(request(params("wbbustypeid", String.valueOf(type.getWbbustypeid()), "noselectdeptid",
                String.valueOf(dept.getWbbusdeptid())), session), added, OWNER);
        assertTrue(added.getMessages(), added.getMessages().contains("添加成功"));

        // Gives the type a wbext1 column definition with wbishow 2, inserted straight through the
        // DAO; the submission below then expects its wbext1 value on the stored item.
        Wbcoldefinition title = new Wbcoldefinition();
        title.setOwner(Integer.parseInt(OWNER));
        title.setWbbustypeid(type.getWbbustypeid());
        title.setWbcolename("wbext1");
        title.setWbishow(2);
        ChiefDAOFactory.getWbcoldefinitionDAO(OWNER).insert(title);

        Message saved = new Message();
        // needyzcode false skips the captcha, and the upload carries one file under the attach
        // field. saveInfo returns true on success.
        assertTrue(WbbusinfoService.saveInfo(upload(params("needyzcode", "false", "selectbustypeid",
                String.valueOf(type.getWbbustypeid()), "selectbusdeptid", String.valueOf(dept.getWbbusdeptid()),
                "wbext1", "road repair"), session, "attach", "plan.txt", "x".getBytes()), saved, OWNER, 0));
        // Exactly one item must exist, so this test relies on the owner's wbbusinfo table being
        // empty before it runs.
        List items = ChiefDAOFactory.getWbbusinfoDAO(OWNER).find();
        assertEquals(1, items.size());
        Wbbusinfo item = (Wbbusinfo) items.get(0);
        assertEquals("road repair", item.getWbext1());
        // The success message must contain the item's generated wbcode, the search code the
        // submitter keeps.
        assertTrue(saved.getMessages(), saved.getMessages().contains(item.getWbcode()));
        // wbext9 stores the uploaded file name followed by a semicolon and further text, so only
        // the prefix is checked.
        assertTrue(item.getWbext9(), item.getWbext9().startsWith("plan.txt;"));

        Message replied = new Message();
        // wbadmissibility 0 admits the item and wbrecontent is the answer text; the empty
        // wbreattach part sends no file. This call passes true and 0, while the audit test passes
        // false and 300 and gets an audit note.
        WbbusinfoService.replay(MutiFileUpload.getInstance(upload(params("owner", OWNER, "wbbusinfoid",
                String.valueOf(item.getWbbusinfoid()), "wbadmissibility", "0", "wbrecontent", "done", "wbisopen2", "1"),
                session, "wbreattach", "", new byte[0])), replied, true, 0);
        Wbbusinfo answered = ChiefDAOFactory.getWbbusinfoDAO(OWNER).find(item.getWbbusinfoid());
        // The reply state must become 1, and the answer text must be stored.
        assertEquals(1, answered.getWbrestate());
        assertEquals("done", answered.getWbrecontent());

        assertTrue(WbbusinfoService.saveInfo(upload(params("needyzcode", "false", "selectbustypeid",
                String.valueOf(type.getWbbustypeid()), "selectbusdeptid", String.valueOf(dept.getWbbusdeptid()),
                "wbext1", "noise"), session, "attach", "", new byte[0]), new Message(), OWNER, 0));
        // get(1) is taken as the second submission, so the list from find() is assumed to come
        // back in insertion order.
        Wbbusinfo second = (Wbbusinfo) ChiefDAOFactory.getWbbusinfoDAO(OWNER).find().get(1);
        // wbadmissibility 1 refuses the item, and the reason travels in wbadmiscontent.
        WbbusinfoService.replay(MutiFileUpload.getInstance(upload(params("owner", OWNER, "wbbusinfoid",
                String.valueOf(second.getWbbusinfoid()), "wbadmissibility", "1", "wbadmiscontent", "not ours", "wbisopen1", "0"),
                session, "wbreattach", "", new byte[0])), new Message(), true, 0);
        Wbbusinfo refused = ChiefDAOFactory.getWbbusinfoDAO(OWNER).find(second.getWbbusinfoid());
        // A refused item ends in wbstate 2, the same state the audit test expects for an item
        // after both audit steps pass.
        assertEquals("not admitted", 2, refused.getWbstate());
        assertEquals("not ours", refused.getWbadmiscontent());
    }

    /** A form whose captcha the session holds is checked though the form sends no needyzcode. */
    @Test
    public void shownCaptchaIsCheckedWithoutTheFormsFlag() throws Exception {
        // The session holds the captcha 4711 while the form sends yzcode 1234 and no needyzcode.
        // saveInfo must still compare the two, return false and add the captcha error text.
        Map<String, Object> session = new HashMap<String, Object>();
        session.put("chiefrand", "4711");
        Message msg = new Message();
        assertFalse(WbbusinfoService.saveInfo(upload(params("yzcode", "1234", "wbext1", "road repair"), session, "attach",
                "", new byte[0]), msg, OWNER, 0));
        assertTrue(msg.getMessages(), msg.getMessages().contains("验证码错误"));
    }

    /**
     * Deletes this owner's rows from every chief table these tests write, including the
     * type-department links and department-type flows, so positional lookups and counts start from
     * nothing.
     */
    private static void clean() throws Exception {
        for (String t : new String[] { "wbbusinfo", "wbbustype", "wbbusdept", "wbcoldefinition", "wbbustypedept", "wbdepttypeflow" })
            sqlUpdate("vsb", "delete from " + t + " where owner=?", OWNER);
    }

    /**
     * Returns the audit note id for an item: the wbauditnote row with resource 10 whose key is the
     * item id. getValue(1) is the first selected column. If the reply created no note, get(0)
     * fails with an index exception.
     */
    private static int note(int businfoid) throws Exception {
        return ((calrilin.core.db.query.Record) sqlRows("vsb", "select wbauditnoteid from wbauditnote where"
                + " wbauditresourceid=10 and wbkeyvalue=?", businfoid).get(0)).getValue(1).asInt();
    }

    /** A pretrial admin's reply of a department/type with an audit flow goes through its two steps, or is sent back. */
    @Test
    public void replyPassesTheAuditFlow() throws Exception {
        // Starts from empty tables so that find().get(0) and get(i) below see only this test's
        // rows.
        clean();
        Map<String, Object> session = new HashMap<String, Object>();
        // System.nanoTime keeps the name unique across runs, so doAction's duplicate-name check
        // cannot refuse it.
        String name = "审批" + System.nanoTime();
        String typeid = WbbustypeService.doAction(request(params("wbtypename", name), session), new Message(), OWNER);
        WbbusdeptService.doAction(request(params("wbdepname", name), session), new Message(), OWNER);
        String deptid = String.valueOf(((Wbbusdept) ChiefDAOFactory.getWbbusdeptDAO(OWNER).find().get(0)).getWbbusdeptid());
        try {
            // createAuditFlow must return a positive id. A second call for the same department and
            // type must return that same id rather than a new flow, and getDeptTypeAduitFlowid
            // must find it too.
            int flowid = BusAuditUtil.createAuditFlow(OWNER, deptid, typeid);
            assertTrue(flowid > 0);
            assertEquals(flowid, BusAuditUtil.createAuditFlow(OWNER, deptid, typeid));
            assertEquals(flowid, WbbusdeptService.getDeptTypeAduitFlowid(Integer.parseInt(deptid), Integer.parseInt(typeid), OWNER));
            // Appends two steps to the flow, node 201 then node 202; this order decides which node
            // sees the note first.
            detailflow steps = new detailflow();
            steps.setOwner(Integer.parseInt(OWNER));
            steps.setAuditFlowId(flowid);
            steps.appendNode(201);
            steps.appendNode(202);
            Message refused = new Message();
            // With a flow attached, delAll on the type must refuse and name the audit flow (审核流)
            // in its message.
            WbbustypeService.delAll(request(params("wbbustypeid", typeid), session), refused, OWNER);
            assertTrue(refused.getMessages(), refused.getMessages().contains("审核流"));

            audit a = new audit();
            a.setDbname("vsb");
            a.setOwner(Integer.parseInt(OWNER));
            // Submits two items and replies to each with false and 300. Instead of moving to the
            // handled state, each stays in wbstate 1 while its reply waits for audit.
            int[] ids = new int[2];
            for (int i = 0; i < 2; i++) {
                WbbusinfoService.saveInfo(upload(params("needyzcode", "false", "selectbustypeid", typeid, "selectbusdeptid",
                        deptid), session, "attach", "", new byte[0]), new Message(), OWNER, 0);
                // get(i) matches the i-th submission, which relies on clean() and on insertion
                // order.
                ids[i] = ((Wbbusinfo) ChiefDAOFactory.getWbbusinfoDAO(OWNER).find().get(i)).getWbbusinfoid();
                WbbusinfoService.replay(MutiFileUpload.getInstance(upload(params("owner", OWNER, "wbbusinfoid",
                        String.valueOf(ids[i]), "wbadmissibility", "0", "wbrecontent", "checked", "wbisopen2", "1"),
                        session, "wbreattach", "", new byte[0])), new Message(), false, 300);
                assertEquals(1, ChiefDAOFactory.getWbbusinfoDAO(OWNER).find(ids[i]).getWbstate());
            }
            // The first item's note must be queued at node 201 and pass there, with passAudit
            // returning 0. It must then appear at node 202 and pass again.
            int note = note(ids[0]);
            assertTrue(a.getNeedAuditRecords(201).contains(String.valueOf(note)));
            assertEquals(0, a.passAudit(note, "ok"));
            assertTrue(a.getNeedAuditRecords(202).contains(String.valueOf(note)));
            assertEquals(0, a.passAudit(note, "ok"));
            // After the last step, wbisopen holds audit.AUDITED and wbstate is 2.
            Wbbusinfo done = ChiefDAOFactory.getWbbusinfoDAO(OWNER).find(ids[0]);
            assertEquals("audited and open", audit.AUDITED, done.getWbisopen());
            assertEquals("handled", 2, done.getWbstate());

            // Sends the second item's note back to its submitter, which must set the item's
            // wbisopen to audit.RETURNED.
            a.returnAuditToPutuser(note(ids[1]), "again");
            assertEquals(audit.RETURNED, ChiefDAOFactory.getWbbusinfoDAO(OWNER).find(ids[1]).getWbisopen());
            // a news audit that ends leaves the chief item of the same id alone
            a.passAudit(a.addIntoAuditFlow(1, ids[1], 300, 201), "");
            assertEquals(1, ChiefDAOFactory.getWbbusinfoDAO(OWNER).find(ids[1]).getWbstate());
        } finally {
            // Runs even when an assertion fails, so a failed run leaves no chief rows for the next
            // test.
            clean();
        }
    }

    /** A reply sent without an attachment or an image leaves the item's attachment and image fields as they were. */
    @Test
    public void replyWithoutFilesKeepsAttachmentAndImage() throws Exception {
        clean();
        Map<String, Object> session = new HashMap<String, Object>();
        String name = "回复" + System.nanoTime();
        String typeid = WbbustypeService.doAction(request(params("wbtypename", name), session), new Message(), OWNER);
        WbbusdeptService.doAction(request(params("wbdepname", name), session), new Message(), OWNER);
        String deptid = String.valueOf(((Wbbusdept) ChiefDAOFactory.getWbbusdeptDAO(OWNER).find().get(0)).getWbbusdeptid());
        try {
            assertTrue(WbbusinfoService.saveInfo(upload(params("needyzcode", "false", "selectbustypeid", typeid,
                    "selectbusdeptid", deptid), session, "attach", "", new byte[0]), new Message(), OWNER, 0));
            // Reads the item before the reply so its attachment and image fields can be compared
            // afterwards.
            Wbbusinfo item = (Wbbusinfo) ChiefDAOFactory.getWbbusinfoDAO(OWNER).find().get(0);
            // The wbreattach part is empty. The assertions below require that an empty part
            // neither clears nor replaces wbreattach or wbreimage.
            WbbusinfoService.replay(MutiFileUpload.getInstance(upload(params("owner", OWNER, "wbbusinfoid",
                    String.valueOf(item.getWbbusinfoid()), "wbadmissibility", "0", "wbrecontent", "done", "wbisopen2", "1"),
                    session, "wbreattach", "", new byte[0])), new Message(), true, 0);
            Wbbusinfo answered = ChiefDAOFactory.getWbbusinfoDAO(OWNER).find(item.getWbbusinfoid());
            assertEquals("done", answered.getWbrecontent());
            assertEquals(item.getWbreattach(), answered.getWbreattach());
            assertEquals(item.getWbreimage(), answered.getWbreimage());
        } finally {
            clean();
        }
    }
}
