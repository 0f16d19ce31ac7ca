/*
 * Manages the column definitions attached to a form type. initCol seeds a type's columns by
 * copying the default set stored under type id 0, and doSave writes the labels, flags and order
 * edited on the form back to each of the type's columns. Form field names are built from each
 * column's wbcolename plus a letter and its id.
 */
package calrilin.vsb.chief.service;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.Message;
import calrilin.vsb.chief.dao.ChiefDAOFactory;
import calrilin.vsb.chief.dao.WbcoldefinitionDAO;
import calrilin.vsb.chief.entity.Wbcoldefinition;

public class WbcoldefinitionService {

	/**
	 * If isInitCol reports that the type already has definitions, nothing is copied, so calling
	 * this again for the same type adds no duplicates.
	 */
	public static void initCol(int bustypeid, String owner) {
		WbcoldefinitionDAO coldefdao = ChiefDAOFactory.getWbcoldefinitionDAO(owner);
		// 是否有对应的栏目定义
		if (!coldefdao.isInitCol(bustypeid)) {
			// 查询默认的定义
			List defcollist = coldefdao.findByBustypeid(0);
			// 插入对应的栏目定义
			for (int i = 0; i < defcollist.size(); i++) {
				Wbcoldefinition coldef = (Wbcoldefinition) defcollist.get(i);
				// The copied id is cleared before insert, so each default column is saved as a new
				// row for the target type.
				coldef.setWbcoldefinitionid(0);
				coldef.setWbbustypeid(bustypeid);
				coldefdao.insert(coldef);
			}
		}
	}

	public static void doSave(HttpServletRequest request, Message msg, String owner) {
		String bustypeid = StringUtil.getParameter(request, "bustypeid");
		WbcoldefinitionDAO coldefdao = ChiefDAOFactory.getWbcoldefinitionDAO(owner);
		List coldeflist = coldefdao.findByBustypeid(StringUtil.parseInt(bustypeid));
		try {
			for (int i = 0; i < coldeflist.size(); i++) {
				Wbcoldefinition coldef = (Wbcoldefinition) coldeflist.get(i);
				int id = coldef.getWbcoldefinitionid();
				// For example, column wbext1 with id 12 reads its fields wbext1c12 (label),
				// wbext1s12 (show), wbext1q12 (required) and wbext1o12 (order, default 1).
				String cname = new StringBuffer().append(coldef.getWbcolename()).append("c").append(id).toString();
				String sname = new StringBuffer().append(coldef.getWbcolename()).append("s").append(id).toString();
				String qname = new StringBuffer().append(coldef.getWbcolename()).append("q").append(id).toString();
				String wborder = new StringBuffer().append(coldef.getWbcolename()).append("o").append(id).toString();
				// 这里去掉wbext7,wbext8 不要它的是否显示和是否选填
				if (coldef.getWbcolename().equals("wbext7") || coldef.getWbcolename().equals("wbext8")) {
					// For wbext7 and wbext8 only the label and order are taken from the form, and
					// their stored required and show flags are kept.
					coldef.setWbcolcname(StringUtil.getParameter(request, cname));
					coldef.setWborder(StringUtil.getParameterInt(request, wborder, 1));
				}
				else {
					coldef.setWbcolcname(StringUtil.getParameter(request, cname));
					coldef.setWbrequired(StringUtil.parseInt(StringUtil.getParameter(request, qname)));
					coldef.setWbishow(StringUtil.parseInt(StringUtil.getParameter(request, sname)));
					coldef.setWborder(StringUtil.getParameterInt(request, wborder, 1));
				}
				coldefdao.update(coldef);
			}
			msg.add("保存成功!");
		}
		catch (Exception e) {
			e.printStackTrace();
			msg.add("保存失败");
		}
	}

	public static void main(String[] args) {
		System.out.println(Integer.parseInt("aaa"));
	}

}
