package calrilin.core.db.tools.torque;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;

/**
 * This program is a simple app that reads a SQL create script
 * and generate a database map file out of it.
 *
 * This is somewhat limited and has the ability to handle only the
 * basics of the sql file.  Indexes, constraints, etc. are ignored
 *
 */
public class SQLToDatabaseMap {
    /**
     * The constants
     */
    private static final String COLUMN = "column";
    private static final String TABLE = "table";
    private static final String DATABASE = "database";
    private static final String NAME = "name";
    private static final String CONNECTION_POOL = "connectionPool";

    private static final String PRIMARY_KEY = "primaryKey";
    private static final String TYPE = "type";
    private static final String NOT_NULL = "notNull";
    private static final String FOREIGN_PK_TABLE = "foreignPKTable";
    private static final String FOREIGN_PK_COLUMN = "foreignPKColumn";
    private static final String AUTO_INCREMENT = "autoIncrement";

    private static final String NONE = "none";
    private static final String SEQUENCE = "sequence";
    private static final String ID_BROKER = "idBroker";

    private static final String INTEGER = "integer";
    private static final String DATE = "date";
    private static final String HASHTABLE = "hashtable";
    private static final String STRING = "string";


    /**
     * Builds one table per statement. A CREATE TABLE line starts collecting lines, and the next
     * line holding ";" builds a table from what was collected since then.
     */
    public static DatabaseMap generateMap(String mapName, FileReader fr) throws Exception {

	String tableName = null;
	DatabaseMap dbMap = new DatabaseMap(mapName);
	BufferedReader br = new BufferedReader(fr);

	String line = null;
	boolean inCreate = false;
	Vector columndata = new Vector();

	while ((line = br.readLine()) != null) {

	    // Empty lines, comment lines and lines starting with ")" without ";" are dropped before
	    // any other test, so they are never collected and never end a statement.
	    if (line == null || line.length() == 0 ||
		line.startsWith("#") || line.startsWith("//") ||
		(line.startsWith(")") && line.indexOf(";") == -1) || line.startsWith("--")) {
		continue;
	    }

	    if (line.indexOf(";") != -1) {
		if (inCreate) {
		    buildTable(dbMap, tableName, columndata);
		}
		// Collected lines are reset after each build so they never carry over into the next table.
		columndata = new Vector();
		inCreate = false;
	    } else if (line.startsWith("CREATE TABLE ")) {
		inCreate = true;
		tableName = getTableName(line);
	    } else if (inCreate) {
		columndata.addElement(line);
	    }
	}
	
	return dbMap;
    }

    /**
     * Collected lines are upper-cased. Lines without key keywords become columns, and key lines
     * mark columns that were added earlier.
     */
    private static void buildTable(DatabaseMap dbMap, String tableName, Vector columndata) {

	dbMap.addTable(tableName);
	TableMap tmap = dbMap.getTable(tableName);

	String[] fkeyLines = null;

	for (Enumeration e = columndata.elements(); e.hasMoreElements();) {
	
	    String line = (String) e.nextElement();
	    if (line == null) { continue; }

	    // column lines become columns, primary and foreign keys
	    // are marked on them; anything else is ignored
	    line = line.toUpperCase();
	    boolean inlineKey = line.indexOf("PRIMARY KEY") != -1 && line.indexOf("(", line.indexOf("PRIMARY KEY")) == -1;
	    if ((line.indexOf("PRIMARY KEY") == -1 || inlineKey) &&
		line.indexOf("FOREIGN KEY") == -1 &&
		line.indexOf("REFERENCES ") == -1) {

		// Name and type are the first two space-separated tokens. A line with fewer than two
		// tokens throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(line, " ");
		String columnName = st.nextToken();
		String columnType = st.nextToken();

		if (columnType.endsWith(",")) {
		    columnType = columnType.substring(0, columnType.length() - 1);
		}
		// A length is cut off after the comma is removed, so "VARCHAR(32)," gives "VARCHAR(32)"
		// and then "VARCHAR".
		if (columnType.endsWith(")")) {
		    columnType = columnType.substring(0, columnType.indexOf("("));
		}

		// The not-null argument is always empty here, so every column from a script gets
		// setNotNull(false).
		columnMaker(tmap, columnName.trim(), columnType.trim(), "");
		if (inlineKey) {
		    tmap.getColumn(columnName.trim()).setPrimaryKey(true);
		}

	    } else if (line.indexOf("PRIMARY KEY") != -1) {

		// Names are looked up as split, with surrounding spaces trimmed. A name with no matching column
		// is skipped.
		String[] keys = parsePrimaryKey(line);
		for (int i = 0; i < keys.length; i++) {
		    ColumnMap cmap = tmap.getColumn(keys[i]);
		    if (cmap != null) {
			cmap.setPrimaryKey(true);
		    }
		}

	    } else if (line.indexOf("FOREIGN KEY") != -1 && line.indexOf("REFERENCES ") == -1) {
		// Only the columns are recorded, and a later REFERENCES line applies them.
		fkeyLines = parsePrimaryKey(line);
	    } else if (line.indexOf("REFERENCES ") != -1) {
		// A line with both FOREIGN KEY and REFERENCES records its columns and applies them.
		if (line.indexOf("FOREIGN KEY") != -1) {
		    fkeyLines = parsePrimaryKey(line);
		}
		String refLine = line.substring(line.indexOf("REFERENCES "));

		for (int i = 0; fkeyLines != null && i < fkeyLines.length; i++) {
		    ColumnMap cmap = tmap.getColumn(fkeyLines[i]);

		    if (cmap != null) {
			String tblName = parseReferencesGetTableName(refLine);
			String[] refCols = parsePrimaryKey(refLine);
			cmap.setForeignKey(tblName, i < refCols.length ? refCols[i] : fkeyLines[i]);
		    }
		}
		// Cleared so that one REFERENCES line applies to one FOREIGN KEY line.
		fkeyLines = null;
	    }
	}
    }

    /**
     * Returns the comma separated names inside the first
     * parentheses of the line
     */
    final static String[] parsePrimaryKey(String line) {
	String keyColumns = getForeignKeyColumnName(line);
	StringTokenizer st = new StringTokenizer(keyColumns, ",");
	String[] tokens = new String[st.countTokens()];

	for (int counter = 0; st.hasMoreTokens();counter++) {
	    tokens[counter] = st.nextToken().trim();
	}

	return tokens;
    }

    final static String parseReferencesGetTableName(String refline) {
	// "REFERENCES T(X)" gives "T". The line's first "(" must come after the keyword.
	return refline.substring(refline.indexOf("REFERENCES") + "REFERENCES ".length(),
				 refline.indexOf("("));
    }

    final static String getForeignKeyColumnName(String fkeyline) {
	return fkeyline.substring(fkeyline.indexOf("(") + 1,
				  fkeyline.indexOf(")"));
    }

    /**
     * Returns the last space-separated token other than TABLE, with one trailing "(" removed.
     * "CREATE TABLE USERS(" gives "USERS".
     */
    final static String getTableName(String line) {
	String tmp = null;
	StringTokenizer st = new StringTokenizer(line, " ");

	while (st.hasMoreTokens()) {
	    String token = st.nextToken();
	    if (!token.equalsIgnoreCase("TABLE") && !token.equals("(")) {
		if (token.endsWith("(")) {
		    tmp = token.substring(0, token.length() - 1);
		} else {
		    tmp = token;
		}
	    }
	}

	return tmp;
    }

    /**
     * Takes the information and creates a column for the map
     * with the appropriate settings
     *
     * @param tm the TableMap object
     * @param name of the column
     * @param type of the column
     * @param notNull when NOT NULL is specified
     */
    static void columnMaker(TableMap tm, String name, String type, String notNull) {

	// The sample value's class records the column type. The tests run in order, so "VARCHAR"
	// matches CHAR before any later test, and unknown types fall back to a string.
	if (type.equalsIgnoreCase(STRING) || type.indexOf("CHAR") != -1) {
	    tm.addColumn(name, "");
	} else if (type.equalsIgnoreCase(HASHTABLE)) {
	    tm.addColumn(name, new Hashtable(1));
	} else if (type.equalsIgnoreCase(INTEGER) || type.indexOf("INTEGER") != -1 || type.indexOf("NUMBER") != -1) {
	    tm.addColumn(name, new Integer(0));
	} else if (type.equalsIgnoreCase(DATE) || type.indexOf("TIMESTAMP") != -1 || type.indexOf("DATETIME") != -1) {
	    tm.addColumn(name, new Date());	
	} else {
	    tm.addColumn(name, "");
	}

	// Only "true" in any case marks the column not-null. Null or any other value clears it.
	if (notNull == null || !notNull.equalsIgnoreCase("true")) {
	    tm.getColumn(name).setNotNull(false);
	} else {
	    tm.getColumn(name).setNotNull(true);
	}
    }
}
