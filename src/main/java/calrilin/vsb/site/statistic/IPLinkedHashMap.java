/*
 * Counts distinct visitor IPs per owner per calendar day and stores the daily count in wbipgross,
 * one row per owner and date. incIpCount asks isNewIp. On the first call of a new day, isNewIp
 * reloads the day, month and all-time totals through loadCounters and forgets the remembered IPs.
 * Only an IP not already held as a key bumps the stored row and the three in-memory counters. The
 * keys are the IPs themselves, so any eviction by a subclass lets an evicted IP count again on the
 * same day.
 */
package calrilin.vsb.site.statistic;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.services.data.Firm;

public class IPLinkedHashMap extends LinkedHashMap{
	/**
	 * Starting at -1 makes the first isNewIp call see a date change and load the counters.
	 */
	int year=-1;
	int month=-1;
	int day=-1;
    String owner=null;
    String dbName=null;
    int totalIp=0;
    int monthIp=0;
    int dayIp=0;

	public IPLinkedHashMap(int number,float incr,boolean accessFlag,String owner)
  {
     super(number,incr,accessFlag);
     this.owner=owner;
     this.dbName=Firm.getInstance().getDbName(owner);
     resetTotalIp();
  }

  private void loadCounters() throws DataSetException,Exception{
	   String condition = new StringBuffer(" owner=").append(StringUtil.parseInt(owner)).append(" and wbyear=").append(year).append(" and wbmonth=").append(month).
	          append(" and wbdate=").append(day).toString();
	   String sql="select wbcount from wbipgross where "+condition;
	   Vector rs=BasePeer.executeQuery(sql,dbName);
	   // With no row for this date yet, one is inserted with count 0 so the UPDATE in incIpCount
	   // has a row to increment.
	   if(rs.size()<=0){//当日第一次进入，没有初始化
		   Criteria criteria=new Criteria(dbName);
		   criteria.add("wbipgross.wbyear",year);
		   criteria.add("wbipgross.wbmonth",month);
		   criteria.add("wbipgross.wbdate",day);
		   criteria.add("wbipgross.wbcount",0);
		   criteria.add("wbipgross.owner",Integer.parseInt(owner));
		   BasePeer.doInsert(criteria);
		   dayIp=0;
	   }else{
		   Record rcrd=(Record)rs.elementAt(0);
		   dayIp=rcrd.getValue(1).asInt();
	   }
	   //计算月份的合计
	   StringBuffer sql1=new StringBuffer("select sum(wbcount) from wbipgross where owner=").append(StringUtil.parseInt(owner)).append(" and wbyear=").append(year).append(" and wbmonth=").append(month);
	   Value value=BasePeer.getOneValue(sql1.toString(),dbName);
	   if(value==null)
		  monthIp=0;
	   else
		   monthIp=value.asInt(0);
	   // totalIp is then the sum over every date stored for this owner.
	   resetTotalIp();
  }

  public void resetTotalIp(){
      StringBuffer sql=new StringBuffer("select sum(wbcount) from wbipgross where owner=").append(StringUtil.parseInt(owner));
	  Value value=BasePeer.getOneValue(sql.toString(),dbName);
	  if(value==null)
		 totalIp=0;
	  else{
          try{
           totalIp=value.asInt(0);
          }catch(DataSetException ex){

          }
	  }
  }

  private boolean isNewIp(String IP){
	  Calendar cal=Calendar.getInstance();
	  int mYear=cal.get(Calendar.YEAR);
	  // Calendar.MONTH is zero-based, so adding 1 matches the stored wbmonth, with March stored as
	  // 3.
	  int mMonth=cal.get(Calendar.MONTH)+1;
	  int mDay=cal.get(Calendar.DATE);
	  if(mYear!=year||mMonth!=month||mDay!=day){
		  year=mYear;
		  month=mMonth;
		  day=mDay;
          //已过新的一天,所有原来保存的原年月日的值全部清空
          totalIp=0;
          monthIp=0;
          dayIp=0;
		  try{
			loadCounters();
		  }catch(Exception ex){
             Log.error("Can't init ip counter.");
		  }
		  // Clearing after the reload lets IPs seen on the previous day count again today.
		  clear();
	  }

	  // On an access-ordered map, get also moves this IP to most recently used.
	  if(get(IP)!=null)return false;
      put(IP,"true");
	  return true;
  }

  public void incIpCount(String IP) throws Exception{
	  if(isNewIp(IP)){
         String condition = new StringBuffer(" owner=").append(StringUtil.parseInt(owner)).append(" and wbyear = ").append(
                   year).append(" and wbmonth=").append(month).append(" and wbdate=").append(day).toString();
          String sql=new StringBuffer( "update wbipgross set wbcount=wbcount+1 where ").append(condition).toString();
          BasePeer.executeStatement(sql, dbName);
		  // The in-memory counters move only after the UPDATE returns, so if executeStatement
		  // throws they stay unchanged.
		  dayIp++;
		  totalIp++;
		  monthIp++;
	  }
  }

  public int getDayIpCounter(){
	  return this.dayIp;
  }

  public int getMonthIpCounter(){
	  return this.monthIp;
  }

  public int getTotalIpCounter(){
	  return this.totalIp;
  }
}
