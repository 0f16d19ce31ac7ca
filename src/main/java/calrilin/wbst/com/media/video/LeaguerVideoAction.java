/*
 * Declares an interactive action with one VARCHAR output parameter, vsb2006, and empty input
 * definition and doAction, so it adds no cells; main only constructs an instance.
 */
package calrilin.wbst.com.media.video;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

public class LeaguerVideoAction extends BaseAction{
	public void setProperties() {
		setName("LeaguerVideoAction");
		setVersion("1.0");
		setAuthor("edit wang wu");
		setDate("2007/2/07");
		setDescription("视频收藏");
		setCompany("ExampleSoft");
		setType("TPP_INTERACT");
	}

	public void doAction() throws Exception {
		
	}
	public void defineInPara() throws Exception {
		
	}
	
	public void defineOutPara() throws Exception {
		addOutPara("vsb2006", Types.VARCHAR);
	}
	
	public static void main(String args[]){
		new LeaguerVideoAction();
	}
}
