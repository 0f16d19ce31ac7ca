/*
 * Records a visitor's votes on a survey theme's answers and then lists that theme's answers with
 * their vote counts. doAction first calls dealVote, which adds one to the count of each submitted
 * answer once per session. It then runs the join from buildCriteria and turns each result row into
 * cells named after the columns array, by position. defineOutPara must run before doAction, since
 * the column names come from it.
 */
package calrilin.wbst.com.research;

import java.sql.Types;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;

public class ResearchStat extends BaseAction {
	/**
	 * Output names in the same order as the select columns in buildCriteria; the last two are
	 * filled in directly rather than from the query.
	 */
	String[] columns = null;

	public void setProperties() {
		setName("ViewInfo");
		setVersion("1.0");
		setAuthor("Alex Morgan");
		setDate("2000/3/5");
		setDescription("调查显示");
		setCompany("Calrilin");
	}

	public void defineOutPara() throws Exception {
		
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
			"mresultstyle",
			"wbsearchanswerid",
			"manswer",
			"mnum",
			"owner",
			"dbname"
		};
		
		addOutPara("mtype",Types.VARCHAR);
		addOutPara("wbsearchthemeid",Types.INTEGER);
		addOutPara("mtheme",Types.VARCHAR);
		addOutPara("mcontent",Types.VARCHAR);	
		addOutPara("mreview",Types.VARCHAR);	
		addOutPara("mfromdate",Types.DATE);	
		addOutPara("mtodate",Types.DATE);	
		addOutPara("mselstyle",Types.INTEGER);	
		addOutPara("mvotestyle",Types.INTEGER);
		addOutPara("mresultstyle",Types.INTEGER);
		addOutPara("wbsearchanswerid",Types.INTEGER);
		addOutPara("manswer",Types.INTEGER);
		addOutPara("mnum",Types.INTEGER);
		addOutPara("owner",Types.INTEGER);
		addOutPara("dbname",Types.VARCHAR);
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
		criteria.addSelectColumn("wbsearchanswer.wbsearchanswerid");
		criteria.addSelectColumn("wbsearchanswer.manswer");
		criteria.addSelectColumn("wbsearchanswer.mnum");

		//From
		criteria.addJoin("wbsearchtheme.wbsearchtypeid","wbsearchtype.wbsearchtypeid");
		criteria.addJoin("wbsearchtheme.wbsearchthemeid","wbsearchanswer.wbsearchthemeid");
		// Where
		try{      
			String wbsearchthemeid = request.getParameter("wbsearchthemeid");  
			// A missing or non-numeric theme id throws here and the filter is skipped, so the
			// query then returns answers of all themes.
			criteria.add("wbsearchtheme.wbsearchthemeid",Integer.parseInt(wbsearchthemeid), "=" );
		}catch(Exception e){
		}
		return criteria;
	}

	public boolean initAction(String owner, String viewid, String wbelementid) {
		this.owner = owner;
		this.viewid = viewid;
		// A null or empty view id makes initialization fail.
		if (viewid == null || viewid.equals(""))
			return false;
		 else
			return true;
	}

		  public void dealVote()
  {
  	String [] wbsearchanswerid=request.getParameterValues("wbsearchanswerid");
  	String sqlstr=null;
  	// a session counts its vote on a theme once, so reloading the results page adds none
  	String votedKey="_researchvoted_"+owner+"*"+request.getParameter("wbsearchthemeid");
  	try{
  	if (wbsearchanswerid!=null && request.getSession().getAttribute(votedKey)==null)
  	{
  	for (int i=0;i<wbsearchanswerid.length;i++)
  	{
  		sqlstr="update wbsearchanswer ";
  		sqlstr=sqlstr+" set mnum=mnum+1 ";
  		// Parsing to int keeps the id numeric in the SQL; a bad id such as "7a" throws, so ids
  		// after it are skipped and the session flag stays unset.
  		sqlstr=sqlstr+" where  wbsearchanswerid="+Integer.parseInt(wbsearchanswerid[i].trim());
  		BasePeer.executeStatement(sqlstr,dbname);
  	}
  	// The flag is set only after every update succeeds.
  	request.getSession().setAttribute(votedKey,Boolean.TRUE);
  	}
  	}catch(Exception e){
  		Log.error("error found in dealVote:"+e.toString());
  	}
  			
  }
	public void doAction() {
		try {
      dealVote();
			Criteria criteria = buildCriteria();
			Vector rs = BasePeer.doSelect(criteria);
			int i = 0;
			for (i = 0; i < rs.size(); i++) {
				Record rcrd = (Record) rs.elementAt(i);
				// Record values are 1-based, so value j goes under columns[j-1]; 13 selected
				// values fill the first 13 names.
				for (int j = 1; j <= rcrd.size(); j++) {
					String name = columns[j - 1];
					String value = rcrd.getValue(j).asString();
					addCell(name, value);
				}
				addCell("owner", owner);
				addCell("dbname", dbname);
			}
			// After the loop i equals rs.size(), so this is the number of rows returned.
			setRowCount(i);

			addCell("viewid", viewid);
		} catch (Exception e) {
			setRowCount(0);
			Log.error("ViewInfo doAction error, " + e.toString());
		}
	}



}
