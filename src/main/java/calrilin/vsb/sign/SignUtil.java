/*
 * Decides whether a news item is pending sign-off, records user sign-offs, checks sign-user logins
 * and builds small script snippets for alerts. An item counts as pending only if its tree is
 * marked and the item itself is in the pending list. The DAOs come from DAOFactory per owner. Raw
 * SQL runs through BasePeer on the database name that Firm gives for the owner. String ids are
 * parsed with Integer.parseInt, so bad input throws in the add methods.
 */
package calrilin.vsb.sign;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.security.Crypt;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sign.dao.DAOFactory;
import calrilin.vsb.sign.entity.Wbsign;
import calrilin.vsb.sys.VsbResources;

/**
 * 签收工具类
 */
public class SignUtil {
    public SignUtil(){

    }

    /**
     * 如果文稿在的栏目为待签收且文稿在待签收列表中，则为真待签收。
     * @param owner String
     * @param newsid String
     * @param treeid String
     * @return boolean
     */
    public static boolean isSign(String owner, String newsid, String treeid){
        // The tree check runs first, so the news lookup is skipped when the tree is not marked.
        boolean signed = treeIsSign(owner,treeid);
        if (signed){
            return DAOFactory.getInstance(owner).getWbnewssignDAO().isSign(newsid);
        }else{
            return false;
        }
    }

    /**
     * 如果文稿在待签收列表在，并且栏目在待签收夹中。
     * @param owner String
     * @param newsid String
     * @return boolean
     */
    public static boolean isSign(String owner, String newsid){
        // 文稿ID直接拼入SQL，只接受数字
        if (newsid==null || !newsid.trim().matches("\\d+")){
            return false;
        }
        // Stays empty when the query finds no marked tree for the item or throws, and the method
        // then returns false.
        String treeid = "";
        // The join only returns a tree id when the item's tree is in wbtreesign, so this query
        // already checks the tree mark.
        String sql = "select  wbtreesign.wbtreeid  from wbnews,wbtreesign where wbnews.wbtreeid=wbtreesign.wbtreeid and wbnews.wbnewsid="+newsid;
        try{
            Vector v = BasePeer.executeQuery(sql,Firm.getInstance().getDbName(owner));
            if (v.size()>0){
               Record r = (Record)v.elementAt(0);
               // Column indexes start at 1 here, so this reads wbtreeid, the first selected
               // column.
               treeid = r.getValue(1).asString("");
            }
        }catch(Exception ex){

        }
        if (treeid==null || "".equals(treeid.trim())){
            return false;
        }else{
            // Delegates with the found tree id, which repeats the tree check through the DAO
            // before the news check.
            return isSign(owner,newsid,treeid);
        }
    }

    /**
     * 判断栏目是否签收
     * @param owner String
     * @param treeid String
     * @return boolean
     */
    public static boolean treeIsSign(String owner, String treeid){
        // A tree id is passed through unchanged; how it is parsed is left to the DAO.
        return DAOFactory.getInstance(owner).getWbtreesignDAO().isSign(treeid);
    }

    /**
     * 列表用户签收
     * @param owner String
     * @param newsid String
     * @param wbsysuserid String
     * @param wbip String
     * @return boolean
     */
    public static boolean addSignUser(String owner, String newsid, String wbsysuserid,
                               String wbdepartment, String wbsysusername,
                               String wbip, String wbremark){
        // Builds a sign-off record stamped with the current time and status 0.
        Wbsign s = new Wbsign();
        s.setWbnewsid(Integer.parseInt(newsid));
        s.setWbsysuserid(Integer.parseInt(wbsysuserid));

        s.setWbdepartment(wbdepartment);
        s.setWbsysusername(wbsysusername);
        s.setWbip(wbip);
        s.setWbsigndate(new Date());
        s.setWbstatus(0);
        s.setWbremark(wbremark);

        s.setOwner(Integer.parseInt(owner));
        return DAOFactory.getInstance(owner).getWbsignDAO().addSign(s);
    }

    public static boolean addSignUser(String owner, String newsid, String wbsysuserid,
                                      String wbip, String wbremark){
        // The lookup's first element is used as the user name and the second as the department,
        // matching the argument order of the full overload.
        String[] temp =  DAOFactory.getInstance(owner).getWbsignDAO().getSignUser(wbsysuserid);
        return addSignUser(owner,newsid,wbsysuserid,temp[1],temp[0],wbip,wbremark);
    }


    /**
     * 签收用户登陆
     * @param account String
     * @param password String
     * @param owner String
     * @return String[]
     */
     public static String[] loginSign(String account,String password,String owner){
        // On success msg[0] is empty and msg[1] holds the user id; on failure msg[0] holds the
        // message and msg[1] stays null.
        String[] msg = new String[2];
        // 转义单引号，防止SQL注入
        String safeAccount = account==null ? null : account.replace("'", "''");
        String sql = "select wbaccount,wbpassword,wbsysuserid from wbsysuser where wbaccount='"+
                      safeAccount+"'";
        String dbName = Firm.getInstance().getDbName(owner);
        try{
            Vector v = BasePeer.executeQuery(sql,dbName);
            if (v.size()>0){
               Record r = (Record)v.elementAt(0);
               // Columns 2 and 3 are wbpassword and wbsysuserid in the select order; only the
               // first matching row is used.
               String wbpassword = r.getValue(2).asString("");
               String id = r.getValue(3).asString("");
               // The stored password is decoded with Crypt and compared with the plain-text input,
               // case-sensitively.
               wbpassword = Crypt.decode(wbpassword.trim());
               if (wbpassword.equals(password)){
                   msg[0] ="";
                   msg[1]=id;
               }else{
                   msg[0] = "密码错误！";
               }
            }else{
                msg[0] = "帐户不存在";
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            // Any query or decode failure is reported through msg[0] as the exception text.
            msg[0] = ex.toString();
        }
        return msg;
    }

    /**
     * 显示某新闻签收列表
     * @param owner String
     * @param newsid String
     * @return List
     */
    public static List getSignList(String owner, String newsid){
        // The newsid string is handed to the DAO unchanged.
        List list = DAOFactory.getInstance(owner).getWbsignDAO().find(newsid);
        return list;
    }

    /**
     * 输出信息
     * @param msg String
     * @return String
     */
    public static String outMsg(String msg){
        // msg is placed as-is between the double quotes of the alert call.
        StringBuffer sb = new StringBuffer();
        sb.append("<script >");
        sb.append("alert(\""+msg+"\");");
        sb.append("</script>");
        return sb.toString();
    }

    /**
     * 输出信息并关闭窗口
     * @param msg String
     * @return String
     */
    public static String outFinishMsg(String msg){
        // Same as outMsg, but the script also closes the window after the alert.
        StringBuffer sb = new StringBuffer();
        sb.append("<script >");
        sb.append("alert(\""+msg+"\");");
        sb.append("window.close();");
        sb.append("</script>");
        return sb.toString();
    }

    /**
     * 是否显示签收功能
     * @return boolean
     */
    public static boolean showSign(){
        String issign = VsbResources.getString("news.sign");
        try{
            // A null setting makes trim throw, and the catch turns that into false, the same as
            // any value other than "true".
            if (!"true".equals(issign.trim())){
                //不签收
                return false;
            }else{
                return true;
            }
        }catch(Exception ex){
            return false;
        }
    }


    public static void main(String[] args) {
        try {
            ConfigService config = ConfigService.
                                   getInstance();
            // Configuration must be loaded before isSign can resolve the owner's database.
            config.init("D:\\VSB2008\\web\\webberconf");
            System.out.println("sign="+SignUtil.isSign("488943781","15"));
        } catch (Exception ex) {

        }

    }
}
