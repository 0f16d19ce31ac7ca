/*
 * Declares a general action with no input parameters and two integer outputs, wbmediaspecialid and
 * wbtreeid; doAction does nothing, so no cells are added, and setRow only forwards its count to
 * setRowCount.
 */
package calrilin.wbst.com.media.music;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

public class MusicClassList
        extends BaseAction {
	public void setProperties() {
		setName("MusicClassList");
		setVersion("1.0");
		setAuthor("Chen Lu");
		setDate("2007/03/19");
		setDescription("分类列表");
		setCompany("ExampleSoft");
		setType("TPP_GENERAL");
	}

	public void defineInPara() throws java.lang.Exception {
	}

	public void defineOutPara() throws java.lang.Exception {
	 addOutPara("wbmediaspecialid", Types.INTEGER);
	 addOutPara("wbtreeid", Types.INTEGER);
	}

	public void setRow(int row) {
		setRowCount(row);
	}

	public void doAction() throws java.lang.Exception {
	}

}
