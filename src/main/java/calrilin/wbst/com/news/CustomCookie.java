/*
 * Keeps a user's selected wbtreeid values under a named cookie, split and joined by a token
 * string. Call an init overload, setCookieName, setToken and setAction first, then doAction. On
 * read, doAction finds the cookie on the request and splits its value. On write, it joins the
 * submitted ids and prints a tiny iframe to the JspWriter; savecookie.jsp then stores the cookie.
 * After either path, getValue and isInclude answer from the value vector.
 */
package calrilin.wbst.com.news;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import calrilin.core.Log;
import calrilin.core.StringUtil;

public class CustomCookie 
{
	HttpServletResponse response = null;
	HttpServletRequest request = null;
	JspWriter out = null;
	Cookie[] cookies = null;
	Cookie	cookie = null;
	String	cookieName = null;
	String	token = null;
	String	action = null;
	Vector value = null;
	String searchvalue = null;
	/**
	 * Reflects whether the last read found the cookie; a write sets it to true.
	 */
	boolean	isexist = true;
	public static	String ACTION_READ	 = "read";
	public static	String ACTION_WRITE	 = "write";
	
	public void setAction(String action)
	{
		this.action = action;
	}
	public void setCookieName(String name)
	{
		this.cookieName = name;
	}
	public String getCookieName()
	{
		return cookieName;
	}
	public void setToken(String token)
	{
		this.token = token;
	}
	public String getToken()
	{
		return token;
	}
	public Cookie getCookie()
	{
		return cookie;
	}
	public void init(HttpServletRequest request, HttpServletResponse response, JspWriter out)
	{
		this.request = request;
		this.response = response;
		this.out = out;
	}
	public void init(HttpServletRequest request, HttpServletResponse response)
	{
		this.request = request;
		this.response = response;
	}
	public void init(HttpServletRequest request)
	{
		this.request = request;
	}
	public Vector getValue()
	{
		return this.value;
	}
	public String getValue(int index)
	{
		return this.value.get(index).toString();
	}
	/**
	 * The action is compared case-insensitively; any value other than read or write does nothing.
	 */
	public void doAction()
	{
		if (action.equalsIgnoreCase(CustomCookie.ACTION_READ))
		{
			readCookie();
		}
		if (action.equalsIgnoreCase(CustomCookie.ACTION_WRITE))
		{
			saveCookie();
		}
	}
	private void saveCookie()
	{
		String []treeid = null;
		String cookievalue = null;
		StringBuffer temp = new StringBuffer("");
		
		treeid = request.getParameterValues("wbtreeid");
		// When no wbtreeid parameter is submitted, the write turns into a read of the existing
		// cookie.
		if (treeid == null)
		{
			readCookie();
			return;
		}
		if (treeid.length == 0)
		{
			readCookie();
			return;
		}
		// Several ids are joined with the token; for example "3" and "7" with token "," give
		// "3,7".
		if (treeid.length == 1)
		{
			cookievalue = treeid[0];
		}
		else
		{
			for (int i =0; i<treeid.length; i++)
			{
				if (i != 0)
					temp.append(token);
				temp.append(treeid[i]);
			}
			cookievalue = temp.toString();
			// The buffer is emptied so that it can be reused for the iframe markup.
			temp.delete(0,temp.length());
		}
		String encodedValue;
		try
		{
			// URL-encoding lets the joined value travel as a query parameter, so "3,7" becomes
			// "3%2C7".
			encodedValue = URLEncoder.encode(cookievalue, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			encodedValue = "";
		}
		// the cookie itself is written by a hidden iframe that calls savecookie.jsp
		temp.append("<iframe frameborder='0' width='1' height='1' src='/system/_component/newscustom/savecookie.jsp?");
		temp.append("cookieName=").append(cookieName).append("&cookieValue=");
		temp.append(encodedValue).append("'></iframe>");
		try
		{
			this.out.print(temp.toString());
		}
		catch(IOException e)
		{
			Log.error(new StringBuffer().append("CustomCookie save cookieset error is:").append(e.toString()).toString());
		}
		// The value vector is set from the submitted ids right away, so checks made later in the
		// same request see the new selection without reading the cookie back.
		isexist = true;
		value = new Vector();
		for (int i=0;i<treeid.length; i ++)
		{
			value.addElement(treeid[i]);
		}
	}
	public boolean isExist()
	{
		return isexist;
	}
	public boolean isInclude(String keyvalue)
	{
		return checkInclude(keyvalue);
	}
	/**
	 * Matches ids case-insensitively, and only when the cookie exists and holds at least one
	 * entry.
	 */
	private boolean checkInclude(String keyvalue)
	{
		if (isexist)
		{
			if (this.value.size() < 1)
				return false;
			for(int i=0; i < this.value.size(); i ++)
			{
				if (this.value.get(i).toString().equalsIgnoreCase(keyvalue))
				{
					return true;
				}
			}
		}
		return false;	
	}
	private void readCookie()
	{
		boolean found = false;
		Cookie temp = null;
		cookies = request.getCookies();
		// Cookie names are matched case-insensitively; the first match wins.
		for (int i =0; cookies != null && i < cookies.length; i ++)
		{
			temp = cookies[i];
			if(temp.getName().equalsIgnoreCase(cookieName))
			{
				this.cookie = cookies[i];
				found = true;
				break;
			}
		}
		isexist = found;
		if (found)
		{
			// The raw cookie value is split on the token without URL-decoding.
			this.value = StringUtil.stringToVector(this.cookie.getValue(),token);
		}
	}
}
