/*
 * Drives the survey module end to end against the test database: a questionnaire, one question and
 * two answers are created through the management classes, then votes are cast both directly and
 * through the SOAP client. Results are read back through resultMag, SurveyService and SurveyUtil.
 * The SOAP part needs a local Axis server started first and stopped last, and the final assertion
 * runs only after it is stopped. Two smaller tests cover a questionnaire the store rejects, and an
 * owner whose answers live in a separate database.
 */
package calrilin.vsb.survey;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.util.Message;
import calrilin.vsb.member.ModuleTestBase;
import calrilin.vsb.survey.dao.WbanswerDAO;
import calrilin.vsb.survey.entity.Wbanswer;
import calrilin.vsb.survey.entity.Wbotheranswer;
import calrilin.vsb.survey.entity.Wbquestion;
import calrilin.vsb.survey.mag.WbanswerMag;
import calrilin.vsb.survey.mag.WbquestionMag;
import calrilin.vsb.survey.mag.resultMag;
import calrilin.vsb.survey.service.SurveyService;
import calrilin.vsb.survey.util.SurveyUtil;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;

/** Surveys: a questionnaire with a question and answers, votes (one "other"), results, the SOAP service. */
public class SurveyTest extends ModuleTestBase {
    @Test
    public void questionnaireVoteResultsAndSoap() throws Exception {
        VsbSys sys = new VsbSys();
        sys.cmsLogin(OWNER);
        HashMap<String, Object> session = new HashMap<String, Object>();
        Message empty = new Message();
        // With no title the insert returns -1 and leaves the missing-title message in the Message
        // it was given.
        assertEquals(-1, WbquestionMag.insert(request(params("wbviewid", "3"), session), sys, empty));
        assertTrue(empty.getMessages().contains("问卷标题不能为空"));
        int survey = WbquestionMag.insert(request(params("wbviewid", "3", "title", "满意度", "state", "1"), session), sys, new Message());
        // allowother is 1, so the question also takes a free-text answer, posted later under the
        // key question + "dci".
        int question = WbquestionMag.insertQuestion(request(params("wbviewid", "3", "surveyid", String.valueOf(survey),
                "title", "服务如何", "answertype", "2", "allowother", "1", "state", "1"), session), sys, new Message());
        int good = WbanswerMag.insert(request(params("title", "好", "questionid", String.valueOf(question)), session), sys, new Message());
        WbanswerMag.insert(request(params("title", "差", "questionid", String.valueOf(question)), session), sys, new Message());

        // Vote fields are keyed by the question id plus "dcs". This first vote picks the answer
        // "good".
        assertTrue(WbquestionMag.do_Survey(request(params("surveyid", String.valueOf(survey), "needusername", "0",
                question + "dcs", String.valueOf(good)), session), OWNER, new Message()));
        // The value "other" picks the free-text answer instead of a stored one, and its text
        // travels under question + "dci".
        assertTrue(WbquestionMag.do_Survey(request(params("surveyid", String.valueOf(survey), "needusername", "0",
                question + "dcs", "other", question + "dci", "更快一些"), session), OWNER, new Message()));
        resultMag results = new resultMag(OWNER);
        List answers = results.getAnswer(String.valueOf(question));
        assertEquals(2, answers.size());
        // The two votes add only 1 to the answers' counts, because the "other" vote is kept as a
        // Wbotheranswer and not counted on any Wbanswer.
        assertEquals(1, ((Wbanswer) answers.get(0)).getNum() + ((Wbanswer) answers.get(1)).getNum());
        assertEquals("更快一些", ((Wbotheranswer) results.getOtheranswer(String.valueOf(question)).get(0)).getContent());

        SimpleAxisServer axis = new SimpleAxisServer();
        axis.setMyConfig(new FileProvider(WEB_ROOT + "/WEB-INF/server-config.wsdd"));
        ServerSocket socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        axis.setServerSocket(socket);
        axis.start(true);
        try {
            // The SurveyService clients made from here on depend on this resource to reach the
            // local server.
            VsbResources.set("calrilin.dc", "http://127.0.0.1:" + socket.getLocalPort() + "/axis/services");
            SurveyService client = new SurveyService();
            assertEquals("服务如何", client.getWbquestion(OWNER, String.valueOf(question)).getTitle());
            assertTrue(client.do_Survey(good, OWNER, question, null));
            // Worked count: "good" has 1 from the first vote plus 1 from the SOAP vote, and the
            // "other" answer adds 1, which gives 3.
            assertEquals("good twice and one other answer", 3, client.getSurveyNum(OWNER, String.valueOf(question)));
            assertEquals(1, client.getOtheranswer(OWNER, String.valueOf(question)).size());
            assertEquals("更快一些", ((Wbotheranswer) SurveyUtil.getOtheranswer(OWNER, String.valueOf(question)).get(0)).getContent());
        } finally {
            // Stopping in finally frees the socket even when an assertion fails. The check after
            // the block relies on the server being gone.
            axis.stop();
        }
        assertFalse("the service is gone: the vote is not taken", new SurveyService().do_Survey(good, OWNER, question, null));
    }

    @Test
    public void aSurveyThatIsNotStoredIsReportedAsFailed() throws Exception {
        VsbSys sys = new VsbSys();
        sys.cmsLogin(OWNER);
        Message msg = new Message();
        // Fills 300 '\0' characters with 'x' to build a 300-character title, which the store fails
        // to keep.
        String title = new String(new char[300]).replace('\0', 'x');
        assertEquals(-1, WbquestionMag.insert(request(params("wbviewid", "3", "title", title), new HashMap<String, Object>()), sys, msg));
        assertTrue(msg.getMessages().contains("保存问卷失败"));
        assertFalse(msg.getMessages().contains("保存问卷成功"));
    }

    @Test
    public void anOwnerWithItsOwnDatabaseKeepsItsVotesAndOrderThere() throws Exception {
        // Sets up the separate database "own" holding a wbanswer table. The DAO below works
        // through an adapter on that database.
        ownDatabase("own", "wbanswer");
        sqlUpdate("own", "insert into wbanswer (wbanswerid, owner, num) values (1, ?, 0)", OWNER);
        WbanswerDAO dao = new WbanswerDAO(AdapterFactory.createAdapter("own", false), OWNER);
        // One vote raises num from 0 to 1 on that row. saveOrder then sets its wborder to 5, and
        // both values are read straight from "own".
        dao.do_Survey(1, OWNER, 0, null);
        assertTrue(dao.saveOrder(1, 5));
        assertEquals(1, sqlValue("own", "select num from wbanswer where wbanswerid=1").asInt());
        assertEquals(5, sqlValue("own", "select wborder from wbanswer where wbanswerid=1").asInt());
    }
}
