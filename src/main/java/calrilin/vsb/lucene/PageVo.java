/*
 * Splits keyword search results for one site into pages. init runs the search once, keeps the
 * matching news ids and derives the total count and page count. getNews then looks up the stored
 * document for each id on the requested page, clamps the page number into range and records it as
 * the current page. Call init before getNews, because getNews relies on the id list and totals
 * that init sets.
 */
package calrilin.vsb.lucene;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;

public class PageVo {
    private List newsIdList=new ArrayList();				  //查出来的结果集

    private int totalPages=0;						//总页数

    private int totalNum=0;						//总记录数

    private int pageNum=20;							//每页显示的信息条数

    private int currentPage=1;						//当前页

    private String ownerName="";               //企业代码

    private SearchNewsByKeyword searcher=new SearchNewsByKeyword();

    public void init(String querystring,String ownername,int onepagenum){
        this.ownerName=ownername;
        newsIdList=searcher.searchNewsIndexer(querystring,ownername);
        totalNum=newsIdList.size();
        System.out.println("共找到文章个数:="+totalNum);
        // A page size of 0 keeps the default of 20.
        if(onepagenum!=0)
        pageNum=onepagenum;
        // This is ceiling division: 45 results at 20 per page gives 45/20+1 = 3 pages. With no
        // results, totalPages keeps its previous value, which is 0 on a new object.
        if(totalNum>0)
            totalPages=(totalNum%pageNum==0)?(totalNum/pageNum):(totalNum/pageNum+1);
    }

    public List getNews(int num){
        List onepagelist=new ArrayList();
        int pageNumber = num;
        // With no results, an empty list is returned and currentPage is left unchanged.
        if (totalNum > 0) {
            // Numbers below 1 become 1, and numbers past the last page become the last page; with
            // 3 pages, a request for 7 shows page 3.
            if (pageNumber <= 0){
                pageNumber = 1;
            }else if (pageNumber >= totalPages){
                pageNumber = totalPages;
            }
            // For page 3 at 20 per page the slice is ids 40 to 60, cut to 45 when only 45 exist;
            // subList's end index is exclusive.
            int firstindex=(pageNumber-1)*pageNum;
            int lastindex=pageNumber*pageNum;;
            if(lastindex>=newsIdList.size()){
                lastindex=newsIdList.size();
            }
            List subnewsidlist=newsIdList.subList(firstindex,lastindex);
            for(int i=0;i<subnewsidlist.size();i++){
                // Each id needs a separate index lookup, and a lookup that returns null is added
                // to the page as is.
                Document doc=searcher.searchOneNewsIndexer((String)subnewsidlist.get(i),ownerName);
                onepagelist.add(doc);
            }
            currentPage=pageNumber;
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
