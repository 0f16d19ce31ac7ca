/*
 * Runs the backup and unpacking code end to end. A backup definition written as XML goes through
 * BackupXMLParser, and the parsed Bak runs one backup by the key "7.1", which pairs the backups id
 * 7 with the backup id 1. The folder test unpacks the resulting zip with UnzipFile into a fresh
 * folder and compares both trees file by file. Another test cuts a zip short to check that
 * UnzipFile reports failure, and one checks that a table backup writes its XML file. Every test
 * works inside a TemporaryFolder, so nothing is left after the run.
 */
package calrilin.core.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import calrilin.AppTestBase;
import calrilin.core.compress.UnzipFile;

/**
 * A backup definition copies a folder tree and packs the copy into "<target>.zip"; unpacking the
 * zip gives back the same tree.
 */
public class FolderBackupTest extends AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderTreeGoesToZipAndBack() throws Exception {
        File src = tmp.newFolder("src");
        write(new File(src, "index.htm"), "<html>home</html>");
        write(new File(src, "news/2007/a.txt"), "first news");
        write(new File(src, "news/b.txt"), "second");
        File tar = tmp.newFolder("bak");

        // srcroot and tarroot are the absolute paths of the temporary folders, and the test
        // expects baktype 1 with tarname day1 to end up as day1.zip directly under tarroot.
        String def = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<backupdef>\n"
                + "<backups id=\"7\" name=\"files\" srcroot=\"" + src.getAbsolutePath()
                + "\" tarroot=\"" + tar.getAbsolutePath() + "\">\n"
                + "<backup id=\"1\" name=\"site\" baktype=\"1\" tarname=\"day1\"/>\n"
                + "</backups>\n</backupdef>\n";
        BackupXMLParser parser = new BackupXMLParser();
        parser.setDocument(new ByteArrayInputStream(def.getBytes(StandardCharsets.UTF_8)));
        parser.getbak().dobackup("7.1");

        File zip = new File(tar, "day1.zip");
        assertTrue(zip.isFile());
        assertFalse("the copied folder is removed once packed", new File(tar, "day1").exists());

        File out = tmp.newFolder("out");
        assertTrue(new UnzipFile().unzipFiles(zip.getAbsolutePath(), out.getAbsolutePath()));
        // Two TreeMaps keyed by relative path are equal only if both trees hold the same files
        // with the same text, whatever order the walk visits them in.
        assertEquals(tree(src), tree(out));
    }

    private static void write(File f, String s) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Maps the path of each regular file, relative to root, to its UTF-8 text. Folders are
     * skipped, so an empty folder makes no difference. Keys use the platform separator, as in
     * news/2007/a.txt on Unix.
     */
    private static TreeMap tree(File root) throws Exception {
        TreeMap map = new TreeMap();
        Files.walk(root.toPath()).filter(Files::isRegularFile).forEach(p -> {
            try {
                map.put(root.toPath().relativize(p).toString(), new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // A lambda in forEach cannot throw checked exceptions, so a read failure is
                // wrapped in an unchecked exception and still fails the test.
                throw new RuntimeException(e);
            }
        });
        return map;
    }

    @Test
    public void cutOffZipIsNotReportedAsUnpacked() throws Exception {
        File zip = tmp.newFile("cut.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("first".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("second.txt"));
            out.write("second".getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = Files.readAllBytes(zip.toPath());
        // the archive ends inside the name of its second entry
        int second = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("PK\3\4", 4);
        // A zip local header has 30 fixed bytes before the entry name, so keeping second + 32
        // bytes leaves the first two bytes of "second.txt" and none of its data.
        Files.write(zip.toPath(), Arrays.copyOf(bytes, second + 32));

        // unzipFiles answers with a boolean, and for a truncated archive it must give false, not
        // true with partial output.
        assertFalse(new UnzipFile().unzipFiles(zip.getAbsolutePath(), tmp.newFolder("cut").getAbsolutePath()));
    }

    @Test
    public void tableDataGoesToTheNamedXmlFile() throws Exception {
        File tar = tmp.newFolder("data");
        File xml = new File(tar, "jobs.xml");
        // baktype 5 with a tarcatalog path and a bfile naming the wbjobentry table is expected to
        // write that table's data to the tarcatalog file.
        String def = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<backupdef>\n"
                + "<backups id=\"8\" name=\"data\" srcroot=\"default\" tarroot=\"" + tar.getAbsolutePath() + "\">\n"
                + "<backup id=\"1\" name=\"jobs\" baktype=\"5\" tarcatalog=\"" + xml.getAbsolutePath() + "\">\n"
                + "<bakfiles><bfile name=\"wbjobentry\"/></bakfiles>\n"
                + "</backup>\n</backups>\n</backupdef>\n";
        BackupXMLParser parser = new BackupXMLParser();
        parser.setDocument(new ByteArrayInputStream(def.getBytes(StandardCharsets.UTF_8)));
        parser.getbak().dobackup("8.1");

        assertTrue(xml.isFile());
    }

    @Test
    public void classVariableWithoutDefinitionGivesNull() throws Exception {
        // exeBackup takes a class name, a method name and a Vector of arguments. An &...& name
        // with no definition, given either as the class or as an argument, must make it return
        // null instead of throwing.
        Bakcom com = Bak.getInstance().bakcom;
        assertNull(com.exeBackup("&nodefs.none&", "toString", new Vector()));
        Vector args = new Vector();
        args.add("&nodefs.none&");
        assertNull(com.exeBackup("java.lang.String", "valueOf", args));
    }
}
