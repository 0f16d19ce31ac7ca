/*
 * Shows one article, or one of its extra pages, and builds its page navigation. getCriteria
 * selects by wbnewsid, or by wbuuid plus owner. When wbpagenum is positive it joins wbnewspage so
 * that wbcontent comes from that page. After BaseNews.doAction has filled the cells, doAction
 * lists the article's pages by wborder. From that list it builds previous/next links, a numbered
 * page list, a select menu and a navigation table. Page 0 is the main article and is shown as
 * number 1; page list entry k is pagenum k+1 and is shown as k+2.
 */
package calrilin.wbst.com.news;

import java.util.Enumeration;
import java.util.Vector;
import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.news.NewsContentUrl;

public class DetailNews extends BaseNews {
	/**
	 * Requested page number; 0 means the main article body.
	 */
	int pagenum = 0;
	int wbnewsid = -1;
	private int newsPageId = 0;
		public void setProperties(){
			setName("DetailNews");
			setVersion("1.0");
			setAuthor("John Roe");
			setDate("2000/3/7");
			setDescription("详细文章");
			setCompany("Calrilin");
			setType("TPP_CONTENT");
		}
	public void defineOutPara() throws Exception{
		super.defineOutPara();
		addOutPara("news_content",Types.VARCHAR);
		addOutPara("multipages",Types.VARCHAR);
		addOutPara("selectList",Types.VARCHAR);
		addOutPara("navigationTitle",Types.VARCHAR);
	}
 
	/**
	 * Selects every registered output that has a known table and records the names in the same
	 * order, which BaseNews.doAction needs to pair values with names.
	 */
	protected Criteria  getSelectCriteria() throws Exception{
		Criteria criteria = new Criteria(dbname);
		Enumeration e = actionOutData.keys();
		StringBuffer columnNames = new StringBuffer(); 
		while (e.hasMoreElements()){
			String name = (String) e.nextElement();
			String table = getColumnTable(name);
			if(!table.equals("")){
				// On an extra page the body text is read from wbnewspage instead of wbnews.
				if (pagenum > 0 && name.equals("wbcontent")){
					table = "wbnewspage";
				}
				criteria.addSelectColumn(new StringBuffer().append(table).append(".").append(name).toString());
				columnNames.append(name).append(",");
			}
		}
		columns = StringUtil.stringToArray(columnNames.toString(),',');
		return criteria;
	}
	protected Criteria getCriteria() throws Exception{
		addOutPara("wbsourcename",Types.VARCHAR);
		addOutPara("wbtreeid",Types.INTEGER);
		addOutPara("wbauditing",Types.INTEGER);
		addOutPara("wbnewsid",Types.INTEGER);
		actionOutData.remove("wbname");
		// A missing or empty wbpagenum means page 0; a non-numeric value throws
		// NumberFormatException.
		if (request.getParameter("wbpagenum") != null && !request.getParameter("wbpagenum").equals("")){
			pagenum = Integer.parseInt(request.getParameter("wbpagenum"));
		}else{
			pagenum = 0;
		}
		Criteria criteria = getSelectCriteria();
		// wbnewsid takes precedence; without it a non-empty wbuuid is required, and the uuid
		// lookup is also limited to the current owner.
		wbnewsid = StringUtil.getParameterInt(request, "wbnewsid", -1);
		if (wbnewsid != -1){
			criteria.add("wbnews.wbnewsid",wbnewsid ,"=");
		}
		else{
			String uuid = StringUtil.getParameter(request, "wbuuid", "");
			if (uuid.equals("")){
				throw new Exception("Can't find news id from uuid:" + uuid);
			}
			else{
				// Single quotes are doubled before the uuid is used as a value.
				criteria.add("wbnews.wbuuid",(Object)StringUtil.replace(uuid,"'","''") ,"=");
				criteria.add("wbnews.owner",Integer.parseInt(owner) ,"=");
			}
		}
		// Rows with wbauditing 10 are excluded unless a showmode parameter is present.
		if (request.getParameter("showmode") == null)
			criteria.add("wbnews.wbauditing",10,"<>");
		// The page row is chosen by wbnewspageid; without that parameter it defaults to 0.
		if (pagenum > 0){
			newsPageId = StringUtil.getParameterInt(request,"wbnewspageid",0);
			criteria.addJoin("wbnewspage.wbnewsid","wbnews.wbnewsid");
			criteria.add("wbnewspage.wbnewspageid" ,newsPageId,"=");
		}
		return criteria;
	}
	/**
	 * Mode 1 gets an empty link; otherwise the URL is built from the column's content page and the
	 * page ids.
	 */
	protected String getUrl(String treeid,int newsid,int pageNum, int newspageid){
		if (mode == 1)
			return "";
		String link = Manager.getInstance().getNewsContentPage(owner,treeid);
		return NewsContentUrl.getNewsUrl(owner,link,Integer.parseInt(treeid),newsid,pageNum,newspageid);
	}
	public void doAction(){
		try{
			super.doAction();
			Record rcrd = null;
			String treeid = get("wbtreeid");
			int i=0;
			// After a uuid lookup the id is taken from the wbnewsid cell written by the base
			// query.
			if (wbnewsid == -1){
				wbnewsid = StringUtil.parseInt(get("wbnewsid"));
			}
			// Page rows come in wborder, so list index k corresponds to pagenum k+1.
			Vector rs = BasePeer.executeQuery("select wbnewspageid,wbtitle from wbnewspage where owner="+owner+" and wbnewsid="+wbnewsid+" order by wborder asc ",dbname);
			//增加页码
			StringBuffer sb = new StringBuffer("");
			StringBuffer selectList = new StringBuffer("");
			StringBuffer navigationTitle = new StringBuffer("");
			String prevNext = "";
			if(rs.size()>0){
				
				// For page 1 the previous target is the main article; for a higher page its id
				// comes from entry pagenum-2. For example, pagenum 3 reads entry 1, which is page
				// 2.
				if (pagenum > 0){
					if(pagenum !=1){
						rcrd = (Record) rs.elementAt(pagenum-2);
						newsPageId = rcrd.getValue(1).asInt();
					}
					prevNext += "<a href='"+modeLink(getUrl(treeid,wbnewsid,pagenum-1,newsPageId))+"'><font stytle&>前一页</font></a>";
				}
				// The next page is entry pagenum. For example, with 3 extra pages and pagenum 2,
				// entry 2 is page 3; on the last page no next link is added.
				if(pagenum < rs.size()){
					rcrd = (Record) rs.elementAt(pagenum );
					newsPageId = rcrd.getValue(1).asInt();
					prevNext += "&nbsp;<a href='"+modeLink(getUrl(treeid,wbnewsid,pagenum+1,newsPageId))+"'><font stytle&>后一页</font></a>";
				}				
				String subtitle="";
				// Index -1 stands for the main article, titled from wbpagetitle and given page id
				// 0, so the list shows it before the extra pages.
				for(i = -1;i<rs.size();i++){
					if(i == -1){
						subtitle += getNewsTitle(wbnewsid+"");
						newsPageId = 0;
					}
					else{
						rcrd = (Record) rs.elementAt(i);
						subtitle = rcrd.getValue(2).asString("");
						newsPageId = rcrd.getValue(1).asInt();
					}
					//setup navigation title menu
					
					navigationTitle.append("<tr><td><a ").append("href='"+modeLink(getUrl(treeid,wbnewsid,i+1,newsPageId))+"'><font stytle&>").append("第").append(i + 2)
							.append("页").append(". ").append(subtitle).append("</font></a></td></tr>");
					//setup select menu;
					selectList.append("<option value='").append(modeLink(getUrl(treeid,wbnewsid,i+1,newsPageId)));
					// The current page is shown bold and preselected; the other pages become
					// links. With pagenum 0, the main article appears as a bold "1".
					if (pagenum == i+1){
						sb.append(" <b>").append(i+2).append("</b>");
						selectList.append("' selected >");
					}else{
						selectList.append("' >");
						sb.append(" <a href='"
								+modeLink(getUrl(treeid,wbnewsid,i+1,newsPageId))+"'>")
								.append(i+2).append("</a>");
					}
					selectList.append("第")
						.append(i + 2)
						.append("页")
						.append(". ")
						.append(subtitle)
						.append("</option>");
				}
			}
			// Menu and table wrappers are added only when the article has extra pages, so
			// single-page articles get empty cells.
			if(selectList.length()!=0){
				selectList.insert(0,
					"<select stytle& onchange=javascript:window.location=(this.options[this.selectedIndex].value)>")
				.append("</select>");
				navigationTitle.insert(0,"<table border='0' cellspacing='1' cellpadding='0' width='90%' >"+
	 			"<tr><td colspan='2' height='23'  background='/system/images/element/"+
				"contentview/menu_bg.jpg' align=center  ><strong><font stytle&>文 章 导 航 条"+
				"</font></strong></td></tr>");
				navigationTitle.append("</table>");
			}
			addCell("selectList", selectList.toString());
			addCell("navigationTitle", navigationTitle.toString());
			// multipages is the previous/next links followed by the bracketed page numbers, or
			// empty when there are no extra pages.
			if(sb.length()==0){
				addCell("multipages","");
			}else{
			    addCell("multipages",(prevNext+" [" + sb.toString().trim() + "]"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns the article's wbpagetitle, or an empty string when no row is found or the query
	 * fails.
	 */
	private String getNewsTitle(String newsid){
		String sql = " select wbpagetitle from wbnews where wbnewsid="+newsid;
		try {
			Vector v = BasePeer.executeQuery(sql,this.dbname);
			if(v.size()<=0) return "";
			Record r = (Record)v.elementAt(0);
			return r.getValue(1).asString("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
