/*
 * Inserts a system style (type 0) and a user style (type 1), exports the whole wbstylesys table to
 * XML and packs it into a style data zip. It then changes both values and runs BaseDataUpgrade on
 * the zip. Only the system style gets its packaged value back, and without a second row.
 */
package calrilin.vsb.upgrade;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.db.tools.DatabaseToXml;

/** A style data package is imported: a changed system style gets back its packaged value. */
public class DataUpgradeTest extends AppTestBase {

    /**
     * Every style row uses the same action class; only name, type and value vary.
     */
    private static void style(String name, int type, String value) throws Exception {
        insertRow("vsb", "wbstylesys", "wbstylename", name, "wbactionclass", "calrilin.wbst.com.news.NewsList", "wbtype", type,
                "wbstylevalue", value);
    }

    private static String value(String name, int type) throws Exception {
        return sqlValue("vsb", "select wbstylevalue from wbstylesys where wbtype=? and wbstylename=?", type, name).asString();
    }

    @Test
    public void styleDataPackageRestoresSystemStyles() throws Exception {
        // nanoTime makes the names unique to this run. The user style's name extends it with "u",
        // so one LIKE pattern covers both.
        String name = "style" + System.nanoTime();
        style(name, 0, "color:red");
        style(name + "u", 1, "a user style");
        File dir = Files.createTempDirectory("upgrade").toFile();
        File xml = new File(dir, "wbstylesys.xml");
        DatabaseToXml export = new DatabaseToXml();
        export.setTables("wbstylesys");
        export.createXMLData(xml.getPath(), "vsb");
        // The upgrade reads the table XML from the backup/ folder inside a zip named as shown.
        File zip = new File(dir, "vsb_style_data.000.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("backup/wbstylesys.xml"));
            out.write(Files.readAllBytes(xml.toPath()));
            out.closeEntry();
        }
        // "name%" matches both styles, so both are changed before the upgrade.
        sqlUpdate("vsb", "update wbstylesys set wbstylevalue='changed' where wbstylename like ?", name + "%");

        new BaseDataUpgrade(zip.getPath()).Upgrade(BaseDataUpgrade.UPGRADE_STYLE_DATA);
        assertEquals("color:red", value(name, 0));
        assertEquals("only system styles (type 0) are imported", "changed", value(name + "u", 1));
        // The packaged row updates the existing style and does not insert a duplicate.
        assertEquals(1, sqlRows("vsb", "select wbstylesysid from wbstylesys where wbstylename=?", name).size());
    }
}
