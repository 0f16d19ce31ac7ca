/*
 * Turns one record read by the database spider into a Wbnews entry and stores it. The constructor
 * reads the task's field configuration into a SpiderField, and setNewsInfo fills wbnews from it:
 * for most fields the configured way chooses between a fixed assigned value and a column of
 * graspNews named by the matching "wbdb..." setting. save calls setNewsInfo, inserts the news row,
 * writes its extension row, puts it into the audit flow and saves a Wbkeyrecord that marks the
 * source record as gathered or failed. The same instance carries wbnews across these calls, and
 * getWbnews hands it to callers.
 */
package calrilin.vsb.dbspider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.dbspider.po.Wbkeyrecord;
import calrilin.vsb.dbspider.po.Wbreptiletask;
import calrilin.vsb.entity.Wbgovpubnewsex;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbnewspage;
import calrilin.vsb.services.auditing.audit;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;

public class DetailService {
    /**所有与从内容页面抓取信息有关的设置*/
    SpiderField spiderField = null;

    Wbnews wbnews = null;
    Wbnewspage wbnewspage = null;
    TaskContext taskContext = null;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/");
    SiteContext siteContext = null;
    /**
     * The source row read from the task's database; each setting that names a column (wbtitle,
     * wbcontent and the wbdb... keys) is looked up in it.
     */
    Record graspNews = null;
    int matchKeyWord = 0;
    Wbreptiletask wbreptiletask = null;
    String iwordRelation = "and";
    public DetailService(TaskContext taskContext,Record graspNews) {
        this.taskContext = taskContext;
        // The task must be set before the SpiderField is built, since the field configuration
        // string comes from it.
        this.wbreptiletask = taskContext.getWbreptiletask();
        this.graspNews = graspNews;
        spiderField = new SpiderField(wbreptiletask.getWbfieldstring());
        iwordRelation = spiderField.getAssignValue("iwordrelation","and");
        // The site context is looked up by the task owner's id, passed as a string.
        siteContext = Firm.getInstance().getSiteContext(String.valueOf(wbreptiletask.getOwner()));
        wbnews = new Wbnews();
        // The picture URL starts empty and nothing in this class sets it later.
        wbnews.setWbpicurl("");

    }
    /**
     * 根据字段抓取配置，从配置项和抓取的记录中取出相应的值，封装到wbnews对象中。
     * @return 总是返回true。
     */

    public boolean setNewsInfo() throws DataSetException{
        // The wbtitle setting holds the name of the graspNews column that carries the title, not
        // the title itself.
        wbnews.setWbtitle(graspNews.getValue(spiderField.getAssignValue("wbtitle")).toString());

        // For ASSIGN_VALUE the configured text is the author itself; any other way reads the
        // column named by wbdbauthor, with "" passed as asString's default.
        if(spiderField.getWays("wbauthor").equals(Marker.ASSIGN_VALUE)){
             wbnews.setWbauthor(spiderField.getAssignValue("wbauthor"));
        }else{
            String dbAuthorFieldName = spiderField.getAssignValue("wbdbauthor");
            wbnews.setWbauthor(graspNews.getValue(dbAuthorFieldName).asString(""));
        }
        wbnews.setOwner(wbreptiletask.getOwner());
        wbnews.setWbtreeid(wbreptiletask.getWbtreeid());
        wbnews.setWbcontentid(wbreptiletask.getWbcontentid());
        // Source id and top flag are set to fixed values for every entry built here.
        wbnews.setWbsourceid(2);
        wbnews.setWbtop(0);
        // A missing wbsysuserid becomes user 0; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        int userid = Integer.parseInt(spiderField.getAssignValue("wbsysuserid","0"));
        wbnews.setWbsysuserid(userid);
        // Only the exact value "0", or a missing setting, leaves the entry unused and unaudited;
        // any other value, such as "1" or "yes", sets both flags to 1.
        if(spiderField.getAssignValue("wbhasuse","0").equals("0")){
            wbnews.setWbhasuse(0);
            wbnews.setWbauditing(0);
        }else{
            wbnews.setWbhasuse(1);
            wbnews.setWbauditing(1);
        }

        // The wbtext setting is parsed as the numeric format code, with 0 when it is missing.
        wbnews.setWbformat(Integer.parseInt(spiderField.getAssignValue("wbtext","0")));
        if(spiderField.getWays("wbsource").equals(Marker.ASSIGN_VALUE)){
            wbnews.setWbsourcename(spiderField.getAssignValue("wbsource"));
        }else{
            wbnews.setWbsourcename(graspNews.getValue(spiderField.getAssignValue("wbdbsource")).toString());
        }
        if(spiderField.getWays("wbsummary").equals(Marker.ASSIGN_VALUE)){
            // With ASSIGN_VALUE the wbsummary setting is a length, not text: the summary is cut
            // from the content by trunkString, so a setting of 6 gives at most 12 single-byte
            // units, ending in "..." or at the first full stop; a length of 0 or less yields a
            // null summary.
            wbnews.setWbsummary(trunkString(graspNews.getValue(spiderField.getAssignValue("wbcontent")).toString(),StringUtil.parseInt(spiderField.getAssignValue("wbsummary"))));
        }else{
            wbnews.setWbsummary(graspNews.getValue(spiderField.getAssignValue("wbdbsummary")).toString());
        }
        if(spiderField.getWays("wbkeyword").equals(Marker.ASSIGN_VALUE)){
            wbnews.setWbkeyword(spiderField.getAssignValue("wbkeyword"));
        }else{
            wbnews.setWbkeyword(graspNews.getValue(spiderField.getAssignValue("wbdbkeyword")).toString());
        }
        // Here ASSIGN_VALUE means stamp the current time; otherwise the date comes from the column
        // named by wbdbtime.
        if(spiderField.getWays("wbtime").equals(Marker.ASSIGN_VALUE)){
            wbnews.setWbdate(new Date());
        }else{
            wbnews.setWbdate(graspNews.getValue(spiderField.getAssignValue("wbdbtime")).asDate());
        }
        wbnews.setWbupdatedate(new Date());
        wbnews.setWbcontent(graspNews.getValue(spiderField.getAssignValue("wbcontent")).toString());
        // Size, reply count and weight start at fixed values for every entry.
        wbnews.setWbinfosize(0);
        wbnews.setWbreplytimes(0);
        wbnews.setWbweight(10);
        // Only the exact value wbgovpubnewsex is copied; any other value leaves the extension
        // table unset.
        if(spiderField.getAssignValue("wbextable","").equals("wbgovpubnewsex")){
            wbnews.setWbextable("wbgovpubnewsex");
        }
        return true;

    }

    /**
     * 将超过指定长度的字符串截断。
     * @param text 要被截的字符串。
     * @param trunkLength 截断长度。
     * @return 如果text参数为空或截断长度不大于0，则返回null，如果text=""，则返回""。否则去掉开头的空白后按照指定的长度截断，
     * 或按照句号截断。
     */
    public static String trunkString(String text, int trunkLength) {
        // Both null text and a non-positive length give null before any trimming takes place.
        if(text==null) return null;
        if(trunkLength<=0) return null;
        // Skips leading spaces, CR, LF, tabs, full-width spaces and "&nbsp;" entities. If the text
        // is blank throughout, it is kept unchanged.
        for(int i = 0;i<text.length();i++){
            char c = text.charAt(i);
            if(c==' '||c=='\r'||c=='\n'||c=='\t'||c=='　'){

            }else if(text.startsWith("&nbsp;",i)){
                // Together with the loop's i++, this steps over all six characters of "&nbsp;".
                i+=5;
                continue;
            }else{
                text = text.substring(i);
                break;
            }
        }
        // The budget is twice trunkLength, with characters 0 to 255 costing one unit and all
        // others two, so trunkLength counts double-width characters. Example: after trimming,
        // "仍在酝酿2006年" with length 6 spends 8 units on the four Chinese characters and 4 on "2006",
        // leaves the loop with i = 8 and returns "仍在酝酿2006...".
        int i = 0,count = 0;
        for(i = 0;count<trunkLength+trunkLength&&i<text.length();i++) {
            char c = text.charAt(i);
            // A full stop reached within the budget ends the result there, the stop kept and no
            // "..." added.
            if(c=='。') {
                return text.substring(0,i+1);
            }
            if(c>=0&&c<=255) count++;
            else count+=2;
        }
        // An i short of the end means the budget ran out, so "..." marks the cut; text that fits
        // is returned whole, only trimmed.
        if(i<text.length()) return text.substring(0,i)+"...";
        else return text;

    }


    /**
     * 检查同一栏目下是否已存在同标题的信息。
     */
    private boolean hasSameTitle(){
        // Reads the title from wbnews, so the check is meaningful only after setNewsInfo has run.
        // Single quotes are doubled to fit the SQL string literal; any query error is logged and
        // reported as no duplicate.
        Vector rs = null;
        try {
            rs = BasePeer.executeQuery("select wbnewsid from wbnews where wbtitle='"+
                    StringUtil.replace(wbnews.getWbtitle(),"'","''")+"' and wbtreeid="+taskContext.getWbreptiletask().getWbtreeid()+
                    " and owner="+taskContext.getWbreptiletask().getOwner()
            ,taskContext.getDbName());
        }catch (Exception ex) {
            Log.error(ex.toString());
            return false;
        }
        if(rs.size()>0) return true;
        return false;
    }

    public Wbnews getWbnews(){
        return wbnews;
    }
    /**
     * 保存被抓取的信息及其政务公开扩展信息，加入审核流程，并记录抓取结果。
     *
     * @param adapter
     *            保存需要时的连接。
     * @param uniqueValue 内容页面的唯一标识。
     * @return 如果保存成功返回true，保存操作抛出DataSetException时返回false。
     */
    public boolean save(Adapter adapter,String uniqueValue) {
        // The key record is saved on both the success and the DataSetException path, so each call
        // leaves a row telling whether this uniqueValue was gathered or failed.
        Wbkeyrecord wbkeyrecord = new Wbkeyrecord();
        try{
            wbkeyrecord.setOwner(taskContext.getWbreptiletask().getOwner());

            wbkeyrecord.setWborgkeyvalue(uniqueValue);

            wbkeyrecord.setWbreptiletaskid(taskContext.getWbreptiletask().getWbreptiletaskid());
            wbkeyrecord.setWbgraspdate(new Date());
            // The title is read before setNewsInfo, so a later DataSetException still saves the
            // failure record with its title, unless this very read is what throws.
            wbkeyrecord.setWbtitle(graspNews.getValue(spiderField.getAssignValue("wbtitle")).toString());

            setNewsInfo();
            wbnews.setWbpages(0);
            // The id returned by insert links the extension row and both audit calls to the new
            // news row.
            int newsId = adapter.insert(wbnews);
            Wbgovpubnewsex wbgovpubnewsex = new Wbgovpubnewsex();
            wbgovpubnewsex.setWbnewsid(newsId);
            wbgovpubnewsex.setOwner(wbreptiletask.getOwner());

            // The indexed value always comes from the column named by wbdbindexed; unlike the
            // other extension fields it has no assigned-value branch.
            String dbindexedFieldName = spiderField.getAssignValue("wbdbindexed");
            String wbindexed = graspNews.getValue(dbindexedFieldName).asString("");
            String wbpubmod="",wbdocnum="",wbpuborg="";
            if(spiderField.getWays("wbpubmod").equals(Marker.ASSIGN_VALUE)){
                wbpubmod = spiderField.getAssignValue("wbpubmod");
            }else{
                wbpubmod = graspNews.getValue(spiderField.getAssignValue("wbdbpubmod")).toString();
            }
            if(spiderField.getWays("wbdocnum").equals(Marker.ASSIGN_VALUE)){
                wbdocnum = spiderField.getAssignValue("wbdocnum");
            }else{
                wbdocnum = graspNews.getValue(spiderField.getAssignValue("wbdbdocnum")).toString();
            }
            if(spiderField.getWays("wbpuborg").equals(Marker.ASSIGN_VALUE)){
                wbpuborg = spiderField.getAssignValue("wbpuborg");
            }else{
                wbpuborg = graspNews.getValue(spiderField.getAssignValue("wbdbpuborg")).toString();
            }

            // Built as literal SQL with each text value's single quotes doubled; the row is
            // written for every inserted news entry, whatever wbextable holds.
            String sqlegov = "insert into wbgovpubnewsex(wbnewsid,owner,wbindexed,wbpuborg,wbdocnum,wbpubmod) values("+
                newsId+","+wbreptiletask.getOwner()+",'"+StringUtil.replace(wbindexed,"'","''")+"','"+
                StringUtil.replace(wbpuborg,"'","''")+"','"+StringUtil.replace(wbdocnum,"'","''")+"','"+
                StringUtil.replace(wbpubmod,"'","''")+"')";
            // A failure here is only logged and printed, so the news row stays and the key record
            // is still marked as gathered.
            try {
                BasePeer.executeStatement(sqlegov,taskContext.getDbName());

            } catch (Exception ex1) {
                Log.error(ex1.toString());
                ex1.printStackTrace();
            }

            // The entry enters the audit flow in the task's database under the entry's owner and
            // the configured user id.
            audit auditor = new audit();
            auditor.setDbname(taskContext.getDbName());
            auditor.setOwner(wbnews.getOwner());
            auditor.addIntoAuditFlow(1, newsId, wbnews.getWbsysuserid());
            auditor.auddituser(wbnews.getWbsysuserid(), newsId);

            // Reached only when every step above returned without a DataSetException.
            wbkeyrecord.setWbgraspflag(Wbkeyrecord.HAS_GATHER);
            adapter.save(wbkeyrecord);


        }catch(DataSetException ex){
            // Any DataSetException, whether from reading the record, inserting or auditing, marks
            // the key record failed; a news row inserted before the failure is not removed here.
            wbkeyrecord.setWbgraspflag(Wbkeyrecord.GATHER_FAIL);
            adapter.save(wbkeyrecord);
            return false;
        }
        return true;
    }

    /**
     * Prints the worked trunkString example: the leading blanks and both "&nbsp;" entities are
     * skipped and "仍在酝酿2006..." is printed.
     */
    public static void main(String args[]){
        System.out.println(DetailService.trunkString("  \r &nbsp;&nbsp;  仍在酝酿2006年",6));
    }
}
