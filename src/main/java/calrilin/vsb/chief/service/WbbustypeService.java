/*
 * Keeps per-owner form type records (wbbustype) and their links to departments, views and column
 * definitions, driven by servlet request parameters. Each action reads its parameters, goes
 * through the owner's WbbustypeDAO or a database adapter, and reports the outcome as text appended
 * to the shared Message. Creating a type also seeds its column definitions through
 * WbcoldefinitionService.initCol. Deleting a type removes its column definitions and department
 * links along with the type row.
 */
package calrilin.vsb.chief.service;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.util.Message;
import calrilin.vsb.chief.dao.ChiefDAOFactory;
import calrilin.vsb.chief.dao.WbbustypeDAO;
import calrilin.vsb.chief.entity.Wbbustype;
import calrilin.vsb.chief.entity.Wbbustypedept;
import calrilin.vsb.services.data.Firm;

public class WbbustypeService {

	/**
	 * Saves one type and returns its id as a string: a non-empty bustypeid updates that record,
	 * otherwise a new one is inserted. A name clash or an exception leaves id at 0, so the caller
	 * gets "0" and no success message.
	 */
	public static String doAction(HttpServletRequest request, Message msg, String owner) {
		int id = 0;
		Wbbustype bustype = new Wbbustype();

		String bustypeid = StringUtil.getParameter(request, "bustypeid");
		String wbtypename = StringUtil.getParameter(request, "wbtypename");
		String wbremark = StringUtil.getParameter(request, "wbremark");
		int wborder = StringUtil.parseInt(StringUtil.getParameter(request, "wborder"));

		try {
			WbbustypeDAO bustypedao = ChiefDAOFactory.getWbbustypeDAO(owner);

			// 更新
			if (!"".equals(bustypeid) && null != bustypeid) {
				// The found record is reused, so fields the form does not send keep their stored
				// values.
				bustype = bustypedao.find(StringUtil.parseInt(bustypeid));
				// 无重名
				if (!bustypedao.hasRepeatName(wbtypename, StringUtil.parseInt(bustypeid))) {
					bustype.setOwner(StringUtil.parseInt(owner));
					bustype.setWborder(wborder);
					bustype.setWbremark(wbremark);
					bustype.setWbtypename(wbtypename);
					bustypedao.update(bustype);
					id = bustype.getWbbustypeid();
				}
				// 有重名
				else {
					msg.add("名称重复!");
				}
			}
			// 新增
			else {
				// 无重名
				if (!bustypedao.hasRepeatName(wbtypename, StringUtil.parseInt(bustypeid))) {
					bustype.setOwner(StringUtil.parseInt(owner));
					bustype.setWborder(wborder);
					bustype.setWbremark(wbremark);
					bustype.setWbtypename(wbtypename);
					bustypedao.insert(bustype);
					id = bustype.getWbbustypeid();
					// Only a newly inserted type gets column definitions copied from the defaults.
					WbcoldefinitionService.initCol(id, owner);
				}
				// 有重名
				else {
					msg.add("名称重复!");
				}
			}
			if (id > 0) {
				msg.add("保存成功!");
			}
		}
		catch (Exception e) {
			msg.add("保存失败");
		}
		return String.valueOf(id);

	}

	/**
	 * The column definitions and department links are deleted before the type row. Both helpers
	 * catch their own exceptions, so the type row is still deleted if either of them fails.
	 */
	public static void delOne(String wbbustypeid, Message msg, String dbname) {
		String sql = new StringBuffer().append("delete from wbbustype where wbbustypeid=").append(StringUtil.parseInt(wbbustypeid)).toString();
		try {
			// 删掉定义的栏目
			delbustypecol(StringUtil.parseInt(wbbustypeid), dbname);
			// 删掉表单和单位的关联
			delbustypedept(StringUtil.parseInt(wbbustypeid), dbname);
			// 删掉表单自己
			AdapterFactory.createAdapter(dbname).executeStatement(sql);
			msg.add("删除成功!");
		}
		catch (Exception e) {
			e.printStackTrace();
			msg.add("删除失败!");
		}
	}

	public static void delbustypecol(int bustypeid, String dbname) {
		String sql = new StringBuffer().append("delete from wbcoldefinition where wbbustypeid=").append(bustypeid).toString();
		try {
			AdapterFactory.createAdapter(dbname).executeStatement(sql);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void delbustypedept(int bustypeid, String dbname) {
		String sql = new StringBuffer().append("delete from wbbustypedept where wbbustypeid=").append(bustypeid).toString();
		try {
			AdapterFactory.createAdapter(dbname).executeStatement(sql);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Goes through the checked ids in order and stops at the first one that still has an audit
	 * flow. Ids earlier in the list are already deleted by then. The success message is added only
	 * when no id was stopped.
	 */
	public static void delAll(HttpServletRequest request, Message msg, String owner) {
		String[] wbbustypeids = request.getParameterValues("wbbustypeid");
		String dbname = Firm.getInstance().getDbName(owner);

		try {
			boolean b = false;
			WbbustypeDAO bustypedao = ChiefDAOFactory.getWbbustypeDAO(owner);
			if (!"".equals(wbbustypeids) && null != wbbustypeids) {
				for (int i = 0; i < wbbustypeids.length; i++) {
					int id = StringUtil.parseInt(wbbustypeids[i]);
					// Ids that parse to 0 or less are skipped.
					if (id > 0) {
						b = WbbusauditService.checkTypeHasAuditFlow(id, owner);
						if (b) {
							msg.add("还存在跟这个表单定义关联的审核流，请删除以后在删除本表单!");
							break;
						}
						bustypedao.del(id);
						delbustypecol(id, dbname);
						delbustypedept(id, dbname);
					}
				}
			}
			if (!b) {
				msg.add("删除成功!");
			}

		}
		catch (Exception e) {
			msg.add("删除失败");
		}

	}

	/**
	 * bustypeids is a semicolon-separated list of ids, and each id's new order comes from its own
	 * field. For example, "3;7" reads wborder3 and wborder7, and a missing value becomes 1.
	 */
	public static void saveOrder(HttpServletRequest request, Message msg, String owner) {
		// 排序
		String wbbustypeidstr = StringUtil.getParameter(request, "bustypeids");
		String[] wbbustypeids = wbbustypeidstr.split(";");

		try {
			WbbustypeDAO bustypedao = ChiefDAOFactory.getWbbustypeDAO(owner);
			if (!"".equals(wbbustypeids) && null != wbbustypeids) {
				for (int i = 0; i < wbbustypeids.length; i++) {
					int id = StringUtil.parseInt(wbbustypeids[i]);
					if (id > 0) {
						String wborder = new StringBuffer().append("wborder").append(id).toString();
						int order = StringUtil.getParameterInt(request, wborder, 1);
						Wbbustype bustype = bustypedao.find(id);
						bustype.setWborder(order);
						bustypedao.update(bustype);
					}
				}
			}
			msg.add("保存成功!");
		}
		catch (Exception e) {
			msg.add("保存失败");
		}
	}

	/**
	 * Inserts one type-to-department link for each id in noselectdeptid, all for the same
	 * wbbustypeid and owner. An exception stops the loop at that id and reports 添加失败.
	 */
	public static void addDept(HttpServletRequest request, Message msg, String owner) {
		String wbbustypeid = StringUtil.getParameter(request, "wbbustypeid");

		String[] noselectdeptids = request.getParameterValues("noselectdeptid");

		Adapter adapter = AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner));

		try {
			if (noselectdeptids != null && !noselectdeptids.equals("")) {
				for (int i = 0; i < noselectdeptids.length; i++) {
					int deptid = StringUtil.parseInt(noselectdeptids[i]);
					Wbbustypedept bustypedept = new Wbbustypedept();
					bustypedept.setOwner(StringUtil.parseInt(owner));
					bustypedept.setWbbusdeptid(deptid);
					bustypedept.setWbbustypeid(StringUtil.parseInt(wbbustypeid));

					adapter.insert(bustypedept);
				}
			}
			msg.add("添加成功!");
		}
		
		catch (Exception e) {
			msg.add("添加失败");
			e.printStackTrace();
		}

	}

	/**
	 * Each selected department's link is deleted with a bound-parameter statement scoped by owner,
	 * department and type. Ids in selectdeptid are the ones currently linked.
	 */
	public static void delDept(HttpServletRequest request, Message msg, String owner) {
		String wbbustypeid = StringUtil.getParameter(request, "wbbustypeid");
		int typeid = StringUtil.parseInt(wbbustypeid);

		String[] selectdeptids = request.getParameterValues("selectdeptid");

		Adapter adapter = AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner));

		try {
			if (selectdeptids != null && !selectdeptids.equals("")) {
				for (int i = 0; i < selectdeptids.length; i++) {
					int deptid = StringUtil.parseInt(selectdeptids[i]);
					String sql = "delete from wbbustypedept where owner=? and wbbusdeptid=? and wbbustypeid=?";
					Object[] obj = new Object[] { new Integer(StringUtil.parseInt(owner)), new Integer(deptid), new Integer(typeid), };
					adapter.executeStatement(sql, obj);
				}
			}
			msg.add("移除成功!");
		}
		catch (Exception e) {
			e.printStackTrace();
			msg.add("移除失败!");
		}

	}
	
	/**
	 * 给表单绑定视图，并保存该绑定是否显示查询码
	 */
	public static void bustypeBindView(HttpServletRequest request, Message msg,String owner){
		String viewid =StringUtil.getParameter(request, "viewid");
		String bustypeid = StringUtil.getParameter(request, "bustypeid");
		//是否显示查询码
		int showsearchcodestate = StringUtil.parseInt(StringUtil.getParameter(request, new StringBuffer().append("showsearchcode").append(bustypeid).toString()));
		System.out.println(new StringBuffer().append("编号是:").append(bustypeid).append(" 是否显示查询码是:").append(showsearchcodestate).toString());
		try {
			if(bustypeid!=null&&!bustypeid.equals("")){
				ChiefDAOFactory.getWbbustypeDAO(owner).bustypeBindView(viewid,StringUtil.parseInt(bustypeid));
				// This runs after the DAO bind call and sets the flag on the wbbustypeview row
				// that matches the view, type and owner. The view id is bound as the raw string.
				String sql= "update wbbustypeview set wbshowsearchcode=? where wbviewid=? and wbbustypeid=? and owner=?";
				Object[] obj = new Object[] { new Integer(showsearchcodestate), viewid, new Integer(StringUtil.parseInt(bustypeid)), new Integer(StringUtil.parseInt(owner)), };
				System.out.println(new StringBuffer().append("执行的sql:").append(sql).toString());
				ChiefDAOFactory.getAdapter(owner).executeStatement(sql, obj);
				
			}
			msg.add("保存成功!");
		}
		catch (Exception e) {
			msg.add("保存失败");
			e.printStackTrace();
		}
		
	}

}
