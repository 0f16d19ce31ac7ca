/*
 * Records member activity as log rows and turns numeric log codes into display names. systemLog
 * and systemSimpleLog fix the type to LOG_TYPE_SYSTEM and pass through to writeLog. writeLog
 * stamps the current time, parses the owner id and inserts through the owner's log DAO. Both name
 * arrays are read by index, so their order must follow the constant values.
 */
package calrilin.vsb.member.services;

import java.util.Date;

import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.entity.Wbmemberlog;

public class MemberLog {

    // 系统日志
    public static final int LOG_TYPE_SYSTEM = 0;
    // 业务日志
    public static final int LOG_TYPE_BUSINESS = 1;

    /**
     * Position 0 names LOG_TYPE_SYSTEM and position 1 names LOG_TYPE_BUSINESS, because
     * getLogTypeName indexes this array by those codes.
     */
    public static String[] LOG_TYPE_NAME = {"系统日志", "业务日志"};

    //member表的日志类型
    public static final int SYSTEM_LOGIN = 0;
    public static final int SYSTEM_LOGOUT  = 1;
    public static final int SYSTEM_INSERT  = 2;
    public static final int SYSTEM_UPDATE  = 3;
    public static final int SYSTEM_DELETE  = 4;

    /**
     * Indexed by the SYSTEM_* operation codes 0 to 4, so a new code needs its name appended at the
     * matching position.
     */
    public static String[] SHOW_NAME = {"登录", "登出", "插入表","更新表", "删除表" };
    private static void writeLog(String owner,int memberid,int wblogtype,int wblogoperate,String wbtable,String wbinfo,String wbremark) {
    	Wbmemberlog wb = new Wbmemberlog();
        wb.setOwner(Integer.parseInt(owner));
        wb.setWbmemberid(memberid);
        // The timestamp is taken at write time; callers cannot supply their own.
        wb.setWbdate(new Date());
        wb.setWblogtype(wblogtype);
        wb.setWblogoperate(wblogoperate);
        wb.setWbtable(wbtable);
        wb.setWbinfo(wbinfo);
        wb.setWbremark(wbremark);
        MemberDAOFactory.getWbmemberlogDAO(owner).insert(wb);
    }


    public static void systemLog(String owner,int memberid,int wblogoperate,String wbtable ,String wbinfo,String wbremark) {
    	writeLog(owner,memberid,LOG_TYPE_SYSTEM,wblogoperate,wbtable,wbinfo,wbremark);
    }

    public static void systemSimpleLog(String owner,int memberid,int wblogoperate,String wbinfo) {
    	// The table and remark columns are stored as empty strings for simple entries.
    	systemLog(owner,memberid,wblogoperate,"",wbinfo,"");
    }

    public static String getSystemLogNAME(int logtype) {
        // The range check turns an unknown code into the fallback text. For example, 3 yields
        // "更新表", while 5 or -1 yield "未定义的日志类型".
        if ( logtype >= 0 && logtype <= MemberLog.SHOW_NAME.length - 1) {
            return MemberLog.SHOW_NAME[logtype];
        }
        else {
            return "未定义的日志类型";
        }
    }

    public static String getLogTypeName(int type) {
        if ( type >= 0 && type <= MemberLog.LOG_TYPE_NAME.length - 1) {
            return MemberLog.LOG_TYPE_NAME[type];
        }
        else {
            return "未定义的日志类型";
        }
    }





    /**
     * 测试
     */
    public static void main(String[] args) {
        MemberLog syslog1 = new MemberLog();
    }

}
