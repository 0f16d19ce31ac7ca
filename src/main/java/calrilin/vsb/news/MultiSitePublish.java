/*
 * Copies a news item from its source site into content columns of other sites, keeps those copies
 * in step when the source is edited, and records each source-to-copy link through
 * NewssitepublishDao. Callers must pass the request parameters through setHmap before calling
 * addSitePublish or editSitePublish. Both read the "sitecontentid" Vector of chosen column ids and
 * the "sitepublishvalue" string, which parseSitePublishValue turns into a map from column id to
 * owner. Each new copy is a clone of the source with its placement and UUID replaced; it is
 * inserted, and then its attachments and body images are copied into the target owner's folders.
 * sitePublishPages copies the page rows onto copies that are already linked.
 */
package calrilin.vsb.news;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.GenerateUUID;
import calrilin.core.StringUtil;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.NewssitepublishDao;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.dao.WbnewspageDao;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbnewspage;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.util.HashMapUtil;

public class MultiSitePublish {
	private String owner;
	/**
	 * Request parameters supplied through setHmap; they are read only by the two publish methods.
	 */
	private HashMap hmap;

	public MultiSitePublish(String owner) {
		this.owner = owner;
	}
	/**
	 * Read once when the class loads, falling back to false when the setting is absent.
	 */
	public static boolean isopen_refcontent = VsbResources.getBoolean("vsb_isopen_refcontent", false);

	/**
	 * 拷贝新闻的各个字段
	 * 
	 * @param originalNews：原始新闻对象（始发站点）
	 * @param targetNews：拷贝新闻对象（受接站点）
	 * @return 拷贝后的目标新闻对象
	 */
	private Wbnews copyNewsFields(Wbnews originalNews, Wbnews targetNews) {
		// Copies content and metadata only; id, owner, tree, column, UUID, source id and the
		// attachment list keep targetNews's values, which lets editSitePublish overwrite an
		// existing copy in place.
		targetNews.setWbtitle(originalNews.getWbtitle());
		targetNews.setWbpicurl(originalNews.getWbpicurl());
		targetNews.setWbauthor(originalNews.getWbauthor());
		targetNews.setWblanguage(originalNews.getWblanguage());
		targetNews.setWbkeyword(originalNews.getWbkeyword());
		targetNews.setWbsummary(originalNews.getWbsummary());
		targetNews.setWbsourcename(originalNews.getWbsourcename());
		targetNews.setWbsubtitle(originalNews.getWbsubtitle());
		targetNews.setWbcontent(originalNews.getWbcontent());
		targetNews.setWbrelativepath(originalNews.getWbrelativepath());
		targetNews.setWbforwardtitle(originalNews.getWbforwardtitle());
		targetNews.setWbeditor(originalNews.getWbeditor());
		targetNews.setWbusername(originalNews.getWbusername());
		targetNews.setWbextable(originalNews.getWbextable());
		targetNews.setWbdate(originalNews.getWbdate());
		targetNews.setWbupdatedate(originalNews.getWbupdatedate());
		targetNews.setWbenddate(originalNews.getWbenddate());
		targetNews.setWbinfosize(originalNews.getWbinfosize());
		targetNews.setWbversion(originalNews.getWbversion());
		targetNews.setWbauditing(originalNews.getWbauditing());
		targetNews.setWbhasuse(originalNews.getWbhasuse());
		targetNews.setWbmimetype(originalNews.getWbmimetype());
		targetNews.setWbreplytimes(originalNews.getWbreplytimes());
		targetNews.setWbformat(originalNews.getWbformat());
		targetNews.setWbshowpic(originalNews.getWbshowpic());
		targetNews.setWbshorttitle(originalNews.getWbshorttitle());
		targetNews.setWbpictitle(originalNews.getWbpictitle());
		targetNews.setWbextends(originalNews.getWbextends());
		return targetNews;
	}

	/**
	 * 添加新闻到受接站点的新闻中去
	 * 
	 * @param news：新闻对象
	 */
	public void addSitePublish(Wbnews news) {
		try {
			// Column ids arrive as strings; if the Vector is null, the loop below does nothing.
			Vector v = (Vector) hmap.get("sitecontentid");
			// 功能：多站发布(用于获得选中的栏目及对应的owner)
			String sitepublishvalue = HashMapUtil.getParameterString(hmap, "sitepublishvalue", "");
			// 功能：多站发布(根据sitepublishvalue得到对应的contentid & owner)
			HashMap hm = parseSitePublishValue(sitepublishvalue);
			// A column with no owner in the parsed map is skipped. For example, "12^a#34^b" maps
			// "34" to "12", so column 34 is published to owner 12 and any other selected column is
			// ignored.
			for (int i = 0; v != null && i < v.size(); i++) {
				int pcontentid = Integer.parseInt((String) v.get(i));
				// If the tree id is not numeric, parseInt throws, and the outer handler then ends
				// the loop for every remaining target.
				int ptreeid = Integer.parseInt(NewssitepublishDao.getTreeidByContentid(pcontentid));
				String pOwner = (String) hm.get(String.valueOf(pcontentid));
				if (pOwner == null || pOwner.equals("")) {
					continue;
				} else {
					int powner = Integer.parseInt(pOwner);
					// The clone keeps the source untouched; the copy gets the target tree, column
					// and owner, source id 6 and a fresh UUID.
					Wbnews t = (Wbnews) news.clone();
					t.setWbtreeid(ptreeid);
					t.setWbcontentid(pcontentid);
					t.setOwner(powner);
					t.setWbsourceid(6);
					t.setWbuuid(GenerateUUID.nextRawUUID());
					// The insert goes through the DAO for this.owner, not the target owner; files
					// and the link record are handled only when the insert reports success.
					boolean ok = DAOFactory.getWbnewsDAO(this.owner).insert(t);
					if (ok) {
						// 拷贝附件
						updateAttach(news, t);

						//拷贝正文引用的图片
						String oownername = Firm.getInstance().getOwnerName(news.getOwner());
						String pownername = Firm.getInstance().getOwnerName(t.getOwner());
						// Images referenced by the body are copied between the folders of the two
						// owners, found by owner name.
						NewssitepublishDao.copyImage(news.getWbrelativepath(),oownername, pownername);
						// 对多站发布进行记录的方法
						NewssitepublishDao.save(news.getWbnewsid(), t.getWbnewsid(), news.getOwner(), t.getOwner(), news
								.getWbcontentid(), t.getWbcontentid());
					}
				}
			}
		} catch (Exception e) {
			// Targets finished before a failure stay inserted, and the error is only printed.
			e.printStackTrace();
		}
	}
	/**
	 * 多站发布时，对多页数据进行发布
	 * @param news 多页发布的新闻
	 */
	public void sitePublishPages(Wbnews news){
		// The copies made earlier from this news, found through the stored link records.
		Wbnews[] relationNews = NewssitepublishDao.getRelationNews(news.getOwner(), news.getWbcontentid(), news.getWbnewsid());
		for(int i=0; relationNews!=null && i<relationNews.length; i++){
			WbnewspageDao pagedao=new WbnewspageDao(owner);
			// The copy's old page titles are removed before the pages are inserted again and
			// updatePageTitle runs.
			NewssitepublishDao.deletePageTitle(relationNews[i].getWbnewsid());// 先删除要发布站点多页的标题
			// Pages are read from the source again for each copy, because the loop below changes
			// their owner, news id and page id.
			List list =pagedao.getWbnewspages(news.getWbnewsid());
			for(int j =0;list!=null&&j<list.size();j++){
				Wbnewspage pagevalue = (Wbnewspage)list.get(j);
				pagevalue.setOwner(relationNews[i].getOwner());
				pagevalue.setWbnewsid(relationNews[i].getWbnewsid());
				// The page id is reset to 0 before insert, so the source page's id is not kept on
				// the copy's row.
				pagevalue.setWbnewspageid(0);
				pagedao.insert(pagevalue);
			}
			// Copies the source's page count and page title onto this copy.
			NewssitepublishDao.updatePageTitle(news.getWbpages(), news.getWbpagetitle(), relationNews[i].getWbnewsid());
		}
	}

	/**
	 * 添加或更改新闻的附件字段
	 * 
	 * @param originalNews：原始新闻对象（始发站点）
	 * @param targetNews：拷贝新闻对象（受接站点）
	 */
	public void updateAttach(Wbnews originalNews, Wbnews targetNews) {
		// 拷贝附件
		String attach = originalNews.getWbattach();
		// The attachment string holds entries split by ";" and each entry is split by ":". Only
		// the first part, the file name, is used: "a.doc:Report;b.png:Pic" copies a.doc and b.png.
		if (attach != null && !attach.equals("")) {
			String[] strs = StringUtil.stringToArray(attach, ";");
			for (int i = 0; strs != null && i < strs.length; i++) {
				String[] s = StringUtil.stringToArray(strs[i], ":");
				//附件需拷贝到目标站点的文件夹中
				String oownername = Firm.getInstance().getOwnerName(originalNews.getOwner());
				String pownername = Firm.getInstance().getOwnerName(targetNews.getOwner());
				String opath = NewssitepublishDao.getAttachPath(oownername, s[0]);
				String tpath = NewssitepublishDao.getAttachPath(pownername, s[0]);
				// A failed copy is ignored so the other attachments are still copied.
				try {
					BaseFileSystem
							.copyFile(opath, tpath);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 解析页面中的参数sitepublishvalue：各项以$分隔，每项以#分为两部分，每部分以^分隔；
	 * 解析后得到 第二部分首段(wbcontentid) 到 第一部分首段(wbowner) 的映射
	 * 
	 * @param sitepublishvalue
	 */
	private HashMap parseSitePublishValue(String sitepublishvalue) {
		// Example: "5^x#40^y$7#41" gives {"40"="5", "41"="7"}. If a column id appears twice, the
		// later item replaces the earlier one.
		HashMap hm = new HashMap();
		// $为分隔符
		String[] columns = StringUtil.stringToArray(sitepublishvalue, "$");
		for (int i = 0; columns != null && i < columns.length; i++) {
			// #为分隔符
			String[] values = StringUtil.stringToArray(columns[i], "#");
			String owners = values[0];
			String contents = values[1];
			String[] o = StringUtil.stringToArray(owners, "^");
			String[] c = StringUtil.stringToArray(contents, "^");
			hm.put(c[0], o[0]);
		}
		return hm;
	}
	/**
	 * 编辑发布的新闻
	 * @param news
	 */
	public void editSitePublish(Wbnews news){
		// Copies published earlier; these are compared against the columns selected now.
		Wbnews[] relationNews = NewssitepublishDao.getRelationNews(news.getOwner(), news.getWbcontentid(), news.getWbnewsid());
		Vector v = (Vector) hmap.get("sitecontentid");
		HashMap contentidMap = new HashMap();
		// Deletions use a DAO created for "vsb", while updates and inserts use the DAO for
		// this.owner.
		WbnewsDAO dao = new WbnewsDAO("vsb");
		//将此次多站发布中选中的站点id存到map中去
		for (int i = 0; v != null && i < v.size(); i++) {
			String tcontentid = (String) v.get(i);
			contentidMap.put(tcontentid, tcontentid);
		}
		//如果选中的站点中不含有已经发布过的站点，则删除此前已经发布过的新闻，否则将之update一下
		for(int i=0; relationNews!=null && i<relationNews.length; i++){
			// A copy whose column is still selected gets the source fields, the attachment list,
			// the files and the images. A copy whose column was deselected is deleted together
			// with its link record.
			if(contentidMap.containsKey(String.valueOf(relationNews[i].getWbcontentid()))){
				//此类代表，页面重新选中的发布栏目已经包含了原来已经发布过的栏目，则只需update先前已经成功发布的新闻即可
				relationNews[i]=copyNewsFields(news, relationNews[i]);
				relationNews[i].setWbattach(news.getWbattach());
				DAOFactory.getWbnewsDAO(this.owner).update(relationNews[i]);
				updateAttach(news,relationNews[i]);
				//拷贝正文引用的图片
				String oownername = Firm.getInstance().getOwnerName(news.getOwner());
				String pownername = Firm.getInstance().getOwnerName(relationNews[i].getOwner());
				NewssitepublishDao.copyImage(news.getWbrelativepath(),oownername, pownername);
			}else{
				//此类代表，页面重新选中的新闻要发布的站点中不含有原来已经发布站点中的栏目，则将多站发布中已经发布过的新闻删除即可
				dao.del(relationNews[i].getWbnewsid());
				NewssitepublishDao.del(relationNews[i].getWbnewsid(), relationNews[i].getOwner(), relationNews[i].getWbcontentid());
			}
			//将已经update过的新闻所对应的站点id删除(剩下的就是要多站发布出去的新闻了)
			contentidMap.remove(String.valueOf(relationNews[i].getWbcontentid()));
		}
		// 功能：多站发布(用于获得选中的栏目及对应的owner)
		String sitepublishvalue = HashMapUtil.getParameterString(hmap, "sitepublishvalue", "");
		// 功能：多站发布(根据sitepublishvalue得到对应的contentid & owner)
		HashMap hm = parseSitePublishValue(sitepublishvalue);
		// The ids left here are newly selected columns and are published as in addSitePublish.
		// Here each target has its own try, so one failed insert does not stop the others, but the
		// parseInt calls before the try can still throw out of the method.
		Iterator iterator = contentidMap.keySet().iterator();
		while(iterator.hasNext()){
			int pcontentid = Integer.parseInt((String)iterator.next());
			int ptreeid = Integer.parseInt(NewssitepublishDao.getTreeidByContentid(pcontentid));
			String pOwner = (String) hm.get(String.valueOf(pcontentid));
			if (pOwner == null || pOwner.equals("")) {
				continue;
			} else {
				int powner = Integer.parseInt(pOwner);
				try {
					Wbnews t = (Wbnews) news.clone();
					t.setWbtreeid(ptreeid);
					t.setWbcontentid(pcontentid);
					t.setOwner(powner);
					t.setWbsourceid(6);
					t.setWbuuid(GenerateUUID.nextRawUUID());
					boolean ok = DAOFactory.getWbnewsDAO(this.owner).insert(t);
					if (ok) {
						// 拷贝附件
						updateAttach(news, t);
						// 拷贝正文引用的图片
						String oownername = Firm.getInstance().getOwnerName(news.getOwner());
						String pownername = Firm.getInstance().getOwnerName(t.getOwner());
						NewssitepublishDao.copyImage(news.getWbrelativepath(),oownername, pownername);
						// 对多站发布进行记录的方法
						NewssitepublishDao.save(news.getWbnewsid(), t.getWbnewsid(), news.getOwner(), t.getOwner(), news
								.getWbcontentid(), t.getWbcontentid());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	public HashMap getHmap() {
		return hmap;
	}

	/**
	 * Must be called before addSitePublish or editSitePublish, because both read "sitecontentid"
	 * and "sitepublishvalue" from this map.
	 */
	public void setHmap(HashMap hmap) {
		this.hmap = hmap;
	}
}
