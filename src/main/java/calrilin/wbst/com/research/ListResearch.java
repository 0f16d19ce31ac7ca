/*
 * Lists every survey theme with its type name, ordered by type id, with no filter taken from the
 * request. defineOutPara sets ten column names in the same order as buildCriteria's select
 * columns, and doAction copies each record into cells by position. A query failure is logged and
 * leaves zero rows.
 */
package calrilin.wbst.com.research;

import java.sql.Types;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;

public class ListResearch extends BaseAction {
	String[] columns = null;

	public void setProperties() {
		setName("ViewInfo");
		setVersion("1.0");
		setAuthor("Chris Taylor");
		setDate("2000/6/5");
		setDescription("调查列表");
		setCompany("Calrilin");
	}

	/**
	 * Takes no input parameters; the query depends only on dbname.
	 */
	public void defineInPara() throws Exception {

	}

	public void defineOutPara() throws Exception {

		// Ten names, matching the ten select columns one for one.
		columns = new String[] {
			"mtype",
			"wbsearchthemeid",
			"mtheme",
			"mcontent",
			"mreview",
			"mfromdate",
			"mtodate",	
			"mselstyle",		
			"mvotestyle",
			"mresultstyle"
		};

		addOutPara("mtype", Types.VARCHAR);
		addOutPara("wbsearchthemeid", Types.INTEGER);
		addOutPara("mtheme", Types.VARCHAR);
		addOutPara("mcontent", Types.VARCHAR);
		addOutPara("mreview",Types.VARCHAR);	
		addOutPara("mfromdate",Types.DATE);	
		addOutPara("mtodate",Types.DATE);	
		addOutPara("mselstyle",Types.INTEGER);	
		addOutPara("mvotestyle",Types.INTEGER);
		addOutPara("mresultstyle",Types.INTEGER);


	}

	private Criteria buildCriteria() throws Exception {
		Criteria criteria = new Criteria(dbname);
		criteria.addSelectColumn("wbsearchtype.mtype");
		criteria.addSelectColumn("wbsearchtheme.wbsearchthemeid");
		criteria.addSelectColumn("wbsearchtheme.mtheme");
		criteria.addSelectColumn("wbsearchtheme.mcontent");
		criteria.addSelectColumn("wbsearchtheme.mreview");
		criteria.addSelectColumn("wbsearchtheme.mfromdate");
		criteria.addSelectColumn("wbsearchtheme.mtodate");
		criteria.addSelectColumn("wbsearchtheme.mselstyle");
		criteria.addSelectColumn("wbsearchtheme.mvotestyle");
		criteria.addSelectColumn("wbsearchtheme.mresultstyle");
		//From
		criteria.addJoin("wbsearchtheme.wbsearchtypeid","wbsearchtype.wbsearchtypeid");
		// Ordering by type id keeps themes of the same type together; order within a type is not
		// set here.
		criteria.addOrderByColumn("wbsearchtype.wbsearchtypeid");
		return criteria;
	}

	public boolean initAction(String owner, String viewid, String wbelementid) {
		this.owner = owner;
		this.viewid = viewid;
		if (viewid == null || viewid.equals(""))
			return false;
		else
			return true;
	}



	public void doAction() {
		try {
			Criteria criteria = buildCriteria();
			Vector rs = BasePeer.doSelect(criteria);
			int i = 0;
			for (i = 0; i < rs.size(); i++) {
				Record rcrd = (Record) rs.elementAt(i);
				// Record column j, counted from 1, is named by columns[j-1].
				for (int j = 1; j <= rcrd.size(); j++) {
					String name = columns[j - 1];
					String value = rcrd.getValue(j).asString();
					addCell(name, value);
				}
			}
			// i equals rs.size() here, one row per theme.
			setRowCount(i);

			addCell("viewid", viewid);
		} catch (Exception e) {
			setRowCount(0);
			// The log label reuses the name set in setProperties.
			Log.error("ViewInfo doAction error, " + e.toString());
		}
	}

}
