/*
 * Runs one leader-mailbox set-up from start to finish against the test site. A department is
 * inserted and renamed, an info type and a custom field are added, a back-end user is assigned to
 * the department, and a field value is stored for that field and type. Each business object is
 * given its entity before init() and the operate calls. The ids that the inserts write back into
 * the entities feed the later steps, so the order of the blocks matters.
 */
package calrilin.vsb.leadermailbox;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import calrilin.vsb.member.ModuleTestBase;
import calrilin.vsb.leadermailbox.business.WblmbdeptBusiness;
import calrilin.vsb.leadermailbox.business.WblmbfieldinfoBusiness;
import calrilin.vsb.leadermailbox.business.WblmbinfotypeBusiness;
import calrilin.vsb.leadermailbox.business.WblmbuserBusiness;
import calrilin.vsb.leadermailbox.dao.impl.WblmbfieldcontentDao;
import calrilin.vsb.leadermailbox.dao.impl.WblmbuserDao;
import calrilin.vsb.leadermailbox.po.Wblmbdept;
import calrilin.vsb.leadermailbox.po.Wblmbfieldcontent;
import calrilin.vsb.leadermailbox.po.Wblmbfieldinfo;
import calrilin.vsb.leadermailbox.po.Wblmbinfotype;

/** Leader mailbox set-up: departments, info types, custom fields and contents, handling users. */
public class LeaderMailBoxTest extends ModuleTestBase {
    @Test
    public void departmentsTypesFieldsContentsUsers() throws Exception {
        int owner = Integer.parseInt(OWNER);
        Wblmbdept dept = new Wblmbdept();
        dept.setOwner(owner);
        dept.setWbdeptname("办公室");
        WblmbdeptBusiness deptBusiness = new WblmbdeptBusiness();
        deptBusiness.setWblmbdept(dept);
        deptBusiness.init();
        assertTrue(deptBusiness.operateInsert());
        // Renaming the same object the business holds is enough for operateUpdate to write the new
        // name. The first row of findAll is this department, because ModuleTestBase removes the
        // site's wblmbdept rows before the class runs.
        dept.setWbdeptname("信访办");
        assertTrue(deptBusiness.operateUpdate());
        assertEquals("信访办", ((Wblmbdept) deptBusiness.operateFindAll().get(0)).getWbdeptname());

        Wblmbinfotype type = new Wblmbinfotype();
        type.setOwner(owner);
        type.setWbinfotypename("建议");
        WblmbinfotypeBusiness typeBusiness = new WblmbinfotypeBusiness();
        typeBusiness.setWblmbinfotype(type);
        typeBusiness.init();
        assertTrue(typeBusiness.operateInsert());

        Wblmbfieldinfo field = new Wblmbfieldinfo();
        field.setOwner(owner);
        field.setWbfieldname("phone");
        field.setWbtitlename("电话");
        WblmbfieldinfoBusiness fieldBusiness = new WblmbfieldinfoBusiness();
        fieldBusiness.setWblmbfieldinfo(field);
        fieldBusiness.init();
        assertTrue(fieldBusiness.operateInsert());
        // The lookup ignores case: "PHONE" finds the field saved as "phone" and returns its id as
        // a string. A name not saved returns the text "nohave".
        assertEquals(String.valueOf(field.getWblmbfieldinfoid()), fieldBusiness.wbfieldnameRepeat("PHONE", OWNER));
        assertEquals("nohave", fieldBusiness.wbfieldnameRepeat("mobile", OWNER));

        int sysuser = sysuser("vmlmb");
        // The new back-end user is linked to the department by the dept id that the insert above
        // filled in, so this step must come after it. The lookup by department and owner then
        // finds exactly that one user.
        assertTrue(WblmbuserBusiness.setWbsysuserid(new ArrayList(), new String[] { String.valueOf(sysuser) }, owner, 1,
                dept.getWblmbdeptid()));
        List users = new WblmbuserDao().getUserListByType(dept.getWblmbdeptid(), owner);
        assertEquals(1, users.size());

        Wblmbfieldcontent content = new Wblmbfieldcontent();
        content.setOwner(owner);
        // The content row points at the field and the info type by the ids their inserts wrote
        // back.
        content.setWbdatainfoid("20261214120000");
        content.setWblmbfieldinfoid(field.getWblmbfieldinfoid());
        content.setWblmbinfotypeid(type.getWblmbinfotypeid());
        content.setWbcontent("0571-1234567");
        WblmbfieldcontentDao contents = new WblmbfieldcontentDao();
        contents.setObj(content);
        assertTrue(contents.insertData());
        // findAll's first row is this content, as the site's wblmbfieldcontent rows are cleared
        // before the class.
        assertEquals("0571-1234567", ((Wblmbfieldcontent) contents.findAll().get(0)).getWbcontent());
    }
}
