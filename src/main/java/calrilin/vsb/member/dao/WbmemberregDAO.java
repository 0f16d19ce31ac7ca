/*
 * Reads and writes member registration rows in the wbmemberreg table, checks failed-login history
 * in wbmemberlog, and prepares paged BaseList listings, mostly through an Adapter supplied at
 * construction. Most methods wrap their work in a try block, log before and after the call, and
 * turn any exception into a fallback: false, an empty list, zero or a new empty entity. The
 * wbaudit column carries member state: audit writes -1 or 1, lock writes 3, unlock writes 1, and
 * the unaudited listing selects 0. Group filtering goes through the group-user DAO that
 * MemberDAOFactory returns for the owner string, and list queries resolve their database name from
 * Firm using that same owner. The static find overload builds its own adapter and uses no instance
 * state.
 */
package calrilin.vsb.member.dao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.DateHelper;
import calrilin.vsb.entity.Wbsysuser;
import calrilin.vsb.member.entity.Wbmembergroupuser;
import calrilin.vsb.member.entity.Wbmemberlog;
import calrilin.vsb.member.entity.Wbmemberreg;
import calrilin.vsb.services.data.Firm;

public class WbmemberregDAO{

    /**
     * Used by every instance method that runs a statement; only the two-argument constructor sets
     * it.
     */
    private Adapter adapter = null;
    /**
     * Owner key handed to MemberDAOFactory for group lookups and to Firm to pick the database name
     * for list queries.
     */
    private String owner="";
    /**
     * Leaves adapter null and owner empty, so any method that later calls the adapter fails inside
     * its try block and returns its fallback value.
     */
    public WbmemberregDAO(){

    }
    /**
     * A null adapter is only logged, not rejected; the object is still built and later adapter
     * calls end in each method's catch block.
     */
    public WbmemberregDAO(String owner,Adapter _adapter){
        this.adapter =_adapter;
        this.owner=owner;
        if(null==adapter){
            Log.debug(this,"adapter没有建立成功！");
        }
    }

    /**
     * Returns true when the adapter insert finishes and false on any exception, including one
     * caused by a null adapter.
     */
    public boolean insert(Wbmemberreg wbmemberreg){
        try{
            Log.debug(this,"增加一条记录开始！");
            adapter.insert(wbmemberreg);
            Log.debug(this,"成功增加一条记录结束！");
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"增加记录出错！");
            return false;
        }
    }
    /**
     * Builds a throwaway entity carrying only the member id, which is the key deleteById receives;
     * its other fields stay at their defaults.
     */
    public boolean del(int id){
        try{
            Wbmemberreg wbmemberreg = new Wbmemberreg();
            wbmemberreg.setWbmemberid(id);
            Log.debug(this,"根据编号"+id+"删除一条记录开始!");
            adapter.deleteById(wbmemberreg);
            Log.debug(this,"根据编号"+id+"成功删除一条记录结束!");
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"根据编号"+id+"删除一条记录出错！");
            return false;
        }
    }
    /**
     * Same as del(int) except that the caller supplies the entity passed to deleteById, so its id
     * field decides which row is targeted.
     */
    public boolean del(Wbmemberreg wbmemberreg){
        try{
            Log.debug(this,"根据value对象删除记录开始!");
            adapter.deleteById(wbmemberreg);
            Log.debug(this,"根据value对象成功删除记录结束!");
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"根据value对象删除记录出错！");
            return false;
        }
    }
    /**
     * Returns true only when adapter.update completes without throwing; the number of rows changed
     * is not checked.
     */
    public boolean update(Wbmemberreg wbmemberreg){
        try{
            Log.debug(this,"修改一条记录开始!");
            adapter.update(wbmemberreg);
            Log.debug(this,"修改一条记录成功结束!");
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"修改一条记录出错！");
            return false;
        }
    }

    
    /**
     * 审核一条记录，当审核类型为 0的时候将审核状态设为未通过并记录审核备注，为1的时候将审核状态设为审核通过
     * @param wbmemberid
     * @param audittype
     * @param wbauditnote
     * @return
     */
     public boolean audit(int wbmemberid,int audittype,String wbauditnote){
         // Maps audittype to a wbaudit value: 0 writes -1 and stores the note, 1 writes 1 and
         // leaves wbauditnote unchanged. Example: audit(7, 0, "photo unclear") runs the update for
         // member 7 with the note bound to the single placeholder.
         try{

             String sql ="";
             Object[] obj = null;
             // Only the rejection branch fills obj, and obj being non-null is what later selects
             // the parameterised executeStatement call.
             if(audittype==0){
                 //审核不通过，将审核状态设为 未通过，将说明记录在 审核备注中，以备查看
                 sql = "update wbmemberreg set wbaudit= -1 , wbauditnote = ? where wbmemberid="+wbmemberid;
                 obj = new Object[]{wbauditnote};
             }else if(audittype==1){
                 //直接审核通过
                 sql = "update wbmemberreg set wbaudit= 1   where wbmemberid="+wbmemberid;
             }
             // An audittype other than 0 or 1 leaves sql empty and obj null, so control takes this
             // no-parameter branch with that empty string.
             if(obj!=null){
                 adapter.executeStatement(sql, obj);
             }else{
                 adapter.executeStatement(sql);
             }
             // The statement is logged only after it runs; if it throws, just the error message in
             // the catch block is logged.
             Log.debug(this,"审核的sql:="+sql);         return true;
         }catch(Exception e){
             e.printStackTrace();
             Log.debug(this,"审核一条记录出错！");
             return false;
         }
     }

       /**
     * 将一条会员信息设为锁定
     * @param wbmemberid
     * @return
     */
    public boolean lock(int wbmemberid) {
        // Sets wbaudit to 3, the value this class uses for a locked member; unlock reverses it by
        // writing 1, the same value audit writes on approval.
        try{
            String sql = "update wbmemberreg set wbaudit=3 where wbmemberid="+wbmemberid;
            adapter.executeStatement(sql);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"修改一条记录出错！");
            return false;
        }
    }

    /**
     * 将一条会员信息设为 审核通过，即取消 锁定
     * @param wbmemberid
     * @return
     */
    public boolean unlock(int wbmemberid) {
         // Writes wbaudit=1 whatever the current value is, so it also moves a rejected (-1) or
         // unaudited (0) member to 1.
         try{
            String sql = "update wbmemberreg set wbaudit=1 where wbmemberid="+wbmemberid;
            adapter.executeStatement(sql);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"修改一条记录出错！");
            return false;
        }
    }



    
    /**
     * 设置会员级别
     * @param wbmemberid
     * @param rankid
     * @return
     */
     public boolean setRank(int wbmemberid,int rankid){

          // Writes the rank id exactly as given; a member id that matches no row updates nothing
          // but still returns true, because the affected-row count is not examined.
          try{

             String sql ="";
             sql = "update wbmemberreg set wbmemberrankid ="+rankid +" where wbmemberid="+wbmemberid;
             adapter.executeStatement(sql);
             return true;
         }catch(Exception e){
             e.printStackTrace();
             Log.debug(this,"修改一条记录出错！");
             return false;
         }
    }
    /**
     * 设置会员类型
     * @param wbmemberid
     * @param kindid
     * @return
     */
    public boolean setKind(int wbmemberid,int kindid){
         // Same pattern as setRank applied to wbmemberkindid; success means only that the
         // statement did not throw.
         try{

             String sql ="";
             sql = "update wbmemberreg set wbmemberkindid ="+kindid +" where wbmemberid="+wbmemberid;
             adapter.executeStatement(sql);
             return true;
         }catch(Exception e){
             e.printStackTrace();
             Log.debug(this,"修改一条记录出错！");
             return false;
         }
    }





    
    /**
     * Loads a Wbsysuser by id, not a Wbmemberreg; on any exception it returns a new empty
     * Wbsysuser instead of null.
     */
    public Wbsysuser find(int id){
       try{
           Log.debug(this,"根据编号"+id+"查找记录开始!");
           Wbsysuser wbmemberreg =(Wbsysuser)adapter.getById(Wbsysuser.class,id);
           Log.debug(this,"根据编号"+id+"查找记录成功结束!");
           return wbmemberreg;
       }catch(Exception e){
           e.printStackTrace();
           Log.debug(this,"根据编号"+id+"查找记录出错！");
           return new Wbsysuser();
       }
     }
    
    /**
     * findByGroup calls this once per membership; since an exception yields a new empty
     * Wbmemberreg, a failed lookup still adds an entry to that list.
     */
    public Wbmemberreg findMember(int id){
       try{
           Log.debug(this,"根据编号"+id+"查找记录开始!");
           Wbmemberreg wbmemberreg =(Wbmemberreg)adapter.getById(Wbmemberreg.class,id);
           Log.debug(this,"根据编号"+id+"查找记录成功结束!");
           return wbmemberreg;
       }catch(Exception e){
           e.printStackTrace();
           Log.debug(this,"根据编号"+id+"查找记录出错！");
           return new Wbmemberreg();
       }
     }



    /**
     * 根据帐号查找
     * @param account
     * @return
     */
     public Wbmemberreg find(String account){
        // Starts as an empty entity so the method returns it, not null, when no row matches or the
        // query throws.
        Wbmemberreg wbmemberreg  =new Wbmemberreg();
       try{
           Log.debug(this,"根据帐号"+account+"查找记录开始!");

           String sql="select wbmemberid,owner,wbaccount,wbname,wbnickname,wbpassword,wbemail,wbmsn,wbqq,wbuc,wbsex,wbbirthday,wbprovince,wbcity,wbschoolrecord,wboccupation,wbmaritalstatus,wbhobby,wbmotto,wbidcard,wbidcardtype,wbmobilephone,wbofficephone,wbhomephone,wbquestionid,wbanswer,wbremark,wbtemplatename,wbmemberrankid,wbaudit,wbauditnote,wbmemberkindid  from  Wbmemberreg where  wbaccount=? ";
           Object[] obj={account};
            List list =  adapter.find(Wbmemberreg.class,sql,obj);
            // When several rows share the account, only the first one the adapter returns is used.
            if(list.size()>0){
                wbmemberreg= (Wbmemberreg)list.get(0);
            }

           Log.debug(this,"根据帐号"+account+"查找记录成功结束!");
           return wbmemberreg;
       }catch(Exception e){
           e.printStackTrace();
           Log.debug(this,"根据帐号"+account+"查找记录出错！");
           return wbmemberreg;
       }
     }



    /**
     * Static variant that ignores this.adapter: it creates an adapter for the named database and
     * runs the same account query, logging nothing and returning the empty entity on failure.
     */
    public static Wbmemberreg find(String account,String dbname){
        Wbmemberreg wbmemberreg  =new Wbmemberreg();
        // A null or empty dbname falls back to "vsb" before the adapter is created.
        if(dbname==null||dbname.equals("")){
            dbname="vsb";
        }

        Adapter adapter = AdapterFactory.createAdapter(dbname);
       try{

           String sql="select wbmemberid,owner,wbaccount,wbname,wbnickname,wbpassword,wbemail,wbmsn,wbqq,wbuc,wbsex,wbbirthday,wbprovince,wbcity,wbschoolrecord,wboccupation,wbmaritalstatus,wbhobby,wbmotto,wbidcard,wbidcardtype,wbmobilephone,wbofficephone,wbhomephone,wbquestionid,wbanswer,wbremark,wbtemplatename,wbmemberrankid,wbaudit,wbauditnote,wbmemberkindid  from  Wbmemberreg where  wbaccount=? ";
           Object[] obj={account};
            List list =  adapter.find(Wbmemberreg.class,sql,obj);
            if(list.size()>0){
                wbmemberreg= (Wbmemberreg)list.get(0);
            }

           return wbmemberreg;
       }catch(Exception e){
           e.printStackTrace();
           return wbmemberreg;
       }
    }



    /**
     * Returns every row; if the adapter call throws, the empty list created above is what comes
     * back.
     */
    public List find(){
         List list=new ArrayList();
         try{
             Log.debug(this,"查找所有记录开始!");
             String sql="select wbmemberid,owner,wbaccount,wbname,wbnickname,wbpassword,wbemail,wbmsn,wbqq,wbuc,wbsex,wbbirthday,wbprovince,wbcity,wbschoolrecord,wboccupation,wbmaritalstatus,wbhobby,wbmotto,wbidcard,wbidcardtype,wbmobilephone,wbofficephone,wbhomephone,wbquestionid,wbanswer,wbremark,wbtemplatename,wbmemberrankid,wbaudit,wbauditnote,wbmemberkindid  from  Wbmemberreg ";
             // Empty parameter array because this query has no placeholders.
             Object[] obj={};
             list = adapter.find(Wbmemberreg.class,sql,obj);
             Log.debug(this,"查找所有记录成功结束!");
            return list;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！");
            return list;
        }
     }


     /**
      * 根据会员级别 查找
      * @param rank
      * @return
      */
    public List findByRank(int rank){
         List list=new ArrayList();
         try{
             Log.debug(this,"查找所有记录开始!");
             String sql="select wbmemberid,owner,wbaccount,wbname,wbnickname,wbpassword,wbemail,wbmsn,wbqq,wbuc,wbsex,wbbirthday,wbprovince,wbcity,wbschoolrecord,wboccupation,wbmaritalstatus,wbhobby,wbmotto,wbidcard,wbidcardtype,wbmobilephone,wbofficephone,wbhomephone,wbquestionid,wbanswer,wbremark,wbtemplatename,wbmemberrankid,wbaudit,wbauditnote,wbmemberkindid  from  Wbmemberreg where  wbmemberrankid=?";
             // The rank is boxed into the single placeholder; an error returns the empty list
             // created above.
             Object[] obj={new Integer(rank)};
             list = adapter.find(Wbmemberreg.class,sql,obj);
             Log.debug(this,"查找所有记录成功结束!");
            return list;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！");
            return list;
        }
     }
    /**
      * 根据会员类型 查找
      * @param kind
      * @return
      */
    public List findByKind(int kind){
         List list=new ArrayList();
         try{
             Log.debug(this,"查找所有记录开始!");
             String sql="select wbmemberid,owner,wbaccount,wbname,wbnickname,wbpassword,wbemail,wbmsn,wbqq,wbuc,wbsex,wbbirthday,wbprovince,wbcity,wbschoolrecord,wboccupation,wbmaritalstatus,wbhobby,wbmotto,wbidcard,wbidcardtype,wbmobilephone,wbofficephone,wbhomephone,wbquestionid,wbanswer,wbremark,wbtemplatename,wbmemberrankid,wbaudit,wbauditnote,wbmemberkindid  from  Wbmemberreg where  wbmemberkindid=?";
             // Same as findByRank but filters on wbmemberkindid.
             Object[] obj={new Integer(kind)};
             list = adapter.find(Wbmemberreg.class,sql,obj);
             Log.debug(this,"查找所有记录成功结束!");
            return list;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！");
            return list;
        }
     }
    /**
     * 根据组编号查找
     * @param group
     * @return
     */
    public List findByGroup(int group){
        List list =new ArrayList();
        try{

            // Each group membership triggers one lookup through findMember(int), so the list holds
            // Wbmemberreg objects. If an exception occurs partway through, the items gathered so far
            // are returned.
            List temp = MemberDAOFactory.getWbmembergroupuserDAO(owner).findByGourpid(group);
            for(int i=0;i<temp.size();i++){
                // Each Wbmembergroupuser contributes only its member id, and the result keeps the
                // order findByGourpid returned.
                Wbmembergroupuser groupuser = (Wbmembergroupuser)temp.get(i);
                list.add( this.findMember(groupuser.getWbmemberid()));
            }
            return list;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！");
            return list;
        }
    }

    /**
     * 判断一个帐号是否已经存在
     * @param account
     * @return
     */
    public int checkAccountHave(String account){
        // Returns the number of rows with this account rather than a flag: 0 means unused, 1 or
        // more means taken. A query error also returns 0, the same answer as for an unused
        // account.
        List list=new ArrayList();
         try{
             Log.debug(this,"查找所有记录开始!");
             String sql="select wbmemberid  from  Wbmemberreg where  wbaccount=?";
             Object[] obj={account};
             list = adapter.find(Wbmemberreg.class,sql,obj);
             Log.debug(this,"查找所有记录成功结束!");
            return list.size();
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！");
            return 0;
        }
     }

    /**
     * 判断一个帐号是否已经存在，存在返回true
     * @param account
     * @return
     */
    public boolean checkAccountUnin(String account){
        // Same query as checkAccountHave reduced to a boolean; an error returns false, the same
        // answer as for an unused account.
        List list=new ArrayList();
        try{
             Log.debug(this,"查找所有记录开始!");
             String sql="select wbmemberid  from  Wbmemberreg where  wbaccount=?";
             Object[] obj={account};
             list = adapter.find(Wbmemberreg.class,sql,obj);
             Log.debug(this,"查找所有记录成功结束!");
            if( list.size()<=0){
                return false;
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！");
            return false;
        }

    }




     /**
     * 判断新帐号是否已被其他记录使用，已被使用返回true
     * @param oldaccount
     * @param newaccount
     * @return
     */
    public boolean checkAccountUnin(String oldaccount,String newaccount){
        // Counts rows whose account equals newaccount and differs from oldaccount. Example:
        // keeping "amy" as "amy" matches nothing and returns false, while changing "amy" to "bob"
        // returns true when a "bob" row exists.
        List list=new ArrayList();
        try{
             Log.debug(this,"查找所有记录开始!");
             String sql="select wbmemberid  from  Wbmemberreg where  wbaccount=? and wbaccount!=?";
             // Parameter order must follow the placeholders: newaccount first, oldaccount second.
             Object[] obj={newaccount,oldaccount};
             list = adapter.find(Wbmemberreg.class,sql,obj);
             Log.debug(this,"查找所有记录成功结束!");
            if( list.size()<=0){
                return false;
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！");
            return false;
        }

    }

    /**
     * 判断一个用户的错误登录次数是否已经大于系统规定的最大错误登录次数，是返回true
     * @param memberid 用户id
     * @param freetime 冻结时间(分钟为单位)
     * @param errornum 系统规定的 可以登录错误次数
     * @return
     */
    public boolean checkAccountFree(int memberid,int freetime,int errornum){
        
        // Computes a cutoff freetime minutes before now and counts failed-login log rows for this
        // member since then. Example: freetime 90 gives hour 1, so the calendar goes back one hour
        // and then 90-60=30 minutes; with errornum 5, four matching rows return false and five
        // return true.
        try{

            String formatdate = "yyyy-MM-dd HH:mm:ss";
            Calendar now =Calendar.getInstance();
            System.out.println(now.getTime());
            SimpleDateFormat formatter = new SimpleDateFormat (formatdate);
            formatter.format( now.getTime() );

            // Splitting into hours and leftover minutes shifts the time by exactly freetime
            // minutes; Calendar.add carries a negative amount back across midnight or month ends
            // as needed.
            int hour = freetime/60;
            now.add(Calendar.HOUR, hour*-1);
            now.add(Calendar.MINUTE,(freetime-(hour*60))*-1);
            System.out.println(now.getTime());

            Log.debug(this,"判断用户的错误登录次数是否大于系统规定的最大错误登录次数;冻结时间:="+freetime);
            Date date=DateHelper.getJavaDate();
            // The cutoff bound to wbdate is the shifted calendar time computed above.
            date = now.getTime();

            // Matches log rows of type 0 and operation 0 for the wbmemberreg table whose wbinfo
            // equals the fixed message in obj, so that text must match the stored text exactly.
            String sql="select * from wbmemberlog where  wbmemberid=?  and wblogtype=0 and wblogoperate=0  and wbtable=?  and  wbinfo=?  and  wbdate>=?";

            Log.debug(this,"判断用户的错误登录次数是否大于系统规定的最大错误登录次数sql:"+sql);


            Object[] obj={new Integer(memberid),"wbmemberreg","用户登录时密码错误!",date};
            List list =  adapter.find(Wbmemberlog.class,sql,obj);

            Log.debug(this,"判断用户的错误登录次数是否大于系统规定的最大错误登录次数sql:"+sql+"size:="+list.size());
            // A count equal to errornum already counts as reached, so errornum 0 returns true
            // whenever the query succeeds.
            if(list.size()<errornum){
                return false;
            }
            return true;
            
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！");
            // A query error reports the account as not frozen.
            return false;
        }
        
    }



    /**
     * Reads the current login count through BasePeer rather than the adapter, then writes count+1
     * and the current time through the adapter. With no matching row the count becomes 1, and the
     * update then matches no row.
     */
    public void updateLoginLog(int memberid){
        String sql=" select wbentercount from wbmemberreg where wbmemberid="+memberid;
        try{
            int wbentercount  =0;
            Vector v =BasePeer.executeQuery(sql);
            if(v!=null&&v.size()>0){
                Record r =(Record)v.get(0);
                // Takes column index 1 of the first record as the count; the query selects only
                // wbentercount.
                wbentercount =r.getValue(1).asInt();
            }
            wbentercount++;
            sql="update wbmemberreg set wblastlogtime=? ,wbentercount=?  where wbmemberid=?";
            Object[] obj={DateHelper.getJavaDate(),new Integer(wbentercount),new Integer(memberid)};
            adapter.executeStatement(sql, obj);

        }catch(Exception e){
            // Errors are only printed; the void return gives the caller no sign that the update
            // failed.
            e.printStackTrace();
        }
    }




    
     /**
      * Sets the database and form names before InitList receives the request, sql and count; on an
      * exception the partly prepared BaseList is still returned.
      */
     public BaseList getBaseList(HttpServletRequest request,String sql,String formname,int count,String dbname){
        BaseList baselist = new BaseList();
        try{

            baselist.setDbName(dbname);
            baselist.setFormName(formname);

            baselist.InitList(request,sql,count);

        }catch(Exception e){
            e.printStackTrace();
        }

        return baselist;

     }



     public BaseList getBaseList(HttpServletRequest request,String formname,int count,int auditstate,int rank, int kind, int group) {

         BaseList baselist = new BaseList();
         try{

             String sql="";

            // Ends with where 1=1 so each optional filter below can start with and. Sentinels:
            // auditstate -2, rank 0, kind 0 and group 0 each mean no filter on that column.
            StringBuffer sb =new StringBuffer();
            sb.append("select  wbmemberid,owner,wbaccount,wbname,wbnickname,wbpassword,wbemail,")
            .append("wbmsn,wbqq,wbuc,wbsex,wbbirthday,wbprovince,wbcity,wbschoolrecord,")
            .append("wboccupation,wbmaritalstatus,wbhobby,wbmotto,")
            .append("wbidcard,wbidcardtype,wbmobilephone,wbofficephone,wbhomephone,wbquestionid,")
            .append("wbanswer,wbremark,wbtemplatename,wbmemberrankid,wbaudit,wbauditnote,")
            .append("wbmemberkindid,wbregtime  from  wbmemberreg where 1=1 ");


            // Example: auditstate 0, rank 2, kind 0, group 0 appends " and  wbaudit=0" and "  and
            // wbmemberrankid=2", giving two conditions after 1=1.
            if(auditstate!=-2){
                sb.append(" and  wbaudit=").append(auditstate);
            }
            if(rank!=0){
                sb.append("  and wbmemberrankid=").append(rank);
            }
            if(kind!=0){
                sb.append("  and wbmemberkindid=").append(kind);
            }
            if(group!=0){
               // The group filter becomes a member id list from the group DAO. Example: ids 5 and
               // 9 build "5,9,", the trailing comma is cut, and "wbmemberid in (5,9)" is appended.
               List memberlist=MemberDAOFactory.getWbmembergroupuserDAO(owner).findByGourpid(group);
                StringBuffer memberstr  =new StringBuffer();
                for(int g=0;g<memberlist.size();g++){
                    Wbmembergroupuser guser=(Wbmembergroupuser)memberlist.get(g);
                    memberstr.append(guser.getWbmemberid()).append(",");
                }
                String memberids=memberstr.toString();
                if(memberids.endsWith(",")){
                    memberids=memberids.substring(0,memberids.length()-1);
                }
                sb.append("  and wbmemberid in (").append(memberids).append(")");
            }

             sql=sb.toString();

            // The database name comes from Firm for this owner, not from a caller argument.
            baselist =this.getBaseList(request, sql, formname, count,Firm.getInstance().getDbName(owner) );

         }catch(Exception e){
             e.printStackTrace();
         }

         return baselist;

     }

     public BaseList getBaseListNoAudit(HttpServletRequest request,String formname,int count) {

         BaseList baselist = new BaseList();
         try{

             // Lists only rows whose wbaudit is 0, a value none of this class's update methods
             // write.
             String sql="select  wbmemberid,owner,wbaccount,wbname,wbnickname,wbpassword,wbemail,wbmsn,wbqq,wbuc,wbsex,wbbirthday,wbprovince,wbcity,wbschoolrecord,wboccupation,wbmaritalstatus,wbhobby,wbmotto,wbidcard,wbidcardtype,wbmobilephone,wbofficephone,wbhomephone,wbquestionid,wbanswer,wbremark,wbtemplatename,wbmemberrankid,wbaudit,wbauditnote,wbmemberkindid,wbregtime  from  wbmemberreg where    wbaudit=0";
            baselist =this.getBaseList(request, sql, formname, count,Firm.getInstance().getDbName(owner) );

         }catch(Exception e){
             e.printStackTrace();
         }

         return baselist;

     }







     /**
      * 带dispname，dispwith参数的列表
      * @param request
      * @param sql
      * @param formname
      * @param dispname
      * @param count
      * @return
      */
     public BaseList getBaseList(HttpServletRequest request,String formname,String sql,String[] dispname,String[] dispwith,int count,String dbname){
        // Form and database names are set before the try, so they keep their values even if
        // InitList throws.
        BaseList baselist = new BaseList();
        baselist.setFormName(formname);
        baselist.setFormName(formname);
        baselist.setDbName(dbname);
        try{






            // This InitList variant also receives the dispname and dispwith arrays along with the
            // sql.
            baselist.InitList(request, sql, dispname, dispwith, count);
           
        }catch(Exception e){
            e.printStackTrace();
        }

        return baselist;
     }
     /**
      * The owner parameter hides the field: it is parsed to an int firm id for the wbadmin join
      * and also picks the database through Firm. Only wbsysuser rows with wbstatus 0 linked
      * through wbadmin to that firm are listed.
      */
     public BaseList getBaseList(HttpServletRequest request,String formname,String[] dispname,String[] dispwith,int count,String owner){
        BaseList baselist = new BaseList();

         String sql="select wbsysuser.wbsysuserid,wbsysuser.wbaccount,wbsysuser.owner,wbsysuser.wbname,wbsysuser.wbsex,wbsysuser.wbregisterdate from  wbsysuser,wbadmin where wbsysuser.wbstatus=0 and wbadmin.wbsysuserid=wbsysuser.wbsysuserid and wbadmin.wbfirmid="+StringUtil.parseInt(owner);

         // This overload takes formname before sql, the reverse of the five-argument getBaseList,
         // so the argument order must follow the signature being called.
         baselist = this.getBaseList(request, formname, sql, dispname, dispwith, count,Firm.getInstance().getDbName(owner));

         return baselist;
     }

     



}
