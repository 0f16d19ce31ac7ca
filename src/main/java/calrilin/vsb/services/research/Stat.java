/*
 * Counts votes on survey answers and turns them into chart data. incAnswerId adds one to an
 * answer's wbnum; getStatInfo reads every answer's text and count for a theme; getChart builds a
 * ChartBean from that list. getValues and getLabels read the chart kept by the last getChart call,
 * so getChart must run first on the same instance. Both queries use the database name stored by
 * init, which getChart also calls.
 */
package calrilin.vsb.services.research;

import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.webchart.ChartBean;

/**
 * 投票管理中的统计处理
 */
public class Stat {
	private int owner = 0;
	/**
	 * Database name passed to every query; init and getChart replace it.
	 */
	private String dbname = "vsb";
    private int themeId = 0;
    
    /**
     * Set only by getChart; getValues and getLabels dereference it, so it must be set before they
     * are called.
     */
    private ChartBean chart;
  	
	public Stat() {
	}

	public void init(int owner,String dbname){
  		this.owner = owner;
  		this.dbname = dbname;
	}

   public void setThemeId(int id){
   	   themeId = id;
   }
   
	//某一答案的票数加一
   public  void  incAnswerId(int answerid)throws Exception{
   		String sqlstr = "";
   		sqlstr = "update wbsearchanswer set wbnum = wbnum + 1";
   		sqlstr = sqlstr + " where wbsearchanswerid =" + answerid;

   		BasePeer.executeStatement(sqlstr,dbname);
   }	

	//计算某一主题的投票结果
   public Vector getStatInfo(int themeid){
   		Vector ret = null;
   		String sqlstr = "";
   		sqlstr = "select wbanswer,wbnum from wbsearchanswer";
   		sqlstr = sqlstr + " where wbsearchthemeid =" + themeid;

   		try{
   			Vector result = BasePeer.executeQuery(sqlstr,dbname);
   			if(result != null && result.size() > 0){

   				ret = new Vector();
   				for(int i = 0;i < result.size();i++){
   					// Record values are indexed from 1 in select order: 1 is wbanswer, 2 is wbnum.
   					ret.addElement(((Record)result.get(i)).getValue(1).asString());
   					ret.addElement(((Record)result.get(i)).getValue(2).asString());
   				}
   			}
   		}catch(Exception e){
   			Log.error("Stat-getStatInfo:" + e.toString());
   		}

   		return ret;
   }

   /**
    * Parses the string arguments, points this instance at the owner and database, then builds a
    * one-row chart with one legend entry and value per answer.
    */
   public ChartBean getChart(String sowner,
   							 String wbsearchthemeid,
   							 String dbname){
		int owner = 0;
		int themeid = 0;

				
		// A null or empty database name falls back to "vsb".
		if(dbname == null || dbname.equals("")){
			dbname = "vsb";//	默认
		}
		// Theme id is parsed first, so a bad theme id also skips the owner parse; whatever fails
		// to parse stays 0.
		try{
			themeid = Integer.parseInt(wbsearchthemeid);
			owner = Integer.parseInt(sowner);
		}catch(Exception e){}

		this.init(owner,dbname);

//		生成统计图
		chart = new ChartBean();
   		Vector info = this.getStatInfo(themeid);

   		if(info != null && info.size() >0 ){
   			// Each answer takes two list slots, so a list of 6 strings gives 3 answers.
   			int answernum = info.size() / 2;
   			chart.xlabel = new String[1];
   			chart.legend = new String[answernum];
   			chart.values = new double[1][answernum];

   	   		for(int i = 0;i < info.size(); i+=2){
   	   			// Legend shows the text with its count, e.g. "A [3]", and the same count becomes
   	   			// the value.
   	   			chart.legend[i/2] = (String)info.get(i) + " [" + Integer.parseInt((String)info.get(i+1)) + "]";
   	   			chart.values[0][i/2] = Integer.parseInt((String)info.get(i+1));
   	   		}
   		}
   		else{

   			// With no answers, a fixed five-entry chart is built whose values are all 1.
   			chart.xlabel = new String[1];
   			chart.legend = new String[5];
   			chart.values = new double[1][5];

   			//模拟数据
   			chart.legend[0] = "选项1(20)";
   			chart.legend[1] = "选项2(30)";
   			chart.legend[2] = "选项3(15)";
   			chart.legend[3] = "选项4(12)";
   			chart.legend[4] = "选项5(18)";
   			
   			for(int i=0;i<5;i++)
   				chart.values[0][i] = 1;
   		}
		
		return chart;
   }
   
   /**
    * Copies the single data row into a new array, so callers can change the result without
    * touching the chart.
    */
   public double[] getValues(){
	   int num = chart.values[0].length;
	   double[] ret = new double[num];
	   
	   for(int i=0;i<num;i++)
		   ret[i] = chart.values[0][i];
	   
	   return ret;
   }
   
   public String[] getLabels(){
	   // Returns the chart's legend array itself, not a copy.
	   return chart.legend;
   }
   
   public static void main(String[] args){
   }
}
