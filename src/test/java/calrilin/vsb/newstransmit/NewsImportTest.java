/*
 * Imports news into a fresh column of the test site from uploaded files through
 * UploadTransmitFile. It imports a text file whose items end with "#" lines, then an Excel sheet
 * built in memory with jxl, then a .doc that is refused, then the sheet again without publishing.
 * After each step it counts the column's wbnews rows in id order, so the count grows 2, 3, 3, 4.
 * The fields array is shared, and each later upload changes it in place.
 */
package calrilin.vsb.newstransmit;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.db.BasePeer;
import calrilin.vsb.VsbTests;
import calrilin.vsb.newstransmit.vo.WbnewsVo;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** News are imported from an uploaded text file and an uploaded Excel sheet into a column. */
public class NewsImportTest extends AppTestBase {

    /**
     * Rows for one content id in insertion order; columns 0 to 3 are title, author, content and
     * auditing.
     */
    private static Vector imported(int content) throws Exception {
        return sqlRows("vsb", "select wbtitle, wbauthor, wbcontent, wbauditing from wbnews where wbcontentid=?"
                + " order by wbnewsid", content);
    }

    @Test
    public void textAndExcelFilesBecomeNews() throws Exception {
        String owner = VsbTests.site();
        // column[0] is the tree id and column[1] the content id, as the two setters below use
        // them.
        int[] column = VsbTests.column(owner, "import");
        WbnewsVo vo = new WbnewsVo();
        vo.setOwner(Integer.parseInt(owner));
        vo.setWbtreeid(column[0]);
        vo.setWbcontentid(column[1]);
        UploadTransmitFile upload = new UploadTransmitFile();
        upload.initialize(owner, VsbTests.SITE);
        upload.setSfType("txt");
        // Each item is a title line, an author line and body lines, ended by a "#" line; two items
        // give two rows.
        byte[] txt = "第一条\n张三\n第一段\n第二段\n#\nSecond item\nLi Si\nbody\n#\n".getBytes();
        // the page sends a hidden file field first; the named file is the second part
        String[] fields = { "filename", "news.txt", "bdfiledesc", "batch", "wbformat", "1", "wbhasuse", "1" };
        assertTrue(upload.uploadtxt(VsbTests.upload(fields, new String[] { "", "news.txt" },
                new byte[][] { new byte[0], txt }), "vsb", vo));
        Vector rows = imported(column[1]);
        assertEquals(2, rows.size());
        assertEquals("第一条", BasePeer.getValue(rows, 0, 0).asString());
        assertEquals("张三", BasePeer.getValue(rows, 0, 1).asString());
        // The body lines are joined with <br>, and each starts with four &nbsp;; the first also
        // keeps a space after them.
        assertEquals("&nbsp;&nbsp;&nbsp;&nbsp; 第一段<br>&nbsp;&nbsp;&nbsp;&nbsp;第二段", BasePeer.getValue(rows, 0, 2).asString());
        assertEquals(1, BasePeer.getValue(rows, 1, 3).asInt());

        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        WritableWorkbook book = Workbook.createWorkbook(xls);
        WritableSheet sheet = book.createSheet("news", 0);
        // Row 0 is a header of title, author, date and content; only row 1 becomes a news item, so
        // the count goes from 2 to 3.
        String[][] cells = { { "标题", "作者", "日期", "内容" }, { "表格新闻", "王五", "2008-05-01", "表格正文" } };
        for (int r = 0; r < cells.length; r++)
            for (int c = 0; c < 4; c++)
                sheet.addCell(new Label(c, r, cells[r][c]));
        // The workbook must be written and closed before its bytes are read from the stream.
        book.write();
        book.close();
        upload.setSfType("excel");
        fields[1] = "news.xls";
        assertTrue(upload.uploadxls(VsbTests.upload(fields, new String[] { "", "news.xls" },
                new byte[][] { new byte[0], xls.toByteArray() }), "vsb", vo));
        rows = imported(column[1]);
        assertEquals(3, rows.size());
        assertEquals("表格新闻", BasePeer.getValue(rows, 2, 0).asString());
        assertEquals("表格正文", BasePeer.getValue(rows, 2, 2).asString());

        // a file type the page does not accept imports nothing
        fields[1] = "news.doc";
        assertFalse(upload.uploadxls(VsbTests.upload(fields, new String[] { "", "news.doc" },
                new byte[][] { new byte[0], txt }), "vsb", vo));
        assertEquals(3, imported(column[1]).size());

        // news not published at once keep the caller's audit state, as in the text import
        vo.setWbauditing(1);
        fields[1] = "news.xls";
        // Index 7 is the value of wbhasuse, so this upload does not publish at once; the new
        // fourth row must carry the auditing value 1 set on vo.
        fields[7] = "0";
        assertTrue(upload.uploadxls(VsbTests.upload(fields, new String[] { "", "news.xls" },
                new byte[][] { new byte[0], xls.toByteArray() }), "vsb", vo));
        assertEquals(1, BasePeer.getValue(imported(column[1]), 3, 3).asInt());
    }
}
