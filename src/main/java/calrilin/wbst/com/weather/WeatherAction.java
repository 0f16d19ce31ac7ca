/*
 * Points any layout to one weather content page; its action step does no work.
 */
package calrilin.wbst.com.weather;

import calrilin.wbst.com.BaseAction;

public class WeatherAction extends BaseAction{


	public String getContentUrl(String layout){
		return "/system/site/element/content/weather/weathercontent.jsp";
	}
	
	public void doAction() throws Exception {
		
	}

}
