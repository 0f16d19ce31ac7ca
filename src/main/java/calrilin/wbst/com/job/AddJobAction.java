/*
 * Stores a job application sent as request parameters as a new wbresumetable row, then adds one to
 * the join count of the engagement applied for. getParameters must run first, because it fills the
 * private fields that doAction reads and turns date separators from slashes into dashes. Any
 * failure, such as a bad number or date, is logged and swallowed. The request attribute "ok" is
 * set only when every step finishes.
 */
package calrilin.wbst.com.job;

import java.sql.Date;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.vsb.jobs.db.value.Wbengagetable;
import calrilin.vsb.jobs.engage.Engage;
import calrilin.wbst.com.BaseAction;

public class AddJobAction extends BaseAction {
    /**
     * These are per-request form values copied as strings by getParameters; they stay null until
     * that method runs.
     */
    private String owner=null;
    private String dbName = null;
    private String engageId = null;
    private String personName = null;
    private String personSex=null;
    private String birthday=null;
    private String workYears=null;
    private String email=null;
    private String applyDate=null;
    private String foreignLanguage=null;
    private String hopeSalary=null;
    private String degree=null;
    private String specialty=null;
    private String graduateUniversity=null;
    private String graduateDate=null;
    private String personAddress=null;
    private String bornAddress=null;
    private String interest=null;
    private String contact=null;
    private String workExperience=null;
    private String introduceSelf=null;

    public AddJobAction() {
    }

    public void setProperties() {
     setName("addJobsAction");
    setVersion("1.0");
    setAuthor("alex");
    setDate("2006/11/9");
    setDescription("招聘管理");
    setCompany("Calrilin");
    setType("TPP_GENERAL");
    }
    public void defineOutPara() throws Exception {

    }
    public void getParameters() {
       owner = getOwner();
       dbName= getDbName();
       engageId=StringUtil.getParameter(request,"engageId");
       personName=StringUtil.getParameter(request,"personName");
       personSex=StringUtil.getParameter(request,"personSex");
       birthday=StringUtil.getParameter(request,"birthday");
       // Slashes become dashes, so a value such as 1980/5/3 turns into 1980-5-3, the
       // yyyy-[m]m-[d]d form that java.sql.Date.valueOf accepts. birthday, applyDate and
       // graduateDate all get this treatment.
       birthday=birthday.replaceAll("/","-");
       workYears=StringUtil.getParameter(request,"workYears");
       email=StringUtil.getParameter(request,"email");
       applyDate=StringUtil.getParameter(request,"applyDate");
       applyDate=applyDate.replaceAll("/","-");
       foreignLanguage=StringUtil.getParameter(request,"foreignLanguage");
       hopeSalary=StringUtil.getParameter(request,"hopeSalary");
       degree=StringUtil.getParameter(request,"degree");
       specialty=StringUtil.getParameter(request,"specialty");
       graduateUniversity=StringUtil.getParameter(request,"graduateUniversity");
       graduateDate=StringUtil.getParameter(request,"graduateDate");
       graduateDate=graduateDate.replaceAll("/","-");
       personAddress=StringUtil.getParameter(request,"personAddress");
       bornAddress=StringUtil.getParameter(request,"bornAddress");
       interest=StringUtil.getParameter(request,"interest");
       contact=StringUtil.getParameter(request,"contact");
       workExperience=StringUtil.getParameter(request,"workExperience");
       introduceSelf=StringUtil.getParameter(request,"introduceSelf");
       
       
    }
    public void doAction()  throws Exception {
      try{
            //添加简历
              getParameters();             
              // A blank owner or applicant name ends the action quietly, with no insert and no
              // "ok" attribute.
              if((owner.equals("")||owner==null)||(personName.equals("")||personName==null))
              {
                return;
              }
              
              // The Criteria, bound to the site database, collects column/value pairs that
              // BasePeer.doInsert turns into one insert. owner must parse as an integer; if it
              // does not, the NumberFormatException goes to the catch below and nothing is
              // inserted.
              Criteria C = new Criteria(dbName); 
              C.add("wbresumetable.owner",Integer.parseInt(owner)); 
              C.add("wbresumetable.wbengagetableid",engageId);
              C.add("wbresumetable.wbpersonname",personName);
              C.add("wbresumetable.wbpersonsex",personSex);
              C.add("wbresumetable.wbpersoncontact",contact);
              // valueOf throws IllegalArgumentException for an empty or malformed date, which
              // aborts the whole action before the insert.
              C.add("wbresumetable.wbpersonbirthday",java.sql.Date.valueOf(birthday));
              C.add("wbresumetable.wbworkyears",workYears);
              C.add("wbresumetable.wbpersonemail",email);
              C.add("wbresumetable.wbpersonaddress",personAddress);
              C.add("wbresumetable.wbbornaddress",bornAddress);
              C.add("wbresumetable.wbapplydate",java.sql.Date.valueOf(applyDate));
              C.add("wbresumetable.wbexpectsalary",hopeSalary);
              C.add("wbresumetable.wbdegree",degree);
              C.add("wbresumetable.wbspecialty",specialty);
              C.add("wbresumetable.wbgraduateuniversity",graduateUniversity);
              C.add("wbresumetable.wbforeignlanguage",foreignLanguage);
              C.add("wbresumetable.wbgraduatedate",java.sql.Date.valueOf(graduateDate));
              C.add("wbresumetable.wbworkexperience",workExperience);
              C.add("wbresumetable.wbinterest",interest);
              C.add("wbresumetable.wbintroduceself",introduceSelf);
              // New resumes always start with state "0".
              C.add("wbresumetable.wbresumestate","0");
              BasePeer.doInsert(C); 
              //递增报名人数
              Engage engage = new Engage(getDbName());
              engage.getEngageValue(Integer.parseInt(engageId.toString()));
              Wbengagetable et = engage.getEt();
              int count=et.getWbjoinnumber();
              count=count+1;
              et.setWbjoinnumber(count);
              engage.updateEngage();
              // This line is reached only when both the insert and the count update succeed.
              request.setAttribute("ok","ok");

       }catch(Exception e){
        // Errors are printed and logged but not rethrown, so callers of doAction never see them.
        e.printStackTrace();
        Log.error(getClass().getName()+" AddJobAction错误 , "+e.toString());          
       }
    }
}
