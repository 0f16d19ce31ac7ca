/*
 * Holds the vsb database pool name and the config folder used for templates and exports, both set
 * by init, which the constructor calls.
 */
package calrilin.vsb.site.element;

import java.io.File;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;

/**
 * 提供必要的环境变量。包括数据库连接池名称，存放模版文件（template）的文件目录
 * 等
 *
 *
 */
public class ElementEnvir {

	private String configRoot;
	private String dbName;

	public ElementEnvir() {
		init();
	}

	public String getConfigRoot() {
		return configRoot;
	}

	public String getDbName() {
		return dbName;
	}

	public void setConfigRoot(String configroot) {
		configRoot = configroot;
	}

	public void init() {
		dbName = "vsb";
		// The root is the fixPath form of the config.file.root resource followed by vsb/com.
		configRoot = StringUtil.fixPath(CalrilinResources.getString("config.file.root")) + "vsb" + File.separator + "com";
	}

}
