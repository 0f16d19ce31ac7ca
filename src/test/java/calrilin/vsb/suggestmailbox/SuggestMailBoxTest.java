/*
 * Sets up a suggestion mailbox for the test owner step by step, each through its business or DAO
 * class, and reads every result back. Steps run in a fixed order because later ones need earlier
 * ids: the department id for the handling user, and the field and info type ids for the field
 * content. Each business object gets its entity, then init, then an operation.
 */
package calrilin.vsb.suggestmailbox;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import calrilin.vsb.member.ModuleTestBase;
import calrilin.vsb.suggestmailbox.business.WbsmbdeptBusiness;
import calrilin.vsb.suggestmailbox.business.WbsmbfieldinfoBusiness;
import calrilin.vsb.suggestmailbox.business.WbsmbinfotypeBusiness;
import calrilin.vsb.suggestmailbox.business.WbsmbuserBusiness;
import calrilin.vsb.suggestmailbox.dao.impl.WbsmbfieldcontentDao;
import calrilin.vsb.suggestmailbox.dao.impl.WbsmbuserDao;
import calrilin.vsb.suggestmailbox.po.Wbsmbdept;
import calrilin.vsb.suggestmailbox.po.Wbsmbfieldcontent;
import calrilin.vsb.suggestmailbox.po.Wbsmbfieldinfo;
import calrilin.vsb.suggestmailbox.po.Wbsmbinfotype;

/** Suggestion mailbox set-up: departments, info types, custom fields and contents, handling users. */
public class SuggestMailBoxTest extends ModuleTestBase {
    @Test
    public void departmentsTypesFieldsContentsUsers() throws Exception {
        int owner = Integer.parseInt(OWNER);
        Wbsmbdept dept = new Wbsmbdept();
        dept.setOwner(owner);
        dept.setWbdeptname("办公室");
        WbsmbdeptBusiness deptBusiness = new WbsmbdeptBusiness();
        deptBusiness.setWbsmbdept(dept);
        // init is called after setWbsmbdept and before any operate call, and the same order is
        // kept for the other business objects.
        deptBusiness.init();
        assertTrue(deptBusiness.operateInsert());
        dept.setWbdeptname("信访办");
        // The update works on the same entity object, which holds the id set by the insert.
        assertTrue(deptBusiness.operateUpdate());
        // The first row of operateFindAll is expected to be this department with its new name.
        assertEquals("信访办", ((Wbsmbdept) deptBusiness.operateFindAll().get(0)).getWbdeptname());

        Wbsmbinfotype type = new Wbsmbinfotype();
        type.setOwner(owner);
        type.setWbinfotypename("建议");
        WbsmbinfotypeBusiness typeBusiness = new WbsmbinfotypeBusiness();
        typeBusiness.setWbsmbinfotype(type);
        typeBusiness.init();
        assertTrue(typeBusiness.operateInsert());

        Wbsmbfieldinfo field = new Wbsmbfieldinfo();
        field.setOwner(owner);
        field.setWbfieldname("phone");
        field.setWbtitlename("电话");
        WbsmbfieldinfoBusiness fieldBusiness = new WbsmbfieldinfoBusiness();
        fieldBusiness.setWbsmbfieldinfo(field);
        fieldBusiness.init();
        assertTrue(fieldBusiness.operateInsert());
        // wbfieldnameRepeat matches names without regard to case ("PHONE" finds "phone") and
        // returns the matching field's id as a string, or "nohave" when none matches.
        assertEquals(String.valueOf(field.getWbsmbfieldinfoid()), fieldBusiness.wbfieldnameRepeat("PHONE", OWNER));
        assertEquals("nohave", fieldBusiness.wbfieldnameRepeat("mobile", OWNER));

        // sysuser gives the id of a system user for the login name "vmsmb".
        int sysuser = sysuser("vmsmb");
        // The user ids are passed as strings together with the owner and the department id. An
        // empty list is passed as the first argument.
        assertTrue(WbsmbuserBusiness.setWbsysuserid(new ArrayList(), new String[] { String.valueOf(sysuser) }, owner, 1,
                dept.getWbsmbdeptid()));
        // Reading back by department id must return exactly the one user just linked.
        List users = new WbsmbuserDao().getUserListByType(dept.getWbsmbdeptid(), owner);
        assertEquals(1, users.size());

        Wbsmbfieldcontent content = new Wbsmbfieldcontent();
        content.setOwner(owner);
        // The data info id is a plain string key that groups the contents of one submission.
        content.setWbdatainfoid("20261214120000");
        content.setWbsmbfieldinfoid(field.getWbsmbfieldinfoid());
        content.setWbsmbinfotypeid(type.getWbsmbinfotypeid());
        content.setWbcontent("0571-1234567");
        // The DAO is used directly: setObj must come before insertData and findAll.
        WbsmbfieldcontentDao contents = new WbsmbfieldcontentDao();
        contents.setObj(content);
        assertTrue(contents.insertData());
        assertEquals("0571-1234567", ((Wbsmbfieldcontent) contents.findAll().get(0)).getWbcontent());
    }
}
