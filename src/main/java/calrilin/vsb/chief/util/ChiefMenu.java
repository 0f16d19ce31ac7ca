/*
 * Builds the same form-management menu as BusinessUtil.getMenuTree, but one level at a time:
 * hasSon reports whether a parent id would get children and setSon adds them, both chosen from the
 * parent id. Section nodes have fixed ids, while department nodes use a prefix, a colon and the
 * department id, which both methods split apart to recover the department. Permission filtering is
 * delegated to BusinessUtil, and the two methods apply matching conditions so a node reported as
 * having children actually receives some. Leaf nodes carry ids that match no branch, so they
 * report no children.
 */
package calrilin.vsb.chief.util;

import java.util.List;

import javax.servlet.http.HttpSession;

import calrilin.core.StringUtil;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.chief.dao.ChiefDAOFactory;
import calrilin.vsb.chief.dao.WbbustypeDAO;
import calrilin.vsb.chief.entity.Wbbusdept;
import calrilin.vsb.chief.entity.Wbbustype;
import calrilin.vsb.sys.VsbSys;

public class ChiefMenu extends ActiveTree{
    /**
     * The system context and session feed the admin test and the account-based permission queries
     * in BusinessUtil.
     */
    private VsbSys sys=null;
private HttpSession session=null;
    private String owner="";
    public ChiefMenu(VsbSys sys, HttpSession session,String owner) {
        this.sys = sys;
            this.session=session;
        this.owner=owner;
    }

    /**
     * The root always gets id -1, which both hasSon and setSon treat as the top level.
     */
    public void addRootNode(Object id){
        this.addNode("-1","表单定制","","","/system/images/icons/site.gif","");
    }
    /**
     * Its conditions must match setSon's for each id; a node answered true here but given no
     * children by setSon would show as an empty branch.
     */
    public boolean hasSon(String fatherid){
        WbbustypeDAO typedao=ChiefDAOFactory.getWbbustypeDAO(sys.getOwner());
         List bustypelist=typedao.find();

        if(fatherid.equals("-1")){
            //判断有无下级
            return true;
        }
        else if("jichuxinxishezhi".equals(fatherid)&&sys.isAdmin()){
            return true;
        }

        else if("quanxianshezhi".equals(fatherid) && sys.isAdmin()){
            List deptlist = ChiefDAOFactory.getWbbusdeptDAO(sys.getOwner()).
                           find();
            for (int i = 0; i < deptlist.size(); i++) {
             Wbbusdept busdept = (Wbbusdept) deptlist.get(i);
             if (BusinessUtil.checkUserDeptAuthority(sys, session, busdept.getWbbusdeptid())) {
               return true;
             }
           }

        }

        else if(fatherid.startsWith("quanxianshezhibumen")&&sys.isAdmin()){
             // The text after the colon is the department id, e.g. quanxianshezhibumen:7 gives 7;
             // the bare section id was already handled by the exact match above.
             int busdeptid=StringUtil.parseInt(fatherid.split(":")[1]);
             for(int k=0;k<bustypelist.size();k++){
               Wbbustype bustype=(Wbbustype)bustypelist.get(k);
               boolean b = typedao.checkTypeBindDept(busdeptid,bustype.getWbbustypeid());
               if(b){
                 return true;
               }
            }
        }
        else if("biaodanxinxiweihu".equals(fatherid)){
           List deptlist = ChiefDAOFactory.getWbbusdeptDAO(sys.getOwner()).
                                    find();
           for (int i = 0; i < deptlist.size(); i++) {
             Wbbusdept busdept = (Wbbusdept) deptlist.get(i);
             if (BusinessUtil.checkUserDeptAuthority(sys,
                                        session,
                                        busdept.getWbbusdeptid())) {
               return true;
             }
           }
        }
        else if(fatherid.startsWith("biaodanxinxiweihubumenjiedian")){
           int busdeptid=StringUtil.parseInt(fatherid.split(":")[1]);
           for(int k=0;k<bustypelist.size();k++){
             Wbbustype bustype=(Wbbustype)bustypelist.get(k);
             if(BusinessUtil.checkUserAuthority(sys,
                                                session,
                                                busdeptid,
                                                bustype.getWbbustypeid())&&typedao.checkTypeBindDept(busdeptid,bustype.getWbbustypeid())){
               return  true;
             }
           }
        }
        return false;
    }
    /**
     * The branches are separate ifs, but each id matches only one of them, so a call adds one
     * level of children.
     */
    public void setSon(String fatherid){
        WbbustypeDAO typedao=ChiefDAOFactory.getWbbustypeDAO(sys.getOwner());
         List bustypelist=typedao.find();

        if(fatherid.equals("-1")){

                    //添加一级节点
                    this.addNode("shenheguanli", "审核管理", "/system/chief/audit/tasklist.jsp",
                                 "right", "/system/images/icons/elementfolder.gif","");
                    this.addNode("jichuxinxishezhi","基础信息设置","","right","/system/images/icons/bat.gif","");
                    this.addNode("biaodanxinxiweihu","表单信息维护","","right", "/system/images/icons/site.gif","");

        }
        if("jichuxinxishezhi".equals(fatherid)&&sys.isAdmin()){
                      //增加二级功能代码，在用户为admin下
                      this.addNode("biaodanehzhi","表单设置","/system/chief/bustypelist.jsp",
                                "right", "/system/images/icons/bat.gif","");
                     this.addNode("bumenshezhi","部门设置","/system/chief/busdeptlist.jsp",
                                   "right", "/system/images/icons/bat.gif","");
                     // This id is the key both methods use to list departments for permission
                     // settings.
                     this.addNode("quanxianshezhi","权限设置","","right","/system/images/icons/bat.gif","");



        }
        if("quanxianshezhi".equals(fatherid) && sys.isAdmin()){
            List deptlist = ChiefDAOFactory.getWbbusdeptDAO(sys.getOwner()).
                           find();
            for (int i = 0; i < deptlist.size(); i++) {
             Wbbusdept busdept = (Wbbusdept) deptlist.get(i);
             if (BusinessUtil.checkUserDeptAuthority(sys, session, busdept.getWbbusdeptid())) {
               // The department id is appended after a colon so the next expansion can recover it.
               this.addNode("quanxianshezhibumen:" + busdept.getWbbusdeptid(), busdept.getWbdepname(), "",
                            "right", "/system/images/icons/bat.gif","");
        }

      }
        }
        if(fatherid.startsWith("quanxianshezhibumen")){
             System.out.println("添加部门:"+sys.isAdmin());
          // Non-admins get no children here, matching hasSon, which also requires admin for this
          // prefix.
          if(sys.isAdmin()){
              int busdeptid=StringUtil.parseInt(fatherid.split(":")[1]);
              for(int k=0;k<bustypelist.size();k++){
                Wbbustype bustype=(Wbbustype)bustypelist.get(k);
                boolean b = typedao.checkTypeBindDept(busdeptid,bustype.getWbbustypeid());
                if(b){
                  // Leaf ids have no department suffix and match no branch of hasSon, so these
                  // nodes report no children.
                  this.addNode("bumen_type:",bustype.getWbtypename(),"/system/chief/depttypeadminlist.jsp?busdeptid=" + busdeptid + "&bustypeid=" + bustype.getWbbustypeid(),"right", "/system/images/icons/bat.gif","");
               }
            }
          }

        }
         if("biaodanxinxiweihu".equals(fatherid)){
            List deptlist = ChiefDAOFactory.getWbbusdeptDAO(sys.getOwner()).
                                     find();
            for (int i = 0; i < deptlist.size(); i++) {
              Wbbusdept busdept = (Wbbusdept) deptlist.get(i);
              if (BusinessUtil.checkUserDeptAuthority(sys,
                                         session,
                                         busdept.getWbbusdeptid())) {
                this.addNode("biaodanxinxiweihubumenjiedian:" + busdept.getWbbusdeptid(),
                             busdept.getWbdepname(),
                             "",
                             "right", "/system/images/icons/elementfolder.gif","");
              }
            }
         }
    if(fatherid.startsWith("biaodanxinxiweihubumenjiedian")){
           int busdeptid=StringUtil.parseInt(fatherid.split(":")[1]);
           for(int k=0;k<bustypelist.size();k++){
             Wbbustype bustype=(Wbbustype)bustypelist.get(k);
             if(BusinessUtil.checkUserAuthority(sys,
                                                session,
                                                busdeptid,
                                                bustype.getWbbustypeid())&&typedao.checkTypeBindDept(busdeptid,bustype.getWbbustypeid())){
                                    String temp =bustype.getWbtypename();
                                    if(typedao.checkHasNewInfo(bustype.getWbbustypeid(),busdeptid)){
              // Forms with new entries get the same red asterisk markup used in getMenuTree.
              temp+="<font color=red>*</font>";
            }
            this.addNode("xinxijiedian:", temp, "/system/chief/businfolist.jsp?busdeptid=" + busdeptid +
                            "&bustypeid=" +
                            bustype.getWbbustypeid(),
                            "right", "/system/images/icons/elementfolder.gif","");
      }
           }
        }
    }

}
