/*
 * Builds the survey admin navigation tree into the caller's SimpleTree and returns that same tree.
 * It adds a root node and a questionnaire-list node. Next come one node per survey found for the
 * given wbviewid, each followed by one node per question of that survey. Every link opens in
 * mainFrame.
 */
package calrilin.vsb.survey.mag;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.tree.SimpleTree;
import calrilin.vsb.survey.dao.SurveyDAOFactory;
import calrilin.vsb.survey.dao.WbquestionDAO;
import calrilin.vsb.survey.entity.Wbquestion;
import calrilin.vsb.sys.VsbSys;

public class SurveyTree {
	
	public static SimpleTree getWbcodeTree(VsbSys sys,HttpServletRequest request,SimpleTree st,int wbviewid)
   {		
		List fquestionlist;
		List questionlist;
		// The first argument is the node level: 0 root, 1 list page, 2 survey, 3 question. Each
		// question node is added right after its survey node.
		st.addNode(0,"调查管理",null,null,"/system/images/icons/site.gif");
		st.addNode(1,"问卷管理","/system/survey/dc/questionnaire/surveylist.jsp","mainFrame","/system/images/icons/elementfolder.gif");	
				
		// The DAO is scoped to the system's owner, and the same owner is passed again to find
		// below.
		WbquestionDAO wbquestionDAO=SurveyDAOFactory.getWbquestionDAO(sys.getOwner());
		fquestionlist=wbquestionDAO.findFQuestion(wbviewid);
		for(int i=0;i<fquestionlist.size();i++)
		{
			Wbquestion fquestion=(Wbquestion)fquestionlist.get(i);			
			st.addNode(2,fquestion.getTitle(),"/system/survey/dc/question/questionlist.jsp?surveyid="+fquestion.getWbquestionid(),"mainFrame","/system/images/icons/elementfolder.gif");	
			// Runs one query per survey, so building the tree costs one query plus one per survey.
			questionlist=wbquestionDAO.find(fquestion.getWbquestionid(),sys.getOwner(),wbviewid);
			for (int j = 0; j < questionlist.size(); j++) 
			{
				Wbquestion question = (Wbquestion) questionlist.get(j);
				st.addNode(3, question.getTitle(), "/system/survey/dc/answer/answerlist.jsp?questionid="+question.getWbquestionid(), "mainFrame", "/system/images/icons/elementfolder.gif");
			}
		}
		
    // Returns the tree that was passed in, with these nodes added after any it already held.
    return st;
   }
}
