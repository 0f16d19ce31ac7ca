/*
 * Loads a GBK-encoded name=code file from the configured root into two static caches, a
 * name-to-code map and a name array in file order. The load happens on the first call to either
 * public lookup, and both lookups share this lazily filled state. A failed load leaves the caches
 * null, so the next call tries again, and the message is kept in errCode. main is a manual check
 * that prints the first name and its code.
 */
package calrilin.wbst.com.weather.dao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.DebugInit;

public class CityDao {
	
    /**
     * 城市及城市代码的Map存储.
     */
    private static HashMap cityCodeMap = null;
    /**
     * 城市数据存放文件（配置文件）.
     */
    private static String cityFilePath = null;
    /**
     * 所有可用城市的名称.
     */
    private static String[] cityNames = null;
    /**
     * 错误记录字段，用于记录错误信息.
     */
    private static String errCode = "";
    
    private static String getCityFilePath()
    {
        // The path is built once and cached; for example, a config root of /cfg gives
        // /cfg/default/weathercity/city.properties where the separator is /.
        if(cityFilePath == null) {
            cityFilePath = new StringBuffer().append(CalrilinResources.getString("config.file.root"))
                                .append(File.separator)
                                .append("default").append(File.separator)
                                .append("weathercity").append(File.separator)
                                .append("city.properties").toString();
        }
        return cityFilePath;
    }

    public static String getCityCode(String cityName)
    {
        String result = null;
        // Loads on first use. If loading fails the map stays null, get throws
        // NullPointerException, and the catch below returns an empty string. A name that is not in
        // the file returns null, not an empty string.
        if(cityCodeMap == null) {
            loadCityData();
        }
        try {
            result = (String)cityCodeMap.get(cityName);
            return result;
        }
        catch(Exception e) {
            errCode = e.getMessage();
            return "";
        }
    }

    public static String[] getAllCityName()  
    {
        // Returns null when the file could not be read, and an empty array when it had no usable
        // name=code lines.
        if(cityNames == null) {
            loadCityData();
        }
        return cityNames;
    }

    /**
     * 加载城市数据到自定数据字典中.
     * <p>此方法加载环境配置中的city.properties文件到一个Map变量中.</p>
     * @return boolean 相应结果，true加载成功，false失败
     */
    private static boolean loadCityData() 
    {
        // Both caches are assigned together below, so either one being null means no load has
        // succeeded yet.
        if(cityCodeMap == null || cityNames == null) {
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                HashMap tempcitymap = new HashMap();
                Vector tempcity = new Vector();
                fis = new FileInputStream(getCityFilePath());
                // The file is read as GBK text, so city names must be stored in that encoding to
                // match lookups.
                isr = new InputStreamReader(fis, "GBK");
                br = new BufferedReader(isr);
                String temp = "";
                while((temp = br.readLine()) != null) {
                    // Only the first two pieces count: "X=101" maps X to 101, and "A=1=2" maps A
                    // to 1. Blank lines or lines without = give one piece and are skipped. A
                    // repeated name keeps the last code in the map but appears twice in the name
                    // list.
                    String[] cityarr = temp.split("=");
                    if(cityarr != null && cityarr.length>1){
                    	tempcitymap.put(cityarr[0], cityarr[1]);
                    	tempcity.add(cityarr[0]);
                    }
                }
                // The new data is published only after the whole file has been read, so an error
                // midway leaves both caches null and the next lookup retries.
                cityCodeMap = tempcitymap;
                cityNames = (String[])tempcity.toArray(new String[0]);
                return true;
            }
            catch (FileNotFoundException ex) {
                errCode = ex.getMessage();
            }
            catch (IOException ex) {
            	errCode = ex.getMessage();
            }
            finally {
                // Each reader is closed in its own try, so a failure closing one does not stop the
                // others from being closed.
                try{
                    if (br != null) br.close();
                }
                catch (IOException ex){
                }
                try{
                    if (isr != null) isr.close();
                }
                catch (IOException ex){
                }
                try{
                    if (fis != null) fis.close();
                }
                catch (IOException ex){
                }
            }
            return false;
        }
        else{
            return true;
        }
    }
    
    public static void main(String[] args) throws Exception {
    	DebugInit.init();
    	new CityDao();
		// Prints the first city in file order and its code as a manual check of the loaded file.
		String[] city = CityDao.getAllCityName();
		if(city != null)
		{
			System.out.println(city[0]);
			System.out.println(CityDao.getCityCode(city[0]));
		}
	}
}
