/*
 * Checks how one column's content node is shared into another column and how the news copies made
 * for that share are found, linked and removed. VsbTests.column gives a pair of {tree id, content
 * id}, as the check against getContentNodeById confirms. A Wbreftreecontent row links the original
 * content id to the target content id. A copy is a news row in the target column whose wbrefnewsid
 * holds the original news id.
 */
package calrilin.vsb.dao;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.VsbTests;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbreftreecontent;
import calrilin.vsb.util.ReftreecontentDwr;

/** The column family of DAOs: a content node shared into another column, with its news copies. */
public class SharedContentDaoTest extends AppTestBase {

    /**
     * Inserts a news item into the given {tree id, content id} column; ref is 0 for an original or
     * the original's id for a copy, and the new id is returned.
     */
    private static int news(String owner, int[] column, int ref) {
        Wbnews n = new Wbnews();
        n.setOwner(Integer.parseInt(owner));
        n.setWbtreeid(column[0]);
        n.setWbcontentid(column[1]);
        n.setWbrefnewsid(ref);
        n.setWbtitle("共享新闻");
        DAOFactory.getWbnewsDAO(owner).insert(n);
        return n.getWbnewsid();
    }

    @Test
    public void sharedNewsAreFoundLinkedAndRemoved() throws Exception {
        String owner = VsbTests.site();
        int[] from = VsbTests.column(owner, "from");
        int[] to = VsbTests.column(owner, "to");
        Wbreftreecontent link = new Wbreftreecontent();
        link.setOwner(Integer.parseInt(owner));
        link.setWboriginalcontentid(from[1]);
        link.setWbtargetcontentid(to[1]);
        assertTrue(WbreftreecontentDao.insert("vsb", link));
        assertTrue(WbreftreecontentDao.isExistContent("vsb", from[1], to[1]));
        // Each element is a String[] whose first entry is a target content id; one link gives
        // exactly one element.
        Vector targets = WbreftreecontentDao.getRefContents("vsb", owner, from[1]);
        assertEquals(1, targets.size());
        assertEquals(String.valueOf(to[1]), ((String[]) targets.get(0))[0]);
        assertEquals(WbtreecontentDAO.getContentNodeById(to[1], "vsb").getWbtreeid(), to[0]);

        int original = news(owner, from, 0);
        int copy = news(owner, to, original);
        // isExistNews finds the copy by target tree, target content and original news id.
        assertTrue(WbreftreecontentDao.isExistNews("vsb", to[0], to[1], original));
        assertEquals(1, DAOFactory.getWbnewsDAO(owner).findAllNewsByRefId(original).length);
        // The link for a copy points at its own column: for content 12 in tree 3 it ends
        // "&contentid=12&treeid=3&backurl=list.jsp".
        assertTrue(new ReftreecontentDwr().getRefLink(owner, copy, "list.jsp")
                .endsWith("&contentid=" + to[1] + "&treeid=" + to[0] + "&backurl=list.jsp"));

        // delRefNews removes the copies that sit in the target tree, not the original, which the
        // getTitle check then confirms.
        assertTrue(WbreftreecontentDao.delRefNews("vsb", owner, from[0], to[0]));
        assertFalse(WbreftreecontentDao.isExistNews("vsb", to[0], to[1], original));
        assertNotNull(DAOFactory.getWbnewsDAO(owner).getTitle(original));
        // delByOid removes the share links by the original content id.
        assertTrue(WbreftreecontentDao.delByOid("vsb", from[1]));
        assertFalse(WbreftreecontentDao.isExistContent("vsb", from[1], to[1]));
    }
}
