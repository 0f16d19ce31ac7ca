/*
 * Detail-page counterpart of the column listing. It adds the same twelve wbgovpubnewsex fields as
 * outputs, joins that table to wbnews in the parent's criteria, and resolves those field names to
 * wbgovpubnewsex. It also fixes the content JSP and builds article links through the government
 * content page chosen for each tree id.
 */
package calrilin.wbst.com.news;

import java.util.HashSet;

import calrilin.core.db.Criteria;
import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.news.NewsContentUrl;

public class GovDetailNews extends DetailNews {

	static HashSet wbgovnewscolumn = new HashSet();
	static{
		String[] wbgovpubnewsex = {"wbindexed","wbpuborg","wbpubtype","wbpubmod","wbtimelimit"	
				  ,"wbpubrange","wbpubprocess","wbbasis","wbdocnum","wbmediatype"
				  ,"wbrecordtype","wbsaveloc"};
		for(int i=0;i<wbgovpubnewsex.length;i++){
			wbgovnewscolumn.add(wbgovpubnewsex[i]);
		}
	}	
	  public void setProperties() {
	    setName("GovDetailNews");
	    setVersion("1.0");
	    setAuthor("developer1");
	    setDate("2008/11/12");
	    setDescription("政务公开详细文章");
	    setCompany("ExampleSoft");
	    setType("TPP_CONTENT");
	  }

	  /**
	   * 定义输出变量.
	   */
	  public void defineOutPara() throws Exception{
	    super.defineOutPara();
            
            addOutPara("wbindexed", "VARCHAR");
            addOutPara("wbpuborg", "VARCHAR");
            addOutPara("wbpubtype", "VARCHAR");
            addOutPara("wbpubmod", "VARCHAR");
            addOutPara("wbtimelimit", "VARCHAR");
            addOutPara("wbpubrange", "VARCHAR");
            addOutPara("wbpubprocess", "VARCHAR");
            addOutPara("wbbasis", "VARCHAR");
            addOutPara("wbdocnum", "VARCHAR");
            addOutPara("wbmediatype", "VARCHAR");
            addOutPara("wbrecordtype", "VARCHAR");
            addOutPara("wbsaveloc", "VARCHAR");	    
	    
	  }

	    protected Criteria getCriteria() throws Exception {
	        Criteria criteria = super.getCriteria();
	        // Without this join, the wbgovpubnewsex columns added in defineOutPara would have no
	        // row matched to the article.
	        criteria.addJoin("wbgovpubnewsex.wbnewsid", "wbnews.wbnewsid");
	        return criteria;
	    }


		  protected String getColumnTable(String column) {
		    String table = super.getColumnTable(column);
		    // Parent tables win, and only names the parent leaves as "" are checked against the
		    // set. Unknown names still yield "".
		    if (!table.equals("")) return table;

		    if (wbgovnewscolumn.contains(column)) {
		      return "wbgovpubnewsex";
		    }
		    return "";
		  }
		  
		  public String getContentUrl(String layoutUrl) throws Exception {
		    return "/system/site/element/content/content.jsp";
		  }
		  
		  protected String getUrl(String treeid,int newsid,int pageNum,int newspageid){
			  
			  // In mode 1 the link is empty instead of a published URL.
			  if(mode==1){
				  return "";
			  }
			  String link=Manager.getInstance().getGovNewsContentPage(owner,treeid);
			  
			  // treeid must be numeric, because a non-numeric value makes Integer.parseInt throw
			  // NumberFormatException, which escapes this method.
			  return NewsContentUrl.getNewsUrl(owner,link,Integer.parseInt(treeid),newsid,pageNum,newspageid);
		  }
	  
}
