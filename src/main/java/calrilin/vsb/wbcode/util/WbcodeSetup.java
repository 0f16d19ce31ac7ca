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
		Wbcode wbcode = new Wbcode();
		wbcode.setWbcode("nation");
		wbcode.setWbcodename("民族");
		wbcode.setWbcodedesc("民族");
		wbcode.setWbcodetype("codetype");		
		
		Wbcode wbcode2 = new Wbcode();
		wbcode2.setWbcode("xkmarriage");
		wbcode2.setWbcodename("婚姻状况");
		wbcode2.setWbcodedesc("婚姻状况");
		wbcode2.setWbcodetype("codetype");		
		
		Wbcode wbcode3 = new Wbcode();
		wbcode3.setWbcode("province");
		wbcode3.setWbcodename("省");
		wbcode3.setWbcodedesc("省");
		wbcode3.setWbcodetype("codetype");		
		
		Wbcode wbcode4 = new Wbcode();
		wbcode4.setWbcode("city");
		wbcode4.setWbcodename("市");
		wbcode4.setWbcodedesc("市");
		wbcode4.setWbcodetype("codetype");		
		
		Wbcode wbcode5 = new Wbcode();
		wbcode5.setWbcode("county");
		wbcode5.setWbcodename("县");
		wbcode5.setWbcodedesc("县");
		wbcode5.setWbcodetype("codetype");		
		
		Wbcode wbcode6 = new Wbcode();
		wbcode6.setWbcode("culture");
		wbcode6.setWbcodename("文化程度");
		wbcode6.setWbcodedesc("文化程度");
		wbcode6.setWbcodetype("codetype");		
		
		Wbcode wbcode7 = new Wbcode();
		wbcode7.setWbcode("degree");
		wbcode7.setWbcodename("学位");
		wbcode7.setWbcodedesc("学位");
		wbcode7.setWbcodetype("codetype");		
		
		Wbcode wbcode8 = new Wbcode();
		wbcode8.setWbcode("qualification");
		wbcode8.setWbcodename("学历");
		wbcode8.setWbcodedesc("学历");
		wbcode8.setWbcodetype("codetype");		
		
		Wbcode wbcode9 = new Wbcode();
		wbcode9.setWbcode("jobtitle");
		wbcode9.setWbcodename("职称");
		wbcode9.setWbcodedesc("职称");
		wbcode9.setWbcodetype("codetype");		
		
		Wbcode wbcode26 = new Wbcode();
		wbcode26.setWbcode("national");
		wbcode26.setWbcodename("国家");
		wbcode26.setWbcodedesc("国家");
		wbcode26.setWbcodetype("codetype");		
		
		Wbcode wbcode27 = new Wbcode();
		wbcode27.setWbcode("idcardtype");
		wbcode27.setWbcodename("证件类型");
		wbcode27.setWbcodedesc("证件类型");
		wbcode27.setWbcodetype("codetype");
		
		Wbcode wbcode10 = new Wbcode();
		wbcode10.setWbcode("wbsex");
		wbcode10.setWbcodename("性别");
		wbcode10.setWbcodedesc("性别");
		wbcode10.setWbcodetype("codetype");
		
		list.add(wbcode);
		list.add(wbcode2);
		list.add(wbcode3);
		list.add(wbcode4);
		list.add(wbcode5);
		list.add(wbcode6);
		list.add(wbcode7);
		list.add(wbcode8);
		list.add(wbcode9);
		list.add(wbcode10);
		list.add(wbcode26);
		list.add(wbcode27);
		
		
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
		WbcodeDAO wbcodedao = DAOFactory.getWbcodeDAO(owner);
		for (int i = 0; i < num; i++) {
			Wbcode wbcode = (Wbcode)list.get(i);
			wbcodedao.insert(wbcode);
		}
	}
	
}
