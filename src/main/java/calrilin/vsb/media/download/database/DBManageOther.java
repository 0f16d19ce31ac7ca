/*
 * Runs writes against the database that Firm names for an owner, in two ways: literal SQL through
 * an Adapter for wbmediaspecial and wbmediacommend updates, and Criteria objects passed to
 * BasePeer.doInsert for wbdownloadmedia and wbdldmediafiles rows. dbName chooses both the adapter
 * and the Criteria target. Text values in the literal SQL pass through escapeSql, and numeric ones
 * are concatenated as ints. The generic IDBManage methods do nothing.
 */
package calrilin.vsb.media.download.database;

import java.util.Date;
import java.util.List;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.Util;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.db.Value;
import calrilin.vsb.media.db.value.Wbmediacommend;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.media.download.database.po.Wbdldmediafiles;
import calrilin.vsb.media.download.database.po.Wbdownloadmedia;
import calrilin.vsb.services.data.Firm;

public class DBManageOther implements IDBManage {
	private Adapter adapter;
	/**
	 * Defaults to "vsb" and is replaced by the owner constructor; Criteria and Util.toDate both
	 * read it.
	 */
	private String dbName = "vsb";

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * Leaves adapter null, so the SQL-statement methods need the owner constructor; Criteria
	 * inserts would then go to the default vsb name.
	 */
	public DBManageOther() {
	}

	public DBManageOther(String owner){		
		this.setDbName(Firm.getInstance().getDbName(owner));
		adapter = AdapterFactory.createAdapter(this.getDbName(),true);		
	}
	
	public static void initDB() throws Exception {

	}

	public void add(Value value) {
	}

	public void delete(Value value) {
	}

	public List find(Class cls, String str, Object[] obj) {		
		return null;
	}

	public void update(Value value) {
	}

	public void update(Wbmediaspecial wbmediaspecial) {
		int wbmediaspecialid = wbmediaspecial.getWbmediaspecialid();
		int owner = wbmediaspecial.getOwner();
		String wbname = wbmediaspecial.getWbname();
		String wbdesc = wbmediaspecial.getWbdesc();
		Date wbupdatedate = wbmediaspecial.getWbupdatedate();
		int wbweight = wbmediaspecial.getWbweight();
		// Util.toDate renders the date for this dbName, and the result is placed in the statement
		// as-is, without quotes.
		String wbupdatedatestr = Util.toDate(this.dbName, wbupdatedate);
		// The WHERE clause also requires owner, so a special id that belongs to another owner
		// matches no row.
		String sql = "update wbmediaspecial set wbname='" + escapeSql(wbname)
				+ "',wbdesc='" + escapeSql(wbdesc) + "',wbupdatedate="
				+ wbupdatedatestr + ",wbweight=" + wbweight
				+ " where wbmediaspecialid=" + wbmediaspecialid + " and owner="
				+ owner;
		adapter.executeStatement(sql);

	}

	/**
	 * 转义SQL字符串字面量中的单引号和反斜杠
	 */
	private static String escapeSql(String str) {
		if (str == null) {
			return null;
		}
		return str.replace("\\", "\\\\").replace("'", "''");
	}

	public void movefile(Wbmediaspecial wbmediaspecial) {
		int wbmediaspecialid = wbmediaspecial.getWbmediaspecialid();
		int owner = wbmediaspecial.getOwner();
		int wbtreeid = wbmediaspecial.getWbtreeid();
		// Only wbtreeid changes; the row is matched by special id and owner.
		String sql = "update wbmediaspecial set wbtreeid="
				+ wbtreeid + " where wbmediaspecialid="
				+ wbmediaspecialid + " and owner=" + owner;
		adapter.executeStatement(sql);
	}

	/**
	 * 在软件信息表中添加一条记录
	 * @param value
	 * @throws Exception
	 */
	public void adddldfile(Value value) throws Exception {
		Wbdownloadmedia wbdownloadmedia = (Wbdownloadmedia) value;
		// Each add pairs a table-qualified column with its value, and doInsert writes one row;
		// wbdldmediaid comes from the caller rather than being generated, and any exception
		// propagates.
		Criteria criteria = new Criteria(this.dbName);
		criteria.add("wbdownloadmedia.wbdldmediaid", wbdownloadmedia
				.getWbdldmediaid());
		criteria.add("wbdownloadmedia.wbappflatroof", wbdownloadmedia
				.getWbappflatroof());
		criteria.add("wbdownloadmedia.wbinsert", wbdownloadmedia.getWbinsert());
		criteria.add("wbdownloadmedia.wbdeveloper", wbdownloadmedia
				.getWbdeveloper());
		criteria.add("wbdownloadmedia.wblinkman", wbdownloadmedia.getWblinkman());
		criteria.add("wbdownloadmedia.wblink", wbdownloadmedia.getWblink());
		criteria.add("wbdownloadmedia.wbkeyword", wbdownloadmedia.getWbkeyword());
		criteria.add("wbdownloadmedia.wblanguage", wbdownloadmedia
				.getWblanguage());
		criteria.add("wbdownloadmedia.wbimageurl", wbdownloadmedia
				.getWbimageurl());
		criteria.add("wbdownloadmedia.owner", wbdownloadmedia.getOwner());
		BasePeer.doInsert(criteria);

	}

	public void adddldsoft(Value value) throws Exception {
		Wbdldmediafiles wbdldmediafiles = (Wbdldmediafiles) value;
		Criteria criteria = new Criteria(this.dbName);
		// Same layout as adddldfile but for wbdldmediafiles, with wbtreeid and no owner column.
		criteria.add("wbdldmediafiles.wbdldmediafilesid", wbdldmediafiles
				.getWbdldmediafilesid());
		criteria.add("wbdldmediafiles.wbappflatroof", wbdldmediafiles
				.getWbappflatroof());
		criteria.add("wbdldmediafiles.wbinsert", wbdldmediafiles.getWbinsert());
		criteria.add("wbdldmediafiles.wbdeveloper", wbdldmediafiles
				.getWbdeveloper());
		criteria.add("wbdldmediafiles.wblinkman", wbdldmediafiles.getWblinkman());
		criteria.add("wbdldmediafiles.wblink", wbdldmediafiles.getWblink());
		criteria.add("wbdldmediafiles.wbkeyword", wbdldmediafiles.getWbkeyword());
		criteria.add("wbdldmediafiles.wblanguage", wbdldmediafiles
				.getWblanguage());
		criteria.add("wbdldmediafiles.wbimageurl", wbdldmediafiles
				.getWbimageurl());
		criteria.add("wbdldmediafiles.wbtreeid", wbdldmediafiles.getWbtreeid());
		BasePeer.doInsert(criteria);
	}
	
	public void commandTaxis(Wbmediacommend wbmediacommend){
		int wbweight = wbmediacommend.getWbweight();
		int wbmediaspecialid = wbmediacommend.getWbmediaspecialid();
		int wbmediacommendtype = wbmediacommend.getWbmediacommendtype();
		int owner = wbmediacommend.getOwner();
		// Sets one weight on every row for this special, type and owner whose wbmediafileid is 0;
		// rows with a non-zero file id are left alone.
		String strsql = "update wbmediacommend  set wbweight = "+wbweight+" where wbmediaspecialid= "+wbmediaspecialid+" and wbmediafileid=0 and wbmediacommendtype="+wbmediacommendtype+" and owner="+owner;
		adapter.executeStatement(strsql);
	}
}
