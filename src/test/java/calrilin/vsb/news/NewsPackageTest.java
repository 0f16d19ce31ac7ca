/*
 * Fills a news column with two published articles and two imported from a text file. One published
 * article gets a wbgovpubnewsex row with a document number. The owner's news is exported into a
 * package with NewsBackupManager, the column's rows are deleted, and the package is imported back,
 * then titles and document numbers are checked. Next a title and the document numbers are edited
 * and the package is imported again. Four entries come back, with the package's values rather than
 * the edits, so a second import overwrites the existing rows instead of adding copies. The
 * package, the news and the column are removed at the end.
 */
package calrilin.vsb.news;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import calrilin.vsb.VsbTests;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.newstransmit.UploadTransmitFile;
import calrilin.vsb.newstransmit.vo.WbnewsVo;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.sys.VsbSys;

/** A column's news (one with its open-government record, two imported from a text file) exported into a package and imported again through the news package page, twice. */
public class NewsPackageTest extends SiteTestBase {

    /** the column's news as title:document number, with the news rows that name the tree */
    String rows(int tree) throws Exception {
        // The left join keeps news that have no extension row, and ifnull writes their number as
        // empty. Ordering by title gives one fixed string such as "Four:,One:D1,Three:,Two:".
        return sqlValue("vsb", "select group_concat(concat(wbtitle,':',ifnull(wbdocnum,'')) order by wbtitle) from wbnews"
                + " left join wbgovpubnewsex g on g.wbnewsid=wbnews.wbnewsid where wbtreeid=?", tree).asString();
    }

    void deleteNews(int tree) throws Exception {
        // The extension rows go first because the subquery finds them through wbnews; deleting
        // wbnews first would leave them with nothing to match.
        sqlUpdate("vsb", "delete from wbgovpubnewsex where wbnewsid in (select wbnewsid from wbnews where wbtreeid=?)", tree);
        sqlUpdate("vsb", "delete from wbnews where wbtreeid=?", tree);
    }

    @Test
    public void packageImportsAndReimportUpdates() throws Exception {
        VsbSys sys = login();
        TreeManager tm = Manager.getInstance().getTreeManager(owner);
        // The timestamp gives wbename a new value on every run.
        int tree = tm.addTreeNode(request("owner", owner, "wbname", "包", "wbename", "p" + System.currentTimeMillis(),
                "wbapptype", "news", "wbtreefid", "0"));
        // The content node id is used as wbcontentid both by the saved articles and by the import
        // vo.
        String content = String.valueOf(tm.getColumn(String.valueOf(tree)).getContents().createTreeContentNode(
                request("owner", owner, "wbtreeid", String.valueOf(tree), "wbcontentname", "文章", "wbcontype", "news")));
        for (String title : new String[] { "One", "Two" }) {
            News news = new News(sys);
            news.setTreeid(String.valueOf(tree));
            int id = news.save(multipart(null, null, "wbtitle", title, "wbcontent", "<p>" + title + "</p>", "wbcontentid", content,
                    "doaction", "publish")).getWbnewsid();
            if (title.equals("One"))
                insertRow("vsb", "wbgovpubnewsex", "wbnewsid", id, "owner", Integer.parseInt(owner), "wbdocnum", "D1");
        }
        WbnewsVo vo = new WbnewsVo();
        vo.setOwner(Integer.parseInt(owner));
        vo.setWbtreeid(tree);
        vo.setWbcontentid(Integer.parseInt(content));
        UploadTransmitFile upload = new UploadTransmitFile();
        upload.initialize(owner, VsbTests.SITE);
        upload.setSfType("txt");
        // The text holds two records, Three and Four. Each is a title line, a second line and a
        // body line, ended by "#". The first file part is empty, and the named file is the second
        // part.
        upload.uploadtxt(VsbTests.upload(new String[] { "filename", "news.txt", "bdfiledesc", "package" }, new String[] { "", "news.txt" },
                new byte[][] { new byte[0], "Three\nA\nc\n#\nFour\nB\nc\n#\n".getBytes() }), "vsb", vo);
        NewsBackupManager m = new NewsBackupManager();
        m.setOwnername(sys.getOwnerName());
        // The returned name is what import and delete use to find the package; the empty map
        // passes no conditions.
        String name = m.outNewsPackage(new HashMap(), "vsb");
        deleteNews(tree);

        m.init(request("actiontype", "import", "filename", name), new MockHttpServletResponse());
        assertEquals("Four:,One:D1,Three:,Two:", rows(tree));

        // These edits would show as "Changed:D2"; the assertion after the second import proves
        // they were overwritten.
        sqlUpdate("vsb", "update wbnews set wbtitle='Changed' where wbtitle='One' and wbtreeid=?", tree);
        sqlUpdate("vsb", "update wbgovpubnewsex set wbdocnum='D2' where wbnewsid in (select wbnewsid from wbnews where wbtreeid=?)", tree);
        m.init(request("actiontype", "import", "filename", name), new MockHttpServletResponse());
        assertEquals("Four:,One:D1,Three:,Two:", rows(tree));

        m.delete(name);
        deleteNews(tree);
        tm.delTree(String.valueOf(tree));
    }
}
