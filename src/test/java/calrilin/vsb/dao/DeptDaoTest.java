/*
 * Exercises the department DAOs against the "vsb" database: a department tree by parent code,
 * ranks, department-rank links and department-user links. The first test follows the canDelDept
 * result as each kind of tie is removed. The second checks WbdeptRankManager, which drops a
 * department's rank links only on a save request with no ranks chosen. Codes carry
 * System.nanoTime() so reruns never collide.
 */
package calrilin.vsb.dao;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import calrilin.AppTestBase;
import calrilin.vsb.entity.Wbdept;
import calrilin.vsb.entity.Wbdeptrank;
import calrilin.vsb.entity.Wbdeptuser;
import calrilin.vsb.entity.Wbrank;
import calrilin.vsb.sys.dept.WbdeptRankManager;

/** The department family of DAOs: departments, ranks, and the users and ranks tied to a department. */
public class DeptDaoTest extends AppTestBase {

    /**
     * Inserts a department whose name is "部门" plus its code; the returned entity carries the new
     * id that insert fills in, which the test uses afterwards.
     */
    private static Wbdept dept(String code, String parent) throws Exception {
        Wbdept d = new Wbdept();
        d.setWbdeptcode(code);
        d.setWbfdeptcode(parent);
        d.setWbdeptname("部门" + code);
        WbdeptDAO.insert(d, "vsb");
        return d;
    }

    @Test
    public void departmentIsDeletableOnlyWithoutUsersAndRanks() throws Exception {
        String code = "d" + System.nanoTime();
        Wbdept d = dept(code, "");
        dept(code + "-1", code);
        // The child inserted just above names this code as its parent, so haveSubDept is true.
        assertTrue(WbdeptDAO.haveSubDept(code, "vsb"));
        assertEquals("部门" + code, WbdeptDAO.getById(d.getWbdeptid(), "vsb").getWbdeptname());
        // Department codes must be unique, so a second insert with the same code has to throw.
        try {
            dept(code, "");
            fail("a second department with the code is refused");
        } catch (Exception expected) {
        }

        Wbrank rank = new Wbrank();
        rank.setWbrankcode("r" + code);
        rank.setWbrankname("科员");
        int rankId = WbrankDAO.insert(rank, "vsb");
        assertEquals("科员", WbrankDAO.getByRankcode("r" + code, "vsb").getWbrankname());
        Wbdeptrank dr = new Wbdeptrank();
        dr.setWbdeptcode(code);
        dr.setWbrankcode("r" + code);
        WbdeptrankDAO.insert(dr, "vsb");
        Wbdeptuser du = new Wbdeptuser();
        du.setWbdeptcode(code);
        du.setWbrankcode("r" + code);
        du.setWbaccount("someone");
        int duId = WbdeptuserDAO.insert(du, "vsb");

        // With both a user and a rank tied to the department, canDelDept gives 1. It is called
        // here by id and below by code.
        assertEquals(1, WbdeptDAO.canDelDept(d.getWbdeptid(), "vsb"));
        WbdeptuserDAO.delete(new int[] { duId }, "vsb");
        // Once the user is gone, only the rank link remains and the result is 2.
        assertEquals(2, WbdeptDAO.canDelDept(code, "vsb"));
        WbdeptDAO.delDeptRelation(d.getWbdeptid(), "vsb");
        // delDeptRelation removes the remaining ties, so 0 means the department may be deleted.
        assertEquals(0, WbdeptDAO.canDelDept(code, "vsb"));
        WbdeptDAO.delete(new int[] { d.getWbdeptid() }, "vsb");
        assertNull(WbdeptDAO.getByDeptcode(code, "vsb"));
        // Removes the rank so the test leaves no rank behind.
        WbrankDAO.delete(new int[] { rankId }, "vsb");
    }

    @Test
    public void positionLinksGoOnlyOnASaveWithNoneTicked() throws Exception {
        String code = "p" + System.nanoTime();
        Wbdeptrank dr = new Wbdeptrank();
        dr.setWbdeptcode(code);
        dr.setWbrankcode("r" + code);
        WbdeptrankDAO.insert(dr, "vsb");
        // A request without an actiontype is not a save, so the one link must survive.
        new WbdeptRankManager().process(new MockHttpServletRequest(), code, "vsb");
        String links = "select count(*) from wbdeptrank where wbdeptcode=?";
        // asInt(-1) falls back to -1 when there is no value, which tells a failed query apart from
        // a count of 0.
        assertEquals(1, sqlValue("vsb", links, code).asInt(-1));
        MockHttpServletRequest save = new MockHttpServletRequest();
        save.addParameter("actiontype", "EVNT_SAVE");
        // An EVNT_SAVE request with no rank parameters ticked clears every link of the department.
        new WbdeptRankManager().process(save, code, "vsb");
        assertEquals(0, sqlValue("vsb", links, code).asInt(-1));
    }
}
