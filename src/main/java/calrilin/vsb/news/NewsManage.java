/*
 * Static helpers that change a news item's status, recycle or restore it, delete it along with its
 * files, and scan it for sensitive words. Every database step goes through the news DAO that
 * DAOFactory returns for the owner. Recycling sets the status, republishes the item through
 * WebPublish and retracts its shared copies. Deletion removes the page folder and attachment files
 * only when the DAO reports that no other news uses them, and then deletes the record.
 */
package calrilin.vsb.news;

import java.util.List;

import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.column.Column;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.WbnewspageDao;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbnewspage;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.share.PubShareNews;
import calrilin.vsb.sys.VsbResources;

/**
 * 新闻管理类
 * 
 */
public class NewsManage {


	/**
	 * 设置新闻的状态
	 * 
	 * @param newsid
	 *            新闻id
	 * @param type
	 *            状态值
	 * 
	 */

	public static boolean setNewsStatus(String newsid, int type, String owner,
			String dbname) {
		// Returns whatever boolean the owner's news DAO reports for the update.
		return DAOFactory.getWbnewsDAO(owner).setWbauditing(newsid, type,
				dbname);
	}

	/**
	 * 设置新闻的状态 </br> 循环调用
	 * 
	 * @see #setNewsStatus(String newsid, int type, String owner, String dbname)
	 */
	public static boolean setNewsStatus(String[] newsid, int type,
			String owner, String dbname) {
		// Stops at the first id whose update returns false: earlier ids keep the new status and
		// later ids are never touched. An empty array returns true.
		for (int i = 0; i < newsid.length; i++) {
			if (!setNewsStatus(newsid[i], type, owner, dbname))
				return false;
		}

		return true;
	}

	/**
	 * 
	 * 将新闻加入回收站,
	 * 
	 * @param newsid
	 *            新闻id
	 * @param owner
	 * @param dbname
	 * 
	 */

	public static boolean intoRecycle(String newsid, String m_hostName,
			String port, String owner, String dbname) {
		// 将新闻状态设置为回收
		setNewsStatus(newsid, 10, owner, dbname);

		// 取消已发布
		WebPublish webpublish = new WebPublish();

		// The port string is parsed as an int, so a non-numeric port throws NumberFormatException
		// after the status has already been set to 10.
		webpublish
				.setPublishParam(m_hostName, Integer.parseInt(port), owner, "8");
		// 发布新闻

		webpublish.publishNews(Integer.parseInt(newsid));
		/* 增加回收站 时，取消共享中数据 */
		PubShareNews psn = new PubShareNews();
		psn.RetractPubNews(newsid, dbname, m_hostName, port);

		// Returns true whatever the status update, publish or retraction produced.
		return true;
	}

	/**
	 * 从回收站恢复新闻,将新闻恢复，但未设置栏目id
	 * 
	 * @param newsid
	 *            新闻id
	 * @param owner
	 * @param dbname
	 * 
	 */
	public static boolean restoreNews(String newsid, String m_hostName,
			String port, String owner, String dbname) {
		// Writes status -3 and leaves the item's column id as it is.
		setNewsStatus(newsid, -3, owner, dbname);
		return true;
	}

	/**
	 * 从回收站恢复新闻，将新闻恢复，并设置栏目id
	 * 
	 * @param newsid
	 *            新闻id
	 * @param treeid
	 *            新闻设置的栏目id
	 * @param owner
	 * @param dbname
	 * 
	 */
	public static boolean restoreNews(String newsid, String treeid,
			String m_hostName, String port, String owner, String dbname) {
		// The column id is written before the status changes.
		DAOFactory.getWbnewsDAO(owner).setWbtreeid(newsid, treeid, dbname);
		setNewsStatus(newsid, -3, owner, dbname);
		return true;
	}

	/**
	 * 获取栏目名称
	 */
	public static String getColumnName(String treeid, String owner) {

		Column colum = new Column(owner, treeid);
		return colum.getName();

	}

	/**
	 * 删除新闻操作包括: 1.删除新闻 2.删除相关的附件 3.删除与新闻对应的网站页
	 * 
	 * @param newsid
	 *            新闻id
	 * @param owner
	 * @param ownerName
	 * 
	 */
	public static String deltetNewsById(String newsid, String owner,
			String ownerName) {
		// The database name is looked up from the owner through Firm and passed to the path and
		// attachment checks.
		String dbName = Firm.getInstance().getDbName(owner);
		Wbnews wbnews = DAOFactory.getWbnewsDAO(owner).find(
				Integer.parseInt(newsid));
		// 删除对应的网站页
		if (wbnews.getWbrelativepath() != null
				&& !"".equals(wbnews.getWbrelativepath())) {
			// The folder is deleted only when relativepathISUsed returns false. The path is built
			// as context.realpath + "/_owners/" + ownerName + "/_webprj/" + relative path, for
			// example ".../_owners/site1/_webprj/news/a".
			boolean isPath = DAOFactory.getWbnewsDAO(owner)
					.relativepathISUsed(newsid, wbnews.getWbrelativepath(),
							owner, dbName);
			if (!isPath) {
				String path = new StringBuffer().append(
						VsbResources.getString("context.realpath")).append(
						"/_owners").append("/").append(ownerName).append(
						"/_webprj/").append(wbnews.getWbrelativepath())
						.toString();
				CalrilinFileSystem.deletePath(path);
			}
		}
		// 删除相关附件
		// 将数据库内保存的附件信息转换成list
		List list = SaveAttach.getAttchesList(wbnews.getWbattach());
		// getAttchesList yields String[] entries of save name and show name. Entries that are null
		// or do not have exactly two elements are skipped.
		for (int i = 0; i < list.size(); i++) {
			String[] temp = (String[]) list.get(i);
			if (temp != null && temp.length == 2) {
				deleteAttach(newsid, temp[0], temp[1], owner, dbName, ownerName);
			}

		}
		// The record is deleted last, after its files. The method always returns an empty string.
		DAOFactory.getWbnewsDAO(owner).del(wbnews);

		return "";

	}

	/**
	 * 删除附件,附件未被其他新闻使用时才删除文件
	 * 
	 * @param owner
	 * @param dbName
	 * @param ownerName
	 */
	public static void deleteAttach(String newsid, String delAttachSaveName,
			String delAttachShowName, String owner, String dbName,
			String ownerName) {
		String path;

		// If either name is empty or null, the method returns without touching any file.
		if (delAttachSaveName == null || "".equals(delAttachSaveName))
			return;
		if (delAttachShowName == null || "".equals(delAttachShowName))
			return;

		// Other news is searched for the key "saveName:showName", for example
		// "abc.doc:Report.doc". The file is deleted only when no other news matches it.
		boolean isusered = DAOFactory.getWbnewsDAO(owner).ifOtherNewsUsers(
				newsid,
				new StringBuffer().append(delAttachSaveName).append(":")
						.append(delAttachShowName).toString(), owner, dbName);

		if (!isusered) {
			// The file path is context.realpath + "/_owners/" + ownerName + "/_webprj/_attach/" +
			// save name.
			path = new StringBuffer().append(
					VsbResources.getString("context.realpath")).append(
					"/_owners").append("/").append(ownerName).append(
					"/_webprj/_attach/").append(delAttachSaveName).toString();
			CalrilinFileSystem.deleteFile(path);
		}

	}

	/**
	 * 检查敏感词汇
	 * 
	 * 
	 * @param newsid
	 *            新闻id
	 * @param owner
	 * @param ownerName
	 * @param dbname
	 * 
	 */
	public static boolean checkSensitiveWords(String newsid, String owner,
			String ownerName, String dbname) {
		// The checks run in order (title, content, then each page's title and content) and stop at
		// the first hit.
		boolean hasSenWords = false;
		Wbnews news = DAOFactory.getWbnewsDAO(owner).findById(
				Integer.parseInt(newsid));

		SiteContext sc = new SiteContext(owner, ownerName, dbname);

		// 检查新闻标题
		hasSenWords = sc.checkSensitiveWords(news.getWbtitle());
		// 检查新闻内容
		if (!hasSenWords)
			hasSenWords = sc.checkSensitiveWords(news.getWbcontent());

		// 检查新闻分页
		if (!hasSenWords) {
			WbnewspageDao dao = new WbnewspageDao(owner);
			// The pages arrive in their stored order, and the loop breaks on the first page that
			// has a match.
			List list = dao.getWbnewspagesOrder(news.getWbnewsid());
			for (int i = 0; i < list.size(); i++) {
				Wbnewspage p = (Wbnewspage) list.get(i);
				hasSenWords = sc.checkSensitiveWords(p.getWbtitle());
				if (!hasSenWords)
					hasSenWords = sc.checkSensitiveWords(p.getWbcontent());
				if (hasSenWords)
					break;
			}
		}
		return hasSenWords;
	}

	public NewsManage() {
	}

	/**
	 * Only constructs an instance and does nothing else.
	 */
	public static void main(String[] args) {
		new NewsManage();
	}
}
