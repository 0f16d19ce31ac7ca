/*
 * Holds a named table and its ordered list of columns for the schema model. A table is created
 * either empty or from a TableMap, which turns each ColumnMap into a Column whose container is
 * this table.
 */
package calrilin.core.frame.tools.xml.d;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.TableMap;

public class Table {

	/**
	 * A raw list that should hold only Column objects, because getColumns and removeColumn cast
	 * each entry to Column.
	 */
	private List columns = null;
	private String name = "";
	private String description = "";

	public Table(String name) {
		this.name = name;
		columns = new ArrayList();
	}

	public Table(TableMap table) {
		this(table.getName());
		ColumnMap[] c = table.getColumns();
		for (int i = 0; i < c.length; i++) {
			columns.add(new Column(this, c[i]));
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns a new array each call, so changing the array does not change the table's list.
	 */
	public Column[] getColumns() {
		Column[] c = new Column[columns.size()];
		for (int i = 0; i < c.length; i++) {
			c[i] = (Column) columns.get(i);
		}
		return c;
	}

	public void addColumn(Column c) {
		columns.add(c);
	}

	/**
	 * Matches by name, not by identity, and removes only the first column with that name. Nothing
	 * happens if no name matches.
	 */
	public void removeColumn(Column c) {
		int index = 0;
		for (int i = 0; i < this.columns.size(); i++) {
			if (((Column) columns.get(i)).getName().equals(c.getName())) {
				columns.remove(i);
				break;
			}
		}
	}

	public int columnsCount() {
		return columns.size();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
