/*
 * Base for the news list and detail components: it maps column names to the wbnews or wbtree
 * table, declares the output cells, runs a query and turns each result row into cells. doAction
 * takes a Criteria from getCriteria() or, when that is null, a raw SQL string from
 * getQueryString(). It reorders the rows by showOrder and writes each value through addCellValue,
 * which rewrites links and may append an audit marker. It then adds the tree column name as
 * wbname. The columns array must list names in the same order as the selected values.
 */
package calrilin.wbst.com.news;

import java.util.HashSet;
import java.util.Vector;
import java.sql.Types;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.wbst.com.BaseContent;

abstract public class BaseNews extends BaseContent{

	String showOrder = "nolimit";
	/**
	 * Lookup sets read by getColumnTable; they are filled once by the static block below.
	 */
	static HashSet wbnewscolumn = new HashSet();
	static HashSet wbtreecolumn = new HashSet();
	static{
		String [] wbtree = {"wbname"};
		String [] wbnews = {"wbnewsid","wbtitle","wbsubtitle","wbauthor","wbsourceid","wbkeyword","wbtreeid","wbsummary",
				"wblinkurl","wbcontent","wbversion","wbsysuserid","owner","wbshowtimes","wbreplytimes","wbinfosize","wbformat",
				"wbhasuse","wbdate","wblanguage","wbauditing","wbpicurl","wbattach","wbweight","wbviewid","wbsourcename",
				"wbcontentid","wbtop","wbshowpic","wbforwardtitle","wbeditor","wbusername","wbpagetitle","wbuuid","wbenddate",
				"wbextable","wbfirst","wbrecommend","wbupdatedate","wbpictitle","wbshorttitle","wbextends"}; 
		for(int i=0;i<wbtree.length;i++){
			wbtreecolumn.add(wbtree[i]);
		}
		for(int i=0;i<wbnews.length;i++){
			wbnewscolumn.add(wbnews[i]);
		}
	}

	/**
	 * Registers each output cell with a type name; DetailNews builds its select list from these
	 * registrations.
	 */
	public void defineOutPara() throws Exception{
		addOutPara("wbnewsid","INTEGER");
		addOutPara("wbsysuserid","INTEGER");
		addOutPara("wbtreeid","INTEGER");
		addOutPara("owner","INTEGER");
		addOutPara("wbtitle","STRING");
		addOutPara("wblinkurl","STRING");
		addOutPara("wbpicurl","STRING");
		addOutPara("wbauthor","STRING");
		addOutPara("wblanguage","STRING");
		addOutPara("wbkeyword","STRING");
		addOutPara("wbshowtimes","INTEGER");
		addOutPara("wbinfosize","INTEGER");
		addOutPara("wbdate","DATE");
		addOutPara("wbversion","INTEGER");
		addOutPara("wbauditing","INTEGER");
		addOutPara("wbhasuse","INTEGER");
		addOutPara("wbmimetype","INTEGER");
		addOutPara("wbsummary","STRING");
		addOutPara("wbreplytimes","INTEGER");
		addOutPara("wbformat","INTEGER");
		addOutPara("wbsourceid","INTEGER");
		addOutPara("wbsubtitle","VARCHAR");
		addOutPara("wbcontent","LONGVARCHAR");
		addOutPara("wbsourcename","VARCHAR");
		addOutPara("wbname","VARCHAR");
		addOutPara("wbattach","VARCHAR");
		addOutPara("wbweight","INTEGER");
		addOutPara("wbviewid","INTEGER");
		addOutPara("wbcontentid","INTEGER");
		addOutPara("showorder","VARCHAR");
		addOutPara("wbtop","INTEGER");
		addOutPara("wbshowpic","INTEGER");
		addOutPara("wbforwardtitle","VARCHAR");
		addOutPara("wbeditor","VARCHAR");
		addOutPara("wbusername", "VARCHAR");
		addOutPara("wbpagetitle","VARCHAR");
		addOutPara("wbenddate","DATE");
		addOutPara("wbextable","VARCHAR");
		addOutPara("wbfirst","INTEGER");
		addOutPara("wbrecommend","INTEGER");
		addOutPara("wbupdatedate","DATE");
		addOutPara("wbshorttitle","VARCHAR");
		addOutPara("wbpictitle","VARCHAR");
		addOutPara("wbextends","VARCHAR");
	}
	/**
	 * The tree set is checked first, so a name in both sets would map to wbtree; an unknown name
	 * gives an empty string, never null.
	 */
	protected String getColumnTable(String column){

		if (wbtreecolumn.contains(column)){
			return "wbtree";
		}
		if (wbnewscolumn.contains(column)){
			return "wbnews";
		}
		return "";
	}


	/**
	 * modifyLink runs before the audit marker is appended, so the marker is never part of a
	 * rewritten link.
	 */
	protected void addCellValue(String name, String value, int auditing){
		value = modifyLink(name, value);
		if(checkNeedShowAudit(name, auditing)){
			// Appends a coloured italic marker when checkNeedShowAudit flags the row as not
			// audited.
			value = value + "<i>(<font color=red>"+"未"+"</font><font color=green>"+"审"+"</font><font color=blue>"+"核"+"</font>)</i>";
		}
		addCell(name,value);
	}

	public void doAction() throws Exception{
		int i = 0;
		try{
			Vector rs = null;
			Record rcrd = null;
			addOutPara("wbsourcename",Types.VARCHAR);
			addOutPara("wbtreeid",Types.INTEGER);
			addOutPara("wbweight",Types.INTEGER);
			addOutPara("wbtop",Types.INTEGER);
			addOutPara("wbauditing",Types.INTEGER);
			addOutPara("wbnewsid",Types.INTEGER);
			// wbname is not a wbnews column; it is removed from the selected outputs and filled
			// later from the tree manager.
			actionOutData.remove("wbname");
			Criteria criteria = null;
			try{
				criteria = getCriteria();
			}catch(Exception e){
				throw e;
			}
			// A null criteria makes the subclass's raw SQL drive the query, so getQueryString runs
			// here and can set showOrder before the reordering below uses it.
			if (criteria != null){
				rs = BasePeer.doSelect(criteria, 0, getRowCount());
			}else{
				String query = getQueryString(dbname);
				
				rs = BasePeer.executeQuery(query,0,getRowCount(),dbname,false);
			}
			//set order;

			NewsUtil.resultOrder(rs,( rs.size() < getRowCount() ? rs.size() :getRowCount() ) ,showOrder);
			TreeManager treeManager = Manager.getInstance().getTreeManager(owner);
			// The bound caps output at getRowCount() even if the query returned more; with
			// rowCount 10 and 4 rows, four rows are emitted.
			for(i = 0; i < rs.size() && i < getRowCount(); i ++){
				rcrd = (Record) rs.elementAt(i);
				int auditing = rcrd.getValue("wbauditing").asInt();
				// Record values are 1-based while columns is 0-based, so value j goes to the name
				// columns[j - 1].
				for (int j = 1; j<= rcrd.size(); j ++){
					String name = columns[j - 1];
					String value = rcrd.getValue(j).asString("").trim();
					addCellValue(name, value, auditing);
				}
				addCellValue("wbname",treeManager.getColumn(rcrd.getValue("wbtreeid").asInt()).getName(), auditing);
			}
			// Records how many rows were actually written; in the catch block the same call
			// reports the rows emitted before the failure.
			setRowCount(i);
		}catch(Exception e){
			Log.error(getClass().getName() + " doAction error, " + e.toString());
			e.printStackTrace();
			setRowCount(i);			
		}
	}

	/**
	 * Only wbtitle and wbsummary are flagged, only in modes 1 and 5, and only when wbauditing is
	 * not 1.
	 */
	protected boolean checkNeedShowAudit(String column, int auditing){
		if((column.equalsIgnoreCase("wbtitle") || column.equalsIgnoreCase("wbsummary") 
			) 
				&& ((mode == 1) || ( mode == 5) ) 
					&& auditing != 1){
				return true;
		}
		return false;
	}
}
