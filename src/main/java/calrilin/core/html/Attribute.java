package calrilin.core.html;

/**
 * Html属性类
 * 用来放置html节点的属性信息
 *
 * @see HtmlNode 参考节点类
 *
 */
public class Attribute {
	String name = null;
	String value = null;

	/**
	 * 属性名大小写是否敏感
	 */
	boolean caseSensitive = false;

	/**
	 * 构造函数
	 */
	public Attribute() {
		reset();
	}

	/**
	 * 构造函数
	 *
	 * @param caseSensitive 属性大小写是否明感
	 */
	public Attribute(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
		reset();
	}

	/**
	 * 构造函数
	 *
	 * @param name 属性名称
	 * @param value 属性值
	 */
	public Attribute(String name,String value) {
		// This form keeps caseSensitive false, so the name is lowercased.
		setName(name);
		setValue(value);
	}

	/**
	 * 构造函数
	 *
	 * @param name          属性名称
	 * @param value         属性值
	 * @param caseSensitive 属性大小写是否明感
	 */
	public Attribute(String name,String value,boolean caseSensitive) {
		// caseSensitive must be set before setName, which reads it.
		this.caseSensitive = caseSensitive;
		setName(name);
		setValue(value);
	}

	/**
	 * 重置
	 */
	public void reset() {
		name = null;
		value = null;
	}

	/**
	 * 设置属性名称
	 *
	 * @param name 属性名称
	 */
	public void setName(String name) {
		if(name == null) {
			this.name = null;
		} else {
			if(caseSensitive)
				this.name = name;
			else
				this.name = name.toLowerCase();
		}
	}

    /**
     * This stores the name as given, ignoring caseSensitive.
     */
    public void setCaseName(String name) {
        if(name == null) {
            this.name = null;
        } else {
            this.name = name;
        }
    }

	/**
	 * 设置属性值
	 *
	 * @param value 属性值
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 获取属性名称
	 *
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取属性值
	 *
	 * @return
	 */
	public String getValue() {
		return value;
	}

    /**
     * 克隆
     *
     * @return
     */
    public Attribute cloneAttr() {
        // The copy goes through setName, so a mixed-case name stored by setCaseName on a
        // case-insensitive attribute comes back lowercased.
        Attribute a = new Attribute(caseSensitive);
        a.setName(name);
        a.setValue(value);
        return a;
    }
}
