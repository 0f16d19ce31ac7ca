/*
 * Reads and writes survey question rows in the wbquestion table, and deletes the answer rows in
 * wbanswer and wbotheranswer that belong to them. Single-record insert, update, delete and fetch
 * go through the Adapter given to the constructor, and filtered lookups pass bound parameters to
 * adapter.find. Reordering, counting and bulk deletes build SQL strings and run them through the
 * static BasePeer calls. Paged listings build a query and hand it to a BaseList initialised from
 * the HTTP request. Failures are caught inside the methods and come back as false, an empty list,
 * zero or an unfilled object instead of an exception.
 */
package calrilin.vsb.survey.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.survey.entity.Wbquestion;

/**
 * Adapter-based methods use the instance passed in, while the BasePeer calls are static and do not
 * touch that adapter.
 */
public class WbquestionDAO {
    /**
     * Left null if the constructor got null; the adapter-based methods then hit a
     * NullPointerException, which their catch blocks turn into false, an empty list or an empty
     * entity.
     */
    private Adapter adapter = null;
    private String owner = "";

    /**
     * Private so that every instance has to come through the two-argument constructor.
     */
    private WbquestionDAO() {}


    /**
     * A null adapter is only logged, not rejected, so the object is still built and failures
     * surface later as false or empty results.
     */
    public WbquestionDAO(Adapter adapter, String owner) {
        this.owner = owner;
        this.adapter = adapter;
        if (null == adapter)
            Log.debug(this, "adapter没有建立成功！");
    }


    /**
     * 增加一条记录
     * @param wbquestion Wbquestion
     * @return boolean
     */
    public boolean insert(Wbquestion wbquestion) {
        // Any exception from the adapter is printed and becomes a false return, so callers must
        // check the boolean to learn whether the row was written.
        try {
            Log.debug(this, "增加一条记录开始！");
            this.adapter.insert(wbquestion);
            Log.debug(this, "成功增加一条记录结束！");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "增加记录出错！");
            return false;
        }
    }

    /**
     * 根据编号删除一条记录
     * @param id
     * @return boolean
     */
    public boolean del(int id) {
        try {
            // deleteById takes an entity rather than a bare key, so a new entity carrying only the
            // id is built for the call.
            Wbquestion wbquestion = new Wbquestion();
            wbquestion.setWbquestionid(id);
            Log.debug(this, "根据编号" + id + "删除一条记录开始!");
            this.adapter.deleteById(wbquestion);
            Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号" + id + "删除一条记录出错！");
            return false;
        }
    }

    /**
     * Sets wborder for one question, matching on wbquestionid alone; the ordered listings below
     * sort on this column ascending. For example saveOrder(12, 3) runs "update wbquestion set
     * wborder=3 where wbquestionid=12". Any database error gives false.
     */
    public boolean saveOrder(int questionid, int wborder) {
        try {
            String sql = "update wbquestion set wborder=" + wborder +
                         " where wbquestionid=" + questionid;
            BasePeer.executeStatement(sql);
            return true;
        } catch (Exception e) {
            Log.debug(this, "保存编号为:=" + questionid + "的重要性失败!");
            return false;
        }
    }


    /**
     * Adds the sum of wbanswer.num for the question and owner to the number of wbotheranswer rows
     * for them. If the sum is 7 and there are 2 other-answer rows, the result is 9. If the first
     * query throws, the second is skipped and 0 comes back; if only the second throws, the first
     * sum is returned.
     */
    public int getSurveyNum(int questionid, String owner) {
        int num = 0;
        try {
            String sql = "select sum(num) as totlenum from wbanswer where questionid=" +
                         questionid + " and owner=" +
                         StringUtil.parseInt(owner);
            Vector v = BasePeer.executeQuery(sql);
            if (v != null && v.size() > 0) {
                Record r = (Record) v.get(0);
                // Takes the value at index 1 of the first record as the aggregate result; a
                // missing or empty result leaves num unchanged.
                num = r.getValue(1).asInt();
            }
            sql = "select count(*) from wbotheranswer where questionid=" +
                  questionid + " and owner=" +
                  StringUtil.parseInt(owner);
            v = BasePeer.executeQuery(sql);
            if (v != null && v.size() > 0) {
                Record r = (Record) v.get(0);
                num += r.getValue(1).asInt();
            }
        } catch (Exception e) {

        }
        return num;
    }

    /**
     * Removes the child questions of parent id for this owner and view, and then their answers.
     * Returns true even when no children are found, including when find fails, since that call
     * returns an empty list instead of throwing.
     */
    public boolean del(int id, String owner, int wbviewid) {
        StringBuffer sb = new StringBuffer();
        try {

            // The child ids are collected before the question rows are deleted, because after that
            // delete this query would find nothing and the answer rows could no longer be matched.
            List questionlist = find(id, owner, wbviewid);
            for (int i = 0; i < questionlist.size(); i++) {
                Wbquestion question = (Wbquestion) questionlist.get(i);
                sb.append(question.getWbquestionid()).append(",");
            }
            // Children 4, 7 and 9 give "4,7,9," here; the trailing comma is cut to "4,7,9" so the
            // IN list is valid SQL.
            String questionidstr = sb.toString();
            if (questionidstr.endsWith(","))
                questionidstr = questionidstr.substring(0,
                        questionidstr.length() - 1);


            // An empty id list skips all three deletes, which avoids running a query with an empty
            // "in()" clause.
            if (!"".equals(questionidstr) && null != questionidstr &&
                questionidstr.length() > 0) {
                Log.debug(this, "将要删除的问题编号是:=" + questionidstr);
                // This delete matches on parent id, owner and wbviewid, the same filter as the
                // id list above.
                String sql =
                        "delete from wbquestion where fquestionid=" + id +
                        " and owner=" + StringUtil.parseInt(owner) +
                        "  and wbviewid=" + wbviewid;
                BasePeer.executeStatement(sql);

                // Answer rows are matched by question id and owner only, with no wbviewid filter,
                // unlike the question delete just above.
                String sql2 =
                        "delete from wbanswer where questionid  in(" +
                        questionidstr + ")  and  owner=" +
                        StringUtil.parseInt(owner);
                BasePeer.executeStatement(sql2);

                String sql3 =
                        "delete from wbotheranswer where questionid  in(" +
                        questionidstr + ") and owner=" +
                        StringUtil.parseInt(owner);
                BasePeer.executeStatement(sql3);

            }
            //根据问卷编号和所有人，删除所有问卷，所有问卷的选项,根据问题编号删除所有
            //该问题的默认选项和其他选项
            return true;
        } catch (Exception e) {

            // Any failure in the three statements lands here; statements already run before the
            // failure are not undone by this method.
            Log.
                    debug(this,
                          "删除问卷时把所有的该问卷下的问题删除,把所有问题相关的答案和自定义答案删除!--出错!");

            return false;
        }
    }

    /**
     * Deletes one question together with its default and other answers, with every statement
     * filtered by owner and wbviewid. Child questions whose fquestionid equals this id are not
     * touched here.
     */
    public boolean delQuestion(int questionid, String owner, int wbviewid) {

        try {

            Log.debug(this, "将要删除的问题编号是:=" + questionid);
            String sql =
                    "delete from wbquestion where wbquestionid =" + questionid +
                    " and owner=" + StringUtil.parseInt(owner) +
                    "  and wbviewid=" + wbviewid;
            // The three deletes run one after another with no transaction handling in this method,
            // so an exception after the first leaves the earlier rows already deleted while the
            // method returns false.
            BasePeer.executeStatement(sql);

            String sql2 =
                    "delete from wbanswer where questionid  =" + questionid +
                    "  and  owner=" + StringUtil.parseInt(owner) +
                    "  and wbviewid=" + wbviewid;
            BasePeer.executeStatement(sql2);

            String sql3 =
                    "delete from wbotheranswer where questionid  =" +
                    questionid + " and owner=" + StringUtil.parseInt(owner) +
                    "  and wbviewid=" + wbviewid;
            BasePeer.executeStatement(sql3);

            return true;

        } catch (Exception e) {

            Log.
                    debug(this,
                          "删除问题时把所有问题相关的答案和自定义答案删除!--出错!");

            return false;
        }
    }

    /**
     * 根据value对象删除一条记录
     * @param wbquestion Wbquestion
     * @return boolean
     */
    public boolean del(Wbquestion wbquestion) {
        try {
            Log.debug(this, "根据value对象删除记录开始!");
            this.adapter.deleteById(wbquestion);
            Log.debug(this, "根据value对象成功删除记录结束!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据value对象删除记录出错！");
            return false;
        }
    }


    /**
     * Writes the entity back through the adapter; any failure is printed and reported as false.
     */
    public boolean update(Wbquestion wbquestion) {
        try {
            Log.debug(this, "修改一条记录开始!");
            this.adapter.update(wbquestion);
            Log.debug(this, "修改一条记录成功结束!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "修改一条记录出错！");
            return false;
        }
    }


    /**
     * On an exception this returns a new, unfilled Wbquestion rather than null, so a caller cannot
     * tell a failed lookup from a real record by a null check.
     */
    public Wbquestion find(int id) {

        try {
            Log.debug(this, "根据编号" + id + "查找记录开始!");
            Wbquestion wbquestion = (Wbquestion)
                                    this.adapter.getById(Wbquestion.class,
                    id);
            Log.debug(this, "根据编号" + id + "查找记录成功结束!");
            return wbquestion;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号" + id + "查找记录出错！");
            return new Wbquestion();
        }
    }


    /**
     * Lists every question with no filter and no ordering; the args array is empty because the
     * query has no placeholders.
     */
    public List find() {
        List list = new ArrayList();

        try {
            Log.debug(this, "查找所有记录开始!");
            String sql = "select wbquestionid,owner,title,description,questiontype,fquestionid,answertype,wborder,allowother,pubtime,state,ext1,ext2  from  Wbquestion ";
            Object[] args = {
            };
            list = adapter.find(Wbquestion.class, sql, args);
            Log.debug(this, "查找所有记录成功结束!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
        }

        return list;
    }


    /**
     * Children of one parent for an owner and view, in any state and in no set order; del(int,
     * String, int) uses this to collect the ids it removes.
     */
    public List find(int surveyid, String owner, int wbviewid) {
        List list = new ArrayList();

        try {
            Log.debug(this, "查找所有记录开始!");
            String sql = "select wbquestionid,owner,title,description,questiontype,fquestionid,answertype,wborder,allowother,pubtime,state,ext1,ext2  from  Wbquestion where fquestionid=? and owner=? and wbviewid=?";
            Object[] args = {
                    new Integer(surveyid), new Integer(StringUtil.parseInt(owner)),
                    new Integer(wbviewid)};

            list = adapter.find(Wbquestion.class, sql, args);
            Log.debug(this, "查找所有记录成功结束!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
        }

        return list;
    }

    /**
     * Only published children (state=1), sorted by wborder ascending and then newest pubtime
     * first, so two questions with wborder 1 appear latest first.
     */
    public List find(int surveyid, String owner) {
        List list = new ArrayList();

        try {
            Log.debug(this, "查找所有记录开始!");
            String sql = "select wbquestionid,owner,title,description,questiontype,fquestionid,answertype,wborder,allowother,pubtime,state,ext1,ext2  from  Wbquestion where fquestionid=? and owner=? and state=1 order by wborder asc,pubtime desc";
            Object[] args = {
                    new Integer(surveyid), new Integer(StringUtil.parseInt(owner))};

            list = adapter.find(Wbquestion.class, sql, args);
            Log.debug(this, "查找所有记录成功结束!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
        }

        return list;
    }

    /**
     * Published top-level questions (questiontype=1) of a view for one owner, in the same order as
     * above.
     */
    public List find(String owner, String viewid) {
        List list = new ArrayList();

        try {
            Log.debug(this, "查找所有记录开始!");
            String sql;
            sql =
                    "select wbquestionid,owner,title,description,questiontype,fquestionid,answertype,wborder,allowother,pubtime,state,ext1,ext2  from  Wbquestion where wbviewid=? and owner=? and questiontype=1 and state=1 order by wborder asc,pubtime desc";
            // viewid is bound as the String it arrives as, while owner is converted to an Integer
            // first.
            Object[] args = {
                    viewid, new Integer(StringUtil.parseInt(owner))};

            list = adapter.find(Wbquestion.class, sql, args);
            Log.debug(this, "查找所有记录成功结束!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
        }

        return list;
    }

    /**
     * Top-level questions of one view across all owners and states; the SQL text is logged after
     * the query runs.
     */
    public List findFQuestion(int wbviewid) {
        List list = new ArrayList();

        try {
            Log.debug(this, "查找所有记录开始!");
            String sql;

            sql =
                    "select wbquestionid,owner,title,description,questiontype,fquestionid,answertype,wborder,allowother,pubtime,state,ext1,ext2  from  Wbquestion where questiontype=1 and wbviewid=?";
            Object[] args = {
                    new Integer(wbviewid)};

            list = adapter.find(Wbquestion.class, sql, args);
            Log.debug(this, "sql:=" + sql);
            Log.debug(this, "查找所有记录成功结束!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
        }

        return list;
    }

    /**
     * Shared helper that the other paging methods call with a finished SQL string. The db and form
     * names are set before InitList runs, and the BaseList is returned even if InitList throws, so
     * the caller may receive a partly filled list.
     */
    public BaseList getBaseList(HttpServletRequest request, String sql,
                                String formname, int count,
                                String dbname) {

        BaseList baselist = new BaseList();
        try {

            baselist.setDbName(dbname);
            baselist.setFormName(formname);
            baselist.InitList(request, sql, count);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return baselist;
    }

    /**
     * 取得封装的list
     * @return BaseList
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
                                int count, String dbname, String owner,
                                int wbviewid) {

        BaseList baselist = new BaseList();
        try {
            // BaseList takes a complete SQL string, so owner and wbviewid are joined into the text
            // here rather than bound as parameters.
            String sql =
                    "select  wbquestionid,owner,title,description,questiontype,fquestionid,answertype,wborder,allowother,pubtime,state,ext1,ext2  from  wbquestion where owner= " +
                    StringUtil.parseInt(owner) +
                    " and questiontype=1 and wbviewid=" + wbviewid +
                    " order by wborder asc ,pubtime desc";
            baselist = getBaseList(request, sql, formname, count, dbname);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return baselist;
    }

    /**
     * 取得封装的list
     * @return BaseList
     */
    public BaseList getBaseListForView(HttpServletRequest request,
                                       String formname,
                                       int count, String dbname, String owner, int wbviewid) {

        BaseList baselist = new BaseList();
        try {
            String sql =
                    "select  wbquestionid,owner,title,description,questiontype,fquestionid,answertype,wborder,allowother,pubtime,state,ext1,ext2  from  wbquestion where owner= " +
                    StringUtil.parseInt(owner) +
                    " and questiontype=1 and wbviewid=" + wbviewid +
                    " and state=1 order by wborder asc ,pubtime desc";
            baselist = getBaseList(request, sql, formname, count, dbname);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return baselist;
    }

    /**
     * Pages the non-top-level questions (questiontype != 1) under one parent for an owner and
     * view, ordered by wborder and then newest pubtime.
     */
    public BaseList getWbquestionBaseList(HttpServletRequest request,
                                          String formname, int count,
                                          String dbname, int fquestionid,
                                          String owner, int wbviewid) {

        BaseList baselist = new BaseList();
        try {
            String sql =
                    "select  wbquestionid,owner,title,description,questiontype,fquestionid,answertype,wborder,allowother,pubtime,state,ext1,ext2  from  wbquestion  where questiontype !=1  and fquestionid=" +
                    fquestionid + " and owner= " +
                    StringUtil.parseInt(owner) + " and wbviewid=" + wbviewid +
                    " order by wborder asc, pubtime desc";
            baselist = getBaseList(request, sql, formname, count, dbname);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return baselist;
    }

    /**
     * 取得封装的list
     * @return BaseList
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
                                String sql, String[] dispname,
                                String[] dispwith, int count,
                                String dbname) {

        BaseList baselist = new BaseList();
        baselist.setFormName(formname);
        baselist.setFormName(formname);
        baselist.setDbName(dbname);
        try {

            baselist.InitList(request, sql, dispname, dispwith, count);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return baselist;
    }

    /**
     * 取得封装的list
     * @return BaseList
     */
    public BaseList getBaseList(HttpServletRequest request,
                                String formname, String[] dispname,
                                String[] dispwith, int count,
                                String dbname) {

        BaseList baselist = new BaseList();


        String sql =
                "select wbquestionid,owner,title,description,questiontype,fquestionid,answertype,wborder,allowother,pubtime,state,ext1,ext2  from  wbquestion";

        baselist = getBaseList(request, formname, sql, dispname, dispwith,
                               count, dbname);

        return baselist;
    }
}
