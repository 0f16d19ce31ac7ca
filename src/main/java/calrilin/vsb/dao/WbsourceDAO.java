/*
 * Instance-based access to Wbsource rows through one adapter fixed at construction. Insert,
 * delete, update and the lookups by id or owner each wrap a single adapter call between debug log
 * lines. They catch every exception, print it and report failure as false or null. The name check
 * works apart from the adapter: it runs its own SQL through BaseList against the database name it
 * is given and only counts rows.
 */
package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.vsb.entity.Wbsource;

public class WbsourceDAO {
        /**
         * Set only by the constructors that take a database name or an adapter. The no-argument
         * constructor leaves it null, so the adapter-based methods then fall into their catch
         * blocks.
         */
        private Adapter adapter = null;
        /**
         *默认的构造函数
         */
        public WbsourceDAO() {
                super();
        }
        /**
         * DAO的基础构造函数
         *@param dbName 用于确认需要数据实体操作的数据库连接
         */
        public WbsourceDAO(String dbName) {
                super();
                adapter = AdapterFactory.createAdapter(dbName);
        }
		/**
		 * DAO的基础构造函数
		 *@param adapter 用于确认需要数据实体操作的数据库连接
		 */
		public WbsourceDAO(Adapter adapter) {
			super();
			this.adapter = adapter;
			// A null adapter is only logged; construction still succeeds.
			if (null == adapter)
				Log.debug(this, "adapter没有建立成功！");
		}
        /**
         * 根据值对象insert
         */
        public boolean insert(Wbsource wbsource) {
                try {
						Log.debug(this,"增加一条记录开始！");
                        adapter.insert(wbsource);
						Log.debug(this,"成功增加一条记录结束！");
						return true;
                } catch (Exception e) {
                        e.printStackTrace();
						Log.debug(this,"增加记录出错！");
                        return false;
                }
        }
        /**
         * 根据变量id删除
         */
        public boolean del(int id) {
                try {
                        // A new entity with only its id set is handed to deleteById to pick the
                        // row.
                        Wbsource wbsource = new Wbsource();
                        wbsource.setWbsourceid(id);
						Log.debug(this,"根据编号" + id + "删除一条记录开始!");
                        adapter.deleteById(wbsource);
						Log.debug(this,"根据编号" + id + "成功删除一条记录结束!");
                        return true;
                } catch (Exception e) {
                        e.printStackTrace();
						Log.debug(this,"根据编号" + id + "删除一条记录出错！");
                        return false;
                }
        }
        /**
         * 根据值对象删除
         */
        public boolean del(Wbsource wbsource) {
                try {
						Log.debug(this,"根据value对象删除记录开始!");
                        adapter.deleteById(wbsource);
						Log.debug(this,"根据value对象成功删除记录结束!");
                        return true;
                } catch (Exception e) {
                        e.printStackTrace();
						Log.debug(this,"根据value对象删除记录出错！");
                        return false;
                }
        }
        /**
         * 根据值对象更新记录
         */
        public boolean update(Wbsource wbcode) {
                try {
						Log.debug(this,"修改一条记录开始!");
                        adapter.update(wbcode);
						Log.debug(this,"修改一条记录成功结束!");
                        return true;
                } catch (Exception e) {
                        e.printStackTrace();
						Log.debug(this,"修改一条记录出错！");
                        return false;
                }
        }
        /**
         * 根据变量id查询一条记录
         */
        public Wbsource find(int id) {
                try {
                        Log.debug(this,"根据编号" + id + "查找记录开始!");
                        Wbsource wbcode = (Wbsource) adapter.getById(Wbsource.class, id);
						Log.debug(this,"根据编号" + id + "查找记录成功结束!");
                        return wbcode;
                } catch (Exception e) {
                        e.printStackTrace();
						Log.debug(this,"根据编号" + id + "查找记录出错！");
                        return null;
                }
        }
        /**
         * 查询指定owner的所有记录
         */
        public List find(String owner) {
                List list = null;
                try {
						Log.debug(this,"查找所有记录开始!");
                        String sql = new StringBuffer().append(
                                "select * from Wbsource where owner=?")
                                .toString();
						// Parsing happens inside the try, so a non-numeric owner returns null like
						// any other query error.
						Object[]	obj={new Integer(owner)};
						list = adapter.find(Wbsource.class, sql,obj);
						Log.debug(this,"查找所有记录成功结束!");
                        return list;
                } catch (Exception e) {
                        e.printStackTrace();
						Log.debug(this,"查找所有记录出错！");
                        return null;
                }
        }
        /**
         * 判断指定名称的记录是否存在
         */
        public boolean find(String name, String dbname, String owner) {
                // owner is parsed outside any try, so a non-numeric value throws
                // NumberFormatException to the caller. A null name is appended as the text null,
                // which gives wbdesc='null'.
                String sql =
                        new StringBuffer().append(
                                "select * from Wbsource where owner=").append(Integer.parseInt(owner))
                                .append(" and wbdesc='")
                                .append(name == null ? null : StringUtil.replace(name, "'", "''"))
                                .append("'")
                                .toString();
                BaseList bl = new BaseList();
                // Runs against dbname, not the instance adapter, so this check also works on an
                // instance built with the no-argument constructor.
                bl.executeStatement(sql, dbname);
                // Any positive Nums after executeStatement means a row with this owner and
                // description exists.
                if (bl.Nums > 0)
                        return true;
                return false;
        }
}
