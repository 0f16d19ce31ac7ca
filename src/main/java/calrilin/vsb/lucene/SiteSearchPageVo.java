/*
 * Gathers article ids matching a query by searching once per owner that Firm lists, then serves
 * them page by page. init must run first: it fills newsIdList and sets totalNum and totalPages.
 * getNews uses those to clamp the page number and slice the ids, then fetches each id's Document
 * under every owner.
 */
package calrilin.vsb.lucene;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.lucene.document.Document;

import calrilin.vsb.services.data.Firm;

public class SiteSearchPageVo {
	/**
	 * init appends to this list without clearing it, so calling init twice adds both sets of
	 * results together.
	 */
	private List newsIdList = new ArrayList();  // 所有文章id
	private int totalPages = 0; // 总页数
	private int totalNum = 0; // 总数量
	private int pageNum = 20; // 一页显示文章个数
	private int currentPage = 1; //当前页数

	private SearchNewsByKeyword searchNewsByKeyword = new SearchNewsByKeyword();

	public void init(String querystring,int onepagenum){
		Enumeration enu = Firm.getInstance().getOwners();
	    while(enu.hasMoreElements()){
	    	List templist = new ArrayList();
	    	String owner = (String) enu.nextElement();
	    	String ownername = Firm.getInstance().getOwnerName(owner);
	    	templist = searchNewsByKeyword.searchNewsIndexer(querystring,ownername);
	    	newsIdList.addAll(templist);
	    }
	    totalNum = newsIdList.size();
	    System.out.println("共找到文章个数:="+totalNum);
	    if(onepagenum!=0){
	    	pageNum = onepagenum;
	    }
	    if(totalNum>0){
	    	// Ceiling division: 45 ids at 20 per page give 45/20+1 = 3 pages; with no ids
	    	// totalPages stays 0.
	    	totalPages = (totalNum%pageNum)==0?(totalNum/pageNum):(totalNum/pageNum+1);
	    }
	}
	
	public List getNews(int num) {
		List onepagelist = new ArrayList();
		if(totalNum>0){
			// Pages below 1 become 1 and pages past the end become the last page; with no ids an
			// empty list comes back and currentPage is unchanged.
			if(num<=0){
				num = 1;
			}else if(num>=totalPages){
				num = totalPages;
			}
			// Page 3 of 45 ids at 20 per page gives indexes 40 to 60, and 60 is cut to 45 below.
			int firstindex = (num-1)*pageNum;
			int lastindex = num*pageNum;
			if(lastindex >= newsIdList.size()){
				lastindex = newsIdList.size();
			}
			List subnewsidlist = newsIdList.subList(firstindex,lastindex);
			for(int i=0;i<subnewsidlist.size();i++){
				Enumeration enu = Firm.getInstance().getOwners();
			    while(enu.hasMoreElements()){
			    	List templist = new ArrayList();
			    	String owner = (String) enu.nextElement();
			    	String ownername = Firm.getInstance().getOwnerName(owner);
			    	// An id found under several owners adds several documents; an id found under
			    	// none adds nothing.
			    	Document doc = searchNewsByKeyword.searchOneNewsIndexer((String)subnewsidlist.get(i),ownername);
			    	if(doc==null){ //没有找到
			    		continue;
			    	}
			    	onepagelist.add(doc);
			    }
			}
			currentPage = num;
		}
		
		return onepagelist;
	}
	public int getCurrentpage() {
		return currentPage;
	}
	public void setCurrentpage(int currentpage) {
		this.currentPage = currentpage;
	}
	public List getNewsidlist() {
		return newsIdList;
	}
	public void setNewsidlist(List newsidlist) {
		this.newsIdList = newsidlist;
	}
	public int getPagenum() {
		return pageNum;
	}
	public void setPagenum(int pagenum) {
		this.pageNum = pagenum;
	}
	public int getTotlepages() {
		return totalPages;
	}
	public void setTotlepages(int totlepages) {
		this.totalPages = totlepages;
	}
	public int getTotlenum() {
		return totalNum;
	}
	public void setTotlenum(int totlenum) {
		this.totalNum = totlenum;
	}
}
