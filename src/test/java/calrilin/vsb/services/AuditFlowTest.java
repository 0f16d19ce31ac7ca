/*
 * Builds an audit flow with flow and detailflow, links it to a column through ColumnManage, and
 * sends news through audit. One item is approved at both steps, one is sent back to its writer,
 * and one in a column with no flow is published at once. The second test checks that inserting a
 * node moves the later steps down. Flow descriptions include System.nanoTime, so each run makes
 * its own flow and does not pick up one from an earlier run.
 */
package calrilin.vsb.services;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.VsbTests;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.services.auditing.ColumnManage;
import calrilin.vsb.services.auditing.audit;
import calrilin.vsb.services.auditing.detailflow;
import calrilin.vsb.services.auditing.flow;

/** A two-step audit flow on a column: news go through it, are approved, or sent back. */
public class AuditFlowTest extends AppTestBase {
    /**
     * NEWS is the module type given to addFlow and addIntoColumnAuditFlow; FIRST, SECOND and
     * WRITER are user ids, used as step auditors and as the author.
     */
    private static final int NEWS = 1, FIRST = 201, SECOND = 202, WRITER = 300;

    /**
     * Inserts a bare news row in state NEWPUT and returns the id that the insert filled in.
     */
    private static int news(String owner, int tree) {
        Wbnews n = new Wbnews();
        n.setOwner(Integer.parseInt(owner));
        n.setWbtreeid(tree);
        n.setWbtitle("待审核新闻");
        n.setWbauditing(audit.NEWPUT);
        DAOFactory.getWbnewsDAO(owner).insert(n);
        return n.getWbnewsid();
    }

    private static int auditing(String owner, int id) {
        return DAOFactory.getWbnewsDAO(owner).find(id).getWbauditing();
    }

    @Test
    public void newsPassesBothStepsOrIsSentBack() throws Exception {
        String owner = VsbTests.site();
        int o = Integer.parseInt(owner);
        int tree = VsbTests.column(owner, "audited")[0];
        String explain = "两级审核 " + System.nanoTime();
        flow f = new flow();
        f.setOwner(o);
        f.addFlow(NEWS, explain);
        // The flow is looked up by type and description, which is why the description must be
        // unique.
        int flowid = f.getFlowId(NEWS, explain);
        assertTrue(flowid > 0);
        detailflow steps = new detailflow();
        steps.setOwner(o);
        steps.setAuditFlowId(flowid);
        // appendNode returns the node number counted from zero: 0 for the first step, 1 for the
        // second.
        assertEquals(0, steps.appendNode(FIRST));
        assertEquals(1, steps.appendNode(SECOND));
        HashMap<String, String> link = new HashMap<String, String>();
        // The columnid value is a list ended by ";"; an empty string from save means it succeeded.
        link.put("columnid", tree + ";");
        link.put("flowid", String.valueOf(flowid));
        assertEquals("", new ColumnManage(owner, "vsb").save(link));

        audit a = new audit();
        a.setDbname("vsb");
        a.setOwner(o);
        int id = news(owner, tree);
        // The int returned is the audit record's id, not the news id, and the approvals below use
        // it.
        int note = a.addIntoColumnAuditFlow(NEWS, id, String.valueOf(tree), WRITER);
        assertTrue(note > 0);
        assertEquals(audit.AUDITING, auditing(owner, id));
        assertTrue(a.getNeedAuditRecords(FIRST).contains(String.valueOf(note)));
        // Passing the first step keeps the news AUDITING and moves the record to SECOND's list;
        // only the pass at the last step makes it AUDITED, and one more pass returns -1.
        assertEquals(0, a.passAudit(note, "ok "));
        Vector second = a.getNeedAuditRecords(SECOND);
        assertTrue(second != null && second.contains(String.valueOf(note)));
        assertEquals(audit.AUDITING, auditing(owner, id));
        assertEquals(0, a.passAudit(note, "ok"));
        assertEquals(audit.AUDITED, auditing(owner, id));
        assertEquals(-1, a.passAudit(note, ""));

        int back = news(owner, tree);
        int note2 = a.addIntoColumnAuditFlow(NEWS, back, String.valueOf(tree), WRITER);
        // Sending it back sets the news to RETURNED and lists the record under the writer's
        // returned records.
        a.returnAuditToPutuser(note2, "请修改");
        assertEquals(audit.RETURNED, auditing(owner, back));
        assertTrue(a.getAuditRecords(WRITER, audit.RETURNED).contains(String.valueOf(note2)));

        // a column without a flow, for a writer without one, publishes at once
        int free = news(owner, VsbTests.column(owner, "free")[0]);
        // The tree id is read back from the stored row and the return value is not used; only the
        // AUDITED state is checked.
        a.addIntoColumnAuditFlow(NEWS, free, String.valueOf(DAOFactory.getWbnewsDAO(owner).find(free).getWbtreeid()), WRITER);
        assertEquals(audit.AUDITED, auditing(owner, free));
    }

    @Test
    public void insertedNodeStandsBeforeTheLaterSteps() {
        flow f = new flow();
        f.setOwner(1);
        String explain = "插入审核步骤 " + System.nanoTime();
        f.addFlow(NEWS, explain);
        detailflow steps = new detailflow();
        steps.setOwner(1);
        steps.setAuditFlowId(f.getFlowId(NEWS, explain));
        steps.appendNode(FIRST);
        steps.appendNode(SECOND);
        steps.appendNode(WRITER);
        // Nodes 0, 1 and 2 belong to FIRST, SECOND and WRITER; inserting 203 at 1 places it at
        // node 1, moves SECOND to node 2, and raises the highest node number from 2 to 3.
        assertEquals(0, steps.insertNode(1, 203));
        assertEquals("[203]", String.valueOf(steps.getAuditUsers(1)));
        assertEquals("[" + SECOND + "]", String.valueOf(steps.getAuditUsers(2)));
        assertEquals(3, steps.getMaxNodeNumber());
    }
}
