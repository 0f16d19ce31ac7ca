/*
 * Records operator actions as rows of the wboperatenote table through BaseTable, and reads back or
 * prunes those rows. The static path starts at note(request, ...), which takes the database name,
 * owner and user from VsbSys and passes them to the static insertNote that takes a dbname. The
 * instance path needs setOwner and setDbname called first, because note(userid, ...), the instance
 * insertNote, both queries and clearNote all read ownerId and dbName. Instance methods report
 * failures by returning false or null and leaving the error text in msg.
 */
package calrilin.vsb.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.BaseTable;
import calrilin.core.db.query.Record;
import calrilin.vsb.sys.VsbSys;

/**
 * 操作日志工具，记录站点录入人员的录入情况
 * 
 */
public class Note {

    /**
     * 插入日志
     */
    public static final String INSERT = "插入";

    /**
     * 删除日志
     */
    public static final String DELETE = "删除";

    /**
     * 更新日志
     */
    public static final String UPDATE = "更新";

    /**
     * 选择日志
     */
    public static final String SELECT = "选择";

    /**
     * 发布日志
     */
    public static final String PUBLISH = "发布";

    /**
     * 其他
     */
    public static final String OTHER = "其他";

    /**
     * 用户登录
     */
    public static final String LOGIN = "登录";

    /**
     * 用户登出
     */
    public static final String LOGOUT = "登出";

    /**
     * 导出文件
     */
    public static final String EXPORT = "导出";

    /**
     * 导入文件
     */
    public static final String IMPORT = "导入";

    /**
     * 清空数据
     */
    public static final String CLEAR = "清空";

    /**
     * 数据新增
     */
    public static final String ADD = "新增";

    /**
     * 栏目新增
     */
    public static final String ADDCOlUMN = "新增栏目";

    /**
     * 栏目修改
     */
    public static final String EDITCOlUMN = "修改栏目";

    /**
     * 栏目删除
     */
    public static final String DELCOlUMN = "删除栏目";

    /**
     * 栏目复制
     */
    public static final String COPYCOlUMN = "复制栏目";

    /**
     * 栏目剪贴
     */
    public static final String CUTCOlUMN = "剪贴栏目";

    /**
     * 站点新增
     */
    public static final String ADDFIRM = "新增网站";

    /**
     * 站点修改
     */
    public static final String EDITFIRM = "修改网站";

    /**
     * 站点删除
     */
    public static final String DELFIRM = "删除站点";

    /**
     * 站群服务器备份
     */
    public static final String BACKUP_SYSTEM = "站群备份";

    /**
     * 备份网站
     */
    public static final String BACKUP = "备份网站";

    /**
     * 删除备份
     */
    public static final String DELBACKUP = "删除备份";

    /**
     * 上传备份
     */
    public static final String UPBACKUP = "上传备份";

    /**
     * 新增账户
     */
    public static final String ADDACCOUNT = "新增帐户";

    /**
     * 移除账户
     */
    public static final String REMOVEACCOUNT = "移除帐户";

    /**
     * 建表
     */
    public static final String CREATETABLE = "建表";

    /**
     * 模板导入
     */
    public static final String IMPORTTEMPLATE = "模板导入";

    /**
     * 文章重要性
     */
    public static final String NEWSWEIGHT = "文章重要性";

    /**
     * 文章审核
     */
    public static final String NEWSAUDITING = "文章审核";

    /**
     * 文章复制
     */
    public static final String NEWSCOPY = "文章复制";

    /**
     * 文章剪切
     */
    public static final String NEWSCUT = "文章剪切";

    /**
     * 文章剪贴全部
     */
    public static final String NEWSCUTALL = "文章剪贴全部";

    /**
     * 图片复制
     */
    public static final String IMAGECOPY = "图片复制";

    /**
     * 图片排序
     */
    public static final String IMAGEWEIGHT = "图片排序";

    /**
     * 剪切图片
     */
    public static final String IMAGECUT = "剪切图片";

    /**
     * 剪切图片全部
     */
    public static final String IMAGECUTALL = "图片剪切全部";

    /**
     * 删除图片
     */
    public static final String DELIMAGE = "图片删除";

    /**
     * 链接排序
     */
    public static final String URLWEIGHT = "链接排序";

    /**
     * 链接复制
     */
    public static final String URLCOPY = "链接复制";
    
    /**
     * 链接剪切
     */
    public static final String URLCUT = "链接剪切";
    
    /**
     * 剪切链接全部
     */
    public static final String URLCUTALL = "链接剪切全部";

    
    /**
     * 删除链接
     */
    public static final String DELURL = "链接删除";

    /**
     * 上传文件
     */
    public static final String UPLOADFILE = "上传文件";
    
    /**
     * 保存时存在敏感词
     */
    public static final String SENSITIVEWORDS = "包含敏感词";
    
    /**
     * Number of newest rows per owner that clearNote keeps; it is also the row limit of the id
     * query there.
     */
    public static final int NOTE_RECEIVER_NUMBER = 1000;
    /**
     * Text of the last failure in an instance method; a later success does not reset it.
     */
    public String msg = "";
    /**
     * Owner kept as text because clearNote concatenates it into SQL, while inserts and queries
     * parse it back with Integer.parseInt, so it must stay numeric.
     */
    private String ownerId = "0";
    private String dbName = "vsb";
    /**
     * When false, the instance insertNote stores a message in msg and returns false without
     * inserting.
     */
    private boolean tokenOpen = true;

    /**
     * Converts the owner number to the text form used by the queries and by clearNote.
     */
    public void setOwner(int owner){
        this.ownerId = String.valueOf(owner);
    }

    public void setDbname(String dbname) {
        this.dbName = dbname;
    }

    /**
     * 记录栏目操作日志
     * 
     * @param columntype 栏目类型
     * @param type 操作类型
     * @param columnwbname 栏目名称
     * @param request
     */
    public static boolean ColumnNote(String columntype, String type, String columnwbname, HttpServletRequest request) {
        //取栏目类型名称
        String columnname = "";
        // Maps the column type code to a label that prefixes the detail text; an unknown code
        // leaves the label empty, so the detail starts with ":", and a null columntype throws
        // NullPointerException.
        if (columntype.equals("index")) {
            columnname = "首页";
        } else if (columntype.equals("news")) {
            columnname = "基本栏目";
        } else if (columntype.equals("link")) {
            columnname = "链接栏目";
        } else if (columntype.equals("download")) {
            columnname = "下载栏目";
        } else if (columntype.equals("music")) {
            columnname = "音乐栏目";
        } else if (columntype.equals("image")) {
            columnname = "图片栏目";
        } else if (columntype.equals("video")) {
            columnname = "视频栏目";
        }
        // Logs under table name "wbtree" through the static note, so it returns false when the
        // request has no signed-in owner.
        return note(request, columnname + ":" + columnwbname, "wbtree",
            type);
    }

    /**
     * 插入日志
     */
    public boolean insertNote(String userid, String useraccount, String username,
        String machinename, String machineip, Date operatetime,
        String operatetype, String operatedetail, String operatetable, String owner) {
        // Stays true unless doInsert throws.
        boolean ret = true;
        BaseTable db = new BaseTable(dbName);
        if (!this.tokenOpen) {
            msg = "note token has been closed";
            return false;
        }
        //格式化时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Time is stored as text with a 24-hour clock and second precision.
        String dstr = formatter.format(operatetime);

        //过长信息处理
        if (operatedetail.length() > 200) {
            // Keeps the detail at most 200 characters: a 250-character detail becomes its first
            // 197 characters plus "...", which is exactly 200, while a detail of exactly 200 is
            // kept whole.
            operatedetail = operatedetail.substring(0, 197) + "...";
        }

        //设定插入值
        db.add("wboperatenote.wbuserid", Integer.parseInt(userid));
        db.add("wboperatenote.wbuseraccount", useraccount);
        db.add("wboperatenote.wbusername", username);
        db.add("wboperatenote.wbmachinename", machinename);
        db.add("wboperatenote.wbmachineip", machineip);
        db.add("wboperatenote.wboperatetime", dstr);
        db.add("wboperatenote.wboperatetype", operatetype);
        db.add("wboperatenote.wboperatedetail", operatedetail);
        db.add("wboperatenote.wboperatetable", operatetable);
        db.add("wboperatenote.owner", Integer.parseInt(owner));

        //插入日志
        try {
            db.doInsert();
        }
        catch (Exception e) {
            ret = false;
            // An insert failure is reported through msg and the false return value.
            msg = e.toString();
        }

        return ret;
    }

    /**
     * 插入日志
     */
    public static boolean insertNote(String userid, String useraccount, String username,
        String machinename, String machineip, Date operatetime,
        String operatetype, String operatedetail, String operatetable, String owner,
        String dbname) {
        // Unlike the instance version, this one has no token check and works on the database named
        // by the caller.
        BaseTable db = new BaseTable(dbname);

        //格式化时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dstr = formatter.format(operatetime);

        //过长信息处理
        if (operatedetail.length() > 200) {
            // Same 200-character limit as the instance version: 197 characters plus "...".
            operatedetail = operatedetail.substring(0, 197) + "...";
        }

        //设定插入值
        db.add("wboperatenote.wbuserid", Integer.parseInt(userid));
        db.add("wboperatenote.wbuseraccount", useraccount);
        db.add("wboperatenote.wbusername", username);
        db.add("wboperatenote.wbmachinename", machinename);
        db.add("wboperatenote.wbmachineip", machineip);
        db.add("wboperatenote.wboperatetime", dstr);
        db.add("wboperatenote.wboperatetype", operatetype);
        db.add("wboperatenote.wboperatedetail", operatedetail);
        db.add("wboperatenote.wboperatetable", operatetable);
        // An empty owner leaves the owner column out of the insert; any other value must parse as
        // an integer.
        if (owner.length() != 0) {
            db.add("wboperatenote.owner", Integer.parseInt(owner));
        }
        
        //插入日志
        try {
            db.doInsert();
        }
        catch (Exception e) {
            // The error is only printed, because a static method has no msg field to set.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 插入日志
     */
    public static boolean note(HttpServletRequest request, String message,
        String tableName, String opr) {
        // With no request, or with owner "-1" or none (a visitor who is not signed in), nothing is
        // logged and false is returned.
        if (request == null || VsbSys.getOwner(request).equals("-1") || VsbSys.getOwner(request).equals("")) {
            return false;
        }
        // All session values come from VsbSys for the same request, so the row is tagged with the
        // signed-in user's database and owner.
        String dbname = VsbSys.getDbName(request);
        String owner = VsbSys.getOwner(request);
        String userid = VsbSys.getUserID(request);
        String useraccount = VsbSys.getUserAccount(request);
        String username = VsbSys.getUserName(request);
        Date operatetime = new Date();
        // Machine name is always stored empty; only the remote address from the request is
        // recorded.
        String machinename = "";
        String machineip = request.getRemoteAddr();
        insertNote(userid, useraccount, username, machinename, machineip,
            operatetime, opr, message, tableName, owner, dbname);

        // Returns true once the request passes the owner check, whatever insertNote returned.
        return true;
    }

    /**
     * 插入日志
     */
    public boolean note(String userid, String useraccount, String username,
        HttpServletRequest request, String operatetype, String operatedetail,
        String operatetable) {

        // The owner comes from this.ownerId, so setOwner must be called first; a null request
        // throws at getRemoteAddr.
        boolean ret = true;
        Date operatetime = new Date();
        String machinename = "";
        String machineip = request.getRemoteAddr();
        ret = insertNote(userid, useraccount, username, machinename, machineip,
            operatetime, operatetype, operatedetail, operatetable, this.ownerId);
        return ret;
    }

    /**
     * 获得指定用户的日志
     */
    public Vector getNoteByUserId(String userid) {
        Vector ret = new Vector();
        BaseTable db = new BaseTable(dbName);
        // Matches rows of one user and the current owner by equality.
        db.add("wboperatenote.wbuserid", Integer.parseInt(userid));
        db.add("wboperatenote.owner", Integer.parseInt(this.ownerId));
        try {
            ret = db.doSelect();
        }
        catch (Exception e) {
            // Null on failure, an empty Vector when no rows match, so callers must tell the two
            // apart.
            ret = null;
            msg = e.getMessage();
        }
        return ret;
    }

    /**
     * 获得指定用户和时间区段的日志
     */
    public Vector getNote(String useraccount, Date fromtime, Date totime,
        String operatetype) {
        Vector ret = new Vector();
        BaseTable db = new BaseTable(dbName);

        // A null argument drops that filter, and both time bounds are inclusive.
        if (useraccount != null) {
            db.add("wboperatenote.wbuseraccount", useraccount);
        }
        if ( fromtime != null ) {
            db.add("wboperatenote.wboperatetime", fromtime, ">=");
        }
        if ( totime != null ) {
            db.add("wboperatenote.wboperatetime", totime, "<=");
        }
        if ( operatetype != null ) {
            db.add("wboperatenote.wboperatetype", operatetype);
        }
        // The owner filter is added in every case, so results never cross owners even when every
        // other argument is null.
        db.add("wboperatenote.owner", Integer.parseInt(this.ownerId));
        db.addSelectColumn("*");
        try {
            ret = db.doSelect();
        }
        catch (Exception e) {
            ret = null;
            msg = e.getMessage();
        }
        return ret;
    }

    /**
     * 清除操作日志
     */
    public void clearNote() {
        try {
            // Reads ids of this owner newest first, at most NOTE_RECEIVER_NUMBER of them; with
            // fewer than that nothing is deleted.
            int lastId = 0;
            String getIdSql = "select wboperatenoteid from wboperatenote where owner="
                + this.ownerId + " order by wboperatenoteid desc";
            Vector rs = BasePeer.executeQuery(getIdSql, 0,
                NOTE_RECEIVER_NUMBER, this.dbName, false);
            if (rs.size() < NOTE_RECEIVER_NUMBER) {
                return;
            }
            // The last row read is the oldest one to keep. With ids 1 to 1500 it holds id 501, so
            // the delete removes ids 1 to 500 and leaves 1000 rows.
            Record rcrd = (Record) rs.elementAt(NOTE_RECEIVER_NUMBER - 1);
            lastId = rcrd.getValue("wboperatenoteid").asInt();
            String sqlstr = "delete from wboperatenote where wboperatenoteid<" +
                lastId + " and owner=" + this.ownerId;
            BasePeer.executeStatement(sqlstr, this.dbName);
            Log.note("清除日志成功");
        }
        catch (Exception e) {
            // Failures are only logged and the method returns normally.
            Log.error("清除日志错误：" + e.toString());
        }
    }

    public static void main(String[] args) {
        Note note = new Note();
    }
}
