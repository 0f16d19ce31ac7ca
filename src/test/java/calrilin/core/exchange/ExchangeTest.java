package calrilin.core.exchange;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import calrilin.AppTestBase;
import calrilin.core.db.query.Record;
import calrilin.core.exchange.exporter.FileTransmitter;
import calrilin.core.exchange.importer.Database;

/**
 * Rows go out through the file transmitter as an XML data file and come back in through the
 * transform service into table wbtree, converted field by field.
 */
public class ExchangeTest extends AppTestBase {

    private static final String OWNER = "9902";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() throws Exception {
        sqlUpdate("vsb", "delete from wbtree where owner=?", OWNER);
    }

    @Test
    public void rowsExportedToXmlAreImportedAgain() throws Exception {
        exportAndImport("wbtree.xml", row("News local", "news"), row("Sports", "sports"));

        Vector rows = sqlRows("vsb", "select wbname,wbename from wbtree where owner=? order by wbename", OWNER);
        ArrayList got = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Record r = (Record) rows.get(i);
            got.add(r.getValue(1).asString() + "|" + r.getValue(2).asString());
        }
        ArrayList want = new ArrayList();
        want.add("News local|news");
        want.add("Sports|sports");
        assertEquals(want, got);
    }

    /** writes the rows to an XML file through FileTransmitter, then imports that file into wbtree */
    private void exportAndImport(String fileName, HashMap... rows) throws Exception {
        File xml = new File(tmp.getRoot(), fileName);
        FileTransmitter out = new FileTransmitter();
        TransmitContext tc = new TransmitContext("wbtree", out);
        tc.setParameter("outputFilePath", xml.getAbsolutePath());
        out.init(tc);
        out.open();
        for (HashMap row : rows)
            out.doAction(row);
        out.close();

        TransformContext ctx = new TransformContext("wbtree", new Database());
        ctx.setImporterParam("dbName", "vsb");
        ctx.setImporterParam("tableName", "wbtree");
        ctx.addConverter(converter("wbname", "wbname"));
        ctx.addConverter(converter("wbename", "wbename"));
        ctx.addConverter(converter("owner", "owner"));
        TransformService.getInstance().transformFile(ctx, xml.getAbsolutePath());
    }

    private static HashMap row(String name, String ename) {
        HashMap row = new HashMap();
        row.put("wbname", name);
        row.put("wbename", ename);
        row.put("owner", OWNER);
        return row;
    }

    private static Converter converter(String src, String target) {
        Converter c = new Converter();
        c.init(src, target, Converter.EQUAL_CONVERT);
        return c;
    }

    @Test
    public void aCommaInAValueComesBackAsItWas() throws Exception {
        exportAndImport("comma.xml", row("News, local", "news"));

        assertEquals("News, local", sqlValue("vsb", "select wbname from wbtree where owner=?", OWNER).asString());
    }
}
