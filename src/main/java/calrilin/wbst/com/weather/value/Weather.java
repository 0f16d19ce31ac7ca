/*
 * Carries one city's weather readings as strings, filled through its setters and read back through
 * matching getters, with no logic between them.
 */
package calrilin.wbst.com.weather.value;

public class Weather {
	/**
	 * Fields start as empty strings instead of null, so a getter returns null only if a setter was
	 * handed null.
	 */
	private String city = "";
	private String chill = "";
	/**
	 * Direction alone has a non-empty default, so an instance whose direction was never set still
	 * reports that word.
	 */
	private String direction = "northwind";
	private String speed = "";
	private String humidity = "";
	private String visibility = "";
	private String sunrise = "";
	private String sunset = "";
	private String text = "";
	private String code = "";
	/**
	 * The day bounds are four independent strings; nothing checks that a low is below its high or
	 * that they are numbers.
	 */
	private String todaylow = "";
	private String todayhigh = "";
	private String tomorrowlow = "";
	private String tomorrowhigh = "";	

	/**
	 * Getters return the stored string as is.
	 */
	public String getChill() {
		return chill;
	}
	public String getCity() {
		return city;
	}
	public String getCode() {
		return code;
	}
	public String getDirection() {
		return direction;
	}
	public String getHumidity() {
		return humidity;
	}
	public String getSpeed() {
		return speed;
	}
	public String getSunrise() {
		return sunrise;
	}
	public String getSunset() {
		return sunset;
	}
	public String getText() {
		return text;
	}
	public String getTodayhigh() {
		return todayhigh;
	}
	public String getTodaylow() {
		return todaylow;
	}
	public String getTomorrowhigh() {
		return tomorrowhigh;
	}
	public String getTomorrowlow() {
		return tomorrowlow;
	}
	public String getVisibility() {
		return visibility;
	}

	/**
	 * Setters store the value exactly as given, with no trimming, parsing or validation.
	 */
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	public void setTomorrowlow(String tomorrowlow) {
		this.tomorrowlow = tomorrowlow;
	}
	public void setTomorrowhigh(String tomorrowhigh) {
		this.tomorrowhigh = tomorrowhigh;
	}
	public void setTodaylow(String todaylow) {
		this.todaylow = todaylow;
	}
	public void setTodayhigh(String todayhigh) {
		this.todayhigh = todayhigh;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setSunset(String sunset) {
		this.sunset = sunset;
	}
	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setChill(String chill) {
		this.chill = chill;
	}
	public void setCode(String code) {
		this.code = code;
	}

}
