/*
 * Checks the interactive views: survey list, detail and voting, vote statistics, message board,
 * info news, job postings, announcements and the guest book. Rows are inserted straight into their
 * tables and tied to views by view ids returned from addView. Pages are then previewed and each
 * view's part of the html is checked. Vote counts and the stored guest book entry are read back
 * from the database to confirm that a vote counts once and that a posted message is saved.
 */
package calrilin.wbst.com.research;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import calrilin.vsb.column.Manager;
import calrilin.vsb.entity.WbViewContent;
import calrilin.wbst.com.WbstTestBase;

/** Job 7: survey (list, detail, vote), message board, leave-word, info news, job postings, announcements. */
public class InteractPageTest extends WbstTestBase {
    /**
     * Boxes the owner string as an Integer for the owner columns of inserted rows.
     */
    static final Integer OWNER() { return Integer.valueOf(owner); }

    @Test
    public void surveyListsDetailsAndCountsOneVotePerVisitor() throws Exception {
        String theme = "wbsttheme" + System.nanoTime();
        // The vote view is created first because its id is stored on the theme row and in
        // wbviewsearch, and it is placed as the page's third view.
        String vote = addView("calrilin.wbst.com.research.UserAssignDetail", "/system/_component/research/vote.jsp", null);
        String type = insert("wbsearchtype", "mtype", "wbst");
        String themeId = insert("wbsearchtheme", "owner", OWNER(), "wbviewid", Integer.valueOf(vote), "wbsearchtypeid",
                Integer.valueOf(type), "wbtheme", theme, "mtheme", theme, "wbselstyle", 0, "wbcreatdate", new Date());
        String yes = insert("wbsearchanswer", "wbsearchthemeid", Integer.valueOf(themeId), "wbanswer", "yes", "manswer", "yes",
                "wbnum", 0, "mnum", 0);
        insert("wbsearchanswer", "wbsearchthemeid", Integer.valueOf(themeId), "wbanswer", "no", "manswer", "no", "wbnum", 0,
                "mnum", 0);
        insert("wbviewsearch", "owner", OWNER(), "wbviewid", Integer.valueOf(vote), "wbsearchthemeid", Integer.valueOf(themeId));
        String url = page("survey.jsp", 2,
                addView("calrilin.wbst.com.research.ListResearch", "/system/_component/research/list.jsp", "_cfnurowcount=1000"),
                addView("calrilin.wbst.com.research.DetailResearch", "/system/_component/research/detail.jsp", null), vote);
        // views[1] to views[3] are the list, detail and vote views.
        String[] views = preview(url + "?wbsearchthemeid=" + themeId).split("#begineditable");
        assertTrue(views[1], views[1].contains("<td class=\"mtheme\">" + theme + "</td>"));
        assertTrue(views[2], views[2].contains("<td class=\"manswer\">yes</td>") && views[2].contains("<td class=\"manswer\">no</td>"));

        // The first vote grants purview; the same request repeated in the same session then shows
        // false, and wbnum only rises from 0 to 1.
        String voted = preview(url + "?wbsearchthemeid=" + themeId + "&look=false&wbsearchanswerid=" + yes);
        assertTrue(voted, voted.contains("<td class=\"haspurview\">true</td>"));
        assertTrue(preview(url + "?wbsearchthemeid=" + themeId + "&look=false&wbsearchanswerid=" + yes)
                .contains("<td class=\"haspurview\">false</td>"));
        assertEquals(1, sqlValue(dbName, "select wbnum from wbsearchanswer where wbsearchanswerid=?", yes).asInt());
    }

    @Test
    public void reloadingTheResultsPageCountsTheVoteOnce() throws Exception {
        String type = insert("wbsearchtype", "mtype", "wbst");
        // This theme row sets only mtheme, and its answer only manswer and mnum, which are the
        // fields the statistics view shows.
        String themeId = insert("wbsearchtheme", "owner", OWNER(), "wbsearchtypeid", Integer.valueOf(type), "mtheme", "stat");
        String yes = insert("wbsearchanswer", "wbsearchthemeid", Integer.valueOf(themeId), "manswer", "yes", "mnum", 0);
        String url = page("results.jsp", 2,
                addView("calrilin.wbst.com.research.ResearchStat", "/system/_component/research/detail.jsp", null));
        // Passing an answer id to the results view counts a vote (mnum 0 to 1); the reload keeps
        // it at 1 both on the page and in the row.
        String shown = preview(url + "?wbsearchthemeid=" + themeId + "&wbsearchanswerid=" + yes);
        assertTrue(shown, shown.contains("<td class=\"mnum\">1</td>"));
        shown = preview(url + "?wbsearchthemeid=" + themeId + "&wbsearchanswerid=" + yes);
        assertTrue(shown, shown.contains("<td class=\"mnum\">1</td>"));
        assertEquals(1, sqlValue(dbName, "select mnum from wbsearchanswer where wbsearchanswerid=?", yes).asInt());
    }

    @Test
    public void boardsAndListsShowTheirRows() throws Exception {
        String stamp = "wbst" + System.nanoTime();
        // message board: the messages of another view that this one refers to
        String messages = addView("calrilin.wbst.com.message.ReferMessage", "/system/_component/message/list.jsp", null);
        // The message belongs to view 424242, which is not on the page; the wbreferview row with
        // resource type 4 makes the messages view list it. The message is inserted with wbaudit 1.
        insert("wbmessage", "owner", OWNER(), "wbviewid", 424242, "wbtitle", "msg" + stamp, "wbcontent", "c", "wbaudit", 1,
                "wbdate", new Date());
        insert("wbreferview", "wbviewid", Integer.valueOf(messages), "wbreferviewid", 424242, "wbresourcetype", 4);
        // info news of the view
        String info = addView("calrilin.wbst.com.leaveword.infonews.InfoNews", "/system/_component/leaveword/infonews.jsp", null);
        insert("wbinfonews", "owner", OWNER(), "wbviewid", Integer.valueOf(info), "wbtitle", "info" + stamp, "wbcontent", "i", "wbformat", 0, "wbweight", 0,
                "wbcreatedate", new Date(), "wbmodifydate", new Date());
        // job postings
        String job = insert("wbjobtable", "owner", OWNER(), "wbjobname", "job" + stamp, "wbdepartname", "d");
        // The posting links to the job by its id and is inserted with wbmessagestate 1.
        insert("wbengagetable", "owner", OWNER(), "wbjobtableid", Integer.valueOf(job), "wbmessagestate", 1,
                "wbreleasedate", new Date());
        // announcements of a column's announcement source that the view shows
        int column = addColumn("wbst notices", 0, "anno");
        String annos = addView("calrilin.wbst.com.anno.ColumnAnno", "/system/_component/anno/list.jsp", null);
        int content = addSource(column, "anno");
        // Binds the announcement view to the column's announcement source, so announcements stored
        // under that source id show in the view.
        WbViewContent shown = new WbViewContent();
        shown.setOwner(OWNER().intValue());
        shown.setWbtreeid(column);
        shown.setWbviewid(Integer.parseInt(annos));
        shown.setWbtreecontentid(content);
        Manager.getInstance().getTreeViewManager(owner, String.valueOf(column)).createViewContent(shown);
        insert("wbanno", "owner", OWNER(), "wbcontentid", content, "wbtreeid", column, "wbtitle", "anno" + stamp, "wbauditing", 1,
                "wbdate", new Date());

        // Page order: messages, info news, jobs, announcements, guest book, matching views[1] to
        // views[5] below.
        String url = page("boards.jsp", 2, messages, info,
                addView("calrilin.wbst.com.job.JobAction", "/system/_component/job/list.jsp", null), annos,
                addView("calrilin.wbst.com.leaveword.Leaveword", "/system/_component/leaveword/list.jsp", null));
        // The guest book fields ride on the same preview request with flag=1, so the entry is
        // stored and listed in the same render; wbtreeid selects the column for the announcement
        // view.
        String[] views = preview(url + "?wbtreeid=" + column + "&flag=1&wbguestname=guest" + stamp
                + "&wbguestemail=g@b.cn&wbguestbookcontent=hello").split("#begineditable");
        assertTrue(views[1], views[1].contains("<td class=\"wbtitle\">msg" + stamp + "</td>"));
        assertTrue(views[2], views[2].contains("<td class=\"wbtitle\">info" + stamp + "</td>"));
        assertTrue(views[3], views[3].contains("<td class=\"wbjobname\">job" + stamp + "</td>"));
        assertTrue(views[4], views[4].contains("<td class=\"wbtitle\">anno" + stamp + "</td>"));
        assertTrue(views[5], views[5].contains("<td class=\"wbguestname\">guest" + stamp + "</td>"));
        // The entry is found by its unique guest name and its stored content must be exactly the
        // posted text.
        assertEquals("hello", sqlValue(dbName, "select wbguestbookcontent from wbguestbook where wbguestname=?", "guest" + stamp).asString());
    }
}
