/*
 * Loads one tag file, given by its path, into a name, a screen path and a map of parameters. The
 * constructor runs a TagParser over the file and closes the file whatever the outcome. TagParser
 * is an inner XMLParser subclass whose screenParser and paramParser methods write straight into
 * the enclosing Tag's fields. Each paramParser call puts its Param under its name, so a later
 * param with the same name replaces an earlier one.
 */
package calrilin.core.pane;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import calrilin.core.db.tools.torque.XMLParser;

/**
 * <p>
 * 类型名称： Pane配置中的元素标记 。
 * </p>
 * <p>
 * 类型说明：存放 tags 目录下一个元素文件（如 header.xml）的内容：screen 标记给出元素包含的页面，
 * param 标记给出元素的参数（与 page.xml、application.xml 中的 param 同样格式）。例如
 * <pre>
 * &lt;tag&gt;
 *   &lt;screen&gt;/screens/header.jsp&lt;/screen&gt;
 *   &lt;param name="vaction" type="normal"&gt;calrilin.vsb.Header&lt;/param&gt;
 * &lt;/tag&gt;
 * </pre>
 * </p>
 */
public class Tag {

	private String name;
	private String screen = "";
	/**
	 * Keyed by the name attribute; the values are Param objects.
	 */
	private HashMap params = new HashMap();

	/**
	 * 构造函数，读取元素文件
	 * 
	 * @param xmlFile 元素文件路径
	 * @param name 元素名称
	 * @throws FileNotFoundException 元素文件不存在
	 */
	public Tag(String xmlFile, String name) throws FileNotFoundException {
		this.name = name;
		FileInputStream fis = new FileInputStream(xmlFile);
		try {
			TagParser parser = new TagParser();
			parser.setDocument(fis);
			parser.parse();
		} finally {
			// A failure to close is ignored, since the contents have already been read.
			try {
				fis.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 读取名称
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 读取元素包含的页面
	 * @return 页面路径
	 */
	public String getScreen() {
		return screen;
	}

	/**
	 * 读取参数，名称对应 Param
	 * @return 参数
	 */
	public HashMap getParams() {
		return params;
	}

	/**
	 * 解析元素文件
	 */
	public class TagParser extends XMLParser {

		public boolean screenParser() {
			String value = getNodeTextValue(currentNode);
			// An element with no text gives "", and surrounding whitespace is trimmed.
			screen = value == null ? "" : value.trim();
			return true;
		}

		public boolean paramParser() {
			String pname = (String) attributes.get("name");
			String type = (String) attributes.get("type");
			String value = getNodeTextValue(currentNode);
			// A param without a name attribute is stored under a null key, which HashMap allows.
			params.put(pname, new Param(pname, value, type));
			return true;
		}
	}
}
