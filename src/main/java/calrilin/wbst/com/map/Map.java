/*
 * Declares an electronic-map action with one VARCHAR output parameter named _map_; doAction is
 * empty, so it adds no cells, and main only constructs an instance.
 */
package calrilin.wbst.com.map;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

/**
 * 电子地图
 */
public class Map extends BaseAction {

	@Override
	public void setProperties() {
		setName("MAP");
		setVersion("1.0");
		setAuthor("Liu Yang");
		setDate("2006/12/25");
		setDescription("电子地图");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
	}

	public void defineOutPara() throws Exception {
		addOutPara("_map_", Types.VARCHAR);
	}

	public void doAction() throws Exception {

	}

	public static void main(String[] args) {
		new Map();
	}
}
