package calrilin.wbst.com.media.music;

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
	 addOutPara("wbmediaspecialid", 4);
	 addOutPara("wbtreeid", 4);
	}

	public void setRow(int row) {
		setRowCount(row);
	}

	public void doAction() throws java.lang.Exception {
	}

}
