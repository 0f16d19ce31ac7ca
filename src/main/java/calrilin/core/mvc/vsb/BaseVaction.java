/*
 * Base for actions that gather named result values into a RunData, where each name maps to a Team
 * holding its Cells in the order they are added. It also keeps six descriptive text fields with
 * readable getters and setters, and a set of type labels. Cell.getType reports a cell's value as
 * one of these labels.
 */
package calrilin.core.mvc.vsb;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Base Class for Vaction
 */

public abstract class BaseVaction implements Vaction {
	HttpServletRequest request = null;

	HttpServletResponse response = null;

	/**
	 * Each action instance gets its own RunData, so values added to one action never appear in
	 * another.
	 */
	RunData runData = new RunData();

	/**
	 * Name defaults to "none", while the other five descriptive fields default to a shared
	 * placeholder text.
	 */
	String name = "none";

	String version = "未设置";

	String author = "未设置";

	String date = "未设置";

	String description = "未设置";

	String company = "未设置";

	// 所有的数据类型

	public static final String WB_STRING = "STRING";

	public static final String WB_VECTOR = "VECTOR";

	public static final String WB_INTEGER = "INTEGER";

	public static final String WB_LONG = "LONG";

	public static final String WB_SHORT = "SHORT";

	public static final String WB_TIME = "TIME";

	public static final String WB_TIMESTAMP = "TIMESTAMP";

	public static final String WB_DATE = "DATE";

	public static final String WB_UTILDATE = "UTILDATE";

	public static final String WB_HASHTABLE = "HASHTABLE";

	public static final String WB_BYTE = "BYTE";

	public static final String WB_BYTES = "BYTES";

	public static final String WB_BIGDECIMAL = "BIGDECIMAL";

	public static final String WB_BOOLEAN = "BOOLEAN";

	public static final String WB_DOUBLE = "DOUBLE";

	public static final String WB_FLOAT = "FLOAT";

	public static final String WB_VARCHAR = "VARCHAR";

	public static final String WB_LONGVARCHAR = "LONGVARCHAR";

	public static final String WB_BLOB = "BLOB";

	public static final String WB_NUMERIC = "NUMERIC";

	public static final String WB_INT = "INT";

	/**
	 * Cell.getType returns this label both for a null value and for any type it does not match.
	 */
	public static final String WB_UNKNOWN = "UNKNOWN";

	/**
	 * 添加一个字段
	 * 
	 * @param name
	 *            对象名字
	 * @param value
	 *            对象值(Object)
	 */
	public void addCell(String name, Object value) {

		Team team = null;
		// The first value added under a name creates and stores its Team. Later values with the
		// same name join that Team rather than replacing it.
		if (!runData.containsKey(name)) {

			team = new Team(name);
			this.runData.put(name, team);
		}
		// Reading the Team back from runData lets the new-name and existing-name paths share the
		// same append step.
		team = (Team) this.runData.get(name);
		// With an Object argument the Cell(Object) constructor is chosen, so a null value stays
		// null instead of becoming an empty string.
		Cell cell = new Cell(value);
		team.addCell(cell);
	}

	/**
	 * 获取RunData
	 */
	public RunData getRunData() {
		return this.runData;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getAuthor() {
		return author;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getCompany() {
		return company;
	}

	/**
	 * Overwrites all six descriptive fields with this base class's fixed values. Until it is
	 * called, the getters return the defaults.
	 */
	public void setProperties() {
		setName("BaseVaction");
		setVersion("1.0");
		setAuthor("Alex Sample");
		setDate("2006/4/1");
		setDescription("Vaction 基类，所有 action 应当继承此类");
		setCompany("ExampleSoft");
	}

}
