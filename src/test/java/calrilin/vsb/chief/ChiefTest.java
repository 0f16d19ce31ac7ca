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
import calrilin.vsb.chief.util.MutiFileUpload;
import calrilin.vsb.member.ModuleTestBase;

/** Chief mail: business types and departments, submitted items with their search code, a reply and a refusal. */
public class ChiefTest extends ModuleTestBase {
    @Test
    public void submitItemAndReply() throws Exception {
        Map<String, Object> session = new HashMap<String, Object>();
        WbbustypeService.doAction(request(params("wbtypename", "咨询", "wborder", "1"), session), new Message(), OWNER);
        Message dup = new Message();
        WbbustypeService.doAction(request(params("wbtypename", "咨询"), session), dup, OWNER);
        assertTrue(dup.getMessages(), dup.getMessages().contains("名称重复"));
        Wbbustype type = (Wbbustype) ChiefDAOFactory.getWbbustypeDAO(OWNER).find().get(0);

        WbbusdeptService.doAction(request(params("wbdepname", "财政局"), session), new Message(), OWNER);
        Wbbusdept dept = (Wbbusdept) ChiefDAOFactory.getWbbusdeptDAO(OWNER).find().get(0);
        Message added = new Message();
        WbbustypeService.addDept(request(params("wbbustypeid", String.valueOf(type.getWbbustypeid()), "noselectdeptid",
                String.valueOf(dept.getWbbusdeptid())), session), added, OWNER);
        assertTrue(added.getMessages(), added.getMessages().contains("添加成功"));

        Wbcoldefinition title = new Wbcoldefinition();
        title.setOwner(Integer.parseInt(OWNER));
        title.setWbbustypeid(type.getWbbustypeid());
        title.setWbcolename("wbext1");
        title.setWbishow(2);
        ChiefDAOFactory.getWbcoldefinitionDAO(OWNER).insert(title);

        Message saved = new Message();
        assertTrue(WbbusinfoService.saveInfo(upload(params("needyzcode", "false", "selectbustypeid",
                String.valueOf(type.getWbbustypeid()), "selectbusdeptid", String.valueOf(dept.getWbbusdeptid()),
                "wbext1", "road repair"), session, "attach", "plan.txt", "x".getBytes()), saved, OWNER, 0));
        List items = ChiefDAOFactory.getWbbusinfoDAO(OWNER).find();
        assertEquals(1, items.size());
        Wbbusinfo item = (Wbbusinfo) items.get(0);
        assertEquals("road repair", item.getWbext1());
        assertTrue(saved.getMessages(), saved.getMessages().contains(item.getWbcode()));
        assertTrue(item.getWbext9(), item.getWbext9().startsWith("plan.txt;"));

        Message replied = new Message();
        WbbusinfoService.replay(MutiFileUpload.getInstance(upload(params("owner", OWNER, "wbbusinfoid",
                String.valueOf(item.getWbbusinfoid()), "wbadmissibility", "0", "wbrecontent", "done", "wbisopen2", "1"),
                session, "wbreattach", "", new byte[0])), replied, true, 0);
        Wbbusinfo answered = ChiefDAOFactory.getWbbusinfoDAO(OWNER).find(item.getWbbusinfoid());
        assertEquals(1, answered.getWbrestate());
        assertEquals("done", answered.getWbrecontent());

        assertTrue(WbbusinfoService.saveInfo(upload(params("needyzcode", "false", "selectbustypeid",
                String.valueOf(type.getWbbustypeid()), "selectbusdeptid", String.valueOf(dept.getWbbusdeptid()),
                "wbext1", "noise"), session, "attach", "", new byte[0]), new Message(), OWNER, 0));
        Wbbusinfo second = (Wbbusinfo) ChiefDAOFactory.getWbbusinfoDAO(OWNER).find().get(1);
        WbbusinfoService.replay(MutiFileUpload.getInstance(upload(params("owner", OWNER, "wbbusinfoid",
                String.valueOf(second.getWbbusinfoid()), "wbadmissibility", "1", "wbadmiscontent", "not ours", "wbisopen1", "0"),
                session, "wbreattach", "", new byte[0])), new Message(), true, 0);
        Wbbusinfo refused = ChiefDAOFactory.getWbbusinfoDAO(OWNER).find(second.getWbbusinfoid());
        assertEquals("not admitted", 2, refused.getWbstate());
        assertEquals("not ours", refused.getWbadmiscontent());
    }
}
