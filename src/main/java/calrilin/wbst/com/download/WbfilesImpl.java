/*
 * Handles a page request for one file record. init takes the request, response, owner and database
 * name from the page and VsbSys, and doAction then sends GET to doGet and POST to doPost. GET
 * loads the row named by the wbfileid parameter or resets to an empty record. POST parses the
 * multipart items through FileHelper into wbfiles, then inserts the row when the id is 0 or
 * updates it otherwise, and finally saveFile stores the uploaded file and writes the row again.
 * The fields wbfileid, wbfiles, items, fileHelper and criteria carry state between these calls.
 * For that reason init must run before doAction, upload must run before anything that reads items
 * or fileHelper, and pageParameter must run before each BasePeer call.
 */
package calrilin.wbst.com.download;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.commons.fileupload.FileItem;

import calrilin.core.Log;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.vsb.sys.VsbSys;

/**
 * Extends Wbfiles, but the record it works on is the separate wbfiles field, not its own inherited
 * fields.
 */
public class WbfilesImpl extends Wbfiles{
        protected HttpServletRequest request = null;
        protected HttpServletResponse response = null;
        protected PageContext pageContext = null;
        /**
         * Hides the inherited int owner. doNew and pageParameter pass it to Integer.parseInt, so a
         * non-numeric value throws NumberFormatException there.
         */
        protected String owner = "";
        protected String method = "";
        public static final String METHOD_GET = "get";
        public static final String METHOD_POST = "post";
        
        /**
         * Holds the request parameter on GET and String.valueOf(wbfiles.getWbfileid()) on POST.
         * The value "0" means a new record, and deleteFile places this value directly into its
         * SQL.
         */
        String wbfileid="";
        Wbfiles wbfiles = new Wbfiles();
        protected String dbName="vsb";
        /**
         * fileSize, filePath and the wbalias below are written only by getUploadFileInfo.
         */
        int fileSize= 0;
        String filePath= "";
        String wbalias= "";
        
        FileHelper fileHelper = null;
        /**
         * Returned by hasPassFile() when no item in the list qualifies; the code here never
         * assigns it, so it stays false.
         */
        boolean hasPassFile = false;
         
        /**
         * The parsed request items, set by upload(). hasPassFile and saveFile read them, so
         * upload() must run first.
         */
        List items = null;
        protected Criteria criteria = null;
        /**文件上传大小*/
        long maxUploadSize = -2147483648L;
        
        /**
         * Must be called before doAction, because request, owner and dbName are all read later.
         */
        public void init(PageContext pageContext, VsbSys sys) {
                this.pageContext = pageContext;
                this.request = (HttpServletRequest)pageContext.getRequest();
                
                this.response = (HttpServletResponse)pageContext.getResponse();
                this.owner = sys.getOwner();
                this.dbName = sys.getDbName();
        }
        public void doAction () throws Exception
        { 
                this.method  = this.request.getMethod();
                // The method name is lower-cased before the comparison, so "GET" and "get" both
                // match. Any other method, such as HEAD, falls through and nothing is done.
                if (this.method.toLowerCase().equals(METHOD_GET))
                        doGet() ; 
                else if (this.method.toLowerCase().equals(METHOD_POST))
                        doPost() ; 
        }    
        
        /**
         * Must be called before upload() to take effect, because upload() passes the value to
         * FileHelper when it creates it.
         */
        public void setMaxUploadSize(long maxUploadSize) {
                this.maxUploadSize = maxUploadSize;
        }
        /**
         * Creates a new FileHelper on each call and applies the size limit before parsing. It then
         * lets FileHelper fill the current wbfiles from the items, and the returned object
         * replaces wbfiles.
         */
        public void upload(){
            fileHelper = new FileHelper();
            fileHelper.setMaxSize(maxUploadSize);
            items = fileHelper.getItems(request);
            this.wbfiles = (Wbfiles) fileHelper.getObject(this.wbfiles,items);            
        }
 
        protected void doGet(){      
                // A missing parameter becomes "", which selects the reset branch instead of the
                // query.
                wbfileid = this.nullToString( request.getParameter("wbfileid") );
                if( wbfileid.equals("") ){
                        wbfiles.reset();
                } else {
                        getObjectFromDatabase();
                }
        }

        /**
         * Turns null into "" so callers can use equals without a null check; any other value is
         * returned unchanged.
         */
        protected String nullToString(String str){
                if (str == null)
                        return "";
                else
                        return str;
        }
        // 获得一个表对象
        protected Wbfiles getObjectFromDatabase() {
                try {                       
                        // parseInt runs before concatenation, so the query only ever holds digits.
                        // For example, "12" gives "select * from wbfiles where wbfileid=12", while
                        // "abc" throws and is caught below.
                        String sql = "select * from wbfiles where wbfileid=" + Integer.parseInt(wbfileid);

                        calrilin.vsb.util.List list = new calrilin.vsb.util.List();
                        list.executeStatement( sql,dbName);                                                                                                           
                        // When no row matches, wbfiles is left as it was and returned unchanged.
                        if (list.Nums > 0) {
                                // A new object replaces wbfiles. Columns not copied here, such as
                                // wbtimes, wbviewid, wbdate and wbweight, keep their defaults.
                                wbfiles = new Wbfiles(Integer.parseInt(list.getValue(0, "wbfileid")));                                
                                wbfiles.setWbname(list.getValue(0, "wbname"));                                
                                wbfiles.setWbtypefid(Integer.parseInt(list.getValue(0, "wbtypefid")));
                                wbfiles.setWbtypeid(Integer.parseInt(list.getValue(0, "wbtypeid")));
                                wbfiles.setWbalias(list.getValue(0, "wbalias"));
                                wbfiles.setWbdesc(list.getValue(0,"wbdesc"));
                                wbfiles.setOwner(Integer.parseInt(list.getValue(0,"owner")));
                                wbfiles.setWbpath(list.getValue(0,"wbpath"));
                                wbfiles.setWbsize(Integer.parseInt(list.getValue(0,"wbsize")));                
                        }
                        return wbfiles;
                } catch (Exception e) {
                	 // Any parse failure, such as a non-numeric column value, returns null, though
                	 // wbfiles may already hold the partly filled new object.
                	 e.printStackTrace();
                        return null;
                }
        }
        public Wbfiles getFiles(){
                return this.wbfiles;
        }
        protected void getUploadFileInfo(){
                // Copies the size, path and alias of the parsed record only when a file was
                // actually submitted.
                if(this.hasPassFile()){
                        this.fileSize = this.wbfiles.getWbsize();
                        this.filePath = this.wbfiles.getWbpath();
                        this.wbalias = this.wbfiles.getWbalias();
                }
        }
        /**是否有上传的文件*/
        protected boolean hasPassFile(){
                int i=0;
                FileItem fileItem = null;
                // A non-form item whose name is not empty counts as a submitted file. A file input
                // left blank has the name "" and is skipped.
                for( ; i<items.size(); i++){
                        fileItem = (FileItem)items.get(i);
                        if( !fileItem.isFormField() && !fileItem.getName().equals("")){
                              return true;
                        }
                }
                return this.hasPassFile ;
        }
        protected void doPost(){
                // Parsing must come first so that wbfiles holds the submitted id before the id is
                // read.
                upload();
                // String.valueOf of an int is never null, so a form with no id, or with id 0,
                // gives "0" here.
                wbfileid=this.nullToString(String.valueOf(this.wbfiles.getWbfileid()));
                
                if (wbfileid.equals("0")){ //新增
                        doNew();
                        // doNew leaves wbfileid at "0" when the insert throws, so the method stops
                        // before writing any file for a row that does not exist.
                        if (wbfileid.equals("0"))
                                return;
                }else{//修改
                        doUpdate();
                }
                // Runs after both an insert and an update, so the row is written a second time
                // together with the file information.
                saveFile();
        }
        
        /**保存上传的文件
         * 关于修改文件（表单中填新文件）
         *  1.如修改表单记录，其后，上传文件失败，应
         *    将原文件删除，并在数据库中做相应删除文件描述记录
         *  2.如修改表单记录，修改文件成功，应
         *    将原文件删除，在数据库中修改文件描述
         * 
         * 故：判断文件记录是否存在，如存在，应删除原文件
         *                           如不存在，应
         *                              直接记录文件描述信息
         *                           
         *     关于文件请求： 是否要判断用户时候有权限
         */
        public Message saveFile(){
                // Collects error messages; an empty Message means success.
                Message errors = new Message();
                try{
                        Log.note(String.valueOf(this.hasIncludeFile()));
                        // If the row already points to a file and no new file was sent, the method
                        // returns and keeps the old file. If a new file was sent, the old file on
                        // disk is deleted first.
                        if(this.hasIncludeFile()){              
                                if(!this.hasPassFile()){
                                        return errors;
                                }else{
                                        this.deleteFile();
                                }
                        }           
                        // pageParameter is rebuilt after the upload so that the update below
                        // carries whatever wbfiles holds once uploadFile has run.
                        fileHelper.uploadFile(items,this.wbfiles,owner);
                        this.pageParameter();
                        BasePeer.doUpdate(criteria);      
                }catch(Exception e){
                	try{
                		// On any failure, deletes the row matched by the current criteria, as the
                		// method comment describes. Errors from that delete are only printed.
                		BasePeer.doDelete(criteria);
                	}catch(Exception ie){
                		ie.printStackTrace();
                	}
                        e.printStackTrace();
                        
                        errors.add( e.getMessage() );
                }
                // The ERRORS request attribute is set only when something failed.
                if (!errors.isEmpty())
                        request.setAttribute("ERRORS", errors);
                return errors;
        }
        /**删除文件 */
        protected void deleteFile(){
                // Uses the wbfileid string field, while hasIncludeFile uses wbfiles.getWbfileid().
                // On POST the two agree, because doNew sets both.
                String sql = "select wbpath from wbfiles where wbfileid=" + wbfileid;
                calrilin.vsb.util.List list = new calrilin.vsb.util.List();
                list.executeStatement( sql, dbName);
                String wbpath = "";
                try{
                        // If no row is found, getValue throws; the error is logged and wbpath
                        // stays "".
                        wbpath = list.getValue(0,"wbpath");
                }catch(Exception e){
                        e.printStackTrace();
                        Log.error("wbfiles.deleteFile:" + e.getMessage());
                }
                if(wbpath!=null){
                        try{
                                Log.note("path:"+fileHelper.getFileSavePath(this.wbfiles,this.owner).toString()+File.separator+wbpath);
                                // The full path is the FileHelper save directory for this record
                                // and owner, followed by a separator and the stored wbpath.
                                CalrilinFileSystem.deletePath(fileHelper.getFileSavePath(this.wbfiles,this.owner).toString()+File.separator+wbpath);
                        }catch(Exception e){
                                e.printStackTrace();
                        }
                }

         }
        /**判断文件描述记录中是否存在文件*/
        public boolean hasIncludeFile(){
                String sql = "select wbpath from wbfiles where wbfileid=" + this.wbfiles.getWbfileid();
                calrilin.vsb.util.List list = new calrilin.vsb.util.List();
                list.executeStatement( sql,dbName);
                String wbpath = "";
                try{
                        wbpath = list.getValue(0,"wbpath");
                }catch(Exception e){
                        e.printStackTrace();
                        Log.error("Wbfiles.hasIncludeFile:" + e.getMessage());
                }
                // A missing row and an empty path both give false, so a new record whose stored
                // path is empty never takes the delete branch in saveFile.
                if(wbpath==null || wbpath.equals(""))
                        return false;
                else
                        return true;
        }

        protected void doNew(){
                try{
                        // wbfileid is still "0" here, so pageParameter leaves out the id column
                        // and adds the starting counters.
                        this.pageParameter();
                        // The key returned by the insert becomes the id. It is copied into wbfiles
                        // so that saveFile and deleteFile work on the new row.
                        wbfileid=BasePeer.doInsert(criteria).toString();
                        wbfiles.setWbfileid( Integer.parseInt(wbfileid) );
                        wbfiles.setOwner(Integer.parseInt(owner));

                }catch(Exception e){
                        e.printStackTrace();
                        Log.error("WbfilesImpl.doNew has an error["+e.getMessage()+"]");
                }
        }
        /**
         * Failures are only logged, so doPost still goes on to saveFile after a failed update.
         */
        protected void doUpdate(){
                this.pageParameter();
                try{
                        BasePeer.doUpdate(criteria);
                }catch(Exception e){
                        e.printStackTrace();
                        Log.error("WbfilesImpl.doUpdate has an error["+e.getMessage()+"]");
                }
        }
        protected void pageParameter(){
                // A new Criteria is built on every call, so any earlier criteria are discarded.
                criteria = new Criteria(dbName);

                // An existing record adds its id as a criterion; a new one ("0") leaves it out for
                // the insert.
                if(!this.wbfileid.equals("0"))
                       this.criteria.add("wbfiles.wbfileid",Integer.parseInt(this.wbfileid));

                criteria.add("wbfiles.wbtypeid",wbfiles.getWbtypeid());
                criteria.add("wbfiles.wbtypefid",wbfiles.getWbtypefid());
                criteria.add("wbfiles.wbname",wbfiles.getWbname());
                criteria.add("wbfiles.wbalias",wbfiles.getWbalias());
                // Fails with NumberFormatException when owner is not numeric.
                criteria.add("wbfiles.owner",Integer.parseInt(this.owner));
                // The date is always the time of writing, on both insert and update.
                criteria.add("wbfiles.wbdate",new java.util.Date());
                criteria.add("wbfiles.wbsize",wbfiles.getWbsize());
                // wbtimes and wbappraise start at 0, and wbweight at 10, only on insert; an update
                // leaves these columns out.
                if(this.wbfileid.equals("0")){
                        criteria.add("wbfiles.wbtimes",0);
                        criteria.add("wbfiles.wbappraise",0);
                }
                criteria.add("wbfiles.wbpath",wbfiles.getWbpath());
                criteria.add("wbfiles.wbdesc",this.wbfiles.getWbdesc());
                if(this.wbfileid.equals("0"))
                        criteria.add("wbfiles.wbweight",10);
                criteria.add("wbfiles.wbviewid",this.wbfiles.getWbviewid());
                // wbloadtype is always written as 1, whatever was submitted.
                criteria.add("wbfiles.wbloadtype",1);
         }

 
}
