/*
 * Inserts three news rows, one of them not audited, then rebuilds the site's search index in the
 * background and polls until it is done. Keyword searches in Chinese and English must then return
 * only the audited items that match. After that a single item is added to and removed from the
 * index through the indexer. Search results are lists of news ids as strings, which is why ids are
 * turned into strings with String.valueOf before contains is called.
 */
package calrilin.vsb.lucene;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.VsbTests;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.entity.Wbnews;

/** Site search: the index is rebuilt from the audited news, then news are found by keyword. */
public class NewsSearchTest extends AppTestBase {

    /**
     * Returns the id the insert writes back into the entity. The auditing value is passed through
     * unchanged; the draft below uses 0 and is expected to be left out of the index.
     */
    private static int news(String owner, String title, String content, int auditing) {
        Wbnews n = new Wbnews();
        n.setOwner(Integer.parseInt(owner));
        n.setWbtitle(title);
        n.setWbcontent(content);
        n.setWbauditing(auditing);
        assertTrue(DAOFactory.getWbnewsDAO(owner).insert(n));
        return n.getWbnewsid();
    }

    /**
     * Polls isRebuilding every 100 ms for at most 100 rounds, about 10 seconds, then fails if the
     * rebuild is still running.
     */
    private static void waitFor(NewsIndexer indexer) throws InterruptedException {
        for (int i = 0; i < 100 && indexer.isRebuilding(); i++)
            Thread.sleep(100);
        assertFalse(indexer.isRebuilding());
    }

    @Test
    public void newsAreFoundByChineseAndEnglishKeywords() throws Exception {
        String owner = VsbTests.site();
        String cn = String.valueOf(news(owner, "城市绿化建设取得进展", "<p>今年新增公园绿地十二处</p>", 1));
        String en = String.valueOf(news(owner, "Annual sports meeting", "<b>Students</b> ran the marathon", 1));
        String draft = String.valueOf(news(owner, "绿化 draft", "not audited", 0));

        NewsIndexer indexer = NewsIndexer.getInstance(VsbTests.SITE);
        assertTrue(indexer.rebuild());
        // Searches must wait for the rebuild to finish, or they would read an index that is not
        // yet complete.
        waitFor(indexer);
        assertFalse(indexer.isRebuildError());

        SearchNewsByKeyword search = new SearchNewsByKeyword();
        List found = search.searchNewsIndexer("绿化", VsbTests.SITE);
        assertTrue(found.contains(cn));
        assertFalse(found.contains(en));
        // The draft's title holds the searched word, so its absence shows the audit filter at work
        // and not a failed match.
        assertFalse("only audited news are indexed", found.contains(draft));
        found = search.searchNewsIndexer("marathon", VsbTests.SITE);
        assertTrue(found.contains(en));
        assertFalse(found.contains(cn));
        assertEquals("Annual sports meeting", search.searchOneNewsIndexer(en, VsbTests.SITE).get("wbtitle"));

        // a news item added later is indexed on its own
        String later = String.valueOf(news(owner, "Library opening hours", "The library opens at eight", 1));
        assertTrue(indexer.addNews(later));
        // The single add is polled for up to 300 rounds of 100 ms, about 30 seconds. The
        // lower-case query "library" is expected to match the item's "Library" and "library".
        for (int i = 0; i < 300 && !search.searchNewsIndexer("library", VsbTests.SITE).contains(later); i++)
            Thread.sleep(100);
        assertTrue(search.searchNewsIndexer("library", VsbTests.SITE).contains(later));
        assertTrue(indexer.delNews(later));
        // No wait follows delNews: the removal is expected to show in the very next search.
        assertFalse(search.searchNewsIndexer("library", VsbTests.SITE).contains(later));
    }
}
