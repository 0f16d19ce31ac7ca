/*
 * Drives BackupManager the way the backup page does, through init with request parameters. It
 * takes a data backup of the site, restores the file by name, tries a restore with a relative path
 * that leads outside the folder, and deletes the file. The new zip is found by comparing the file
 * lists before and after the backup. Other tests check that ElementSetup explains a failed setup,
 * that a failing DatabaseCreator does not block the next one, and that the vsb schemas are
 * created.
 */
package calrilin.vsb.backup;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.db.BasePeer;
import calrilin.vsb.VsbTests;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.entity.Wbnews;

/** The backup page packs the site data into a zip in the backup folder and restores it from there. */
public class BackupTest extends AppTestBase {

    @Test
    public void dataBackupIsRestoredAndDeleted() throws Exception {
        String owner = VsbTests.site();
        WbnewsDAO news = DAOFactory.getWbnewsDAO(owner);
        Wbnews n = new Wbnews();
        n.setOwner(Integer.parseInt(owner));
        n.setWbtitle("备份前的新闻 " + System.nanoTime());
        assertTrue(news.insert(n));

        // The job count is taken before the backup, so the restore can be checked to bring
        // wbjobentry back to the same size.
        int jobs = BasePeer.executeQuery("select jobid from wbjobentry", "default").size();
        BackupManager backup = new BackupManager();
        backup.setOwner(owner);
        // An init without an action only loads the list of existing backup files.
        backup.init(VsbTests.request(), null);
        java.util.List<String> before = new java.util.ArrayList<String>();
        for (int i = 0; i < backup.length(); i++)
            before.add(backup.getFileName(i));
        backup.init(VsbTests.signedIn(owner, "actiontype", "backup", "appname", "vsb", "backupType", "data",
                "incBackup", "false"), null);
        assertEquals("", backup.getErrorMessage());
        String zip = null;
        for (int i = 0; i < backup.length(); i++)
            if (!before.contains(backup.getFileName(i)))
                zip = backup.getFileName(i);
        assertNotNull(zip);

        // The news row is removed, so the title seen after the restore can only come from the zip.
        assertTrue(news.del(n.getWbnewsid()));
        assertNull(news.getTitle(n.getWbnewsid()));

        BackupManager restore = new BackupManager();
        restore.setOwner(owner);
        restore.init(VsbTests.request("actiontype", "setup", "filename", zip), null);
        assertEquals(n.getWbtitle(), news.getTitle(n.getWbnewsid()));
        assertEquals("the scheduler's jobs come back too", jobs,
                BasePeer.executeQuery("select jobid from wbjobentry", "default").size());

        // a name outside the backup folder restores nothing
        restore.init(VsbTests.request("actiontype", "setup", "filename", "../../" + zip), null);

        // After the delete, the list held by restore must no longer name the file.
        restore.init(VsbTests.request("actiontype", "delete", "filename", zip), null);
        for (int i = 0; i < restore.length(); i++)
            assertNotEquals(zip, restore.getFileName(i));
    }

    @Test
    public void aComponentSetupThatFailsSaysWhy() {
        ElementSetup setup = new ElementSetup();
        setup.init(VsbTests.request("actiontype", "setup", "filename", "nosuch.zip"));
        // nosuch.zip does not exist, so setup must leave a non-empty message.
        assertNotEquals("", setup.getMessage());
    }

    @Test
    public void aFailedCreationDoesNotBlockTheNext() {
        // Two runs: if the first run's failure kept the creator marked as running, the second
        // would be refused instead of reaching the NullPointerException.
        for (int i = 0; i < 2; i++) {
            DatabaseCreator creator = new DatabaseCreator();
            creator.setDbName("nosuchdb");
            try {
                creator.init();
                fail("run " + i + " was refused as if another creator were running");
            } catch (NullPointerException e) {
                // no database of that name: its schema type is unknown
            }
        }
    }

    @Test
    public void schemasOfOneTimeAreCreated() throws Exception {
        File[] schemas = new File(CONF_ROOT, "vsb" + File.separator + "db").listFiles();
        // Every schema file is given the first file's modification time, so all of them share one
        // time.
        for (File f : schemas)
            f.setLastModified(schemas[0].lastModified());
        DatabaseCreator creator = new DatabaseCreator();
        creator.setDbName("vsb");
        creator.init();
        // getMessage is also the assertion text, so a failure shows what the creator reported.
        assertTrue(creator.getMessage(), creator.getMessage().endsWith("数据库创建成功..."));
    }
}
