/*
 * Uses DocumentLibraryManage for the test owner. It creates a top-level folder and refuses
 * documents that lack a reference number. It then saves a full document in the folder and finds it
 * through the WHERE clause that SearchUtil builds from request parameters. Failures come back as a
 * false return with the reason in getErrCode, which is why the assertions pass it as their
 * message.
 */
package calrilin.vsb.documentlibrary;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

import calrilin.core.db.BasePeer;
import calrilin.vsb.documentlibrary.manage.DocumentLibraryManage;
import calrilin.vsb.documentlibrary.util.SearchUtil;
import calrilin.vsb.documentlibrary.value.Wbdocumentlibrary;
import calrilin.vsb.member.ModuleTestBase;

/** Document library: a folder, a document in it, ordering, and the search condition finding it. */
public class DocumentLibraryTest extends ModuleTestBase {
    @Test
    public void folderDocumentSearch() throws Exception {
        DocumentLibraryManage manage = new DocumentLibraryManage(OWNER);
        assertTrue(manage.getErrCode(), manage.saveSort(params("wbname", "法规", "wbdesc", "laws")));
        // The second argument of getSons is 0 when listing folders here and 1 when listing
        // documents below. [0] assumes this folder is the owner's first.
        Wbdocumentlibrary folder = manage.getSons("0", "0")[0];
        String fid = String.valueOf(folder.getWbdocumentlibraryid());

        // A form with id 0 and a form with no id both count as new documents. Each must be refused
        // for its missing wbreferencenum with the same error text.
        assertFalse(manage.saveDocumentLibrary(params("wbdocumentlibraryid", "0", "wbfid", fid, "wbname", "规定")));
        assertEquals("发文号不能为空", manage.getErrCode());
        assertFalse("a new document's form may carry no id", manage.saveDocumentLibrary(params("wbfid", fid, "wbname", "规定")));
        assertEquals("发文号不能为空", manage.getErrCode());
        assertTrue(manage.getErrCode(), manage.saveDocumentLibrary(params("wbdocumentlibraryid", "0", "wbfid", fid, "wbname", "公路管理规定",
                "wbreferencenum", "2026-7", "wbreferenceunit", "交通局", "wbpublishdate", "2026-01-01",
                "wbimplementdate", "2026-02-01", "wbcontent", "第一条", "wbkeyword", "公路")));
        Wbdocumentlibrary[] docs = manage.getSons(fid, "1");
        assertEquals(1, docs.length);

        // SearchUtil turns the referencenum parameter into a condition on wbdocumentlibrary, and
        // the query must match only the saved document.
        String where = new SearchUtil(request(params("owner", OWNER, "referencenum", "2026-7"), new HashMap<String, Object>())).toString();
        Vector found = BasePeer.executeQuery("select wbdocumentlibraryid from wbdocumentlibrary where " + where, "vsb");
        assertEquals(1, found.size());
    }
}
