/*
 * Runs the file share module through folders, an upload, permissions and the log. Folders are
 * saved through saveSort, and getValue then holds the row just saved. Passing a wbfileshareid
 * makes the new folder a child of that folder. The upload reports progress through a stats object
 * it places in the session and removes when done. Permissions on a folder are inherited by its
 * children until inheritance is switched off. Every step also writes to wbfilesharelog.
 */
package calrilin.vsb.fileshare;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import calrilin.core.db.query.Record;
import calrilin.vsb.fileshare.manage.FSPermissionManage;
import calrilin.vsb.fileshare.manage.FileShareLogManage;
import calrilin.vsb.fileshare.manage.FileShareManage;
import calrilin.vsb.fileshare.util.UploadFile;
import calrilin.vsb.fileshare.util.UploadListener;
import calrilin.vsb.fileshare.value.Wbfileshare;
import calrilin.vsb.member.ModuleTestBase;

/** File share: folders, an upload with its progress, group permissions with inheritance, the log. */
public class FileShareTest extends ModuleTestBase {
    @Test
    public void foldersUploadPermissionsLog() throws Exception {
        FileShareManage manage = new FileShareManage(OWNER);
        // An empty description is refused, and the reason is left in getErrCode.
        assertFalse(manage.saveSort(params("wbname", "docs", "wbdesc", "")));
        assertEquals("简介不能为空", manage.getErrCode());
        assertTrue(manage.saveSort(params("wbname", "docs", "wbdesc", "shared docs")));
        int docs = manage.getValue().getWbfileshareid();
        assertTrue(manage.saveSort(params("wbfileshareid", String.valueOf(docs), "wbname", "2026", "wbdesc", "this year")));
        int year = manage.getValue().getWbfileshareid();
        // The second folder was saved under docs, so its parent id is docs.
        assertEquals(docs, manage.getById(String.valueOf(year)).getWbfid());

        // The upload removes its stats from the session by the end, so the map records the object
        // as it is put, which is the only chance to read it.
        final Object[] stats = new Object[1];
        Map<String, Object> session = new HashMap<String, Object>() {
            public Object put(String k, Object v) {
                if (k.endsWith("FS_FILE_UPLOAD_STATS"))
                    stats[0] = v;
                return super.put(k, v);
            }
        };
        byte[] data = "hello file share".getBytes();
        UploadFile upload = new UploadFile(OWNER);
        javax.servlet.http.HttpServletRequest req = upload(params("type", "add", "wbfileshareid", String.valueOf(year),
                "wbdesc", "notes"), session, "file", "notes.txt", data);
        assertTrue(upload.getErrCode(), upload.upload(req));
        Wbfileshare[] files = manage.getSon(String.valueOf(year), "1");
        assertEquals(1, files.length);
        assertEquals("notes.txt", files[0].getWbname());
        UploadListener.FileUploadStats progress = (UploadListener.FileUploadStats) stats[0];
        // The listener counts the whole request body, so the total equals the request's content
        // length and, once finished, bytes read equals the total.
        assertEquals(req.getContentLength(), progress.getTotalSize());
        assertEquals(progress.getTotalSize(), progress.getBytesRead());
        assertFalse("the session is cleared at the end", session.containsKey("FS_FILE_UPLOAD_STATS"));

        FSPermissionManage perms = FSPermissionManage.getInstance(OWNER);
        // Permission PD_OPEN is set on the parent folder for 7.
        perms.updatePermisson(docs, 7, FSPermissionManage.PD_OPEN, 0);
        // The child has no setting of its own, so it reports the parent's value in element 0.
        assertEquals("inherited from the parent", FSPermissionManage.PD_OPEN, perms.getPermission(year, 7)[0]);
        perms.updateInhert(year, false);
        // With inheritance off and nothing set on the child, element 0 becomes 0.
        assertEquals(0, perms.getPermission(year, 7)[0]);

        FileShareLogManage.Note("127.0.0.1", "upload notes.txt", OWNER, FileShareLogManage.INSERT_DOCUMENT, "wbfileshare");
        Vector log = sqlRows("vsb", "select wbcontent from wbfilesharelog where owner=? order by wbfilesharelogid", OWNER);
        // Rows are read in id order, so the first is the entry the upload wrote; it ends with the
        // file name.
        assertTrue("the upload was logged", ((Record) log.get(0)).getValue(1).asString().endsWith("notes.txt"));
        // The last row is the entry written by Note just above, stored as given.
        assertEquals("upload notes.txt", ((Record) log.get(log.size() - 1)).getValue(1).asString());
    }
}
