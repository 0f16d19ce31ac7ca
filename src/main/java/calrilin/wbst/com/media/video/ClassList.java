/*
 * Declares a general action that registers two integer output parameters, wbmediaspecialid and
 * wbtreeid, but adds no cells in doAction; setRow lets a caller set the row count directly.
 */
package calrilin.wbst.com.media.video;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

public class ClassList extends BaseAction {

	public void setProperties() {
		setName("ClassList");
		setVersion("1.0");
		setAuthor("edit zhang san");
		setDate("2007/02/06");
		setDescription("分类列表");
		setCompany("ExampleSoft");
		setType("TPP_GENERAL");
	}

	public void doAction() throws Exception {
		
	}
	
	public void defineInPara() throws Exception {

	}

	public void defineOutPara() throws Exception {
		addOutPara("wbmediaspecialid", Types.INTEGER);
		addOutPara("wbtreeid", Types.INTEGER);
	}
	
	public void setRow(int row){
		setRowCount(row);
	}

}
