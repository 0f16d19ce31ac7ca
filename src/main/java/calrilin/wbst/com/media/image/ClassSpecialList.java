/*
 * Lists every wbmediaspecial row that belongs to the current owner, optionally sorted by a
 * configured column, and emits each field as an output cell. defineOutPara must run before
 * doAction because it fills columns, and doAction uses that array to name each cell by its
 * position. Rows come back from BasePeer as Record objects whose values are read by a 1-based
 * index.
 */
package calrilin.wbst.com.media.image;

import java.sql.Types;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.ActionConfigManager;
import calrilin.wbst.com.BaseAction;

public class ClassSpecialList extends BaseAction{		
	/**
	 * Cell names in select-column order; the array stays null until defineOutPara runs.
	 */
	public String[] columns=null;
	public void setProperties() {
		setName("ImageSpecialTaxis");
		setVersion("1.0");
		setAuthor("li ming");
		setDate("2006/1/30");
		setDescription("图片专辑排行");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
	}
	public void defineInPara() throws Exception{
	}
	public void defineOutPara() throws Exception{
		columns = new String[]{"wbmediaspecialid","wbtreeid","wbname","wbdesc","wbcreatedate","wbupdatedate",
		"wbimageurl","wbimgwidth","wbimgheight","wbspellfirst","wbputpeak","wbweight","wbshowtimes","wbtotalgrade","wbgradetimes","wbgrade","owner"};
		addOutPara("wbmediaspecialid",Types.INTEGER);
		addOutPara("wbtreeid",Types.INTEGER);
		addOutPara("wbname",Types.VARCHAR);
		addOutPara("wbdesc",Types.VARCHAR);
		addOutPara("wbcreatedate",Types.DATE);
		addOutPara("wbupdatedate",Types.DATE);
		addOutPara("wbimageurl",Types.DATE);
		addOutPara("wbimgwidth",Types.INTEGER);
		addOutPara("wbimgheight",Types.INTEGER);
		addOutPara("wbspellfirst",Types.VARCHAR);
		addOutPara("wbputpeak",Types.INTEGER);		
		addOutPara("wbweight",Types.INTEGER);
		addOutPara("wbshowtimes",Types.INTEGER);
		addOutPara("wbtotalgrade",Types.INTEGER);
		addOutPara("wbgradetimes",Types.INTEGER);
		addOutPara("wbgrade",Types.VARCHAR);
	}
	
	public void setRow(int i){
		setRowCount(i);
	}
	public void doAction() throws Exception{
		Vector v = null;
		ActionConfigManager manager = new ActionConfigManager();
		manager.init(request,viewid,owner,dbname);
		
		// "0" means no ordering; any other value is used as the order by column
		String orderKey = manager.getConfigValue("orderKey", "0");
		String orderCondition = "";
		if (!"0".equals(orderKey)){
			orderCondition = new StringBuffer().append(" order by ").append(orderKey).toString();
		}
		
		// Because the query is select *, the name of a value depends only on its position, so the
		// table's column order must match the columns array.
		String sql = new StringBuffer().append("select * from wbmediaspecial where owner=").append(owner).append(orderCondition).toString();
		
		v = BasePeer.executeQuery(sql,dbname);	
		for (int k=0;k<v.size();k++){	
			Record rcrd = (Record)v.elementAt(k);
			// Record values are 1-based, hence j-1 into columns; a record with more than the
			// array's 17 values would throw ArrayIndexOutOfBoundsException here.
			for (int j=1;j<=rcrd.size();j++){					
					String name = columns[j-1];
					String value = rcrd.getValue(j).asString();
					addCell(name, value);					
				}
		}
		// One row is reported for each record, and each record has added one cell for each of its
		// columns.
		setRowCount(v.size());
	}
}
