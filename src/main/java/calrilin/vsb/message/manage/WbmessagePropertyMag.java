/*
 * Saves a message view's settings from a submitted form and reads them back. do_action copies
 * request parameters into a Wbmessageproperty and rebuilds the view's category links before saving
 * it. It first deletes every category link for the view, then inserts one per selected category.
 * It then inserts or updates the property and stores the filter content. Each DAO is fetched per
 * owner from MsgDAOFactory.
 */
package calrilin.vsb.message.manage;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.Message;
import calrilin.vsb.message.dao.MsgDAOFactory;
import calrilin.vsb.message.dao.WbfilterDAO;
import calrilin.vsb.message.entity.Wbmessageproperty;
import calrilin.vsb.message.entity.Wbmessagetypeview;

public class WbmessagePropertyMag {
	
    /**
     * Returns the id of a newly inserted property, or 0 when an existing one was updated.
     */
    public static int do_action(HttpServletRequest request, String owner,
                                String viewid, Message msg)
    {
      int id = 0;
      Wbmessageproperty property = new Wbmessageproperty();
      property.setOwner(StringUtil.parseInt(owner));
      property.setWbviewid(StringUtil.parseInt(viewid));

      // Only logged here; it later decides between insert and update.
      String wbmessagepropertyid = StringUtil.getParameter(request, "wbmessagepropertyid");
      Log.debug(WbmessagePropertyMag.class, "wbmessagepropertyid:=" + wbmessagepropertyid);

      String wbisaudit = StringUtil.getParameter(request, "wbisaudit");
      property.setWbisaudit(StringUtil.parseInt(wbisaudit));

      String wbissendemail = StringUtil.getParameter(request, "wbissendemail");
      property.setWbissendemail(StringUtil.parseInt(wbissendemail));

      String wbischeckcode = StringUtil.getParameter(request, "wbischeckcode");
      property.setWbischeckcode(StringUtil.parseInt(wbischeckcode));

      String wbmsgposition = StringUtil.getParameter(request, "wbmsgposition");
      property.setWbmsgposition(StringUtil.parseInt(wbmsgposition));

      String wbmsgisattach = StringUtil.getParameter(request, "wbmsgisattach");
      property.setWbmsgisattach(StringUtil.parseInt(wbmsgisattach));

      String wbmsgisphoto = StringUtil.getParameter(request, "wbmsgisphoto");
      property.setWbmsgisphoto(StringUtil.parseInt(wbmsgisphoto));

      String wbmsgistourist = StringUtil.getParameter(request, "wbmsgistourist");
      property.setWbmsgistourist(StringUtil.parseInt(wbmsgistourist));

      String wbadminemail = StringUtil.getParameter(request, "wbadminemail");
      property.setWbadminemail(wbadminemail);

      String wbmailserveraddr = StringUtil.getParameter(request, "wbmailserveraddr");
      property.setWbmailserveraddr(wbmailserveraddr);

      String wbemailaccount = StringUtil.getParameter(request, "wbemailaccount");
      property.setWbemailaccount(wbemailaccount);

      String wbemailpassword = StringUtil.getParameter(request, "wbemailpassword");
      property.setWbemailpassword(wbemailpassword);

      // getParameterValues gives null when no category box was ticked.
      String[] types = request.getParameterValues("messagetype");
      //先删除wbmessagetypeview中相关viewid的数据,在往里添加数据,保证视图的分类是正确的

      MsgDAOFactory.getWbmessagetypeviewDAO(owner).delMsgType(viewid);

      // The delete above has already run, so when types is null the view is left with no
      // categories at all.
      if (!"".equals(types) && null != types) {
        for (int i = 0; i < types.length; i++) {
          int typeid = StringUtil.parseInt(types[i]);
          Log.debug(WbmessagePropertyMag.class, "你选择的分类编号是:=" + typeid);
          Wbmessagetypeview typeview = new Wbmessagetypeview();
          // A typeid of 0 gets no row.
          if (typeid != 0) {
            // Each category's order comes from its own field named "order" plus the id, so typeid
            // 5 reads "order5".
            String ordervalue = StringUtil.getParameter(request,
                "order" + typeid);
            typeview.setOwner(StringUtil.parseInt(owner));
            typeview.setWbviewid(StringUtil.parseInt(viewid));
            typeview.setWbmessagetypeid(typeid);
            typeview.setWborder(StringUtil.parseInt(ordervalue));

            MsgDAOFactory.getWbmessagetypeviewDAO(owner).insert(typeview);
          }

        }
      }

      //若wbmessagepropertyid=0则表示插入新纪录,否则更新原纪录.
      if (!"".equals(wbmessagepropertyid) && null != wbmessagepropertyid &&
          !"0".equals(wbmessagepropertyid)) {
        // Update path: id stays 0, so callers cannot get the existing id from the return value.
        property.setWbmessagepropertyid(StringUtil.parseInt(wbmessagepropertyid));
        MsgDAOFactory.getWbmessagepropertyDAO(owner).update(property);
      } else {
        MsgDAOFactory.getWbmessagepropertyDAO(owner).insert(property);
        // The id is read back from the property after the insert, so it reflects whatever the DAO
        // set on it.
        id = property.getWbmessagepropertyid();
      }

      // The filter content is saved on both paths, after the property itself.
      String content = StringUtil.getParameter(request, "wbfilercontent");
      WbfilterDAO.saveFilterContent(owner, viewid, content);

      return id;
    }

    /**
     * Looks the property up by view id rather than by property id.
     */
    public static Wbmessageproperty getMessageProperty(String owner, String viewid) {
      return MsgDAOFactory.getWbmessagepropertyDAO(owner).find(viewid);
    }
  }
