package calrilin.core.pane;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * <p>
 * 类型名称： 页面元素集合。
 * </p>
 * <p>
 * 类型说明： 按名称保存tag目录下的元素
 * </p>
 * 
 */
public class Elements {
	/**
	 * tag
	 */
	HashMap tags;

	/**
	 * 构造函数
	 * 
	 */
	public Elements() {
		super();
		tags = new HashMap();
	}

	/**
	 * 从路径装载元素结构
	 * 
	 * @param elementsRoot
	 *            元素
	 * @throws FileNotFoundException
	 */
	public void init(String elementsRoot) throws FileNotFoundException {
		Tag tag = null;

		File f = new File(elementsRoot);

		File[] files = f.listFiles();
		// listFiles returns null for a missing directory, and the loop then leaves the set empty.
		for (int i = 0; (files != null) && (i < files.length); i++) {
			String tagName = files[i].getName();
			if (tagName.endsWith(".xml")) {
				// The ".xml" suffix is cut off to form the key: "header.xml" is stored as
				// "header". Other files are skipped, and the suffix match is case-sensitive.
				tagName = tagName.substring(0, tagName.length() - 4);
				tag = new Tag(files[i].getAbsolutePath(), tagName);

				tags.put(tagName, tag);
			}

		}

	}

	/**
	 * 读取tag
	 * 
	 * @param tagName
	 *            tag名称
	 * @return tag结构
	 */
	public Tag getTag(String tagName) {
		return (Tag) tags.get(tagName);
	}

	/**
	 * 设置tag
	 * 
	 * @param tagName
	 *            tag名称
	 * @param tpp
	 *            要设置的tag
	 */
	public void setTag(String tagName, Tag tpp) {
		tags.put(tagName, tpp);
	}

	/**
	 * 删除tag
	 * 
	 * @param tagName
	 *            tag名称
	 */
	public void removeTag(String tagName) {
		tags.remove(tagName);
	}

	/**
	 * 复位tags结构
	 * 
	 */
	public void reset() {
		tags.clear();
	}

}
