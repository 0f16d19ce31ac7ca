/*
 * Fetches weather feed XML from a URL and turns it into one Weather object with a SAX handler.
 * transForm opens the stream and parses it with this instance as the handler. startElement copies
 * attributes of the wind, location, atmosphere, astronomy, condition and forecast elements into
 * the shared weather field, and getValue returns the result. getXml and transFormXml instead read
 * the raw text into xmlContent. Failures are stored in errCode rather than thrown, and saveToFile
 * and main download numbered gif images to local files.
 */
package calrilin.wbst.com.weather.dao;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import calrilin.wbst.com.weather.value.Weather;

/**
 * One instance holds the result of one parse: weather and firstForecast are never reset. A second
 * transForm on the same instance therefore adds onto the earlier values and treats every forecast
 * as a later day.
 */
public class WeatherDao extends DefaultHandler {
	/**
	 * 缓存解析的元素头标签.
	 */
	private Stack tagStack = new Stack();
	/**
	 * 解析得到的天气对象.
	 */
	private Weather weather = new Weather();
	/**
	 * 是否为此次解析的第一个forecast元素.
	 */
	private boolean firstForecast = true;
	
	/**
	 * 解析连接.
	 */
	private URL url = null;
	
	/**
	 * 解析输入流.
	 */
	private InputStream inputStream = null;
	
	/**
	 * 解析工厂.
	 */
	private SAXParserFactory parserFactory = null;
	
	/**
	 * 解析器.
	 */
	private SAXParser parser = null;
	
	/**
	 * 错误记录字段，用于记录错误信息.
	 */
	private String errCode = "";
	
	/**
	 * 读取到的XML内容.
	 */
	private String xmlContent = "";

	/**
	 * 把对应的天气编码转换为所需的天气图片.
	 * @param imagepath 原编号
	 * @return 对应图片名
	 */
	public String transFormImage(String imagepath)
	{
		// Only wraps the code into a path, for example code 32 gives
		// /system/resource/js/weatherimage/32.gif; the code itself is not checked.
		return new StringBuffer().append("/system/resource/js/weatherimage/")
							.append(imagepath)
							.append(".gif").toString();
	}
	
	/**
	 * 把风向数值转换为方位.
	 * @param wind 风向
	 * @return 对应风向方位
	 */
	public String transFormWind(String wind)
	{
		// Direction is in whole degrees. A null or non-numeric value makes parseInt throw
		// NumberFormatException, which propagates out of startElement and ends the parse.
		int windtemp = Integer.parseInt(wind);
		// Each of the eight points covers about 45 degrees around it, with north split across both
		// ends: 90 gives eastwind, 30 gives eastnorthwind and 350 gives northwind.
		if(windtemp >=0 && windtemp <=22)
		{
			return "northwind";
		}
		else if(windtemp > 22 && windtemp <=67)
		{
			return "eastnorthwind";
		}
		else if(windtemp > 67 && windtemp <=112)
		{
			return "eastwind";
		}
		else if(windtemp > 112 && windtemp <=157)
		{
			return "eastsouthwind";
		}
		else if(windtemp > 157 && windtemp <=202)
		{
			return "southwind";
		}
		else if(windtemp > 202 && windtemp <=247)
		{
			return "westsouthwind";
		}
		else if(windtemp > 247 && windtemp <=292)
		{
			return "westwind";
		}
		else if(windtemp > 292 && windtemp <=337)
		{
			return "westnorthwind";
		}
		else if(windtemp > 337 && windtemp <=360)
		{
			return "northwind";
		}
		// Values below 0 or above 360 also map to north.
		return "northwind";
	}

	/**
	 * 开始元素解析.
	 * @param uri 空间
	 * @param localName 局部名称
	 * @param qName 元素名
	 * @param attributes 属性
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Every start tag is pushed, but only the named elements below are read; channel is
		// skipped explicitly.
		tagStack.push(qName);
		if(!"channel".equals(qName))
		{
			// Names are matched case-insensitively against the full prefixed qName, since the
			// parser is created without namespace awareness.
			if(qName.equalsIgnoreCase("yweather:wind"))
			{
				weather.setDirection(transFormWind(attributes.getValue("direction")));
				weather.setChill(attributes.getValue("chill"));
				weather.setSpeed(attributes.getValue("speed"));
			}
			else if(qName.equalsIgnoreCase("yweather:location"))
			{
				weather.setCity(attributes.getValue("city"));
			}
			else if(qName.equalsIgnoreCase("yweather:atmosphere"))
			{
				weather.setHumidity(attributes.getValue("humidity"));
				weather.setVisibility(attributes.getValue("visibility"));
			}
			else if(qName.equalsIgnoreCase("yweather:astronomy"))
			{
				weather.setSunrise(attributes.getValue("sunrise"));
				weather.setSunset(attributes.getValue("sunset"));
			}
			else if(qName.equalsIgnoreCase("yweather:condition"))
			{
				// Code and text are set only when present and non-empty, so an empty condition
				// leaves them for the first forecast to fill.
				if(attributes.getValue("code") != null
						&& !attributes.getValue("code").equals(""))
				{
					weather.setCode(transFormImage(attributes.getValue("code")));
				}
				if(attributes.getValue("text") != null
						&& !attributes.getValue("text").equals(""))
				{
					weather.setText(attributes.getValue("text"));
				}
			}
			else if(qName.equalsIgnoreCase("yweather:forecast"))
			{
				// The first forecast element is taken as today. It supplies today's low and high,
				// and fills text and code only if the condition did not already set them.
				if(firstForecast)
				{
					if(attributes.getValue("text") != null
							&& !attributes.getValue("text").equals("") 
							&& ( weather.getText() == null 
									|| weather.getText().equals("")))
					{
						weather.setText(attributes.getValue("text"));
					}
					if(attributes.getValue("code") != null
							&& !attributes.getValue("code").equals("")
							&& ( weather.getCode() == null 
									|| weather.getCode().equals("")))
					{
						weather.setCode(transFormImage(attributes.getValue("code")));
					}
					weather.setTodaylow(attributes.getValue("low"));
					weather.setTodayhigh(attributes.getValue("high"));
					firstForecast = false;
				}
				// Every forecast, the first included, overwrites tomorrow's values, so they end
				// with the last forecast's low and high. With two forecasts that is the second
				// one; with only one, tomorrow equals today.
				weather.setTomorrowlow(attributes.getValue("low"));
				weather.setTomorrowhigh(attributes.getValue("high"));
			}
			
		}
		super.startElement(uri, localName, qName, attributes);
	}

	/**
	 * 处理元素内的文本数据.
	 * @param ch 字符数组
	 * @param start 开始
	 * @param length 长度
	 */
	public void characters(char[] ch, int start, int length)
	{
		String tag = (String) tagStack.peek();
	}
	
	/**
	 * 取出解析的对象.
	 * @return 天气对象
	 */
	public Weather getValue()
	{
		// Returns the shared object itself, reflecting every parse done so far on this instance.
		return weather;
	}
    
    /**
     * Reads the URL as raw text instead of parsing it, and a malformed URL returns an empty
     * string. Read errors are caught inside transFormXml, so the text read before the error is
     * returned and the message is left in errCode.
     */
    public String getXml(String weatherurl)
    {
        try {
            url = new URL(weatherurl);
            transFormXml(url);
        }
        catch (MalformedURLException ex) {
            errCode = ex.getMessage();
            return "";
        }
        catch (IOException ex) {
            errCode = ex.getMessage();
            return "";
        }
        return xmlContent;
    }
    
	/**
	 * 获取错误信息.
	 * @return errCode 错误代码
	 */
	public String getErrCode()
	{
		return errCode;
	}

    public void transFormXml(URL url) throws IOException
    {
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuffer sb = new StringBuffer("");
        try {
            // No charset is given, so the stream is decoded with the platform default charset.
            isr = new InputStreamReader(url.openStream());
            br = new BufferedReader(isr);
            String temp = "";
              while((temp = br.readLine()) != null)
              {
                  // Each line is rejoined with CRLF, so line endings are normalised and the result
                  // always ends with CRLF when any line was read.
                  sb.append(new StringBuffer().append(temp).append("\r\n").toString());
              }
        }
        catch (IOException ex) {
              errCode = ex.getMessage();
        }
        finally{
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
        }
        // This is set even after an error, so a failed read leaves xmlContent holding only the
        // lines read before it.
        xmlContent = sb.toString();
    }
	
	/**
	 * 转换一个外部XML为对象.
	 */
	public boolean transForm(String weatherurl)
	{
		// Returns true only if the parse completes. Every failure returns false with the message
		// in errCode, and whatever was already set on weather before the failure remains.
		try {
			url = new URL(weatherurl);
			inputStream = url.openStream();
			parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(false);
			// 不解析外部实体和外部DTD
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser = parserFactory.newSAXParser();
			// The parser calls back into startElement on this object, filling the weather field as
			// elements arrive.
			parser.parse(inputStream, this);
            return true;
		}
		catch (MalformedURLException ex) {
			errCode = ex.getMessage();
			return false;
		}
		catch (IOException ex) {
			errCode = ex.getMessage();
			return false;
		}
		catch (SAXException ex) {
			errCode = ex.getMessage();
			return false;
		}
		catch (ParserConfigurationException ex) {
			errCode = ex.getMessage();
			return false;
		}
	}

    
    /**
     * Copies the body of an HTTP URL to a local file in 4096-byte chunks. Errors are printed
     * rather than returned, so the caller cannot tell whether the file was written.
     */
    public static void saveToFile(String destUrl, String pathName) {
    	System.out.println(destUrl);
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        HttpURLConnection httpUrl = null;
        URL url = null;
        String fullPath = null;
        byte[] buf = new byte[4096];
        int size = 0;
        try {
            // 实例化url
            url = new URL(destUrl);
            // 打开http连接
            httpUrl = (HttpURLConnection) url.openConnection();
            // 连接指定的资源
            httpUrl.connect();
            fullPath = pathName;
            // 获取网络输入流
            bis = new BufferedInputStream(httpUrl.getInputStream());
            // 建立文件
            fos = new FileOutputStream(fullPath);
            // 保存文件
            while ((size = bis.read(buf)) != -1)
                fos.write(buf, 0, size);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            // Reached when the URL's connection is not an HttpURLConnection, for example a file
            // URL.
            e.printStackTrace();
        } finally {
            // If an earlier step failed, fos or bis may still be null. The resulting
            // NullPointerException is caught, so the method still returns normally.
            try {
                fos.close();
                bis.close();
                httpUrl.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
    
	public static void main(String[] args) throws Exception {
		// Downloads images numbered 0 to 47 into local files named number.gif, the same naming
		// that transFormImage builds paths to.
		for(int i=0;i<48;i++)
		{
			saveToFile("http://l.yimg.com/us.yimg.com/i/us/we/52/" + i + ".gif", "D:/123/" + i + ".gif");
		}
	}

}
