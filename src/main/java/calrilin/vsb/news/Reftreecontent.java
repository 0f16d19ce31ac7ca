/*
 * Works on links that share news from one column content node to others, scoped by the database
 * name and owner given at construction. The read methods describe where a news item came from or
 * was published to, as HTML-escaped text. The write methods add links only for target content ids
 * not yet linked, and remove links together with the news they shared.
 */
package calrilin.vsb.news;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.dao.WbreftreecontentDao;
import calrilin.vsb.dao.WbtreecontentDAO;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbreftreecontent;

public class Reftreecontent {

	private String dbName = null;

	private String owner = null;

	public Reftreecontent(String dbName, String owner) {
		this.dbName = dbName;
		this.owner = owner;
	}

	/**
	 * The text holds the position of the news item's own column. It is empty when the news is not
	 * found.
	 */
	public String getFromContent(int wbnewsid) {
		StringBuffer sb = new StringBuffer();
		WbnewsDAO ndao = new WbnewsDAO(dbName);
		Wbnews news = ndao.find(wbnewsid);
		TreeManager tm = new TreeManager(owner);
		if (news != null) {
			sb.append("本新闻共享的栏目:\n");
			sb.append(tm.getPositionWithName(String.valueOf(news.getWbtreeid())));
		}
		return StringUtil.escapeHTMLTags(sb.toString());
	}

	/**
	 * Gives one line per news item carrying this reference id, with no trailing newline, and an
	 * empty string when there are none.
	 */
	public String getToContent(int wbrefnewsid) {
		StringBuffer sb = new StringBuffer();
		WbnewsDAO ndao = new WbnewsDAO(dbName);
		Wbnews[] news = ndao.findAllNewsByRefId(wbrefnewsid);
		TreeManager tm = new TreeManager(owner);
		for (int i = 0; news != null && i < news.length; i++) {
			if (i == 0)
				sb.append("本新闻发布到的栏目:\n");
			sb
					.append(tm.getPositionWithName(String
							.valueOf(news[i].getWbtreeid())));
			if (i < news.length - 1)
				sb.append("\n");
		}
		return StringUtil.escapeHTMLTags(sb.toString());
	}

	public boolean isExistNews(int wbtreeid, int wbcontentid, int wbnewsid) {
		return WbreftreecontentDao.isExistNews(dbName, wbtreeid, wbcontentid,
				wbnewsid);
	}

	public Vector getreftreecontents(int contentid) {
		return WbreftreecontentDao.getRefContents(dbName, owner, contentid);
	}

	public boolean delNewsByRefid(int wbrefnewsid) {
		return WbreftreecontentDao.delNewsByRefid(dbName, owner,
				wbrefnewsid);

	}

	/**
	 * Loads the link, resolves its original and target content nodes to their column ids, removes
	 * the shared news between those columns, and then deletes the link row.
	 */
	public boolean delById(int wbreftreecontentid) {
		Wbreftreecontent refcontent = WbreftreecontentDao.getById(dbName, wbreftreecontentid);
		WbTreeContent orgContent = WbtreecontentDAO
				.getContentNodeById(
						refcontent.getWboriginalcontentid(),
						dbName);
		WbTreeContent refContent = WbtreecontentDAO
				.getContentNodeById(
						refcontent.getWbtargetcontentid(),
						dbName);
		WbreftreecontentDao.delRefNews(dbName,
				owner,
				orgContent.getWbtreeid(),
				refContent.getWbtreeid());
		return WbreftreecontentDao.delById(dbName, wbreftreecontentid);
	}
	
	/**
	 * Joins the target content ids, each followed by a comma, for example "12,15,". Returns an
	 * empty string when there are none.
	 */
	public String getSelectValue(int contentid) {
		String result = "";
		Wbreftreecontent[] values = WbreftreecontentDao.getreftreecontents(dbName, owner, contentid);
		for(int i=0;values!=null && i<values.length;i++){
			result = new StringBuffer().append(result).append(values[i].getWbtargetcontentid()).toString();
			result = new StringBuffer().append(result).append(",").toString();
		}
		return result;
	}

	public Wbreftreecontent[] getRefContents(int contentid) {
		return WbreftreecontentDao.getreftreecontents(dbName, owner, contentid);
	}

	/**
	 * Ids that are already linked are skipped. b holds the result of the last insert. A
	 * non-numeric id ends the loop with false, and links inserted before it remain.
	 */
	public boolean saveContent(int contentid, String[] wbtreecontentids) {
		boolean b = true;
		try{
			for(int i=0;wbtreecontentids!=null && i<wbtreecontentids.length;i++){
				int wbtargetcontentid = Integer.parseInt(wbtreecontentids[i]);
				if(!WbreftreecontentDao.isExistContent(dbName, contentid, wbtargetcontentid)){
					Wbreftreecontent value = new Wbreftreecontent();
					value.setOwner(Integer.parseInt(owner));
					value.setWbisaudit(0);
					value.setWbischeck(0);
					value.setWborder(0);
					value.setWboriginalcontentid(contentid);
					value.setWbtargetcontentid(wbtargetcontentid);
					b = WbreftreecontentDao.insert(dbName,value);
				}				
			}
		}catch(Exception e){
			e.printStackTrace();
			b = false;
		}
		return b;
	}
}
