/*
 * Static request handlers for answer options. Each handler reads form parameters, gets the answer
 * DAO for the system's owner and writes a Chinese status line into msg. del removes each checked
 * answer, insert and update build a Wbanswer from the form, and saveOrder applies an encoded list
 * of id/order pairs. The insert and update handlers return the answer id or -1, while del and
 * saveOrder return true or false. A DAO failure is reported through msg, not thrown to the caller.
 */
package calrilin.vsb.survey.mag;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.vsb.survey.dao.SurveyDAOFactory;
import calrilin.vsb.survey.dao.WbanswerDAO;
import calrilin.vsb.survey.entity.Wbanswer;
import calrilin.vsb.sys.VsbSys;

public class WbanswerMag {
    /**
    * 直接删除答案
    *
    * @param request
    *                   产生这次操作的信息
    * @param msg
    *             消息。
    * @return
    */
    public static boolean del(HttpServletRequest request, VsbSys sys,
            Message msg) {
        String[] ids;
        ids = request.getParameterValues("wbanswerid");
        // getParameterValues yields null when no wbanswerid box was sent. In that case nothing is
        // deleted and false is returned.
        if (("".equals(ids)) || (null == ids)) {
            msg.add("请你选择要删除的答案!");
            return false;
        }

        WbanswerDAO wbanswerDAO = SurveyDAOFactory.getWbanswerDAO(sys.getOwner());
        int id;

        // Deletes one id at a time and stops at the first failure. Deletions already done stay,
        // even though the result is false.
        for (int i = 0; i < ids.length; i++) {
            id = StringUtil.parseInt(ids[i]);

            try {
                wbanswerDAO.del(id);
            } catch (Exception e) {
                msg.add("删除答案失败!");

                return false;
            }
        }

        msg.add("删除答案成功!");

        return true;
    }

    /**
    * 调用了wbanswerDAO的插入方法。
    *
    * @param request
    *                   产生这次操作的信息
    * @param msg
    *                   消息。
    * @return
    */
    public static int insert(HttpServletRequest request, VsbSys sys,
            Message msg) {
        // -1 is returned both for a missing title and for a failed insert. Callers cannot tell
        // those two cases apart by the result.
        int quid = -1;
        Wbanswer wbanswer = new Wbanswer();
        WbanswerDAO wbanswerDAO = SurveyDAOFactory.getWbanswerDAO(sys.getOwner());
        // The owner string is parsed to an int for the entity, while the DAO lookup uses the raw
        // string.
        wbanswer.setOwner(StringUtil.parseInt(sys.getOwner()));

        String title = "";

        title = StringUtil.getParameter(request, "title");

        if (("".equals(title)) || (null == title)) {
            msg.add("请填写选项的内容");

            return quid;
        }

        wbanswer.setTitle(title);

        // A new answer that the form gives no count starts with no votes.
        wbanswer.setNum(StringUtil.getParameterInt(request, "num", 0));

        String questionid = StringUtil.getParameter(request, "questionid");

        // The question id is parsed without a range check, so the form decides which question the
        // answer belongs to.
        wbanswer.setQuestionid(StringUtil.parseInt(questionid));

        int wborder = StringUtil.getParameterInt(request, "wborder", 1);

        wbanswer.setWborder(wborder);

        wbanswer.setTime(DateHelper.getSqlDate());

        try {
            // A false result is turned into an exception so that it and any DAO exception reach
            // the same failure message and the -1 result.
            if (!wbanswerDAO.insert(wbanswer))
                throw new Exception("insert wbanswer");
            // Returns the id held by the entity after insert. The field default is 0, so this is 0
            // unless the DAO stores the new id there.
            quid = wbanswer.getWbanswerid();

            msg.add("保存答案成功!");
        } catch (Exception e) {
            msg.add("保存答案失败!");
        }

        return quid;
    }

    /**
    * 调用了wbanswerDAO的更新方法。
    *
    * @param request
    *                   产生这次操作的信息
    * @param msg
    *                   消息。
    * @return
    */
    public static int update(HttpServletRequest request, VsbSys sys,
            Message msg) {
        int quid = -1;
        Wbanswer wbanswer = new Wbanswer();
        WbanswerDAO wbanswerDAO = SurveyDAOFactory.getWbanswerDAO(sys.getOwner());

        String id = "";

        // Update identifies the row by the id parameter, not by wbanswerid as del does.
        id = StringUtil.getParameter(request, "id");
        wbanswer.setWbanswerid(StringUtil.parseInt(id));

        wbanswer.setOwner(StringUtil.parseInt(sys.getOwner()));

        String title = "";

        title = StringUtil.getParameter(request, "title");

        if (("".equals(title)) || (null == title)) {
            msg.add("请填写选项的内容");

            return quid;
        }

        wbanswer.setTitle(title);

        String num = StringUtil.getParameter(request, "num");

        // Unlike insert, num is parsed straight from the raw parameter with no explicit default.
        wbanswer.setNum(StringUtil.parseInt(num));

        String questionid = StringUtil.getParameter(request, "questionid");

        wbanswer.setQuestionid(StringUtil.parseInt(questionid));

        int wborder = StringUtil.getParameterInt(request, "wborder", 1);

        wbanswer.setWborder(wborder);

        // The timestamp is replaced on every update, so it records the last save rather than
        // creation.
        wbanswer.setTime(DateHelper.getSqlDate());

        try {
            if (!wbanswerDAO.update(wbanswer))
                throw new Exception("update wbanswer");
            quid = wbanswer.getWbanswerid();

            msg.add("保存答案成功!");
        } catch (Exception e) {
            msg.add("保存答案失败!");
        }

        return quid;
    }

    /**
    * 保存答案的排列顺序
    *
    * @param request
    *                   产生这次操作的信息
    * @param msg
    *             消息。
    * @return
    */
    public static boolean saveOrder(HttpServletRequest request, VsbSys sys,
            Message msg) {
        WbanswerDAO wbanswerDAO = SurveyDAOFactory.getWbanswerDAO(sys.getOwner());
        String str = "";

        str = StringUtil.getParameter(request, "str");

        // An empty or missing str returns false without adding any message.
        if ((null == str) || ("".equals(str))) {
            return false;
        }

        // 格式: id,顺序;id,顺序;...
        String[] strs = str.split(";");

        for (int i = 0; i < strs.length; i++) {
            String substr = strs[i];
            String[] ids = substr.split(",");

            if (ids.length >= 2) {
                int id = StringUtil.parseInt(ids[0]);
                int wborder = StringUtil.parseInt(ids[1]);

                if (wborder == 0) {
                    wborder = 1;
                }

                try {
                    if (!wbanswerDAO.saveOrder(id, wborder))
                        throw new Exception("save order");
                } catch (Exception e) {
                    // Stops at the first failing pair. Pairs already saved keep their new order.
                    msg.add("保存重要性失败!");

                    return false;
                }
            }
        }

        msg.add("保存重要性成功!");

        return true;
    }
}
