/*
 * Searches per-site Lucene indexes for news articles. searchNewsIndexer splits the query on spaces
 * and searches each word. When several words are given, it also searches them joined together,
 * merging all news ids without duplicates. searchNewsIndexerByOneSearch runs a query over five
 * text fields, limited to the site's owner, and searchOneNewsIndexer fetches one stored document
 * by id. getSearchString turns the ids into a comma list for a database condition, and searchNews
 * hands list loading to the site's news DAO.
 */
package calrilin.vsb.lucene;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.mira.lucene.analysis.MIK_CAnalyzer;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.frame.log.Log;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.services.data.Firm;

public class SearchNewsByKeyword {
	
	/**
	 * 
	 * 从索引当中查询包含搜索字符串的新闻
	 *
	 * @param seastr 搜索字符串
	 * @param ownername 企业代码
	 * @return newsidlist 新闻ID的集合
	 */
	public List searchNewsIndexer(String seastr,String ownername){
		List newsidlist=new ArrayList();
		StringBuffer sb=new StringBuffer();
		 // Splitting on single spaces leaves empty pieces where spaces repeat, and the check below
		 // skips them.
		 String strs[] = seastr.split(" ");
		 for(int i=0;i<strs.length;i++){
			 String temp=strs[i];
			 if(!"".equals(temp)){
				 Log.debug(this,"查询串是:="+temp+"  "+i+"  长度:="+strs.length+"  ownername:="+ownername);
				 sb.append(temp);//将多个搜索词连接起来，去掉分隔空格
				 // Ids from each word are appended in search order. The indexOf test keeps only
				 // the first occurrence, at the cost of a linear scan for each id.
				 List templist=searchNewsIndexerByOneSearch(temp,ownername);
				 for(int j=0;j<templist.size();j++)
					 {
					 	Object obj=templist.get(j);
					 	if(newsidlist.indexOf(obj)==-1)
					 		newsidlist.add(obj);
					 }
			}
		}
		// With more than one piece, the words joined without spaces are searched too; "美丽 中国" also
		// searches "美丽中国". The length also counts empty pieces.
		if(strs.length>1){
			Log.debug(this,"查询串是:="+sb.toString());
			List templist=searchNewsIndexerByOneSearch(sb.toString(),ownername);
			for(int j=0;j<templist.size();j++)
			{
				Object obj=templist.get(j);
				if(newsidlist.indexOf(obj)==-1)
				 	newsidlist.add(obj);
			}
		}
		return newsidlist;
	}
	
	/**
	 * 
	 * 从索引当中查询包含搜索字符串的新闻
	 *
	 * @param seastr 搜索单字符串
	 * @param ownername 企业代码
	 * @return newsidlist 新闻ID的集合
	 */
	public List searchNewsIndexerByOneSearch(String seastr,String ownername){
		List newsidlist=new ArrayList();
		MIK_CAnalyzer analyzer = new MIK_CAnalyzer();
		try {
			// The index directory comes from the site's NewsIndexer. A missing or empty directory
			// means no index has been built, so an empty list is returned without opening it.
			String dirpath=NewsIndexer.getInstance(ownername).getIndexpath();
			File tempfile=new File(dirpath);
			//如果索引没有建立或者索引目录下的文件没有，则返回空
			if((!tempfile.isDirectory())||tempfile.list().length==0){
				return newsidlist;
			}
			Directory dir = FSDirectory.getDirectory(dirpath);
			QueryParser parser = new QueryParser("wbkeyword", analyzer);
			StringBuffer querystr=new StringBuffer();
			// Builds two required clauses. The first matches the term in any of the five fields,
			// and the second matches the site's owner, as in "+(wbtitle:x wbkeyword:x
			// ...)+(owner:N)". A parse error is printed, and the empty list is returned.
			querystr.append("+(wbtitle:").append(seastr)
						.append(" wbkeyword:").append(seastr)
						.append(" wbsummary:").append(seastr)
						.append(" wbcontent:").append(seastr)
						.append(" wbnewspagecontent:").append(seastr)
						.append(")")
						.append("+(owner:").append(Firm.getInstance().getOwnerFromName(ownername)).append(")");
			Log.debug(this,"搜索文章时的查询字符串是:="+querystr.toString());
			String sortstr[]={"wbweight","wbdate"};
			Sort sort=new Sort();
			Query query;
			query = parser.parse(querystr.toString());
			
			IndexSearcher is = new IndexSearcher(dir);
			// A Sort built with no arguments orders hits by relevance, so the best matches come
			// first.
			Hits hits = is.search(query,sort);
			for(int i=0;i<hits.length();i++){
				Document doc=hits.doc(i);
				String wbnewsid=doc.get("wbnewsid");
				Log.debug(this,"搜索到的文章编号是:="+wbnewsid);
				newsidlist.add(wbnewsid);
			}
			is.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newsidlist;
		
	}
	
	/**
	 * 
	 * 根据新闻ID从索引当中查询一篇新闻
	 *
	 * @param newsid 新闻ID
	 * @param ownername 企业代码
	 * @return 新闻内容
	 */
	public Document searchOneNewsIndexer(String newsid,String ownername){
		// Returns null when there is no index or no document matches. After an I/O or parse error,
		// the empty Document created here is returned instead.
		Document doc=new Document();
		MIK_CAnalyzer analyzer = new MIK_CAnalyzer();
		try {
			String dirpath=NewsIndexer.getInstance(ownername).getIndexpath();
			File tempfile=new File(dirpath);
			//如果索引没有建立或者索引目录下的文件没有，则返回空
			if((!tempfile.isDirectory())||(tempfile.list().length==0)){
				return null;
			}
			Directory dir = FSDirectory.getDirectory(dirpath);
			IndexSearcher is = new IndexSearcher(dir);
			QueryParser parser = new QueryParser("wbnewsid", analyzer);
			StringBuffer querystr=new StringBuffer();
			// Matches the exact news id within the site's owner, and only the first hit is used.
			querystr.append("+(wbnewsid:").append(newsid).append(")")
					.append("+(owner:").append(Firm.getInstance().getOwnerFromName(ownername)).append(")");
			Log.debug(this,"搜索文章时的查询字符串是:="+querystr.toString());
			Query query;
			query = parser.parse(querystr.toString());
			Hits hits = is.search(query);
			System.out.println("查询的新闻的编号是:"+newsid+"ownername:"+ownername+" 返回的结果集是:"+hits.length());
			if(hits.length()<=0){
				is.close();
				return null;
			}
			doc=hits.doc(0);
			is.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return doc;
		
	}
	
	/**
	 * 
	 * 实时搜索时构造用于查询数据库的查询条件串
	 *
	 * @param searchstr
	 * @param owner
	 * @return
	 */
	public String getSearchString(String searchstr,String owner){
		StringBuffer querystr=new StringBuffer();
		// The ids are joined as "12,15,20" with the trailing comma removed, for use in the
		// database query condition. When nothing matches, the result is the empty string.
		List list=searchNewsIndexer(searchstr,owner);
		//取其中的文章编号，并将其组成字符串，以便执行查询
		Log.debug(this,"查询到的文章个数是:="+list.size()+"里面放的是:="+(list.size()>0?list.get(0).getClass().getName():""));
		for(int i=0;i<list.size();i++)
			{
				querystr.append(list.get(i)).append(",");
			}
		String querystring=querystr.toString();
		if(querystring!=null&&!"".equals(querystring)&&querystring.endsWith(","))
			querystring=querystring.substring(0,querystring.length()-1);
		Log.debug(this,"构造的查询条件串是:="+querystring);
		return querystring;
	}
		
	
	/**
	 * 
	 * 取出新闻内容中关键词附近的一段文字
	 *
	 * @param wbnewscontent
	 * @param keyword
	 * @return 新闻中关键词附近的至多95个字
	 */
	public static String getSubNewsContent(String wbnewscontent,String keyword,String keywordfontcolor){
		// The window starts 10 characters before the first match, or at 0 when the match is nearer
		// the start or absent (indexOf gives -1). It spans at most 95 characters, so a match at 30
		// in a 200-character text gives characters 20 to 115.
		int weizhi=wbnewscontent.indexOf(keyword);
		int firstindex=0;
		int lastindex=0;
		if((weizhi-10)>=0)
			firstindex=weizhi-10;
		if(wbnewscontent.length()>=(firstindex+95))
			lastindex=firstindex+95;
		else
			lastindex=wbnewscontent.length();
		String subnewscontent=wbnewscontent.substring(firstindex,lastindex);
		//将内容中的关键词用指定样式突出显示
		subnewscontent=StringUtil.replace(subnewscontent,keyword,"<span "+keywordfontcolor+">"+keyword+"</span>");
		return subnewscontent;
	}
    
	public BaseList searchNews(HttpServletRequest request,
			                   String formname, 
			                   int count, 
			                   String dbname,
			                   String querystring,
			                   String owner) {
		BaseList baseList=new BaseList();		
		// The BaseList created above is replaced by the DAO's result for this owner.
		baseList=DAOFactory.getWbnewsDAO(owner).getBaseList(request,
													    formname,
														count,
														dbname,
														querystring);		
		return baseList;
	}
	
	public static void main(String[] args) {
		// Prints the non-empty pieces of a sample split on spaces, with their indexes, and then
		// the trimmed string.
		String str="美丽    中国";
		 String strs[] = str.split(" ");
		 for(int i=0;i<strs.length;i++){
			 String temp=strs[i];
			 if(!"".equals(temp))
			 System.out.println(strs[i]+"   "+i);
		 }
		 System.out.println(str.trim());
	}
}
