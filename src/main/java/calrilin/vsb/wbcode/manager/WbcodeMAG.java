/*
 * Static request handlers that read form parameters, check them and create, update, reorder or
 * delete Wbcode records through a WbcodeDAO that DAOFactory returns for the caller's owner. Most
 * paths write a result text into the supplied Message and return true or false, so the caller
 * decides what page to show. getWbcodeTree fills a SimpleTree with a root node, one node per code
 * type, a fixed region node, then national and province nodes linking to wbcodelist.jsp. The
 * methods keep no state between calls and need no call order.
 */
package calrilin.vsb.wbcode.manager;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.Message;
import calrilin.core.tree.SimpleTree;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.WbcodeDAO;
import calrilin.vsb.entity.Wbcode;
import calrilin.vsb.sys.VsbSys;

/**
 *
 * 基础 代码管理
 *
 */

public class WbcodeMAG {
    public static String rptype = "";

    public WbcodeMAG() {
    }

    /**
     * 删除所选的基本信息
     *
     * @param request
     * @param user
     * @param msg
     */
    public static boolean delete(HttpServletRequest request, VsbSys user,
            Message msg) {
        // The outer catch also covers a request without any wbcodeid parameter: getParameterValues
        // then returns null, ids.length throws, and the method reports failure.
        try {
            DAOFactory factory = new DAOFactory(); //获得工厂类
            WbcodeDAO dao = DAOFactory.getWbcodeDAO(user.getOwner()); //建立DAO对象
            Wbcode code;
            int id;
            String[] ids = request.getParameterValues("wbcodeid"); //得到根据wbcodeid编码来删除的

            // Ids are handled one by one; the first failure returns false at once, and records
            // deleted before it are not restored here.
            for (int i = 0; i < ids.length; i++) {
                id = StringUtil.parseInt(ids[i]); //转成int

                try {
                    // If find yields no record, getWbcode throws and the inner catch reports
                    // failure for this id.
                    code = dao.find(id);
                    // Children are removed by the record's code string, not its id, and before the
                    // record itself, so none of its descendants remain after the parent row is
                    // gone.
                    dao.delAllChild(code.getWbcode()); //删除全部下级
                    dao.del(code);
                } catch (Exception ex1) {
                    msg.add("删除失败!");
                    ex1.printStackTrace();
                    Log.debug(calrilin.vsb.wbcode.manager.WbcodeMAG.class,
                            "删除选定的基本信息失败!");

                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            msg.add("删除失败!");

            return false;
        }

        msg.add("删除成功!");

        return true;
    }

    /**
     *保存所选的基本信息的次序
     *
     */
    public static boolean saveOrder(HttpServletRequest request, VsbSys user,
            Message msg) {
        DAOFactory factory = new DAOFactory(); //获得工厂类
        WbcodeDAO dao = DAOFactory.getWbcodeDAO(user.getOwner()); //建立DAO对象
        // The expected form is "id,order;" pairs with a trailing separator, e.g. "12,3;15,1;"
        // becomes items "12,3" and "15,1", setting record 12 to order 3 and record 15 to order 1.
        String orderStr = StringUtil.getParameter(request, "str"); //得到应排的记录
        // An empty or missing string counts as success and adds no message.
        if ((null == orderStr) || "".equals(orderStr)) {
            return true;
        }

        // Removes only the last character, so the string must end in exactly one separator or the
        // last order value loses a digit.
        orderStr = orderStr.substring(0, orderStr.length() - 1); //去掉末尾的分隔符
        Log.debug(WbcodeMAG.class, "得到的串值是:=" + orderStr);

        String[] items = orderStr.split(";"); //按照分号拆成列表

        String substr;
        int index;
        String id;
        String order;
        Wbcode code;

        for (int i = 0; i < items.length; i++) {
            substr = items[i]; //取出一个字符串
            // An item with no comma gives index -1, so substring throws here, outside the try
            // block, and the exception reaches the caller without a message.
            index = substr.indexOf(","); //找出逗号的位置
            id = substr.substring(0, index); //取出记录顺序编码
            order = substr.substring(index + 1, substr.length()); //取出排序字段值
            Log.debug(WbcodeMAG.class,
                    "id:=" + id + "order:=" + order + "  ");

            try {
                // Each record is loaded, changed and written on its own; a failure stops the loop,
                // and orders already saved are not rolled back here.
                code = dao.find(StringUtil.parseInt(id));
                code.setWborder(StringUtil.parseInt(order));
                dao.update(code);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.debug(WbcodeMAG.class, "保存基本信息的次序时出现错误!");
                msg.add("保存基本信息的次序失败!");

                return false;
            }
        }

        msg.add("保存基本信息的次序时成功!");

        return true;
    }

    /**
     * 保存基本信息
     *
     * @param request
     * @param user
     * @param msg
     */
    public static boolean save(HttpServletRequest request, VsbSys user,
            Message msg) {
        DAOFactory factory = new DAOFactory(); //获得工厂类

        String wbcodetype= StringUtil.getParameter(request, "wbcodetype");
        String wbcode= StringUtil.getParameter(request, "wbcode");

        // Checks run in order code, name, order; the first that fails adds its one message and
        // returns, so later fields are not reported.
        if ((null == wbcode) || "".equals(wbcode)) {
            msg.add("编码不能为空");

            return false;
        }

                // Parent code, type and description are not checked and may be null or empty when
                // stored.
                String wbfcode = StringUtil.getParameter(request, "wbfcode");
        String wbcodename = StringUtil.getParameter(request, "wbcodename"); //名称

        if ((null == wbcodename) || "".equals(wbcodename)) {
            msg.add("名称不能为空");

            return false;
        }




        String wbcodedesc = StringUtil.getParameter(request, "wbcodedesc"); //描述
        String wborder = StringUtil.getParameter(request, "wborder");

        // Rejects only the literal text "0"; any other value goes to StringUtil.parseInt
        // unchanged.
        if ((null == wborder) || "".equals(wborder) || "0".equals(wborder)) {
            msg.add("排序不能为空或不能为0");

            return false;
        }

        Wbcode wbcodec = new Wbcode();
        wbcodec.setWbcode(wbcode);
        wbcodec.setWbcodedesc(wbcodedesc); //描述
        wbcodec.setWbcodename(wbcodename); //名称
        wbcodec.setWbcodetype(wbcodetype); //类型
        wbcodec.setWborder(StringUtil.parseInt(wborder));
        wbcodec.setWbfcode(wbfcode);

        try {
            // The duplicate check looks up the code alone across existing records; a match stops
            // the insert with its own message.
            if (DAOFactory.getWbcodeDAO(user.getOwner()).hasObj(wbcode)) {
                msg.add("编码重复，请重新输入!");

                return false;
            }

            DAOFactory.getWbcodeDAO(user.getOwner()).insert(wbcodec);
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(calrilin.vsb.wbcode.manager.WbcodeMAG.class,
                    "保存基本信息出错！");
            msg.add("保存基本信息失败");

            return false;
        }

        msg.add("保存基本信息成功");

        return true;
    }

    /**
     * 更新 基本信息
     *
     * @param request
     * @param user
     * @param msg
     */
    public static boolean update(HttpServletRequest request, VsbSys user,
            Message msg) {
        DAOFactory factory = new DAOFactory(); //获得工厂类
        String wbcodeid = StringUtil.getParameter(request, "wbcodeid");
        String wbcodetype= StringUtil.getParameter(request, "wbcodetype");
        String wbcode= StringUtil.getParameter(request, "wbcode");

        if ((null == wbcode) || "".equals(wbcode)) {
            msg.add("编码不能为空");

            return false;
        }

                String wbfcode = StringUtil.getParameter(request, "wbfcode");
        String wbcodename = StringUtil.getParameter(request, "wbcodename"); //名称

        if ((null == wbcodename) || "".equals(wbcodename)) {
            msg.add("名称不能为空");

            return false;
        }



        String wbcodedesc = StringUtil.getParameter(request, "wbcodedesc"); //描述
        String wborder = StringUtil.getParameter(request, "wborder");

        if ((null == wborder) || "".equals(wborder) || "0".equals(wborder)) {
            msg.add("排序不能为空或不能为0");

            return false;
        }

        Wbcode wbcodec = new Wbcode();
        // The id comes from the same form and decides which record the update overwrites.
        wbcodec.setWbcodeid(StringUtil.parseInt(wbcodeid));
        wbcodec.setWbcode(wbcode);
        wbcodec.setWbcodedesc(wbcodedesc); //描述
        wbcodec.setWbcodename(wbcodename); //名称
        wbcodec.setWbcodetype(wbcodetype); //类型
        wbcodec.setWborder(StringUtil.parseInt(wborder));
        wbcodec.setWbfcode(wbfcode);


        try {
            // Unlike save, this check passes the record's own id along with the code.
            if (DAOFactory.getWbcodeDAO(user.getOwner()).hasObj(StringUtil.parseInt(wbcodeid),
                    wbcode)) {
                msg.add("编码重复,请重新输入!");

                return false;
            }

            // The new object replaces every field, so a field missing from the form is written as
            // null rather than kept.
            DAOFactory.getWbcodeDAO(user.getOwner()).update(wbcodec);
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(calrilin.vsb.wbcode.manager.WbcodeMAG.class,
                    "保存基本信息出错！");
            msg.add("保存基本信息失败");

            return false;
        }

        msg.add("保存基本信息成功");

        return true;
    }

    /**
     * 取得本单位的代码树
     *
     * @param user
     * @param request
     * @param st
     */
    public static SimpleTree getWbcodeTree(VsbSys user,
            HttpServletRequest request, SimpleTree st) {
        DAOFactory factory = new DAOFactory(); //获得工厂类
        // Level 0 is the single root; all later nodes use levels 1 to 3 beneath it.
        st.addNode(0, "基础数据管理", null, null, "/system/images/tree/3_0.gif"); //添加节点
        List wbcodelist = new ArrayList();

        // If loading the types fails, the stack trace is printed and the list stays empty, so the
        // tree is built without type nodes instead of failing.
        try {
            wbcodelist = DAOFactory.getWbcodeDAO(user.getOwner()).getAllType();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }

        for (int i = 0; i < wbcodelist.size(); i++) {
            Wbcode typecode = (Wbcode) wbcodelist.get(i);
            // The label is HTML-escaped, while URL parameter values go through escapeForValue;
            // type nodes carry xk=no, the region node below carries xk=dq.
            st.addNode(1, StringUtil.escapeHTMLTags(typecode.getWbcodename()),
                "/system/wbcode/wbcodelist.jsp?" + "wbcodetype=" +
                StringUtil.escapeForValue(typecode.getWbcode()) + "&" + "xk=no&" +
                "wz=" +
                StringUtil.escapeForValue(typecode.getWbcodename()),
                "mainFrame", "/system/images/tree/3_0.gif");
        }

        // This node is added whatever the type list holds and opens the list of records whose type
        // is national.
        st.addNode(1, "地区管理",
            "/system/wbcode/wbcodelist.jsp?wbcodetype=national&xk=dq&wz=地区管理",
            "mainFrame", "/system/images/tree/3_0.gif");

        List nationallist = new ArrayList();
        List provincelist = new ArrayList();
        List citylist = new ArrayList();
        List subjectlist = new ArrayList();

        Wbcode nationalcode = new Wbcode();
        Wbcode provincecode = new Wbcode();
        Wbcode citycode = new Wbcode();
        Wbcode subjectcode = new Wbcode();

        WbcodeDAO wbdao = DAOFactory.getWbcodeDAO(user.getOwner());
        // This call sits outside any try block, so an exception from it reaches the caller and the
        // partly built tree is not returned.
        nationallist = DAOFactory.getWbcodeDAO(user.getOwner()).getOneType(
                "national");

        for (int j = 0; j < nationallist.size(); j++) {
            nationalcode = (Wbcode) nationallist.get(j);
            // Each national record links to a list filtered by its own code as parent and by type
            // province, so the page shows that record's provinces.
            st.addNode(2,
                StringUtil.escapeHTMLTags(StringUtil.escapeForValue(
                        nationalcode.getWbcodename())),
                "/system/wbcode/wbcodelist.jsp?" + "wbfcode=" +
                StringUtil.escapeHTMLTags(StringUtil.escapeForValue(
                        nationalcode.getWbcode())) + "&" + "wbcodetype=" +
                "province" + "&" + "wz=" +
                StringUtil.escapeHTMLTags(StringUtil.escapeForValue(
                        nationalcode.getWbcodename())), "mainFrame",
                "/system/images/tree/3_0.gif");

            // Children are found by the parent's code string, the same key delAllChild uses when
            // deleting.
            provincelist = wbdao.getChildType(nationalcode.getWbcode());

            for (int k = 0; k < provincelist.size(); k++) {
                provincecode = (Wbcode) provincelist.get(k);
                // Province nodes go one level deeper and link to their children of type city.
                st.addNode(3,
                    StringUtil.escapeHTMLTags(StringUtil.escapeForValue(
                            provincecode.getWbcodename())),
                    "/system/wbcode/wbcodelist.jsp?" + "wbfcode=" +
                    StringUtil.escapeHTMLTags(StringUtil.escapeForValue(
                            provincecode.getWbcode())) + "&" + "wbcodetype=" +
                    "city" + "&" + "wz=" +
                    StringUtil.escapeHTMLTags(StringUtil.escapeForValue(
                            provincecode.getWbcodename())), "mainFrame",
                    "/system/images/tree/3_0.gif");
                citylist = wbdao.getChildType(provincecode.getWbcode());

                for (int kk = 0; kk < citylist.size(); kk++) {
                }
            }
        }
        // Returns the same tree object that was passed in, now holding the added nodes.
        return st;
    }
}
