/*
 * Declares an action with no input parameters that announces two integer output columns,
 * wbmediaspecialid and wbtreeid, but has an empty doAction, so it never adds cells or rows itself.
 */
package calrilin.wbst.com.media.image;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

public class ClassList extends BaseAction{
	public void setProperties() {
		setName("ClassList");
		setVersion("1.0");
		setAuthor("li ming");
		setDate("2007/02/06");
		setDescription("分类列表");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
	}
	public void defineInPara() throws Exception{
	}
	public void defineOutPara() throws Exception{
		addOutPara("wbmediaspecialid",Types.INTEGER);
		addOutPara("wbtreeid",Types.INTEGER);
	}
	public void setRow(int i){
		setRowCount(i);
	}
	public void doAction() throws Exception 
	{
	}
}
