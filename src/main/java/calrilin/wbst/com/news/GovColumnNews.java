/*
 * Extends the column news listing with twelve fields held in wbgovpubnewsex. defineOutPara exposes
 * them as VARCHAR outputs, getColumnTable maps each to wbgovpubnewsex, and getFromWhere joins that
 * table to wbnews on wbnewsid, so the set, the output list and the join must name the same
 * columns.
 */
package calrilin.wbst.com.news;

import java.util.HashSet;

public class GovColumnNews extends ColumnNews {
	/**
	 * Filled once at class load. getColumnTable checks it only after the parent's table lookup
	 * comes back empty.
	 */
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
	    setName("GovColumnNews");
	    setVersion("1.0");
	    setAuthor("developer1");
	    setDate("2008/11/12");
	    setDescription("政务公开栏目文章列表");
	    setCompany("ExampleSoft");
	    setType("TPP_GENERAL");
	  }

	  /**
	   * 定义输出变量.
	   * @throws Exception 
	   */
	  public void defineOutPara() throws Exception {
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
	  protected String getFromWhere(){
		  // The trailing "and" leaves the clause open, so the next appended text must be a
		  // condition. Articles with no matching wbgovpubnewsex row drop out of the list.
		  return " from wbnews,wbgovpubnewsex where wbnews.wbnewsid=wbgovpubnewsex.wbnewsid and ";
	  }
	  protected String getColumnTable(String column) {
	    String table = super.getColumnTable(column);
	    if (!table.equals("")) return table;

	    if (wbgovnewscolumn.contains(column)) {
	      return "wbgovpubnewsex";
	    }
	    return "";
	  }

}
