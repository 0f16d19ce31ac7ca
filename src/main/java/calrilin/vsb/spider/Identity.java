/*
 * Sends one login request through a shared IEHttpClient from an authentication page, a field
 * string and a method name. For GET the field string is appended as it is after "?" to the
 * UTF-8-escaped page; for POST it is split on "&" and "=" into form parameters. The response is
 * not inspected; later requests reuse the client from getHttpClient.
 */
package calrilin.vsb.spider;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

import calrilin.core.StringUtil;

/**
 * 利用Authentication里的设置，模拟登陆
 * 
 */
public class Identity {
	String authenticationPage = null;
	String fields = null;
	/**
	 * Compared without case in login; any value other than GET or POST makes login send nothing.
	 */
	String method = "GET";
	IEHttpClient httpClient = null;
	
	public Identity(String authenticationPage, String fields , String method, IEHttpClient httpClient){
		this.authenticationPage = authenticationPage;
        this.fields = fields;
        this.method = method;
        this.httpClient = httpClient;
	}
	
	public void setAuthenticationPage(String authenticationPage){
		this.authenticationPage = authenticationPage;
	}
	
	public void setFields(String fields){
		this.fields = fields;
	}
	
	public IEHttpClient getHttpClient(){
		return this.httpClient;
	}
	
	public void login() throws IOException{
		// The 60,000 ms timeout is set on the shared client and stays in effect for later requests
		// made with it.
		httpClient.getParams().setSoTimeout(60000);		
        if (method.equalsIgnoreCase("GET")) {
        	GetMethod method = null;
            try {
            	method = new GetMethod(DownloadService.escapedURIWithUTF8(authenticationPage)+ "?" + fields);
                httpClient.executeMethod(method);
            } catch (IOException e) {
                throw e;
            } finally {
                if (method != null) {
                    method.releaseConnection();
                }
            }
        } else if (method.equalsIgnoreCase("POST")) {
        	PostMethod method = null;
            try {
            	method = new PostMethod(DownloadService.escapedURIWithUTF8(authenticationPage));
                // Each name keeps one value in the Hashtable, and a name without a value is sent
                // with an empty one.
                Hashtable fs = StringUtil.stringToHashtable(fields, "&", "=");
                for (Iterator iterator = fs.keySet().iterator();
                          iterator.hasNext();) {
                    String name = (String)iterator.next();
                    String value = (String)fs.get(name);
                    if(value == null){
                    	value = "";
                    }
                    method.addParameter(name,value);
                }
                // Only an IOException reports failure; in both branches the connection is released
                // either way.
                httpClient.executeMethod(method);
            } catch (IOException e) {
                throw e;
            } finally {
                if (method != null) {
                    method.releaseConnection();
                }
            }
        }
	}
}
