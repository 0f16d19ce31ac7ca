/*
 * Regenerates every site page from the active master templates. createTemplateTppPage exports the
 * current configuration as a template set and records the new template name. It then walks the
 * owner's web-info tree to find each page directory holding a _jsp.inf. For every page that names
 * a master template, it loads the master's _jsp.tpp as an HTML tree and rewrites it: comment nodes
 * have their tags replaced by editable component blocks built from the page's tags and the
 * template's views, and link-bearing HTML nodes have their resource links made relative to the
 * page. The result is saved as the page's own _jsp.tpp. A static per-owner marker keeps a second
 * run for the same owner from starting while one is in progress.
 */
package calrilin.vsb.site.page;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.basecomponent.Wbbasecomponent;
import calrilin.vsb.dao.WbpagetagDAO;
import calrilin.vsb.dao.WbtplviewDAO;
import calrilin.vsb.dao.WbviewDAO;
import calrilin.vsb.entity.Wbpagetag;
import calrilin.vsb.entity.Wbtplview;
import calrilin.vsb.entity.Wbview;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.content.Project;
import calrilin.vsb.site.publish.column.VsbUrl;

public class MMTemplate {
	String owner;

	String dbName;

	SiteContext siteContext = null;

	/**
	 * Pattern for one editable component block. buildTagContent fills its four ${...} fields with
	 * the keys declared below.
	 */
	final static String TEMPLATE_STR = "<!--#begineditable contype=\"${contype}\" name=\"${viewname}\"  tagname=\"${tagname}\" viewid=\"${viewid}\"  -->${viewname}<!--#endeditable-->";

	final static String CON_TYPE = "contype";

	final static String VIEW_NAME = "viewname";

	final static String TAG_NAME = "tagname";

	final static String VIEW_ID = "viewid";

	/**
	 * Shared parser for TEMPLATE_STR. createTemplateTppPage must parse it before any page is
	 * generated, because buildTagContent only calls merge on it.
	 */
	StringTemplate stringTemplate = new StringTemplate();

	/**
	 * Template set name used when choosing and updating template views. It stays "default" until
	 * createTemplateTppPage replaces it.
	 */
	String templatesName = "default";

	/**
	 * Static across instances and keyed by owner. An entry means a run is in progress for that
	 * owner.
	 */
	static Hashtable createTemplating = new Hashtable(5);

	public MMTemplate(String owner) {
		this.owner = owner;
		dbName = Firm.getInstance().getDbName(owner);
		siteContext = Firm.getInstance().getSiteContext(owner);
	}

	/**
	 * 
	 * <p>
	 * 创建模板
	 * </p>
	 * 
	 * @param exportTemplateName
	 * @param createTemplateName
	 * @param initFlag
	 */
	public void createTemplateTppPage(String exportTemplateName,
			String createTemplateName, boolean initFlag) {
		if (createTemplating.get(owner) != null) {
			System.out.println("*** the templating of " + owner
					+ " is creating, can't run anothor task! ***");
			return;
		}
		Log.note("当前配置导出到母版：" + exportTemplateName + " 应用母版:"
				+ createTemplateName + "-" + initFlag);
		// The marker is removed in finally, so a failed run does not block later runs for the same
		// owner.
		createTemplating.put(owner, owner);
		try {
			TemplateManager templateManager = new TemplateManager(owner);
			templateManager.exportTemplates(exportTemplateName, initFlag);
			templatesName = createTemplateName;
			// The template name is set before the walk begins, because buildTagContent reads
			// templatesName for every page.
			Wbbasecomponent.updateTemplateTpp(owner, templatesName);
			stringTemplate.parse(TEMPLATE_STR);
			String webInfRoot = siteContext.getWebinfoRoot();
			walkPageDirs(new File(webInfRoot), "");
		} catch (Exception e) {
			Log.error("createTemplateTppPage Fail:" + e.toString());
		} finally {
			createTemplating.remove(owner);
		}
		Log.note("当前配置导出到母版：" + exportTemplateName + " 应用母版:"
				+ createTemplateName + "完成");
	}

	/**
	 * urlPath grows by "/name" at each level. A page's info file arrives as, for example,
	 * "/news/a.jsp/_jsp.inf". Stripping the "/_jsp.inf" suffix gives the page "/news/a.jsp", which
	 * is generated only when it ends in .jsp.
	 */
	private void walkPageDirs(File srcFile, String urlPath) {
		if (srcFile.isFile()) {
			if (!srcFile.getName().equals("_jsp.inf")) {
				return;
			}
			String pageUrl = urlPath.substring(0, urlPath.length()
					- "/_jsp.inf".length());

			if (pageUrl.endsWith(".jsp")) {
				generatePage(pageUrl);
			}
		} else {
			File[] arrayFiles = srcFile.listFiles();
			// A directory listing that returns null (for example, an unreadable directory) skips
			// that branch instead of failing.
			for (int i = 0; arrayFiles != null && i < arrayFiles.length; i++) {
				File file = arrayFiles[i];

				// Paths that SiteContext counts as template pages are neither entered nor
				// generated.
				if (!SiteContext.isTemplatePage(urlPath + "/"
						+ file.getName())) {
					walkPageDirs(file, urlPath + "/" + file.getName());
				}
			}
		}
	}

	private void generatePage(String pageName) {
		PageInfo pageInfo = null;

		pageInfo = TppManager.getPageInfo(owner, pageName);

		String pageTemplate = pageInfo.getTemplate();

		// Pages without a master template are left untouched.
		if (pageTemplate == null || pageTemplate.equals("")) {
			System.out.println("页面：" + pageName + "没有指定母板,不生成");
			return;
		}

		System.out.println("生成页面：" + pageName);

		// The master file is <active master template root>/<page's template>/_jsp.tpp.
		String motherTemplatePath = getMotherTemplatePath(pageInfo.getTemplate()
				+ File.separator + "_jsp.tpp");

		try {
			generatePageFromTemplate(motherTemplatePath, pageName, pageInfo);
			System.out.println("页面：" + pageName + "生成成功");
		} catch (FileNotFoundException ex) {
			Log.error("生成页面：" + pageName + "失败，找不到母版文件：" + motherTemplatePath);
		} catch (Exception e) {
			Log.error("生成页面：" + pageName + "失败:" + e.toString());
		}
	}

	/**
	 * Parses one comment's text as a template and replaces each tag it reports with that tag's
	 * component blocks for this page. An empty result is used when a tag has no views.
	 */
	private String replaceTemplateTags(String data, String pageUri,
			String templateUrlPath) {
		StringTemplate st = new StringTemplate();
		st.parse(data);

		ArrayList tags = st.getTags();

		HashMap valueMap = new HashMap(2);
		for (int i = 0; i < tags.size(); i++) {
			String name = (String) tags.get(i);
			String value = buildTagContent(name, pageUri, templateUrlPath);
			valueMap.put(name, value);
		}
		return st.merge(valueMap);
	}

	/**
	 * 
	 * <p>
	 * 由母版生成页面
	 * </p>
	 * 
	 * @param motherTemplatePath
	 * @param pageUri
	 * @param pageInfo
	 * @throws Exception
	 */
	private void generatePageFromTemplate(String motherTemplatePath,
			String pageUri, PageInfo pageInfo) throws Exception {

		System.out.println("应用母板为：" + motherTemplatePath);
		// Web path of the master template's folder. Relative links in the master are resolved
		// against it before being made relative to the page.
		String templateUrlPath = "/" + SiteContext.TEMPLATAE_ROOT_NAME + "/"
				+ siteContext.getActiveMotherTemplates() + "/"
				+ pageInfo.getTemplate();
		HtmlTree tree = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(motherTemplatePath);
			tree = new HtmlTree(in);
			HtmlNode node;
			for (int i = 0; i < tree.size(); i++) {
				node = tree.getNode(i);
				// 类型2为注释节点, 类型0为html节点
				if (node.getType() == 2) {
					node.setHtmlNode(replaceTemplateTags(node.getContent(),
							pageUri, templateUrlPath));
				} else if (node.getHasLink()
						&& node.getType() == 0) {
					changeTemplateResourceLink(pageUri, templateUrlPath, node);
				}
			}
			// Overwrites the page's own _jsp.tpp with the rewritten tree, then resets the page's
			// stored view data.
			tree.save(pageInfo.getTppPath());
			Project.resetPageView(pageUri, owner, dbName);
		} catch (Exception e) {
			throw e;
		} finally {
			// Errors on close are ignored, so they cannot hide the result or an exception already
			// thrown.
			if (in != null)
				try {
					in.close();
				} catch (IOException ex) {
				}
		}
	}

	/**
	 * 
	 * <p>
	 * 修改页面中指向母版的资源的连接， 使在页面中可见
	 * </p>
	 * 
	 * @param basePath
	 * @param urlPath
	 * @param node
	 */
	public static void changeTemplateResourceLink(String basePath,
			String urlPath, HtmlNode node) {

		String href;
		String link;
		for (int i = 0; i < HtmlNode.urlAttr.length; i++) {
			href = node.getLinkAttr(HtmlNode.urlAttr[i]);
			if (href != null) {
				if (VsbUrl.isRelativeLink(href)) {
					href = VsbUrl.getAbsoluteLink(href, "", urlPath);
				}

				// 对于VSB插入元素的网址,跳过不做处理
				if (href.toLowerCase().startsWith("/system/linkcolumn.jsp")) {
					return;
				}

				link = StringUtil.getRelateiveURL(basePath, "", href);
				node.setLinkAttr(HtmlNode.urlAttr[i], link);
			}
		}
	}

	/**
	 * Null becomes "". A relative link that does not start with "." has its first path segment
	 * replaced by linkPrefix. For example, "images/a.gif" with prefix "/tpl" gives "/a.gif" and
	 * then "/tpl/a.gif". A link with no slash after its first character is returned as given.
	 */
	static String modifiedLink(String href, String linkPrefix) {
		href = (href != null) ? href : "";
		if (VsbUrl.isRelativeLink(href) && !href.startsWith(".")
				&& !href.startsWith("..")) {
			String link = href.replace('\\', '/');
			int ixs = link.indexOf("/");

			if (ixs > 0) {
				link = link.substring(ixs);
				return linkPrefix + link;
			}
		}
		return href;
	}

	/**
	 * Builds the concatenated editable blocks for one tag. As a side effect it saves each matching
	 * view and may write its code file and rename its template view. Errors are logged, and
	 * whatever was built before the failure is returned.
	 */
	private String buildTagContent(String tagName, String pageUri,
			String templateUrlPath) {
		if (tagName == null || tagName.equals("")) {
			return "";
		}

		StringBuffer ret = new StringBuffer();

		try {
			Wbview wbview = null;
			List pageTags = WbpagetagDAO.getPageTags(pageUri, tagName, owner,
					dbName);

			if (pageTags.size() == 0) {

				/**
				 * 用户新建页面,没设定Pagetag
				 */
				pageTags = WbpagetagDAO.getPageTags(tagName, owner, dbName);
			}
			// The key is tagname-viewid, so each view is emitted only once per tag even if several
			// page tags point to it.
			HashMap hasUsedTagView = new HashMap();
			for (int j = 0; j < pageTags.size(); j++) {
				Wbpagetag pageTag = (Wbpagetag) pageTags.get(j);
				String tagView = pageTag.getWbtagname() + "-"
						+ pageTag.getWbviewid();

				if (hasUsedTagView.get(tagView) == null) {
					List tplViews = WbtplviewDAO.getWbtplviews(pageTag
							.getWbviewid(), templatesName, pageTag.getOwner(),
							dbName);

					// Falls back to the view's record in any template when it has none in the
					// current template set. If both lookups are empty, the tag entry is skipped.
					if (tplViews.size() == 0) {
						tplViews = WbtplviewDAO.getWbtplviews(pageTag
								.getWbviewid(), pageTag.getOwner(), dbName);
						if (tplViews.size() == 0) {
							Log.error("在tplview中找不到viewid为"
									+ pageTag.getWbviewid() + "的组件");
							continue;
						}
					}
					Wbtplview tplView = (Wbtplview) tplViews.get(0);

					// The chosen template view is moved to the current template set, so later
					// lookups find it directly.
					if (!templatesName.equalsIgnoreCase(tplView.getWbtplname())) {
						tplView.setWbtplname(templatesName);
						WbtplviewDAO.save(tplView, dbName);
					}

					wbview = new Wbview();

					wbview.setOwner(tplView.getOwner());

					wbview.setWbactionclass(tplView.getWbactionclass());
					wbview.setWbactionid(tplView.getWbactionid());
					wbview.setWbcachetime(tplView.getWbcachetime());

					wbview.setWbconfig(tplView.getWbconfig());
					wbview.setWbcontype(tplView.getWbcontype());
					wbview.setWbelementid(tplView.getWbelementid());
					wbview.setWblayoutid(tplView.getWblayoutid());
					wbview.setWblayouturl(tplView.getWblayouturl());
					wbview.setWbtreeid(tplView.getWbtreeid());
					wbview.setWbtrueurl(tplView.getWbtrueurl());
					wbview.setWbviewid(tplView.getWbviewid());
					wbview.setWbviewname(tplView.getWbviewname());
					// Copies the template view into a new page view with object id -1.
					wbview.setWbobjid(-1);

					// Only views with a layout (layout id other than -1) have their code written
					// to the element root at their true URL.
					if (wbview.getWblayoutid() != -1) {
						String wbtrueurl = this.siteContext.getElementRoot()
								+ File.separator + wbview.getWbtrueurl();
						BaseFileSystem
								.writeFile(wbtrueurl, tplView.getWbcode());
					}

					WbviewDAO.save(wbview, dbName);

					HashMap params = new HashMap();

					params.put(VIEW_ID, String.valueOf(wbview.getWbviewid()));
					params.put(VIEW_NAME, wbview.getWbviewname());
					params.put(TAG_NAME, pageTag.getWbtagname());
					params.put(CON_TYPE, wbview.getWbcontype());

					// Each view adds one block built from TEMPLATE_STR, with its view id, view
					// name, page tag name and content type filled in.
					ret.append(this.stringTemplate.merge(params));
					hasUsedTagView.put(tagView, "exists");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.error(ex.toString());
		}
		return ret.toString();
	}

	/**
	 * Joins the active master template root and the given relative path with the platform
	 * separator.
	 */
	public String getMotherTemplatePath(String motherTemplatePath) {
		return new StringBuffer(this.siteContext.getActiveMotherTemplateRoot())
				.append(File.separator).append(motherTemplatePath).toString();
	}
}
