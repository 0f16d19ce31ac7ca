/*
 * Reads a Torque-style XML table schema, turns it into SQL for one target database using template
 * files and settings from that database's folder under _torque, runs every statement through a
 * pooled connection, and writes the SQL to a file beside the schema. Callers set the database with
 * setDbName and the schema with setXMLSchema before execute or execute2, because those setters
 * fill db and sqlTargetFile. execute loads db.props and the templates into fields, which the inner
 * Parser reads through owner while it builds each table column by column. The Parser executes each
 * finished table at once and collects id_table rows, views and procedure scripts. finalCommand
 * then runs the views and writes the file, and main repeats this for every database and schema
 * file.
 */
package calrilin.core.db.tools.torque;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import calrilin.core.GenerateUniqueId;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;

/**
 * 
 * 把根据Torque格式的XML数据表结构定义文件,生成物理数据库和其所需的SQL语句, 目标是:同一份XML文件,可以生成不同的数据库.
 * 
 */
public class XMLSchemaToSQL {

    protected Properties macros = new Properties();
    protected Properties dbProps;
    protected String configDir;
    protected String xmlSchema;
    protected String db;
    protected String configAutoIncrement;

    protected String path;
    protected String commentPath;
    protected String sqlTargetFile;

    /** TEMPLATE FILES */
    protected String dropTemplate;

    protected String tableTemplate;
    protected String commentTemplate;
    protected String primarykeyTemplate;
    protected String uniqueTemplate;
    protected String indexTemplate;

    /** Output of this program */
    protected PrintWriter printWriter;

    /** Document Parser. */
    protected Parser parser;
    /**
     * Pool name used for connections and id_table queries, and part of the resource key that
     * selects db.
     */
    String dbName = "default";
    /**
     * Next id_table_id to insert; getSeqId refreshes it from the database before each insert.
     */
    int seqid = 0;
    /**
     * Upper limit for a VARCHAR length after scaling by varcharMultiple; longer columns switch to
     * longVarchar.
     */
    int maxVarcharLen = 255;
    /**
     * Factor applied to every declared VARCHAR size, e.g. size 50 with a multiple of 3 gives 150.
     */
    int varcharMultiple = 1;
    String longVarchar = "";
    /**
     * When true, each table's SQL starts with the drop template; main never calls setDropTable, so
     * it stays false there.
     */
    private boolean dropTable = false;

    /**
     * Holds the last failure recorded by executeUpdate; only execute2 turns it into an exception.
     */
    private String errorMessage = null;

    public void setDropTable(boolean b) {
        dropTable = b;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
        // The resolved type names the template folder (lowercased) and is handed to the parser to
        // match script dbType attributes.
        db = CalrilinResources.getString("database." + dbName + ".db");
    }

    public void setXMLSchema(String filePath) {
        File f = CalrilinFileSystem.newFile(filePath);
        // Output goes next to the schema with ".sql" appended, e.g. /conf/default/db/app.xml gives
        // /conf/default/db/app.xml.sql.
        sqlTargetFile = f.getAbsolutePath() + ".sql";
        xmlSchema = filePath;
    }

    /**
     * Run the XML to SQL generator.
     */
    public void execute() {
        /* Load the db.properties */
        configAutoIncrement = "idbroker_table"; // idbroker_table , sequence,
                                                // trigger

        configDir = StringUtil.fixPath(CalrilinResources.getString("config.file.root") ) + "_torque" + File.separator;

        // For a db value of "MySQL" this ends in _torque/db/mysql/, where db.props and the drop,
        // table, comment, primarykey, unique and index templates are read.
        path = configDir + "db" + File.separator + db.toLowerCase() + File.separator;
        commentPath = configDir + "comment" + File.separator;

        CalrilinFileSystem.newFile(commentPath);
        dbProps = Utils.loadProps(path + "db.props");
        // getProperty with a default never returns null here; an empty value keeps the current
        // limit, and a non-numeric one throws before any file is opened.
        String varcharLen = dbProps.getProperty("maxVarcharLen", "255");
        if (varcharLen != null && !varcharLen.equals("")) {
            maxVarcharLen = Integer.parseInt(varcharLen);
        }
        String vm = dbProps.getProperty("VARCHAR_MULTIPLE", "1");
        if (vm != null && !vm.equals("")) {
            varcharMultiple = Integer.parseInt(vm);
        }
        longVarchar = dbProps.getProperty("LONGVARCHAR");

        /* Load the DB template files */
        dropTemplate = Utils.fileContentsToString(path + "drop");
        tableTemplate = Utils.fileContentsToString(path + "table");
        commentTemplate = Utils.fileContentsToString(path + "comment");
        // These three are trimmed because they are placed inline into the table template's
        // substitutions rather than used as whole statements.
        primarykeyTemplate = Utils.fileContentsToString(path + "primarykey").trim();
        uniqueTemplate = Utils.fileContentsToString(path + "unique").trim();
        indexTemplate = Utils.fileContentsToString(path + "index").trim();

        /* now collect all sql into the buffer */
        FileOutputStream fos = null;
        printWriter = null;
        FileInputStream fis = null;

        // The output file is opened before parsing because databaseParser and finalCommand print
        // straight to printWriter during parse.
        try {
            fos = new FileOutputStream(sqlTargetFile);
            printWriter = new PrintWriter(fos);

            fis = new FileInputStream(xmlSchema);

            parser = getParser();
            parser.setDocument(fis);
            parser.setDBType(db);
            parser.parse();
        } catch (Exception e) {
            System.out.println("Error: " + e.toString());
        } finally {
            // Closing the PrintWriter flushes the buffered SQL into the file and also closes fos,
            // so the later fos close has nothing left to do.
            if (printWriter != null)
                printWriter.close();

            try {
                if (fos != null)
                    fos.close();
            } catch (IOException ex) {

            }

            try {
                if (fis != null)
                    fis.close();
            } catch (IOException ex) {

            }
        }
    }

    /**
     * Same steps as execute but with '/' separators and no comment folder call; I/O and parse
     * exceptions propagate after cleanup, and a recorded statement failure is thrown at the end.
     */
    public void execute2() throws Exception {
        /* Load the db.properties */
        configAutoIncrement = "idbroker_table"; // idbroker_table , sequence,
                                                // trigger

        configDir = CalrilinResources.getString("config.file.root") + "/_torque/";

        path = configDir + "db/" + db.toLowerCase() + "/";
        commentPath = configDir + "comment/";
        dbProps = Utils.loadProps(path + "db.props");
        String varcharLen = dbProps.getProperty("maxVarcharLen", "255");
        if (varcharLen != null && !varcharLen.equals("")) {
            maxVarcharLen = Integer.parseInt(varcharLen);
        }
        String vm = dbProps.getProperty("VARCHAR_MULTIPLE", "1");
        if (vm != null && !vm.equals("")) {
            varcharMultiple = Integer.parseInt(vm);
        }
        longVarchar = dbProps.getProperty("LONGVARCHAR");

        /* Load the DB template files */
        dropTemplate = Utils.fileContentsToString(path + "drop");
        tableTemplate = Utils.fileContentsToString(path + "table");
        commentTemplate = Utils.fileContentsToString(path + "comment");
        primarykeyTemplate = Utils.fileContentsToString(path + "primarykey").trim();
        uniqueTemplate = Utils.fileContentsToString(path + "unique").trim();
        indexTemplate = Utils.fileContentsToString(path + "index").trim();

        /* now collect all sql into the buffer */
        FileOutputStream fos = null;
        printWriter = null;
        FileInputStream fis = null;
        try {
            fos = new FileOutputStream(sqlTargetFile);
            printWriter = new PrintWriter(fos);

            fis = new FileInputStream(xmlSchema);

            parser = getParser();

            parser.setDocument(fis);
            parser.setDBType(db);
            parser.parse();
        } finally {
            if (printWriter != null)
                printWriter.close();

            try {
                if (fos != null)
                    fos.close();
            } catch (IOException ex) {

            }

            try {
                if (fis != null)
                    fis.close();
            } catch (IOException ex) {

            }
        }
        // Only the last failed statement's message survives, because executeUpdate overwrites
        // errorMessage on each failure.
        if (errorMessage != null) {
            throw new Exception(errorMessage);
        }
    }

    /**
     * These macros are substituted into the database comment written by databaseParser.
     */
    public void setMacros(Properties macros) {
        this.macros = macros;
    }

    public void setProperties(Properties macros) {

    }

    /**
     * Returns an inner instance bound to this generator, so it reads this object's templates,
     * dbProps and printWriter; overriding it changes the parser used by execute and execute2.
     */
    public Parser getParser() {
        return this.new Parser();
    }

    /**
     * Create a SQL output file based on an XML file describing the tables and
     * system.
     */
    public class Parser extends XMLParser {

        /** Indent. */
        String indent = "    ";

        /** SQL output to be dumped to disc at the end of the program. */
        StringBuffer sql = new StringBuffer();

        /** individual tables when in a table block */
        StringBuffer table = new StringBuffer();

        /** the column definitions for a table */
        StringBuffer columns = new StringBuffer();

        /** view definitions */
        StringBuffer viewSql = new StringBuffer();

        /** table definitions */
        StringBuffer tableSql = new StringBuffer();

        /**
         * id_table insert statements for autoIncrement columns; they are written to the file
         * between the table SQL and the views.
         */
        StringBuffer seqSql = new StringBuffer();

        /** table name being processed */
        String tableName;

        /**
         * Compared with script dbType attributes; set by setDBType before parse.
         */
        String DBType = "";

        /** flag to indicate that a table creation is in process */
        boolean tableCreationInProcess = false;

        /** Hashtable containing all the substitutions for the table. */
        Hashtable substitutions;

        /** primary key substitutions **/
        Hashtable primaryKeySubstitutions;

        /** table index substitutions **/
        Hashtable indexSubstitutions;

        /** unique substitutions */
        Hashtable uniqueSubstitutions;

        /** view name */
        String viewName = null;

        /** view script */
        String viewScript = null;

        /** primary key columns of a table */
        StringBuffer primaryKeys = new StringBuffer();

        /** table index **/
        StringBuffer indices = new StringBuffer();

        /** unique columns of a table */
        StringBuffer unique = new StringBuffer();

        /**
         * Procedure scripts for this database type; whichever createDatabase call comes next runs
         * them unsplit and then empties the list.
         */
        Vector procedure = new Vector();

        /** number of trailing characters chopped from the column definitions */
        int chop;

        /**
         * Same object as XMLSchemaToSQL.this, kept so handlers can read the generator's dbProps,
         * templates and flags explicitly.
         */
        private final XMLSchemaToSQL owner;

        /**
         * Build the parser.
         */
        public Parser() {
            super();
            owner = XMLSchemaToSQL.this;
        }

        public void setDBType(String dbType) {
            DBType = dbType;
        }

        /**
         * Errors are logged and stored in errorMessage instead of thrown, so callers' catch blocks
         * never see them. The connection is always handed back in finally.
         */
        public void executeUpdate(String stmtString) {
            DBConnection dbCon = null;
            Statement cm = null;
            try {
                dbCon = PoolBrokerService.getInstance().getConnection(dbName);
                cm = dbCon.createStatement();
                // One leading comma is dropped, e.g. ", create index X" runs as "create index X".
                if (stmtString.startsWith(",")) {
                    stmtString = stmtString.substring(1).trim();
                }
                if (!stmtString.trim().equals("")) {
                    System.out.print("Execute sql:" + stmtString);
                    cm.executeUpdate(stmtString);
                    System.out.println(" ==>OK! ");
                }
                // Closing here and nulling cm keeps the finally block from closing the statement a
                // second time.
                if(cm!=null){
                	cm.close();
                }
                cm = null;
            } catch (Exception e) {
            	errorMessage = " Fail, " + e.toString();
                Log.error(errorMessage);
            }finally{
	    		try{
		        	if(cm!=null){
		        		cm.close();
		        	}
		        	PoolBrokerService.getInstance().releaseConnection(dbCon);

	    		}catch(Exception e1){}
            }
        }

        /**
         * Writes to the file immediately, so the database comment lands ahead of the table SQL,
         * which is buffered until finalCommand.
         */
        public boolean databaseParser() {
            /* get file contents of database comment */
            printWriter.print(Utils.fileContentsToCommentString(commentPath + "database", commentTemplate, macros));
            return true;
        }

        /**
         * Works in two phases. The first call only raises the flag, and each later call first
         * renders and executes the table buffered since the previous call, then starts a buffer
         * for the new one. finalCommand calls it once more to flush the last table.
         */
        public boolean tableParser() {
            try {
                if (!tableCreationInProcess) {
                    tableCreationInProcess = true;
                } else {
                    // initialise the table substitution hashtable
                    substitutions = new Hashtable();
                    // Uses tableName from the previous call, which is why the new name is assigned
                    // only after this flush.
                    substitutions.put("table", tableName);
                    if (unique.length() > 0) {
                        uniqueSubstitutions = new Hashtable();
                        // Chopping one character removes the trailing comma from the collected
                        // names, e.g. "EMAIL,CODE," becomes "EMAIL,CODE".
                        uniqueSubstitutions.put("columns", Utils.chop(unique.toString(), 1));
                        // substitute the data
                        unique = Utils.stringSubstitution(uniqueTemplate, uniqueSubstitutions);
                        substitutions.put("unique", indent + unique.toString());
                    }

                    // index Directive begin
                    if (indices.length() > 0) {
                        String indexIndent = "";
                        // initialise the index substitution hashtable
                        indexSubstitutions = new Hashtable();
                        indexSubstitutions.put("columns", Utils.chop(indices.toString(), 1));
                        // The index is named after the table, e.g. USERS gives USERS_INDEX.
                        indexSubstitutions.put("tableIndex", tableName + "_INDEX");
                        indexSubstitutions.put("table", tableName);
                        // substitute the data
                        indices = Utils.stringSubstitution(indexTemplate, indexSubstitutions);
                        // When the index sits inside the CREATE TABLE body, it gets the same
                        // indent as the other clauses.
                        if (owner.dbProps.getProperty("indexInsideTableDirective") != null
                                && owner.dbProps.getProperty("indexInsideTableDirective").equalsIgnoreCase("true"))
                            indexIndent = indent;

                        // A comma is added only when a unique clause follows the index.
                        if (unique.length() > 0) {
                            substitutions.put("index", indexIndent + indices.toString() + ",");
                        } else {
                            substitutions.put("index", indexIndent + indices.toString());
                        }
                    } // index Directive end

                    // primary key directive begin
                    if (primaryKeys.length() > 0) {
                        String primaryKeyIndent = "";
                        // initialise the primary key substitution hashtable
                        primaryKeySubstitutions = new Hashtable();
                        primaryKeySubstitutions.put("columns", Utils.chop(primaryKeys.toString(), 1));
                        primaryKeySubstitutions.put("table", tableName);
                        // names longer than 18 characters get a generated identifier
                        String pkName = tableName + "_PK";
                        if (pkName.length() > 18)
                            pkName = "P" + GenerateUniqueId.getIdentifier() + "_PK";
                        primaryKeySubstitutions.put("primaryKey", pkName);

                        // substitute the data
                        primaryKeys = Utils.stringSubstitution(primarykeyTemplate, primaryKeySubstitutions);
                        if (owner.dbProps.getProperty("primaryKeyInsideTableDirective") != null
                                && owner.dbProps.getProperty("primaryKeyInsideTableDirective").equalsIgnoreCase("true"))
                            primaryKeyIndent = indent;
                        // The key clause needs a trailing comma when a unique clause follows, or
                        // when both the index and the key are placed inside the table body.
                        if (unique.length() > 0 || (indices.length() > 0
                                && owner.dbProps.getProperty("indexInsideTableDirective") != null
                                && owner.dbProps.getProperty("indexInsideTableDirective").equalsIgnoreCase("true")
                                && owner.dbProps.getProperty("primaryKeyInsideTableDirective") != null
                                && owner.dbProps.getProperty("primaryKeyInsideTableDirective")
                                        .equalsIgnoreCase("true"))) {
                            substitutions.put("primarykey", primaryKeyIndent + primaryKeys.toString() + ",");
                        } else {
                            substitutions.put("primarykey", primaryKeyIndent + primaryKeys.toString());
                        }
                    } // primary key Directive Ended
                    // Each column line ends in ",\n". With the key inside the table body only the
                    // newline is removed, so "ID bigint,\n" keeps its comma before the key clause;
                    // otherwise two characters go and the last column ends bare.
                    if (primaryKeys.length() > 0 && owner.dbProps.getProperty("primaryKeyInsideTableDirective") != null
                            && owner.dbProps.getProperty("primaryKeyInsideTableDirective").equalsIgnoreCase("true")) {
                        chop = 1;
                    } else {
                        chop = 2;
                    }
                    substitutions.put("columns", Utils.chop(columns.toString(), chop));

                    // substitute the data
                    table = Utils.stringSubstitution(table.toString(), substitutions);

                    /* sent to the SQL load file */
                    createDatabase(table.toString());
                    tableSql.append(Utils.collapseNewlines(table.toString())).append("\n");
                    // reset the table and columns buffers
                    table = new StringBuffer();
                    columns = new StringBuffer();
                    primaryKeys = new StringBuffer();
                    indices = new StringBuffer();
                    unique = new StringBuffer();
                }

                // assign the name
                tableName = (String) attributes.get("name");
                // get the template for a table creation
                if (owner.dropTable) {
                    table.append(dropTemplate);
                    table.append("\n");
                }
                table.append(tableTemplate);
                table.append("\n");
            } catch (Exception e) {
                Log.error("XMLSchemaToSQL-tableParser:" + e.toString());
            }
            return true;
        }

        // <column name="ID" primaryKey="true" required="true" type="long"
        // autoIncrement="true" />
        // <column name="FUNCTION_NAME" type="varchar" size="30" required="true"
        // primaryKey="true"/>
        public boolean columnParser() {
            // Builds one column line from the element's attributes and db.props. It also records
            // the column in the key, index and unique lists that tableParser renders.
            String columnName, JDBCType, typeSize, dbAutoIncrement, primaryKey, defaultValue, autoIncrement, nullable, charset;
            try {
                columnName = (String) attributes.get("name");
                JDBCType = (String) attributes.get("type");
                // Starts from the database-specific type name that db.props maps to the schema's
                // type, e.g. the value of the VARCHAR key.
                typeSize = owner.dbProps.getProperty(JDBCType);
                dbAutoIncrement = owner.dbProps.getProperty("AUTOINCREMENT");
                // Single-space placeholders keep words apart; collapseSpaces later reduces the
                // runs.
                primaryKey = " ";
                defaultValue = " ";
                autoIncrement = " ";
                nullable = "";
                charset = "";
                boolean isPrimaryKey = false;

                // set primary keys.
                if (attributes.containsKey("primaryKey") && attributes.get("primaryKey").equals("true")) {
                    isPrimaryKey = true;
                    primaryKeys.append(columnName + ",");
                }

                // set index
                if (attributes.containsKey("index") && attributes.get("index").equals("true")) {
                    indices.append(columnName + ",");
                }

                // set unique
                if (attributes.containsKey("unique") && attributes.get("unique").equals("true")) {
                    unique.append(columnName + ",");
                }

                // set the nullability
                if (isPrimaryKey || "false".equals(attributes.get("null"))) {

                    nullable = owner.dbProps.getProperty("NOTNULL") + " ";
                }

                // Other columns get an explicit NULL keyword only if db.props defines one.
                if (nullable.equals("") && owner.dbProps.getProperty("NULL") != null) {
                    nullable = owner.dbProps.getProperty("NULL") + " ";
                }

                //set charset of character columns
                if(owner.dbProps.getProperty("charset")!=null && 
                		(JDBCType.equals("VARCHAR")||JDBCType.equals("LONGVARCHAR")||JDBCType.equals("CHAR"))
                ){
                	charset = owner.dbProps.getProperty("charset") + " ";
                }
                // set autoincrement
                if (attributes.containsKey("autoIncrement") && attributes.get("autoIncrement").equals("true")) {
                    // configAutoIncrement is set to idbroker_table in execute and execute2. The
                    // column therefore gets no keyword, and an id_table row is added instead when
                    // the table has none.
                    if (configAutoIncrement.equalsIgnoreCase("idbroker_table")) {
                        int number = getIdTableNameNumber(tableName);
                        // A count of -1 means the lookup failed, and then no row is inserted.
                        if (number == 0) {
                            // If the highest stored id is 7, getSeqId returns 8, the row is
                            // inserted with 8, and seqid becomes 9.
                            owner.seqid = getSeqId(owner.seqid);
                            String stmt = "insert into id_table(id_table_id, table_name, next_id, quantity) ";
                            stmt += " values( " + owner.seqid + ", '" + tableName + "', 1, 1)";
                            try {
                                executeUpdate(stmt);
                                seqSql.append(stmt + ";\n\n");
                            } catch (Exception e) {
                                seqSql.append(stmt + ";\n\n");
                            }
                            owner.seqid++;
                        }
                    } else {
                        autoIncrement = dbAutoIncrement + " ";
                    }
                }

                // set the SIZE of the column if is appropriate
                if (attributes.containsKey("size")) {
                	// A VARCHAR of size 100 with multiple 3 becomes 300; with a limit of 255 it
                	// turns into the long type with no length, while with multiple 1 it keeps
                	// "(100)".
                	if(JDBCType.equals("VARCHAR")){
                		int size = Integer.parseInt((String)attributes.get("size"));
                		size = size * owner.varcharMultiple;
                		if(size<=owner.maxVarcharLen){
                			typeSize = typeSize + "(" + size + ") ";
                		}else{
                			//超过最大varchar长度，超长的varchar使用longvarchar类型
                			typeSize = owner.longVarchar + " ";
                		}
                	}else{
                		// Other sizes are used verbatim, e.g. size "10,2" gives "(10,2)".
                		typeSize = typeSize + "(" + (String) attributes.get("size") + ") ";
                	}
                } else {
                    typeSize = typeSize + " ";
                }

                // The check is for the attribute's presence, not its value, so even
                // autoIncrement="false" drops the type and null keyword when
                // removeNotNullWithAutoIncrement is true.
                if (attributes.containsKey("autoIncrement") && (owner.dbProps.getProperty("removeNotNullWithAutoIncrement") != null
                		&& owner.dbProps.getProperty("removeNotNullWithAutoIncrement").equalsIgnoreCase("true")))
                {
                	nullable = "";
                	typeSize = "";
                }

                // Defaults are written only when suppressDefaults is explicitly "false"; with the
                // property absent they are left out. The value is inserted as is, so string
                // defaults must carry their own quotes.
                if (attributes.containsKey("default") && owner.dbProps.getProperty("suppressDefaults") != null
                        && owner.dbProps.getProperty("suppressDefaults").equalsIgnoreCase("false")) {
                    defaultValue = "default " + (String) attributes.get("default") + " ";
                }

                // Runs of spaces are collapsed and " ," joined, e.g. "ID  bigint  NOT NULL  ,\n"
                // becomes "ID bigint NOT NULL,\n"; the indent is added after the collapse so it
                // survives.
                columns.append(indent + Utils
                        .replace(Utils.collapseSpaces(columnName + " " + typeSize + defaultValue + charset + nullable + autoIncrement + ",\n"), " ,", ","));

            } catch (Exception e) {
                Log.error("XMLSchemaToSQL-columnParser:" + e.toString());
            }
            return true;
        }

        /**
         * Remembers the name for the script elements that follow inside this view.
         */
        public boolean viewParser() {
            // get the name of the view
            viewName = (String) attributes.get("name");
            return true;
        }

        public boolean procedureParser() {
            return true;
        }

        /**
         * Chooses by the parent element. View scripts become create statements for this database,
         * and procedure scripts are queued for the next createDatabase call.
         */
        public boolean scriptParser() {
            String parent = currentNode.getParentNode().getNodeName();
            String dbType = (String) attributes.get("dbType");// sqlserver,oracle,mysql
            if (parent.equals("view")) {
                // Only the first matching script of a view is used, because viewName is cleared to
                // "" after it.
                if (!viewName.equals("") && ("others".equals(dbType) || DBType.equals(dbType))) {
                    String script = getNodeTextValue(currentNode);
                    if (DBType.equals("oracle")) {
                        script = "create or replace view " + viewName + " as " + script;
                    } else if (DBType.equals("mysql")) {
                        // For mysql the text is stored in a myview row with single quotes doubled,
                        // e.g. O'Brien becomes O''Brien; the ';' makes createDatabase run the
                        // delete and the insert separately.
                        script = "delete from myview where vwname='" + viewName + "';\r\n"
                                + "insert into myview(vwname, vwtext) values('" + viewName + "','"
                                + Utils.replace(script, "'", "''") + "')";
                    } else {
                        script = "create view " + viewName + " as " + script;
                    }
                    viewSql.append(script).append(";\r\n");
                    viewName = "";
                }
            } else if (parent.equals("procedure")) {
                // "all" matches every database; otherwise a comma list such as "oracle,mysql" must
                // contain the current type.
                if (dbType != null && dbType.equals("all")) {
                    String script = getNodeTextValue(currentNode);
                    procedure.addElement(script);
                } else {
                    String[] dbTypes = StringUtil.stringToStringArray(dbType, ",");
                    if (StringUtil.contains(dbTypes, DBType)) {
                        String script = getNodeTextValue(currentNode);
                        procedure.addElement(script);
                    }
                }
            }
            return true;
        }

        private void printLine(String line) {
            System.out.println(line);
        }

        private void printLine() {
            System.out.println("");
        }

        /**
         * Returns how many id_table rows name the table, or -1 when the query fails.
         */
        public int getIdTableNameNumber(String tableName) {
            try {
                Vector rs = BasePeer.executeQuery("select * from id_table where table_name='" + tableName + "'", owner.dbName);
                return rs.size();
            } catch (Exception e) {
                return -1;
            }
        }

        /**
         * Gives the highest stored id_table_id plus one. If the table is empty or the query fails,
         * the passed value comes back unchanged, e.g. 0 on a fresh database.
         */
        public int getSeqId(int seq) {

            try {
                Vector rs = BasePeer.executeQuery("select id_table_id from id_table order by id_table_id desc", owner.dbName);
                Record rcrd = (Record) rs.elementAt(0);
                seq = rcrd.getValue("id_table_id").asInt() + 1;
            } catch (Exception e) {
            }
            return seq;
        }

        /**
         * The extra tableParser call flushes the last table, which is otherwise only written when
         * another table starts. Views are then executed, along with any queued procedures. The
         * file gets tables, then id_table inserts, then views.
         */
        public void finalCommand() {
            /* flush the last table */
            tableParser();
            sql.append(viewSql.toString());

            createDatabase(sql.toString());

            /* write to sql file */
            printWriter.print(tableSql.toString() + "\n" + seqSql + "\n" + sql);
        }

        /**
         * Line breaks become spaces so a statement spread over several lines runs as one line.
         */
        private String cleanLine(String str) {
            str = str.replace('\r', ' ');
            str = str.replace('\n', ' ');
            return str.trim();
        }

        /**
         * Splits on ';' and runs each piece that is non-empty and doesn't start with '#'. The loop
         * ends after handling the text that follows the last ';', e.g. "a;b;" runs "a" and "b" and
         * skips the empty rest.
         */
        public void createDatabase(String sql) {
            int index = 0;
            String s = "";
            while (index >= 0) {

                // splitter
                index = sql.indexOf(";");

                if (index == -1) {
                    s = cleanLine(sql);
                } else {
                    // body of sql line first
                    s = cleanLine(sql.substring(0, index));

                    // shorten sql line
                    sql = sql.substring(index + 1);
                }

                // skip empty lines and comments
                if (!s.equals("") && !s.startsWith("#")) {
                    executeUpdate(s);
                }
            }
            Enumeration e = procedure.elements();
            String str;
            while (e.hasMoreElements()) {
                str = (String) e.nextElement();
                executeUpdate(str);
            }
            // Emptied so each queued procedure runs only once.
            procedure = new Vector();
        }
    }

    /**
     * The entry point into the program: creates the missing tables of the databases from the
     * table definitions. Usage: XMLSchemaToSQL &lt;conf root&gt; [dbName ...]. Without names it does
     * every database.&lt;name&gt; of calrilin.ini; each gets the tables of default/db/*.xml and of its
     * map folder &lt;map&gt;/db/*.xml.
     */
    public static void main(String[] args) {
        try {
            // The first argument is the configuration root, which is also where the default and
            // map folders with their db subfolders are looked up.
            String confRoot = args.length > 0 ? args[0] : "webberconf";
            ConfigService.getInstance().init(confRoot);
            Vector dbNames = CalrilinResources.getDbNames();
            // Names given after the root replace the full list from the configuration.
            if (args.length > 1) {
                dbNames = new Vector();
                for (int i = 1; i < args.length; i++)
                    dbNames.addElement(args[i]);
            }
            for (int i = 0; i < dbNames.size(); i++) {
                String dbName = (String) dbNames.elementAt(i);
                String map = CalrilinResources.getString("database." + dbName + ".map", "default");
                // Every database gets the default tables, and also those of its map folder when
                // the map is not "default".
                String[] apps = map.equals("default") ? new String[] { "default" } : new String[] { "default", map };
                for (int a = 0; a < apps.length; a++) {
                    File[] fs = CalrilinFileSystem.newFile(confRoot + File.separator + apps[a] + File.separator + "db").listFiles();
                    // A missing db folder gives null and is skipped.
                    if (fs == null)
                        continue;
                    // Sorting the files runs schemas in path-name order, so a schema's tables can
                    // be created before those of later files.
                    java.util.Arrays.sort(fs);
                    for (int f = 0; f < fs.length; f++) {
                        if (fs[f].getName().toLowerCase().endsWith(".xml")) {
                            System.out.println("Create tables of " + fs[f] + " in database " + dbName);
                            // A new generator per file keeps each parse's buffers and table state
                            // apart.
                            XMLSchemaToSQL xmlSchemaToSQL = new XMLSchemaToSQL();
                            xmlSchemaToSQL.setDbName(dbName);
                            xmlSchemaToSQL.setXMLSchema(fs[f].getAbsolutePath());
                            xmlSchemaToSQL.execute();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
