/*
 * Fetches web resources with Commons HttpClient for the spider. getServerResponseMethod runs a
 * GET, follows 301 and 302 answers by recursion and records the outcome in a ResponseParameter;
 * downloadFile(GetMethod, String) then streams that still-open response to disk. The other
 * downloadFile and getText each run and release their own request. Every URL first goes through
 * escapeUrl, which UTF-8-escapes the part before "?" and passes query values not already in
 * percent form to StringUtil.encodeURL with the page encoding. getText decodes with a charset
 * taken from an HTML meta tag, else the given encoding.
 */
package calrilin.vsb.spider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;

public class DownloadService {

    /**
     * Read chunk size; getText's buffer is five chunks, 20480 bytes, which equals one chunk plus
     * MAX_SEARCH_LENGTH extra bytes.
     */
    static final int BUF_SIZE = 4096;
    /**
     * Upper bound on the single bytes getText reads after a chunk while looking for a byte that
     * cannot be inside a multibyte character.
     */
    static final int MAX_SEARCH_LENGTH = 16384;
    static final int MAX_REDIRECT_TIMES = 5;

/**
 * 该函数主要是用于抓取网页的内容
 */
    public static GetMethod getServerResponseMethod(HttpClient client, String url, ResponseParameter retParam,
            int level, String encode) throws Exception {

        GetMethod method = null; //定义请求的方式为get
        try {
            //重定向次数达到上限则不再请求
            if (level >= MAX_REDIRECT_TIMES) {
                // Reached once level is 5; the caller then gets null while retParam still holds
                // REDIRECT and the location set by the previous call.
                return null;
            }

            //连接服务器的超时时间
            client.getParams().setSoTimeout(1000 * 60 * 30);
            // The timeout set above is 1000*60*30 = 1,800,000 ms, thirty minutes; header values
            // read with this element charset are passed through StringUtil.toLocal below.
            client.getParams().setParameter(HttpClientParams.HTTP_ELEMENT_CHARSET,
                "ISO-8859-1");
			
			//处理URL中有些汉字的问题
            url = escapeUrl(url, encode);

			//处理完后创建一个连接服务器的方法
            method = new GetMethod(url);

			//用于执行method的方法
            int statusCode = client.executeMethod(method);

			//连接服务器时返回的状态码，如果为301或302，说明该URL发生的改变了
            if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY
                    || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                //如果跳转的URL写成相对路径也能处理
                Header locationHeader = method.getResponseHeader("location");
                // A 301 or 302 without a Location header returns the redirect response itself,
                // still open, with retParam untouched.
                String location = null;
                if (locationHeader != null) {
                    location = StringUtil.toLocal(locationHeader.getValue());
                    retParam.setRetCode(ResponseParameter.REDIRECT); //设置返回值
                    // The base for resolving is this request's already escaped URL.
                    location = SpiderParser.getAbsoluteURL(url, location);
                    retParam.setLocaltion(location);

					//释放连接
                    method.releaseConnection();
                    // Each hop recurses with level + 1 and overwrites retParam's location; the
                    // caller receives the last hop's method and must release it.
                    method = getServerResponseMethod(client, location, retParam,
                            level + 1, encode);
                }
                return method;
            }
			
			//获取文件的名字
            Header dispositionHeader = method
                    .getResponseHeader("Content-Disposition");
            // A Content-Disposition file name takes priority and is stored, stripped of
            // directories by fileNameOnly, with CHANGED; a header with no filename leaves retParam
            // unchanged.
            if (dispositionHeader != null) {
                String disposition = StringUtil.toLocal(dispositionHeader.getValue());
                if (disposition != null) {
                    String value = SpiderParser.getContent(disposition,
                            "filename=\"", "\"");
                    if (value != null) {
                        retParam.setRetCode(ResponseParameter.CHANGED);
                        retParam.setLocaltion(fileNameOnly(value));
                    } else {
                        // Unquoted form: "attachment; filename=a.doc;" gives "a.doc;" after the 9
                        // characters of "filename=", then "a.doc" once semicolons are removed.
                        int pos = disposition.indexOf("filename=");
                        if (pos >= 0) {
                            value = disposition.substring(pos + 9); //去掉filename=
                            value = StringUtil.replace(value, ";", ""); //去掉分号
                            retParam.setRetCode(ResponseParameter.CHANGED);
                            retParam.setLocaltion(fileNameOnly(value));
                        }
                    }
                }
            } else if (method.getPath() != null) {
                // Only the location is set here, to the request path; the code stays as it was,
                // NOT_CHANGED for a fresh ResponseParameter.
                retParam.setLocaltion(method.getPath());
            }
        } catch (Exception e) {
            throw e;
        }
        // The returned method still holds its connection and body; downloadFile(GetMethod, String)
        // reads it but does not release it.
        return method;
    }

/**
 * 下载文件到本地磁盘
 * @param method 连接远程服务器返回的方法
 * @param path   本地文件名
 */
    public static void downloadFile(GetMethod method, String path)
        throws MalformedURLException, IOException, Exception {
        BufferedInputStream fsrc = null;
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedOutputStream fdesc = null;

        // The method is never released here; that remains the caller's job.
        try {
            is = method.getResponseBodyAsStream();
            fsrc = new BufferedInputStream(is);
            BaseFileSystem.checkFileFatherDirExist(path);
            // FileOutputStream replaces any existing file at path.
            fos = new FileOutputStream(path);
            fdesc = new BufferedOutputStream(fos);

            byte[] b = new byte[BUF_SIZE];
            for (int size; (size = fsrc.read(b, 0, BUF_SIZE)) != -1; ) {
                fdesc.write(b, 0, size);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // The buffered wrappers are closed first so remaining output is flushed into fos;
            // close failures are ignored, and the later closes reach streams the wrappers already
            // closed.
            try {
                if (fsrc != null) {
                    fsrc.close();
                }
            } catch (IOException ex3) {
            }

            try {
                if (fdesc != null) {
                    fdesc.close();
                }
            } catch (IOException ex2) {
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex1) {
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
            }
        }
    }

/**
 * 只保留文件名部分，去掉其中的目录
 */
    private static String fileNameOnly(String name) {
        // Example: "../.." gives "..", which becomes an empty name, and "dir\a.txt" gives "a.txt".
        int pos = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String fileName = (pos >= 0) ? name.substring(pos + 1) : name;
        if (fileName.equals(".") || fileName.equals("..")) {
            return "";
        }
        return fileName;
    }

/**
 * 是否是单字节字符
 */
    static boolean isSingleChar(byte c) {
        // Bytes 0x00 to 0x3F cover controls, space, digits and most punctuation but no letters; in
        // UTF-8 and GBK such a byte is never part of a multibyte character, so getText can end a
        // chunk after it.
        if (c >= 0 && c < 0x40) {
            return true;
        }
        return false;
    }
	
	/**
	 * 对URL进行转义，避免URL中有有些汉字转义导致404错误
	 * @param url
	 * @param encode 页面编码
	 * @return
	 */
	public static String escapeUrl(String url, String encode) throws UnsupportedEncodingException{
		// Null is returned unchanged. Without "?" the whole URL is UTF-8 escaped; otherwise only
		// the part before "?" is, and each query value is encoded on its own.
		if(url==null){
			return url;
		}
		int pos = url.indexOf("?");
		if(pos == -1){
			return escapedURIWithUTF8(url);
		}
			
		
		String prefix = url.substring(0, pos);
		String endfix = url.substring(pos+1);
		// A Hashtable holds one value per name, so a repeated name appears once, and the rebuilt
		// query follows the table's iteration order rather than the original; names are copied as
		// they are. If parsing gives null, the query text is appended unchanged.
		Hashtable params = StringUtil.stringToHashtable(endfix, "&", "=");
		if(params != null){
			Iterator iterator = params.keySet().iterator();
			StringBuffer endfixs = new StringBuffer();
			while(iterator.hasNext()){
				String name = (String)iterator.next();
				String value = (String)params.get(name);
				if(value == null){
					value = "";
				}
				if(endfixs.length() > 0){
					endfixs.append("&");
				}
				endfixs.append(name).append("=").append(encodeParam(value, encode));				
			}
			endfix = endfixs.toString();
		}		
		return new StringBuffer().append(escapedURIWithUTF8(prefix)).append("?").append(endfix).toString();
	}
	
	private static String encodeParam(String param, String encode){
		// Values already in percent form are kept so they are not escaped twice: "a%20b" stays,
		// while "a b" goes to StringUtil.encodeURL with the page encoding.
		if(!isEncodedParam(param)){
			param = StringUtil.encodeURL(param, encode);
		}
		return param;		
	}
	
	private static boolean isEncodedParam(String param){
		// True when every character is unreserved or a % followed by two hex digits; an empty
		// value counts as encoded, and "50%" fails because fewer than two characters follow the %.
		for(int i=0; i<param.length(); i++){
			char c = param.charAt(i);
			if(c != '%' && !isUnreservedChar(c)){
				return false;
			}
			if(c == '%'){
				if(i+2>=param.length()){
					return false;
				}
				if(!isHexDigit(param.charAt(i+1)) || !isHexDigit(param.charAt(i+2))){
					return false;
				}
				// Skips the two hex digits just checked.
				i += 2;
			}
		}
		return true;		
	}
	
	private static boolean isHexDigit(char c) {
        if (((c >= 'A') && (c <= 'F')) || ((c >= 'a') && (c <= 'f')) || ((c >= '0') && (c <= '9'))) {
            return true;
        } else {
            return false;
        }
    }
	
	private static boolean isUnreservedChar(char c) {
	     // '+' and '*' also count, so "a+b" is treated as already encoded and left alone.
	     if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || 
			 ((c >= '0') && (c <= '9')) || (c == '-') || (c == '_') ||
			 (c == '~') || (c == '.') || (c == '+') || (c == '*')) {
	       return true;
		 } else {
		   return false;
		 }
		 }
	

/**
 * 下载文件到本地磁盘
 * 
 * @param url  远程文件地址
 * @param path 本地文件名
 */
    public static void downloadFile(HttpClient client, String url, String path, String encode)
        throws MalformedURLException, IOException {
        BufferedInputStream fsrc = null;
        GetMethod method = null;
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedOutputStream fdesc = null;

        // This overload runs the request itself and always releases the connection in finally.
        try {
            url = escapeUrl(url, encode);
            method = new GetMethod(url);
            client.getParams().setSoTimeout(1000 * 60 * 30);
            int status = client.executeMethod(method);
            // A status outside 200-299 stops before the file is opened, so an existing file at
            // path is left untouched.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP status " + status + " for " + url);
            }

            is = method.getResponseBodyAsStream();
            fsrc = new BufferedInputStream(is);
            BaseFileSystem.checkFileFatherDirExist(path);
            fos = new FileOutputStream(path);
            fdesc = new BufferedOutputStream(fos);

            byte[] b = new byte[BUF_SIZE];
            for (int size; (size = fsrc.read(b, 0, BUF_SIZE)) != -1; ) {
                fdesc.write(b, 0, size);
            }
            // Flushing inside try lets a failed final write reach the caller; errors from the
            // closes in finally are ignored.
            fdesc.flush();
        } finally {
            try {
                if (fsrc != null) {
                    fsrc.close();
                }
            } catch (IOException ex3) {
            }

            try {
                if (fdesc != null) {
                    fdesc.close();
                }
            } catch (IOException ex2) {
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex1) {
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
            }

            if (method != null) {
                method.releaseConnection();
            }
        }
    }    
	
	/*
	 * 用于基于UTF8编码的转义
	 */
	public static String escapedURIWithUTF8(String text){		
		// Null text gives "". '%' and other reserved ASCII characters pass through, so existing
		// escapes are kept.
		StringBuffer result = new StringBuffer();		
		for(int i=0; (text != null) && i<text.length(); i++){
			char c = text.charAt(i);
			// ASCII characters other than the space pass through unchanged. The space, Latin-1
			// letters and all others become UTF-8 escapes, e.g. ' ' gives "%20", 'é' gives
			// "%C3%A9" and '中' gives "%E4%B8%AD".
			if(c>=0 && c<128 && c!=' '){
				result.append(c);
			}else{
				byte[] b = new byte[0];
				try{
					b = Character.toString(c).getBytes("UTF-8");
				}catch(Exception ex){					
				}
				for(int j=0; j<b.length; j++){
					int k = b[j];
					// Java bytes are signed, so 0xE4 reads as -28 and needs +256 to print as E4.
					// Every such byte is the space (0x20) or at least 0x80, so it always gives two
					// hex digits.
					if(k < 0){
						k += 256;
					}	
					result.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}	
		return result.toString();		
	}

/**
 * 根据URL得到网页内容
 * @param url  远程文件地址
 */
    public static String getText(HttpClient client, String url, String encode) {
        String content = null;
        HttpMethod method = null;
        BufferedInputStream bis = null;
        InputStream is = null;

        try {
            // Two-minute timeout, 120,000 ms. The status code is not checked, so an error page's
            // body is returned like any other.
            client.getParams().setSoTimeout(1000 * 2 * 60);
            url = escapeUrl(url, encode);
            method = new GetMethod(url);
            client.executeMethod(method);

            is = method.getResponseBodyAsStream();
            bis = new BufferedInputStream(is);

            byte[] b = new byte[BUF_SIZE * 5];
            StringBuffer ret = new StringBuffer();
			String charset = null;
			int size=0;
            // Each pass reads up to 4096 bytes; the charset is guessed once, from the first chunk
            // only.
            while((size = bis.read(b, 0, BUF_SIZE))!= -1){
				if(charset == null){
					charset = guessCharset(b, size, encode);
				}
				int i=0;
				//继续读入多字节字符，直到遇到单字节字符，避免截断多字节字符
                for(i=0; i<MAX_SEARCH_LENGTH; i++){
					// End of stream also ends the search, so the last chunk may end anywhere.
					if(bis.read(b, size, 1)==-1) break;
					size++;
					if(isSingleChar(b[size-1])) break;
				}
				// Reached only when 16384 extra bytes held no byte below 0x40; size is then at
				// most 4096 + 16384 = 20480, the buffer length. The throw makes the method return
				// null.
				if(i>=MAX_SEARCH_LENGTH){
					ret.append(new String(b, 0, size, charset));
				    throw new Exception("太长的中文字符串！无法解析！");
				}
				ret.append(new String(b, 0, size, charset));
            }
			
			content = ret.toString();
        } catch (Exception e) {
			// Any failure, including an unknown or null charset name in the String constructor, is
			// only logged and content stays null.
			Log.error(e.toString());
        } finally {
            // The connection is released before the streams close; close failures are ignored.
            if (method != null) {
                method.releaseConnection();
            }

            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException ex) {
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
            }
        }
		return content;
    }
	
	private static String guessCharset(byte[] b, int size, String encode){
		String charset = encode;
		try{
			// ISO-8859-1 maps each byte to one character, so ASCII markup in the first 1000 bytes
			// is readable whatever the page's real encoding.
			String guessString = new String(b, 0, size<1000?size:1000, "8859_1");
            HtmlTree tree = new HtmlTree();
            tree.setCheckLink(false);
            tree.setFileterTag(new String[]{"meta"});
            tree.load(new StringBuffer(guessString));
			// Only the first meta whose http-equiv is Content-Type is examined; the loop stops
			// there even without a charset, and a meta that has only a charset attribute is not
			// read.
			for (int i = 0; i < tree.size(); i++) {
	            HtmlNode node = tree.getNode(i);
	
	            if ((node.getType() == 0)
	                    &&node.getTag().equalsIgnoreCase("meta")) {
					String attr = node.getAttr("http-equiv");
					if(attr != null && attr.equalsIgnoreCase("Content-Type")){
						// Example: content "text/html; charset=utf-8" yields "UTF-8".
						Pattern pattern = Pattern.compile("charset\\s*=\\s*([\\w|\\-]+)");
						Matcher matcher = pattern.matcher(node.getAttr("content").toLowerCase());
						if(matcher.find()){
							charset = matcher.group(1).toUpperCase();
						}
				    	break;		
					}
	            }
	        }
		}catch(Exception e){
			// Any exception while parsing falls back to the given encoding.
			charset = encode;
			e.printStackTrace();
		}
		
		// A declared GB2312 is replaced by the caller's encoding.
		if(charset != null && charset.equalsIgnoreCase("gb2312")){
			charset = encode;
		}
		return charset;
	}
}
