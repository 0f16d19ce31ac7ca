/*
 * Loads a page's settings from the properties file in the page's own web-info folder. For example,
 * URI "news/a.jsp" becomes "/news/a.jsp", with files under <web-info root>/news/a.jsp/. The
 * _jsp.inf file supplies the settings and _jsp.tpp is where the page template lives. Missing keys
 * fall back to defaults. The object reports an estimated size so it can be kept in a cache.
 */
package calrilin.vsb.site.page;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import calrilin.core.StringUtil;
import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.content.Project;

/**
 * TPP页面信息
 * 
 */
public class PageInfo implements Cacheable {
	/**
	 * Defaults apply to instances not loaded through init. init overwrites every loaded field.
	 */
	String attribute = "TPP_GENERAL";

	String language = "";

	String tppPath = "";

	/**
	 * Set only by the three-argument constructor. init reads an owner name for its own use but
	 * does not store it here.
	 */
	String ownerName = "";

	String owner = "";

	String template = "";

	String type = "";

	String description = "";

	String nocopy = "no";

	String norightmouse = "no";

	String graypage = "no";

	/**
	 * @return Returns the owner.
	 */
	protected String getOwner() {
		return owner;
	}

	/**
	 * @param owner
	 *            The owner to set.
	 */
	protected void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return Returns the ownerName.
	 */
	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * @param ownerName
	 *            The ownerName to set.
	 */
	void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public PageInfo() {
	}

	public PageInfo(String attribute, String language, String tppPath,
			String template, String type) {
		this.attribute = attribute;
		this.language = language;
		this.tppPath = tppPath;
		this.template = template;
		this.type = type;
	}

	public PageInfo(String owner, String ownerName, String uri)
			throws PageNotFoundException, Exception {
		this.setOwnerName(ownerName);
		init(owner, uri);
	}

	public PageInfo(String owner, String uri) throws PageNotFoundException,
			Exception {
		init(owner, uri);
	}

	/**
	 * Rejects URIs not ending in .jsp, ignoring case. It then updates the project's stored page
	 * record before any file checks, so this runs even when the info file turns out to be missing.
	 */
	void init(String owner, String uri) throws PageNotFoundException, Exception {
		if (!uri.toLowerCase().endsWith(".jsp")) {
			throw new PageNotFoundException();
		}

		String pageName = uri;
		if (!pageName.startsWith("/")) {
			pageName = "/" + pageName;
		}

		String dbName = Firm.getInstance().getDbName(owner);
		String ownerName = Firm.getInstance().getOwnerName(owner);

		Project.updatePageInfo(owner, dbName, ownerName, pageName);

		String webinfRoot = Firm.getInstance().getSiteContext(owner)
				.getWebinfoRoot()
				+ pageName + File.separatorChar;

		// Only tppPath is kept. The .inf path is used just for loading.
		tppPath = StringUtil.localPath(webinfRoot + "_jsp.tpp");
		String webinfPath = StringUtil.localPath(webinfRoot
				+ "_jsp.inf");

		File f = new File(webinfPath);

		// A missing info file or a read error both surface as PageNotFoundException.
		if (!f.exists()) {
			throw new PageNotFoundException("Can't find _webinf path of file:"
					+ uri);
		}

		Properties props = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(webinfPath);
			props.load(fis);
		} catch (IOException e) {
			throw new PageNotFoundException("error of load webinf file:"
					+ webinfPath);
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}

		attribute = props.getProperty("attribute", "TPP_GENERAL");

		language = props.getProperty("language", "");

		template = props.getProperty("template", "");

		type = props.getProperty("type", "");

		// Unlike the other keys, description has no default and stays null when absent.
		description = props.getProperty("description");

		nocopy = props.getProperty("nocopy");
		nocopy = nocopy == null ? "no" : nocopy;

		norightmouse = props.getProperty("norightmouse");
		norightmouse = norightmouse == null ? "no" : norightmouse;

		graypage = props.getProperty("graypage");
		graypage = graypage == null ? "no" : graypage;
	}

	/**
	 * @return Returns the attribute.
	 */
	public String getTppType() {
		return attribute;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return Returns the nocopy.
	 */
	public String getNoCopy() {
		return nocopy;
	}

	/**
	 * @return Returns the norightmouse.
	 */
	public String getNoRightMouse() {
		return norightmouse;
	}

	/**
	 * @return Returns the graypage.
	 */
	public String getGrayPage() {
		return graypage;
	}

	/**
	 * @return Returns the language.
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @return Returns the tppPath.
	 */
	public String getTppPath() {
		return tppPath;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return Returns the template.
	 */
	public String getTemplate() {
		return template;
	}

	/**
	 * Sums CacheSizes estimates for the object overhead, one boolean, and the string fields,
	 * excluding owner and ownerName.
	 */
	public int getSize() {
		int size = 0;

		size += CacheSizes.sizeOfObject(); // overhead of object

		size += CacheSizes.sizeOfString(attribute);
		size += CacheSizes.sizeOfBoolean();
		size += CacheSizes.sizeOfString(language);
		size += CacheSizes.sizeOfString(tppPath);
		size += CacheSizes.sizeOfString(template);
		size += CacheSizes.sizeOfString(type);

		size += CacheSizes.sizeOfString(description);
		size += CacheSizes.sizeOfString(nocopy);
		size += CacheSizes.sizeOfString(norightmouse);
		size += CacheSizes.sizeOfString(graypage);

		return size;
	}
}
