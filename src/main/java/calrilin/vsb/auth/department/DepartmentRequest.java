/*
 * Turns HTTP request parameters into department save and delete operations. processSave treats an
 * id of "0" as a new department and lets it through only when UserGroup.isInsertGroup allows
 * another group for the owner; updates always proceed. It fills a Wbdepartment, saves it through
 * DepartmentDao and logs a create or rename note. When the limit is hit, it adds a message to msg,
 * which callers read through getMsg. The no-argument constructor leaves request null, so
 * processSave needs the request constructor.
 */
package calrilin.vsb.auth.department;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.vsb.auth.department.value.Wbdepartment;
import calrilin.vsb.util.Note;

public class DepartmentRequest {
    HttpServletRequest request = null;


    Wbdepartment dept = null;
    Message msg = new Message();

    public DepartmentRequest(HttpServletRequest request) {
        this.request = request;
    }


    public DepartmentRequest() {
    }

    public void processSave(String dbname) {
        String owner = StringUtil.getParameter(request, "owner");
        String wbdepartmentid = StringUtil.getParameter(request, "wbdepartmentid", "0");
        // An absent id defaults to "0", which means insert. Edits skip the group-limit check.
        if (UserGroup.isInsertGroup(owner,dbname)||!wbdepartmentid.equals("0")) {
            String oldname="";
            if(!wbdepartmentid.equals("0")){
                // The old name is read before saving so the note can show both the old and the new
                // name.
                oldname=getObj(wbdepartmentid,dbname).getWbdeptname();
            }
            dept = new Wbdepartment();
            // Integer.parseInt throws NumberFormatException when owner is not numeric, before
            // anything is saved.
            dept.setOwner(Integer.parseInt(owner));
            dept.setWbdescription(StringUtil.getParameter(request, "wbdescription", ""));
            dept.setWbdepartmentid(StringUtil.getParameterInt(request, "wbdepartmentid", 0));
            dept.setWbdeptname(StringUtil.getParameter(request, "wbdeptname", ""));
            dept.setWbparentid(StringUtil.getParameterInt(request, "wbparentid", 0));
            dept.setWbregisterdate(DateHelper.parseJavaDate(StringUtil.getParameter(request, "wbregisterdate", "2000-01-01 12:00:00")));
            DepartmentDao.save(dept,dbname);
            // Branches on the original parameter, not on the saved object, to choose between the
            // create note and the rename note.
            if(wbdepartmentid.equals("0")){
                Note.note(request,"编号:"+dept.getWbdepartmentid()+",名称:"+StringUtil.getParameter(request, "wbdeptname", ""),"wbdepartment","新增分组");
            }else{
                Note.note(request,"编号:"+dept.getWbdepartmentid()+",原名称:"+oldname+",修改名称:"+
                          StringUtil.getParameter(request, "wbdeptname", ""),"wbdepartment","修改分组");
            }
        } else {
            msg.add("分组数目已经达到系统的限制，如果需要更多的分组请向开发商联系！");
        }

    }

    public Wbdepartment getObj(String wbgroupid,String dbname) {
        return (Wbdepartment) DepartmentDao.getDepartment(wbgroupid,dbname);
    }

    public Message delete(String[] ids,String dbname) {
        return DepartmentDao.delete(ids,dbname);
    }

    public Message getMsg() {
        return msg;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }
}
