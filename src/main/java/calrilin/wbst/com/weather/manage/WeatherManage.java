/*
 * Fetches a city's weather through a new WeatherDao, using an address built from a base, the city
 * code that CityDao gives and a unit suffix. Results sit in a static map shared by all instances
 * and are all dropped an hour after the first entry.
 */
package calrilin.wbst.com.weather.manage;

import java.util.HashMap;

import calrilin.wbst.com.weather.dao.CityDao;
import calrilin.wbst.com.weather.dao.WeatherDao;
import calrilin.wbst.com.weather.value.Weather;

public class WeatherManage {
	private static HashMap cache = new HashMap();
	private static long cacheTime = -1;
	/**
	 * 1000*60*60 ms is one hour.
	 */
	private static int cacheDuration = 1000*60*60;
	private String baseUrl = "http://xml.weather.yahoo.com/forecastrss?p=";
	private String unitSuffix = "&u=c";
	private WeatherDao weatherDao = null;
	private CityDao cityDao = new CityDao();
	public WeatherManage() {

	}
	public Weather getWeatherValue(String cityName) {
		weatherDao = new WeatherDao();
		// Timing starts when the cache is first filled. Once the hour has passed everything is
		// cleared and fetched again.
		if (cacheTime != -1 && (System.currentTimeMillis() - cacheTime) > cacheDuration) {
			cacheTime = -1;
			cache.clear();
		}
		if (cache.containsKey(cityName)) {
			return (Weather) cache.get(cityName);
		} else {
			String url = baseUrl + cityDao.getCityCode(cityName) + unitSuffix;
			// Only a successful transform is cached; a failed one still returns getValue but is
			// tried again on the next call.
			if (weatherDao.transForm(url)) {
				if (cacheTime == -1) {
					cacheTime = System.currentTimeMillis();
				}
				cache.put(cityName, weatherDao.getValue());
			}
			return weatherDao.getValue();
		}
	}

	public String getCityXml(String cityName) {
		weatherDao = new WeatherDao();
		return weatherDao.getXml(baseUrl + cityDao.getCityCode(cityName)
				+ unitSuffix);
	}

	public String[] getAllCityName() {
		return cityDao.getAllCityName();
	}

	public static void main(String[] args) throws Exception {

	}
}
