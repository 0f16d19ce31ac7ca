/*
 * Builds a ranked list of image albums for the current view. It finds the tree node the view is
 * bound to in wbviewnav, collects the leaf image categories below that node and queries the albums
 * in those categories in the order set by orderkey. defineOutPara must run before doAction because
 * it fills columns, whose order matches the select list of every query and names each cell. The
 * leaf ids build up in the field treeIds, which doAction never resets, so each doAction expects a
 * fresh instance.
 */
package calrilin.wbst.com.media.image;

import java.sql.Types;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

public class ImageClassList extends BaseAction{
	/**
	 * A comma-terminated list of leaf ids filled by collectTreeIds, for example "3,9,".
	 */
	private StringBuffer treeIds = new StringBuffer();
	public String[] columns=null;
	
	public String getContentUrl(String layout)
	{
		return "/system/site/element/content/content.jsp";
	}
	
	public void setProperties() {
		setName("ImageClassList");
		setVersion("1.0");
		setAuthor("li ming");
		setDate("2007/02/06");
		setDescription("图片分类列表");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
	}
	

	// Recursively collects the ids of the leaf image tree nodes below currtreeid
	private void collectTreeIds(String currtreeid) throws DataSetException,Exception{
		List list = new List();
		String sql = new StringBuffer().append("select wbtreeid from wbtree where wbtreefid=").append(currtreeid).append(" and wbapptype='image'").toString();
		list.executeQuery(sql, dbname,-1);
		// This lookup has no owner filter. A node with no image children, including a childless
		// start node, is recorded as a leaf.
		if (list.Nums==0){
			treeIds.append(currtreeid);
			treeIds.append(",");
		}
		else
			for (int j=0;j<list.Nums;j++) 
						collectTreeIds(list.getValue(j,0));

	}

	
	

	/**
	 * Returns a tree node's name, a fixed root label for "0", and "" for a non-numeric id or any
	 * failure. A missing row makes elementAt(0) throw, so it also gives ""; a null treeid throws
	 * NullPointerException before the try.
	 */
	public static String getTreeName(String treeid,String dbName)
	{
		if(treeid.equals("0"))
			return "网站栏目根节点";
		if(!treeid.matches("-?\\d+"))
			return "";

		String sql = new StringBuffer().append("select wbname from wbtree where wbtreeid=").append(treeid).toString();

		try
		{
			Vector v = BasePeer.executeQuery(sql, dbName);
			Record re = (Record) v.elementAt(0);
			return re.getValue("wbname").asString();

		}
		catch (Exception ex)
		{
			return "";
		}

	}

	
public void defineInPara() throws Exception{
	}
	
	public void defineOutPara() throws Exception{
		// Cell names in select-column order; the query chosen in doAction fills the sixth position
		// with either a click count or wbgrade.
		columns = new String[]{"wbmediaspecialid","wbname","wbupdatedate","wbimageurl","wbtreename","wbclicktotle"};

		addOutPara("wbmediaspecialid",Types.INTEGER);
		addOutPara("wbname",Types.VARCHAR);
		addOutPara("wbupdatedate",Types.DATE);
		addOutPara("wbimageurl",Types.DATE);
		addOutPara("wbtreename",Types.VARCHAR);
		addOutPara("wbclicktotle",Types.INTEGER);

	}
	
	public void setRow(int i){
		setRowCount(i);
	}
	
	public void doAction() throws Exception
	{	
		
		String condition="";
		String sql=" ";
		Vector v = null;
		String strSql = new StringBuffer().append("select wbtreeid from wbviewnav where wbviewid=").append(viewid).toString();
		// A view with no wbviewnav row keeps the start node at "0", so the search begins from the
		// nodes whose parent id is "0".
		Value dbvalue = BasePeer.getOneValue(strSql, dbname);
		String starttreeid = "0";
		if(dbvalue!=null)
		{
			starttreeid = dbvalue.asString("0");
		}		
		
		// With no orderkey setting, albums are ranked by wbmediatotal.
		String orderKey = getActionConfig("orderkey");
		if(orderKey==null)
		{
			orderKey="wbmediatotal";
		}
		collectTreeIds(starttreeid);
		String[] treeids = StringUtil.stringToArray(treeIds.toString(),',');
		for (int i=0;i<treeids.length;i++){
			condition = new StringBuffer().append(condition).append(treeids[i]).toString();
			if (i<treeids.length-1)
				condition=new StringBuffer().append(condition).append(",").toString();
		}
		// Each of these three keys names a column of wbmediatotalclick, which is both selected and
		// sorted on, so the sixth column is a click count.
		if(orderKey.equals("wbmediatotal")||orderKey.equals("wbmediamonth")||orderKey.equals("wbmeidaweek")){
			sql = new StringBuffer().append("select distinct wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname, wbupdatedate, wbimageurl,wbtree.wbname ,wbmediatotalclick.")
			.append(orderKey).append(" from wbmediaspecial,wbmediatotalclick,wbtree where wbmediaspecial.wbtreeid in(").append(condition)
			.append(")").append(" and wbmediaspecial.owner='").append(owner).append("'")
			.append(" and wbmediaspecial.wbmediaspecialid = wbmediatotalclick.wbmediaspecialid")
			.append(" and wbmediaspecial.wbtreeid = wbtree.wbtreeid")
			.append(" order by ").append(orderKey).append(" desc").toString();
		}else if(orderKey.equals("0")||orderKey.equals("1")||orderKey.equals("2")){
			// Keys "0", "1" and "2" select the albums recommended with that wbmediacommendtype and
			// rank them by recommendation weight; the sixth column is wbgrade.
			sql = new StringBuffer().append("select wbmediaspecial.wbmediaspecialid,  wbmediaspecial.wbname, wbupdatedate, wbimageurl,wbtree.wbname,wbmediaspecial.wbgrade  from wbmediaspecial,wbmediacommend,wbtree where wbtree.wbtreeid in(").append(condition)
			.append(")").append(" and wbmediaspecial.owner='").append(owner).append("'")
			.append(" and wbmediaspecial.wbmediaspecialid = wbmediacommend.wbmediaspecialid")
			.append(" and wbmediaspecial.wbtreeid = wbtree.wbtreeid")
			.append(" and wbmediacommendtype =").append(orderKey)
			.append(" order by wbmediacommend.wbweight desc").toString();
		}else if(orderKey.equals("wbgrade")){
			// This branch and the two time orders below read only wbmediaspecial and wbtree,
			// sorting by grade, update date or publish date.
			sql = new StringBuffer().append("select distinct wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname, wbmediaspecial.wbupdatedate, wbmediaspecial.wbimageurl,wbtree.wbname,wbmediaspecial.wbgrade  from wbmediaspecial,wbtree where wbmediaspecial.wbtreeid in(").append(condition)
			.append(")").append(" and wbmediaspecial.owner='").append(owner).append("'")
			.append(" and wbmediaspecial.wbtreeid = wbtree.wbtreeid")
			.append(" order by wbmediaspecial.wbgrade desc").toString();
		}else if(orderKey.equals("wbintime")){
			sql = new StringBuffer().append("select distinct wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname, wbmediaspecial.wbupdatedate, wbmediaspecial.wbimageurl,wbtree.wbname,wbmediaspecial.wbgrade  from wbmediaspecial,wbtree where wbtree.wbtreeid in(").append(condition)
			.append(")").append(" and wbmediaspecial.owner='").append(owner).append("'")
			.append(" and wbmediaspecial.wbtreeid = wbtree.wbtreeid")
			.append(" order by wbmediaspecial.wbupdatedate desc").toString();
		}else if(orderKey.equals("wbpublishtime")){
			sql = new StringBuffer().append("select  wbmediaspecial.wbmediaspecialid,  wbmediaspecial.wbname, wbmediaspecial.wbupdatedate, wbmediaspecial.wbimageurl,wbtree.wbname,wbmediaspecial.wbgrade  from wbmediaspecial,wbtree where wbtree.wbtreeid in(").append(condition)
			.append(")").append(" and wbmediaspecial.owner='").append(owner).append("'")
			.append(" and wbmediaspecial.wbtreeid = wbtree.wbtreeid")
			.append(" order by wbmediaspecial.wbpublishdate desc").toString();
		}
		// An orderKey that matches no branch leaves sql as a single space.
		try{
		List list=new List();
		list.executeQuery(sql, dbname, -1);
			
			for (int k=0;k<list.Nums;k++){	

					// Values are read by column position, so value l is named columns[l].
					for (int l=0;l<columns.length;l++){	
				
						String name = columns[l];
						String value = list.getValue(k,l);
						if(name=="wbclicktotle"){
							// The click cell keeps its value only under the three click orders and
							// otherwise becomes "0"; with orderKey "wbgrade" and a grade of 8,
							// wbclicktotle is "0".
							if(value==null||value.equals("")||!(orderKey.equals("wbmediatotal")||orderKey.equals("wbmediamonth")||orderKey.equals("wbmeidaweek"))){
								value="0";
							}
						}
						addCell(name, value);					
						
				}					
			}
			setRowCount(list.Nums);
		}catch(Exception e){
			// After a failure the row count is not set, so any cells already added stay without a
			// matching setRowCount.
			e.printStackTrace();
		}
					
	}
}
