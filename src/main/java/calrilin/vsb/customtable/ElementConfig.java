package calrilin.vsb.customtable;

import calrilin.core.config.ConfigService;
import calrilin.vsb.customtable.dao.WbcustomconfigDao;
import calrilin.vsb.services.data.Firm;

public class ElementConfig extends BaseConfig {

	/**
	 * The config type used to load wb; setConfigType reloads wb with the new type.
	 */
	private int typeId = 1;

	public ElementConfig(String tableName, int viewid, String owner) {
		this.tableName = tableName;
		this.viewid = viewid;
		this.owner = owner;
		dbName = Firm.getInstance().getDbName(owner);
		wb = WbcustomconfigDao.getByTableName(tableName, viewid, typeId, owner, dbName);
	}

	/**
	 * 设置配置类型
	 * 
	 * @param typeid
	 */
	public void setConfigType(int typeid) {
		// Changing the type reloads wb for this instance.
		typeId = typeid;
		wb = WbcustomconfigDao.getByTableName(tableName, viewid, typeId, owner, dbName);
	}

public static void main(String[] args) {
		
		try {
			ConfigService.getInstance().init("D:\\VSB2008\\web\\webberconf");
			ElementConfig a = new ElementConfig("wbtest", 2, "488943781");
			System.out.println("wbinfo1=" + a.getShowName("wbinfo1"));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
