/*
 * Loads data for survey result pages under one owner: a survey's child questions, then each
 * question's answers and free-text answers. Each call asks SurveyDAOFactory for a DAO scoped to
 * the owner given to the constructor.
 */
package calrilin.vsb.survey.mag;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.survey.dao.SurveyDAOFactory;

public class resultMag{	
	
	public String dbName = "vsb";
	
	private String owner = "";

	public resultMag(String owner) {
		this.owner = owner;

		// Replaces the "vsb" default with the database name Firm returns for this owner.
		dbName = Firm.getInstance().getDbName(owner);
	}
	
	public List getSonQuestion(HttpServletRequest request){
		
		// Falls back to -1 when surveyid is absent. Integer.parseInt throws NumberFormatException
		// if the value is not a number.
		String surveyid=StringUtil.getParameter(request,"surveyid","-1");
		List list=SurveyDAOFactory.getWbquestionDAO(owner).find(Integer.parseInt(surveyid),owner);
		return list;
	}
	
	public List getAnswer(String questionid){
		
		
		// Integer.parseInt throws NumberFormatException on null or non-numeric questionid. The
		// same holds in getOtheranswer.
		List list=SurveyDAOFactory.getWbanswerDAO(owner).find(Integer.parseInt(questionid),owner);
		return list;
	}
	public List getOtheranswer(String questionid){
		
		
		List list=SurveyDAOFactory.getWbotheranswerDAO(owner).find(Integer.parseInt(questionid),owner);
		return list;
	}
}
