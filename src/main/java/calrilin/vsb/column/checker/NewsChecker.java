/*
 * Content manager for news columns that reports holding no application content.
 */
package calrilin.vsb.column.checker;

import calrilin.vsb.application.type.ContentManager;

/**
 * 资讯栏目类型的管理器
 */

public class NewsChecker extends ContentManager {

	@Override
	public boolean containAppContent() {
		return false;
	}

}
