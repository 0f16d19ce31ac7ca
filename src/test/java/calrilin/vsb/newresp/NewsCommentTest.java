/*
 * Saves site information with a sensitive-word list, then has a visitor comment on a news item
 * through NewsRespUtil inside a DWR context. The visitor's session holds a verification code under
 * "rand". The return codes are checked: 0 means saved, -4 means the code is used up or wrong, and
 * -12 means the text has a sensitive word. The stored rows are checked for HTML escaping and for
 * the held-back flag. The finally block clears the word list again.
 */
package calrilin.vsb.newresp;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.impl.DefaultWebContextBuilder;
import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.db.BasePeer;
import calrilin.vsb.VsbTests;
import calrilin.vsb.basecomponent.Wbbasecomponent;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.SiteTestBase;
import calrilin.wbst.com.token.Token;

/** Site information (with its sensitive words) is saved, then visitors comment on a news item through DWR. */
public class NewsCommentTest extends AppTestBase {

    /**
     * Writes the site record for owner the way the site-information form does. The values are set
     * as attributes on a signed-in request that carries a token; init binds them and addALL stores
     * them. Passing an empty words string clears the list.
     */
    private static void siteInfo(String owner, String words) throws Exception {
        HttpServletRequest form = VsbTests.signedIn(owner);
        Token.createToken(form);
        String[][] fields = { { "wbfirmid", owner }, { "title", "测试站点" }, { "keyword", "测试" },
                { "wbsensitivewords", words }, { "letterflag", "false" }, { "logoflag", "false" } };
        for (String[] f : fields)
            form.setAttribute(f[0], f[1]);
        Wbbasecomponent info = new Wbbasecomponent();
        info.init(form, VsbTests.SITE);
        info.addALL();
    }

    @Test
    public void commentsAreSavedEscapedAndHeldForSensitiveWords() throws Exception {
        String owner = VsbTests.site();
        // The words are separated by a full-width comma. "Spam" later holds back "buy SPAM here",
        // so the test expects matching to ignore case.
        siteInfo(owner, "坏词，Spam");
        assertEquals("测试站点", Firm.getInstance().getSiteContext(owner).getSitetitle());

        Wbnews n = new Wbnews();
        n.setOwner(Integer.parseInt(owner));
        n.setWbtitle("可评论的新闻");
        DAOFactory.getWbnewsDAO(owner).insert(n);
        String id = String.valueOf(n.getWbnewsid());
        HttpServletRequest visitor = VsbTests.request();
        // save checks the code passed in against this session value. The second save with the same
        // code returns -4, which shows that a code is used up after one save.
        visitor.getSession().setAttribute("rand", "1234");
        // Builds a DWR context around the visitor request. The comment code reaches the visitor's
        // session through it, and it is unset in finally so it does not leak into later tests.
        DefaultWebContextBuilder dwr = SiteTestBase.dwr(visitor);
        try {
            NewsRespUtil comments = new NewsRespUtil();
            assertEquals(0, comments.save(owner, "1", id, "0", "", "", "好<b>文章</b>", "1234", "true"));
            assertEquals("a code serves one save", -4, comments.save(owner, "1", id, "0", "", "", "again", "1234", "true"));
            assertEquals(-4, comments.save(owner, "1", id, "0", "", "", "wrong code", "9999", "true"));
            visitor.getSession().setAttribute("rand", "5678");
            assertEquals(-12, comments.save(owner, "1", id, "0", "", "", "buy SPAM here", "5678", "true"));
            // Only two rows exist: the first comment and the held-back one. The two -4 attempts
            // wrote nothing.
            Vector saved = sqlRows("vsb", "select wbrespcontent, wbflag from wbresp where wbnewsid=? order by wbrespid", id);
            assertEquals(2, saved.size());
            // The angle brackets are stored as entities, while the Chinese text is kept as it was.
            assertEquals("好&lt;b&gt;文章&lt;/b&gt;", BasePeer.getValue(saved, 0, 0).asString());
            assertEquals("held back, not shown", "0", BasePeer.getValue(saved, 1, 1).asString());
        } finally {
            dwr.unset();
            siteInfo(owner, "");
        }
    }
}
