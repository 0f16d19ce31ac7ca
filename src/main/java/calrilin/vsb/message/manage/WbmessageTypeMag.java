/*
 * Manages message categories: listing them, saving and deleting them, reading a view's category
 * selection and order, and keeping the administrator accounts of each category. A category is
 * deleted only when MessageUtil reports that it holds no messages. setAccount uses getAccount as a
 * snapshot of existing administrator rows and compares it with the requested accounts to decide
 * what to insert and what to delete. Save and delete report their outcome by adding text to the
 * Message instead of throwing.
 */
package calrilin.vsb.message.manage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.vsb.message.dao.MsgDAOFactory;
import calrilin.vsb.message.dao.WbmessagetypeuserDAO;
import calrilin.vsb.message.entity.Wbmessagetype;
import calrilin.vsb.message.entity.Wbmessagetypeuser;
import calrilin.vsb.message.util.MessageUtil;

public class WbmessageTypeMag {

  public static List getWbmessageTypes(String owner) {
    return MsgDAOFactory.getWbmessagetypeDAO(owner).find();
  }

  public static boolean checkTypeSelect(String owner, String viewid,
                                        String typeid) {
    return MsgDAOFactory.getWbmessagetypeviewDAO(owner).checkTypeSelect(viewid,
        typeid);
  }

  /**
   * Returns the wborder of the type-view row for this view and category.
   */
  public static int getTypeOrder(String owner, String viewid, String typeid) {
    return MsgDAOFactory.getWbmessagetypeviewDAO(owner).getTypeOrder(viewid,
        typeid).getWborder();
  }

  /**
   * A non-empty typeid updates that category and anything else inserts one. The creation date is
   * set to today on both paths, so an update overwrites it too. Returns the id as a string, or "0"
   * when the save throws before id is assigned.
   */
  public static String doAction(HttpServletRequest request, Message msg,
                              String owner) {
    int id = 0;
    Wbmessagetype msgtype = new Wbmessagetype();
    String typeid = StringUtil.getParameter(request, "typeid");
    String wbname = StringUtil.getParameter(request, "wbname");

    msgtype.setOwner(StringUtil.parseInt(owner));
    msgtype.setWbcreatdate(DateHelper.getSqlDate());
    msgtype.setWbname(wbname);
    try {
      if (!"".equals(typeid) && null != typeid) {
        msgtype.setWbmessagetypeid(StringUtil.parseInt(typeid));
        MsgDAOFactory.getWbmessagetypeDAO(owner).update(msgtype);
        id = msgtype.getWbmessagetypeid();
      } else {
        MsgDAOFactory.getWbmessagetypeDAO(owner).insert(msgtype);
        id = msgtype.getWbmessagetypeid();
      }
      msg.add("保存成功!");
    } catch (Exception e) {
      msg.add("保存失败");
    }
    return String.valueOf(id);
  }

  /**
   * Refuses to delete a category that still has messages and explains why in msg.
   */
  public static void deleteOne(HttpServletRequest request, Message msg,
                               String owner, String id) {
    try {
      if(MessageUtil.checkMessageTypeHasMsg(owner,StringUtil.parseInt(id))){
        msg.add("该留言分类下还有留言，请先删除掉留言再删除分类");
        return;
      }else{
        MsgDAOFactory.getWbmessagetypeDAO(owner).del(StringUtil.parseInt(id));
        msg.add("删除成功!");
      }
    } catch (Exception e) {
      msg.add("删除失败!");
    }
  }

  /**
   * Ids are handled in request order. At the first category that still has messages it stops,
   * keeping the deletions already made, and no success text is added.
   */
  public static void deleteAll(HttpServletRequest request, Message msg,
                               String owner) {
    String[] typeids = request.getParameterValues("wbmessagetypeid");
    try {
      if (!"".equals(typeids) && null != typeids) {
        for (int i = 0; i < typeids.length; i++) {
          int id = StringUtil.parseInt(typeids[i]);
          if(MessageUtil.checkMessageTypeHasMsg(owner,id)){
            msg.add("该留言分类下还有留言，请先删除掉留言再删除分类");
            return;
          }else{
            MsgDAOFactory.getWbmessagetypeDAO(owner).del(id);
          }
        }
        msg.add("删除成功!");
      }
    } catch (Exception e) {
      msg.add("删除失败!");
    }
  }

  /**
   * Maps each administrator account of the category to its typeuser row id as a string. If an
   * account appears in two rows, the later row's id replaces the earlier one.
   */
  public static Hashtable getAccount(String owner, String typeid) {
    Hashtable hm = new Hashtable();
    List list = MsgDAOFactory.getWbmessagetypeuserDAO(owner).findByTypeid(
        typeid);
    Log.debug(WbmessageTypeMag.class, "查找分类管理员:typeid:=" + typeid + "个数:=" + list.size());
    for (int i = 0; i < list.size(); i++) {
      Wbmessagetypeuser typeuser = (Wbmessagetypeuser) list.get(i);
      String wbaccount = typeuser.getWbaccount();
      String typeuserid = String.valueOf(typeuser.getWbmessagetypeuserid());
      Log.debug(WbmessageTypeMag.class, "查找分类管理员:wbaccount:=" + wbaccount + "typeuserid:=" +
              typeuserid);
      hm.put(wbaccount, typeuserid);
    }
    return hm;
  }

  /**
   * Makes the category's administrators match accounts. For example, with existing {a→1, b→2} and
   * accounts [b, c], b is kept, c is inserted and row 1 for a is deleted. A null accounts array
   * deletes every existing administrator.
   */
  public static void setAccount(String owner, String typeid, String[] accounts) {
    WbmessagetypeuserDAO typeuserdao = MsgDAOFactory
        .getWbmessagetypeuserDAO(owner);
    Hashtable hash = getAccount(owner, typeid);
    Log.debug(WbmessageTypeMag.class, "设置分类管理员:owner:=" + owner);
    // Throws NumberFormatException for a non-numeric owner, but only after getAccount has already
    // run.
    int ownerint = Integer.parseInt(owner);
    for (int i = 0; accounts != null && i < accounts.length; i++) {
      // remove both finds an existing row and takes it out of the map, so an account that is still
      // selected is not deleted below.
      String id = (String) hash.remove(accounts[i]);
      Log.debug(WbmessageTypeMag.class, "设置分类管理员:id:=" + id);
      if (id == null) {
        Wbmessagetypeuser typeuser = new Wbmessagetypeuser();
        typeuser.setOwner(ownerint);
        Log.debug(WbmessageTypeMag.class, "设置分类管理员:accounts[i]:=" +
                accounts[i]);
        typeuser.setWbaccount(accounts[i]);
        Log.debug(WbmessageTypeMag.class, "设置分类管理员:typeid:=" +
                typeid);
        typeuser.setWbmessagetypeid(StringUtil.parseInt(typeid));

        // A failed insert is ignored, so that account is silently not added.
        try {
          typeuserdao.insert(typeuser);
        }
        catch (Exception ex1) {

        }

      }
    }

    //	删除未选中的管理员
    String[] ids = (String[]) hash.values().toArray(new String[0]);
    // Only accounts that were not requested remain in the map. Each one is deleted, and any
    // failure is ignored.
    for (int i = 0; i < ids.length; i++) {
      try {
        Log.debug(WbmessageTypeMag.class, "设置分类管理员:del_ids:=" +
                ids[i]);
        typeuserdao.del(Integer.parseInt(ids[i]));
      }
      catch (NumberFormatException ex) {
      }
      catch (Exception ex) {
      }
    }

  }

  /**
   * Returns an empty list instead of throwing when the DAO fails.
   */
  public static List findViewType(String viewid, String owner) {
    List list = new ArrayList();
    try {
      list = MsgDAOFactory.getWbmessagetypeviewDAO(owner).findViewType(viewid);
    } catch (Exception ex) {
    }
    return list;
  }
}
