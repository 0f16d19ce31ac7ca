/*
 * Seeds the wbcode table with a fixed set of code-type records. init builds twelve Wbcode entries,
 * each with wbcodetype "codetype". setup inserts them one by one through the WbcodeDAO from
 * DAOFactory. clear deletes every wbcode row on the "vsb" adapter and sets the id_table counter
 * for wbcode back to 1. setUp calls setup, running clear first when clearFirst is true.
 */
package calrilin.vsb.wbcode.util;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.WbcodeDAO;
import calrilin.vsb.entity.Wbcode;

public class WbcodeSetup {
	
	/**
	 * 设置数据，可以清除以前数据
	 * @param clearFirst 是否清除以前数据
	 */
	public void setUp(boolean clearFirst, String owner) {
	    // 代码初始化
		if (clearFirst) {
			// clear has to come before setup; in the other order the freshly inserted codes would
			// be deleted, and the id counter would not restart at 1 for them.
			clear();
			setup("");
		}
		else {
			setup("");
		}
	}
	
	/**
	 * 初始化系统中的网站代码
	 */
	public List init() {
		
		List list = new ArrayList();
		Wbcode nation = new Wbcode();
		nation.setWbcode("nation");
		nation.setWbcodename("民族");
		nation.setWbcodedesc("民族");
		nation.setWbcodetype("codetype");		
		
		Wbcode marriage = new Wbcode();
		marriage.setWbcode("xkmarriage");
		marriage.setWbcodename("婚姻状况");
		marriage.setWbcodedesc("婚姻状况");
		marriage.setWbcodetype("codetype");		
		
		Wbcode province = new Wbcode();
		province.setWbcode("province");
		province.setWbcodename("省");
		province.setWbcodedesc("省");
		province.setWbcodetype("codetype");		
		
		Wbcode city = new Wbcode();
		city.setWbcode("city");
		city.setWbcodename("市");
		city.setWbcodedesc("市");
		city.setWbcodetype("codetype");		
		
		Wbcode county = new Wbcode();
		county.setWbcode("county");
		county.setWbcodename("县");
		county.setWbcodedesc("县");
		county.setWbcodetype("codetype");		
		
		Wbcode culture = new Wbcode();
		culture.setWbcode("culture");
		culture.setWbcodename("文化程度");
		culture.setWbcodedesc("文化程度");
		culture.setWbcodetype("codetype");		
		
		Wbcode degree = new Wbcode();
		degree.setWbcode("degree");
		degree.setWbcodename("学位");
		degree.setWbcodedesc("学位");
		degree.setWbcodetype("codetype");		
		
		Wbcode qualification = new Wbcode();
		qualification.setWbcode("qualification");
		qualification.setWbcodename("学历");
		qualification.setWbcodedesc("学历");
		qualification.setWbcodetype("codetype");		
		
		Wbcode jobTitle = new Wbcode();
		jobTitle.setWbcode("jobtitle");
		jobTitle.setWbcodename("职称");
		jobTitle.setWbcodedesc("职称");
		jobTitle.setWbcodetype("codetype");		
		
		Wbcode country = new Wbcode();
		country.setWbcode("national");
		country.setWbcodename("国家");
		country.setWbcodedesc("国家");
		country.setWbcodetype("codetype");		
		
		Wbcode idCardType = new Wbcode();
		idCardType.setWbcode("idcardtype");
		idCardType.setWbcodename("证件类型");
		idCardType.setWbcodedesc("证件类型");
		idCardType.setWbcodetype("codetype");
		
		Wbcode sex = new Wbcode();
		sex.setWbcode("wbsex");
		sex.setWbcodename("性别");
		sex.setWbcodedesc("性别");
		sex.setWbcodetype("codetype");
		
		// The add order, not the build order, is the insert order in setup: sex goes in before
		// country and idCardType.
		list.add(nation);
		list.add(marriage);
		list.add(province);
		list.add(city);
		list.add(county);
		list.add(culture);
		list.add(degree);
		list.add(qualification);
		list.add(jobTitle);
		list.add(sex);
		list.add(country);
		list.add(idCardType);
		
		
		return list;
	}

	public List getBasicinfoContent() {
		List list = new ArrayList();
		return list;
	}
	
	
	/**
	 * 清除网站的所有代码信息
	 *
	 */
	public void clear() {
		Adapter adapter = AdapterFactory.createAdapter("vsb");
		//清除代码表
    	String sql = "delete from wbcode";
    	adapter.executeStatement(sql);
    	
    	// id_table里面也存储了下一个id值，需要刷新一下id_table表
		// 而且id值得重新设置，保证再次添加的时候，重新计算
		
		String sql2 = "update id_table set next_id = 1 where table_name = 'wbcode'";
		adapter.executeStatement(sql2);
	}
	
	/**
	 * 保存到网站中
	 *
	 */
	public void setup(String owner) {
		new DAOFactory();
		List list = init();
		int num = list.size();
		// Records are inserted in list order and nothing here checks for existing rows. Calling
		// setup twice without clear asks the DAO to insert the same twelve codes again.
		WbcodeDAO wbcodedao = DAOFactory.getWbcodeDAO(owner);
		for (int i = 0; i < num; i++) {
			Wbcode wbcode = (Wbcode)list.get(i);
			wbcodedao.insert(wbcode);
		}
	}
	
}
