/*
 * Describes one table column in the schema model: its name, SQL type name, key, nullability,
 * uniqueness, size, default, foreign-key target, auto-increment and index flags, a description and
 * the owning Table. A column is built empty, by name, or converted from a ColumnMap. In the
 * ColumnMap case, the type name comes from the Java class of the map's type value.
 */
package calrilin.core.frame.tools.xml.d;

import java.math.BigDecimal;
import java.util.Date;

import calrilin.core.db.map.ColumnMap;

public class Column {

	private String name = "";
	private String type = "";
	private boolean primaryKey = false;
	private boolean nullable = false;
	private boolean uniqual = false;
	private int size = 0;
	private String defaultValue = "";
	private String foreignKeyTable = "";
	private String foreignKeyColumn = "";
	private boolean autoIncrementable = false;
	private boolean index = false;
	private String description = "";
	/**
	 * Back-reference to the owning Table; getContainer and getTable both return this same field.
	 */
	private Table container = null;

	public Column(Table table) {
		setContainer(table);
	
	}

	public Column(Table table, String name) {
		this(table);
		this.name = name;
		
	}

	/**
	 * Name, primary key and size are copied from the map. Nullability and type are derived below;
	 * every other field keeps its empty or false default.
	 */
	public Column(Table table, ColumnMap map) {
		this(table, map.getColumnName());
		setPrimaryKey(map.isPrimaryKey());
		setSize(map.getSize());
		// The map stores the opposite flag, so a NOT NULL column becomes nullable == false.
		setNullable(!map.isNotNull());
		// The type is picked by the runtime class of this value. The classes tested are unrelated,
		// so at most one branch sets it. A null value or any other class, such as Boolean, leaves
		// type as the empty string.
		Object typeValue = map.getType();
		if (typeValue instanceof String) {
			// The match is exact and case-sensitive: "longvarchar" gives LONGVARCHAR, while
			// "LONGVARCHAR" or any other String gives VARCHAR.
			if ("longvarchar".equals(typeValue)) {
				this.type = "LONGVARCHAR";
			} else {
				this.type = "VARCHAR";
			}
		}
		// The instanceof test against java.util.Date also accepts its subclasses, such as
		// java.sql.Date and java.sql.Timestamp.
		if (typeValue instanceof Date) {
			this.type = "DATE";
		}
		if (typeValue instanceof Integer) {
			this.type = "INTEGER";
		}
		if (typeValue instanceof BigDecimal) {
			this.type = "DECIMAL";
		}
		if (typeValue instanceof Long) {
			this.type = "BIGINT";
		}
		if (typeValue instanceof Float) {
			this.type = "FLOAT";
		}
		if (typeValue instanceof Double) {
			this.type = "DOUBLE";
		}

		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public boolean isUniqual() {
		return uniqual;
	}

	public void setUniqual(boolean uniqual) {
		this.uniqual = uniqual;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getForeignKeyTable() {
		return foreignKeyTable;
	}

	public void setForeignKeyTable(String foreignKeyTable) {
		this.foreignKeyTable = foreignKeyTable;
	}

	public String getForeignKeyColumn() {
		return foreignKeyColumn;
	}

	public void setForeignKeyColumn(String foreignKeyColumn) {
		this.foreignKeyColumn = foreignKeyColumn;
	}

	public boolean isAutoIncrementable() {
		return autoIncrementable;
	}

	public void setAutoIncrementable(boolean autoIncrementable) {
		this.autoIncrementable = autoIncrementable;
	}

	public boolean isIndex() {
		return index;
	}

	public void setIndex(boolean index) {
		this.index = index;
	}

	public Table getContainer() {
		return container;
	}

	public void setContainer(Table container) {
		this.container = container;
	}

	/**
	 * Same result as getContainer.
	 */
	public Table getTable() {
		return container;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
