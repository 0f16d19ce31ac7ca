/*
 * Drives interviews through WbinterviewCMD, the InterviewDWR calls, InterviewService and the DAOs
 * for the test owner. A saved interview gets a speaker and words. Words pass through the owner's
 * filter list, can be deleted one by one, and can be gathered into a news item in a tree content.
 * Other tests check the refresh that shows new words, the word count InterviewVO keeps, and the
 * removal of one name from the semicolon-joined image list.
 */
package calrilin.vsb.interview;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import calrilin.core.db.query.Record;
import calrilin.core.frame.util.Message;
import calrilin.vsb.interview.cmd.WbinterviewCMD;
import calrilin.vsb.interview.cmd.WbwordsCMD;
import calrilin.vsb.interview.dao.InterviewDAOFactory;
import calrilin.vsb.interview.dwr.InterviewDWR;
import calrilin.vsb.interview.dwr.Wbword;
import calrilin.vsb.interview.entity.Wbinterview;
import calrilin.vsb.interview.entity.Wbtreecontent;
import calrilin.vsb.interview.entity.Wbwords;
import calrilin.vsb.interview.service.InterviewService;
import calrilin.vsb.interview.vo.InterviewVO;
import calrilin.vsb.member.ModuleTestBase;
import calrilin.vsb.message.dao.WbfilterDAO;

/** Interviews: create one with a speaker, post words (sensitive words masked), moderate, make a news item. */
public class InterviewTest extends ModuleTestBase {
    @Test
    public void interviewWordsModerationNews() throws Exception {
        // saveInterview returns the new interview id, positive on success, and reads the topic,
        // start and end from the request.
        int id = WbinterviewCMD.saveInterview(new Message(), request(params("wbtopic", "市长在线", "wbstartdate",
                "2026-12-14 09:00:00", "wbenddate", "2026-12-14 11:00:00"), new HashMap<String, Object>()), OWNER);
        assertTrue(id > 0);
        InterviewDWR dwr = new InterviewDWR();
        assertTrue(dwr.saveSpeaker(OWNER, "5", "0", String.valueOf(id), "guest"));
        assertEquals(1, new InterviewService().getIntrviewGentlemen(OWNER, id).size());

        // Saves the filter list as one semicolon-separated string of words.
        WbfilterDAO.saveFilterContent(OWNER, "1", "badword;坏话");
        assertTrue(dwr.addWords(OWNER, "no badword here, 不说坏话", "4", "0", "Mr Li", String.valueOf(id)));
        assertTrue(dwr.addWords(OWNER, "second", "4", "0", "Mr Li", String.valueOf(id)));
        List words = InterviewDAOFactory.getWbwordsDAO(OWNER).find(id, 4);
        assertEquals(2, words.size());
        Wbwords first = (Wbwords) words.get(0);
        // Each masked word becomes one asterisk per character. The seven letters of badword give
        // seven asterisks, and the two-character word gives two.
        assertEquals("no ******* here, 不说**", first.getWbwords());

        // Deleting the second word must leave exactly one, so delWbword removes only the given
        // wbwordsid.
        assertTrue(WbwordsCMD.delWbword(request(params("wbwordsid", String.valueOf(((Wbwords) words.get(1)).getWbwordsid())),
                new HashMap<String, Object>()), new Message(), OWNER));
        assertEquals(1, InterviewDAOFactory.getWbwordsDAO(OWNER).find(id, 4).size());

        Wbtreecontent content = new Wbtreecontent();
        content.setOwner(Integer.parseInt(OWNER));
        content.setWbtreeid(5);
        InterviewDAOFactory.getWbtreecontentDAO(OWNER).insert(content);
        Message msg = new Message();
        // createNews gathers the interview's words into a news item with the given title in the
        // given content. Its result is reported only through msg.
        WbwordsCMD.createNews(OWNER, "4", String.valueOf(id), String.valueOf(content.getWbtreecontentid()), "访谈实录", "1", msg);
        assertTrue(msg.getMessages(), msg.getMessages().contains("保存成功"));
        // Newest first, so get(0) is the news just created even when earlier runs left others with
        // this title.
        Vector news = sqlRows("vsb", "select wbcontent, wbtreeid from wbnews where owner=? and wbtitle='访谈实录' order by wbnewsid desc", OWNER);
        Record r = (Record) news.get(0);
        // getValue(1) is wbcontent and getValue(2) is wbtreeid. The news must keep the masked text
        // and land in tree 5.
        assertTrue(r.getValue(1).asString(), r.getValue(1).asString().contains("no ******* here"));
        assertEquals(5, r.getValue(2).asInt());
    }

    private static int interview(String topic) {
        return WbinterviewCMD.saveInterview(new Message(), request(params("wbtopic", topic, "wbstartdate",
                "2026-12-14 09:00:00", "wbenddate", "2026-12-14 11:00:00"), new HashMap<String, Object>()), OWNER);
    }

    @Test
    public void refreshShowsEachNewWord() throws Exception {
        String id = String.valueOf(interview("刷新"));
        InterviewDWR dwr = new InterviewDWR();
        int size = 0;
        // Each round adds a word, then asks for what is new since size, the count the previous
        // call returned, starting at 0. The answer must include the word just added.
        for (int n = 1; n <= 3; n++) {
            assertTrue(dwr.addWords(OWNER, "word" + n, "4", "0", "Mr Li", id));
            Wbword shown = dwr.getGentelmentWbword(String.valueOf(size), OWNER, id);
            assertTrue(n + ": " + shown.getCurrentContent(), shown.getCurrentContent().contains("word" + n));
            size = shown.getSize();
        }
    }

    @Test
    public void theInterviewVOCountsTheInterviewAskedFor() throws Exception {
        String first = String.valueOf(interview("第一场")), second = String.valueOf(interview("第二场"));
        assertTrue(new InterviewDWR().addWords(OWNER, "hello", "4", "0", "Mr Li", second));
        // getInstance runs for the first interview, then the second. The static count must be the
        // second's single word, not a sum and not the first's zero.
        InterviewVO.getInstance(OWNER, first);
        InterviewVO.getInstance(OWNER, second);
        assertEquals(1, InterviewVO.getGentlemanwordsnum());
    }

    @Test
    public void deletingAnImageKeepsTheOthers() throws Exception {
        int id = interview("图片");
        InterviewService service = new InterviewService();
        Wbinterview interview = service.findInterview(id, OWNER);
        // 11.jpg contains 1.jpg as a substring, so removing 1.jpg must leave 11.jpg; untouched.
        interview.setWbimage("11.jpg;1.jpg;");
        assertTrue(service.updateInterview(interview));
        assertTrue(WbinterviewCMD.delImage(new Message(), request(params("wbinterviewid", String.valueOf(id),
                "imagename", "1.jpg"), new HashMap<String, Object>()), OWNER));
        assertEquals("11.jpg;", service.findInterview(id, OWNER).getWbimage());

        // Restores the list and repeats the removal through the DWR call, which must give the same
        // result.
        interview.setWbimage("11.jpg;1.jpg;");
        assertTrue(service.updateInterview(interview));
        assertTrue(new InterviewDWR().delImages(OWNER, String.valueOf(id), "1.jpg"));
        assertEquals("11.jpg;", service.findInterview(id, OWNER).getWbimage());
    }
}
