/*
 * Runs the database tools against the "default" database. DatabaseToXml exports rows or column
 * definitions to XML, and XMLToDatabase reads rows back. XMLSchemaToSQL turns a table definition
 * into MySQL DDL and runs it, XMLSchemaToDatabaseMap and MySQLSchemaToDatabaseMap build table
 * maps, and XMLSchemaToObjectModel generates peer sources. Rows written to wbjobentry carry TASK.
 * After each test, cleanUp deletes those rows, drops dbtools_test and removes its id_table row, so
 * a failed test leaves nothing behind for the next one. Two tests loop one more time than the pool
 * size to check that each call hands its connection back.
 */
package calrilin.core.db.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import calrilin.AppTestBase;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.tools.torque.XMLSchemaToDatabaseMap;
import calrilin.core.db.tools.torque.XMLSchemaToObjectModel;
import calrilin.core.db.tools.torque.XMLSchemaToSQL;

/** The database tools of the web app: XML export and import of a table, DDL from a table definition. */
public class DbToolsTest extends AppTestBase {
    /**
     * Marker stored in wbjobentry.task. cleanUp and the export condition both select on it, so the
     * literal written into the condition string must match it.
     */
    static final String TASK = "test.DbToolsTest";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() throws Exception {
        sqlUpdate("default", "delete from wbjobentry where task=?", TASK);
        // drop table if exists and the delete are harmless when the test never created the table,
        // so cleanUp can run after any test.
        BasePeer.executeStatement("drop table if exists dbtools_test", "default");
        BasePeer.executeStatement("delete from id_table where table_name='dbtools_test'", "default");
    }

    @Test
    public void exportedTableIsReadBack() throws Exception {
        Criteria c = new Criteria("default");
        c.add("wbjobentry.task", TASK);
        c.add("wbjobentry.hour", 6);
        c.add("wbjobentry.startdate", "2024-01-02 03:04:05");
        // The key returned by doInsert is kept so the restored row can be found by jobid. The
        // import must therefore keep key values and not assign new ones.
        String id = BasePeer.doInsert(c).toString();

        File xml = new File(tmp.getRoot(), "wbjobentry.xml");
        DatabaseToXml dtx = new DatabaseToXml();
        dtx.setTables("wbjobentry");
        Hashtable cond = new Hashtable();
        // The condition is raw SQL stored under the table name, so only this test's rows are
        // exported.
        cond.put("wbjobentry", "task='test.DbToolsTest'");
        dtx.setConditions(cond);
        dtx.createXMLData(xml.getAbsolutePath(), "default");
        assertTrue(new String(Files.readAllBytes(xml.toPath()), "UTF-8").contains(TASK));

        // The rows are deleted before the import, so the values read back can only come from the
        // XML file.
        sqlUpdate("default", "delete from wbjobentry where task=?", TASK);
        XMLToDatabase x2d = new XMLToDatabase();
        x2d.setDbName("default");
        x2d.setXmlPath(xml.getAbsolutePath());
        assertTrue(x2d.execute());
        assertEquals(6, sqlValue("default", "select hour from wbjobentry where task=?", TASK).asInt());
        // Shows that the timestamp comes through export and import unchanged in its text form.
        assertEquals("2024-01-02 03:04:05",
                sqlValue("default", "select startdate from wbjobentry where jobid=?", id).asString());
    }

    @Test
    public void tableDefinitionBecomesMySqlTable() throws Exception {
        File schema = new File(tmp.getRoot(), "test.xml");
        Files.write(schema.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<database version=\"1.0\">\n"
                + " <table name=\"dbtools_test\">\n"
                + "  <column name=\"id\" type=\"INTEGER\" primaryKey=\"true\" autoIncrement=\"true\" null=\"false\"/>\n"
                + "  <column name=\"title\" type=\"VARCHAR\" size=\"100\" index=\"true\"/>\n"
                + "  <column name=\"body\" type=\"VARCHAR\" size=\"1000\"/>\n"
                + "  <column name=\"created\" type=\"TIMESTAMP\"/>\n"
                + " </table>\n</database>\n").getBytes("UTF-8"));
        XMLSchemaToSQL xs = new XMLSchemaToSQL();
        xs.setDbName("default");
        xs.setXMLSchema(schema.getAbsolutePath());
        // execute writes the DDL next to the schema as test.xml.sql. The row and id_table checks
        // below show that it also creates the table.
        xs.execute();

        String sql = new String(Files.readAllBytes(new File(schema.getAbsolutePath() + ".sql").toPath()), "UTF-8");
        assertTrue(sql, sql.contains("CREATE TABLE IF NOT EXISTS dbtools_test"));
        assertTrue(sql, sql.contains("title VARCHAR(100)"));
        // longer than maxVarcharLen: LONGVARCHAR
        assertTrue(sql, sql.contains("body LONGTEXT"));
        assertTrue(sql, sql.contains("PRIMARY KEY (id)"));
        assertTrue(sql, sql.contains("INDEX dbtools_test_INDEX (title)"));
        // An empty result, rather than an exception, shows that the table now exists.
        assertEquals(0, BasePeer.executeQuery("select * from dbtools_test", "default").size());
        // the autoIncrement key is handed out from id_table
        assertEquals(1, BasePeer.getOneValue("select next_id from id_table where table_name='dbtools_test'", "default").asInt());
    }

    @Test
    public void malformedTableDefinitionIsNotReadAsSuccess() throws Exception {
        File schema = tmp.newFile("broken.xml");
        // The file stops after the opening table tag, so it is not well-formed XML, and
        // parserXMLDefine must return false instead of giving a partial map.
        Files.write(schema.toPath(), "<database version=\"1.0\">\n <table name=\"dbtools_test\">\n".getBytes("UTF-8"));
        XMLSchemaToDatabaseMap xstm = new XMLSchemaToDatabaseMap();
        xstm.setDatabaseMap("dbtools");
        assertFalse(xstm.parserXMLDefine(schema));
    }

    @Test
    public void peerOfTableWithoutKeyHasNoPlaceholder() throws Exception {
        File sql = tmp.newFile("nokey.sql");
        Files.write(sql.toPath(), "CREATE TABLE wblog\n  msg VARCHAR(100),\n  wbdate DATE\n);\n".getBytes("UTF-8"));
        java.util.Properties p = new java.util.Properties();
        p.setProperty("outputDir", tmp.getRoot().getPath());
        p.setProperty("sqlSchema", sql.getPath());
        p.setProperty("mapname", "nokey");
        p.setProperty("suffix", "MapBuilder");
        p.setProperty("package", "om");
        XMLSchemaToObjectModel om = new XMLSchemaToObjectModel();
        om.setProperties(p);
        // executeSQL reads the sqlSchema file and writes its sources under outputDir, following
        // the package property, here into om/peer.
        om.executeSQL();
        String peer = new String(Files.readAllBytes(new File(tmp.getRoot(), "om/peer/WblogPeer.java").toPath()), "UTF-8");
        // For a table with no primary key, the generated peer must contain no "?" at all, that is,
        // no query placeholder for a key.
        assertFalse(peer, peer.contains("?"));
    }

    @Test
    public void mySqlSchemaBecomesMapWithColumnsAndKey() throws Exception {
        File sql = tmp.newFile("schema.sql");
        Files.write(sql.toPath(), ("CREATE TABLE items (\n  id int(11) NOT NULL,\n  title varchar(100) default NULL,\n"
                + "  PRIMARY KEY  (id)\n) TYPE=MyISAM;\n").getBytes("UTF-8"));
        // generateMap reads MySQL CREATE TABLE text. Key entries come back with the column name
        // upper-cased and the table name as written, as in items.ID.
        calrilin.core.db.map.TableMap t = MySQLSchemaToDatabaseMap.generateMap("m", new java.io.FileReader(sql)).getTable("items");
        assertEquals(2, t.getColumns().length);
        assertEquals("items.ID", t.getPrimaryKeys()[0]);
    }

    @Test
    public void mySqlSchemaInlinePrimaryKeyMarksItsColumn() throws Exception {
        File sql = tmp.newFile("inline.sql");
        // Covers PRIMARY KEY written inline after a column type. Two tables are used so that the
        // first table's key cannot carry over to the second.
        Files.write(sql.toPath(), ("CREATE TABLE items (\n  id int(11) NOT NULL PRIMARY KEY,\n  title varchar(100)\n);\n"
                + "CREATE TABLE tags (\n  tag int PRIMARY KEY\n);\n").getBytes("UTF-8"));
        calrilin.core.db.map.DatabaseMap m = MySQLSchemaToDatabaseMap.generateMap("m", new java.io.FileReader(sql));
        assertEquals("items.ID", m.getTable("items").getPrimaryKeys()[0]);
        assertEquals("tags.TAG", m.getTable("tags").getPrimaryKeys()[0]);
    }

    @Test
    public void listingAllTablesGivesItsConnectionBack() throws Exception {
        // Loops maxConnections + 1 times, which is 11 with the default of 10, so a connection
        // leaked on every call would exhaust the pool by the last call.
        for (int i = 0; i <= calrilin.core.resources.CalrilinResources.getInt("database.maxConnections", 10); i++)
            assertNotNull(DatabaseToXml.getDBtablesName("default"));
    }

    @Test
    public void schemaExportOfStringForeignKeyIsWellFormed() throws Exception {
        // InnoDB is named so the foreign key is kept. The parent key is a varchar so that the
        // export handles a string key.
        BasePeer.executeStatement("create table dbtools_parent (code varchar(20) primary key) engine=InnoDB", "default");
        BasePeer.executeStatement("create table dbtools_child (id int primary key, parent varchar(20),"
                + " foreign key (parent) references dbtools_parent(code)) engine=InnoDB", "default");
        try {
            File xml = new File(tmp.getRoot(), "schema.xml");
            DatabaseToXml dtx = new DatabaseToXml();
            dtx.setTables("dbtools_child");
            dtx.createXMLCol(xml.getAbsolutePath(), "default");
            org.w3c.dom.NodeList cols = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(xml).getElementsByTagName("column");
            // item(1) is the second column, parent, whose foreignKeyTable must name the referenced
            // table. The parse itself already fails if the XML is not well-formed.
            assertEquals("dbtools_parent", ((org.w3c.dom.Element) cols.item(1)).getAttribute("foreignKeyTable"));
            // a referenced table, asked about more often than the pool has connections
            for (int i = 0; i <= calrilin.core.resources.CalrilinResources.getInt("database.maxConnections", 10); i++)
                assertTrue(DatabaseToXml.isExportedTable("default", "dbtools_parent"));
        } finally {
            // The child goes first, since its foreign key blocks dropping the parent while the
            // child still exists.
            BasePeer.executeStatement("drop table if exists dbtools_child", "default");
            BasePeer.executeStatement("drop table if exists dbtools_parent", "default");
        }
    }
}
