/*
 * Runs a stored SQL query against the vsb pool and writes each row to a text file as label: value
 * pairs joined by configurable separators. Callers set the query with setimportsql, the target
 * with setfilepath, the separators and, optionally, ve_fielddisp for labels, then call ExportText.
 * buildersql assembles a separate select from Exportfields, Tablename and the order settings.
 * setsql, setDbname() and the getters copy values from the List given to setList.
 */
package calrilin.vsb.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.QueryDataSet;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;

public class Export {
	public String filename;
	public String dbname;
	public String querystring;
	protected HttpServletRequest request = null;
	public String Tablename = null;
	public String[] DispWidth;
	public String[] Exportfield = null;
	public String Exportfields = null;
	public String constructsql = null;
	public String querysql = null;
	public String SQL = null;
	public String DbName = "";
	public String orderfield = "";
	public String ordermode = "";
	public String fieldSeparator = "";
	public String recordSeparator = "";
	public String filepath = "";
	public int ExportCount = 0;
	public String importsql = "";
	public Vector ve_fielddisp = null;
	public String n;
	public final static int ExportformatOne = 1;
	public final static int ExportformatTwo = 2;
	public final static int ExportformatThree = 3;


	/**
	 * Stores the request and the field list, and prints each field name to standard output.
	 */
	public void InitExport(HttpServletRequest request, String[] Exportfield) throws DataSetException,Exception{
		this.request = request;
		this.Exportfield = Exportfield;
		for(int i=0;i<Exportfield.length;i++)
		System.out.println("Exportfield9="+Exportfield[i]);
	}
	public void setExportfield(String[] Exportfield){
		this.Exportfield = Exportfield;
		for(int i = 0;i<Exportfield.length;i++){
		}	
	}

	/**
	 * The name joins the year, the two-digit month, day and minutes, the unpadded hour and second,
	 * and the decimal digits of Math.random(). getYear() counts from 1900, so subtracting 100 and
	 * adding 2000 gives the full year. The result is also stored in filename.
	 */
	public String Createfilename(){
		Date exportdate = new Date();
		String year = String.valueOf(exportdate.getYear()-100+2000);
		String month = String.valueOf(exportdate.getMonth()+1);
		if (month.length() == 1)
			month = "0" + month;
		String Day = String.valueOf(exportdate.getDate());
		if (Day.length() == 1)
			Day = "0" + Day;
		String Hours = String.valueOf(exportdate.getHours());
		String minutes = String.valueOf(exportdate.getMinutes());
		if (minutes.length() == 1)
			minutes = "0" + minutes;
			String Seconds = String.valueOf(exportdate.getSeconds());
			double d = Math.random()*1;
			String random_d = String.valueOf(d);
			random_d = random_d.substring(random_d.indexOf(".")+1);
			filename = year+month+Day+Hours+minutes+Seconds+random_d;
		return filename;
	}
	public void setExportfields(String Exportfields){
		this.Exportfields = Exportfields;
	}
	public void setTablename(String Tablename){
		this.Tablename = Tablename;
	}
	public  void setimportsql(String importsql){
		this.importsql = importsql;
	}
	public String getimportsql(){
		return importsql;
	}
	public void setorderfield(String orderfield){
		this.orderfield = orderfield;
	}
	public void setordermode(String ordermode){
		this.ordermode = ordermode;
	}
	/**
	 * Builds select <Exportfields> from <Tablename> where owner=0 order by <orderfield>
	 * <ordermode> by plain concatenation; any part left unset appears as the text null.
	 */
	public String buildersql(){
		String tempsql = "";
		tempsql = "select "+Exportfields
			+" from "+Tablename
			+" where owner=0"
			+" order by "+orderfield+" "+ordermode;
		constructsql = tempsql;
		return constructsql;
	}
	public void setOrderfield(String orderfield){
		this.orderfield = orderfield;
	}
	public void setOrdermode(String ordermode){
		this.ordermode = ordermode;
	}
	public void setrecordSeparator(String recordSeparator){
		this.recordSeparator = recordSeparator;
	}
	public void setfieldSeparator(String fieldSeparator){
		this.fieldSeparator = fieldSeparator;
	}
	public void setfilepath(String filepath){
		this.filepath = filepath;
	}
	public void setsql(){
		querysql = mylist.SQL;
	}
	public void setDbname(){
		DbName = mylist.DbName;
	}
	public void setDbname(String dbname){
		DbName = dbname;
	}

	/**
	 * Source of SQL and DbName for setsql, setDbname() and the getters; it stays a fresh List
	 * until setList replaces it.
	 */
	List mylist = new List();
	public void setList(List list){
		mylist = list;
	}
	public String getDbName(){
		DbName = mylist.getDbName();
		return DbName;
	}
	public String getSQL(){
		SQL = mylist.SQL;
		return SQL;
	}

	public void ExportText() {
		dbname = "vsb";
		querystring = importsql;
		String exportvalues = "";
		String fieldvalue = "";
		DBConnection db = null;
		QueryDataSet qds = null;

		try {
			db = PoolBrokerService.getInstance().getConnection(dbname);
			qds = new QueryDataSet(db.getConnection(), querystring);
			Record rcrd = null;
			// Separator codes are replaced by the strings below, and any other value is used
			// literally. The fields are overwritten, so later calls see the converted strings.
			if(recordSeparator.equals("0d0a0d0a"))
				recordSeparator = "\r\n\r\n";
			if(recordSeparator.equals("09"))
				recordSeparator = "\r\t";
			if(fieldSeparator.equals("0d0a"))
				fieldSeparator = "\r\n";
			if(fieldSeparator.equals("09"))
				fieldSeparator = "\r\t";
			if(fieldSeparator.equals("3B"))
				fieldSeparator = ";";
			while((rcrd = qds.nextRecord()) != null){
				// Columns are 1-based. Column i takes its label from ve_fielddisp[i-1], or an
				// empty label if the vector is null or too short. Null or empty values become a
				// fixed placeholder, and the last column ends with recordSeparator.
				for(int i=1;i<rcrd.size()+1;i++){
					fieldvalue = rcrd.getValue(i).asString();
					String fieldsdisp = "";
					try{fieldsdisp = (ve_fielddisp.get(i-1)).toString();}catch(Exception e){}
					if(fieldvalue==null || fieldvalue.equals(""))
						fieldvalue = "该字段值为空";
					if(i==rcrd.size())
						exportvalues = exportvalues+fieldsdisp+": "+fieldvalue+recordSeparator;
					else
						exportvalues = exportvalues+fieldsdisp+": "+fieldvalue+fieldSeparator;
				}
			}
			File file = new File(filepath);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// The whole export is built in memory and written in one call, encoded with
				// CalrilinResources.getLocal(); a write error is printed and not rethrown.
				out.write(exportvalues.getBytes(CalrilinResources.getLocal()));
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					if(out!=null)out.close();
				} catch (IOException e1) {
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			// Closes the data set and returns the connection to the pool even when the query or
			// the write failed.
			try {
				if(qds!=null)qds.close();
				PoolBrokerService.getInstance().releaseConnection(db);
			} catch (Exception e) {
			}
		}
	}

	public static void main(String[] args) {

	}
}
