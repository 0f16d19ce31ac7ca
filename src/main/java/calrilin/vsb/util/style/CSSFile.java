/*
 * Loads a CSS file into hash1, a map from each selector to a Hashtable of property names and
 * values. Callers can then change colours, the background image, whole rule bodies or single
 * properties, and write the map back out as CSS. A typical sequence is setInputCssFile,
 * fileToHash, the update methods or doUpdate with a request, then setOutputCssFile and hashToFile.
 * Selectors and properties are looked up ignoring case through hashContainsKey and findKey, and
 * updates keep the spelling already stored. The selectors each update touches come from the fixed
 * lists in style1.
 */
package calrilin.vsb.util.style;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;

public class CSSFile {
	/**
	 * Selector to Hashtable of property to value; filled by fileToHash, changed by the update
	 * methods, read by getString and hashToFile.
	 */
	Hashtable hash1 = new Hashtable();
	String inputCssFile = ""; //输入的CSS文件名
	String outputCssFile = ""; //输出的CSS文件名

	public CSSFile() {
	}

	/*设置需要输入的CSS文件以及需要内容
	*/
	public void setInputCssFile(String path){
		inputCssFile = path;
	}
	//设置需要输出的CSS文件及需要输出内容
	public void setOutputCssFile(String path){
		outputCssFile = path;
	}
	 /*得到样式名，如.ooo等*/
	public String getHash1Name(String hash1Name) {
		String text = hash1Name.trim();
		if (text.indexOf("{") != -1&&!(text.trim()).equalsIgnoreCase("{"))
		{
			text = text.substring(0, text.length() - 1);
			return text.trim();

		}
		else if(text.indexOf("{")==-1&&text.indexOf("}")==-1&&text.indexOf(":")==-1)
		{
			text=hash1Name;
			return text;
		}
			else
			return null;
	}

    //得到样式属性名
	public String getHash2Name(String hash2Name) {
		String text = hash2Name;
		int pos = 0;
		if ((pos = text.indexOf(":")) != -1)
		{ text = text.substring(0, pos);

			return text;

		}
		else
		return null;
	}
    //得到样式属性所赋予的值
	public String getHash2Value(String hash2Value) {
		String text = hash2Value;
		text = text.trim();
		int colon = text.indexOf(":");
		int semicolon = text.indexOf(";");

		if (colon != -1 && semicolon != -1)
		{ text = text.substring(colon + 1, semicolon);
			return text;

		}
		else if (colon != -1)
		{ text = text.substring(colon + 1);
			return text;

		}
		else
		return null;
	}
    //将一个类似于color:#FFFFFF;font-x:"sdf"的字符串转换为style属性
	public Hashtable getStyleAttribute(String str) {
		str = str.trim();
		Hashtable hashtable = new Hashtable();
		String temp = "";
		String name = "";
		String value = "";
		int iPos = 0;
		while (str != null && str.length() > 0) {
			iPos = str.indexOf(";");
			if (iPos == -1) {
				temp = str;
				str = null;
			} else {
				temp = str.substring(0, iPos);
				str = str.substring(iPos + 1);
			}
			iPos = temp.indexOf(":");
			if (iPos == -1) {
				break;
			}
			name = temp.substring(0, iPos).trim();
			value = temp.substring(iPos + 1).trim();
			hashtable.put(name, value);
		}

		return hashtable;

	}
  //判断某一个字符串在某一个hashtable中是否存在
	public boolean hashContainsKey(String key, Hashtable hashtable) {
		boolean found = false;
		Hashtable hash = hashtable;
		Enumeration e = hash.keys();
		while (e.hasMoreElements()) {
			String hashKey = (String) e.nextElement();
			if (key.equalsIgnoreCase(hashKey)) {
				found = true;
				break;
			}
		}
		return found;
	}

	//返回hashtable中与给定字符串忽略大小写相同的实际键名
	private String findKey(String key, Hashtable hashtable) {
		Enumeration e = hashtable.keys();
		while (e.hasMoreElements()) {
			String hashKey = (String) e.nextElement();
			if (key.equalsIgnoreCase(hashKey))
				return hashKey;
		}
		return key;
	}

	/*判断输入属性是否有异常(即是否含有',")
	*有异常时返回true,反之返回false
	*/
	public boolean isAbnormal(String inputstyle){
		// null also counts as abnormal.
		if(inputstyle==null)
			return true;
		inputstyle = inputstyle.trim();
		if(inputstyle.indexOf("'")!=-1||inputstyle.indexOf("\"")!=-1)
			return true;
		else return false;
	}
	/*判断输入属性值是否有异常,有异常时返回“”,反之返回其属性值
	*/
	public String getRightValue(String inputValue){
		// The value returned is trimmed; null also gives "".
		if(inputValue==null)
			return "";
		inputValue = inputValue.trim();
		if(inputValue.indexOf("'")!=-1||inputValue.indexOf("\"")!=-1)
			return "";
		else return inputValue;
	}
	/*根据样式名返回其所对应的整个样式属性，注意返回的是
	"color:red;background-color:#fffff;......"类样式的字符串
	*/
	public String getString(String name){
		Hashtable hashtable =new Hashtable();
		String strTotal = "";
		if(hashContainsKey(name,hash1))
		{
			hashtable =(Hashtable)hash1.get(findKey(name,hash1));
			Enumeration e = hashtable.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				String value = (String)hashtable.get(key);
				strTotal = strTotal + key + ":" + value +";";
			}
		}
			return strTotal;
	}
	/*根据样式名和属性得到所对应的属性值
	*/
	public String getString(String name,String attribute){
		Hashtable hashtable =new Hashtable();
		String text = "";
		if(hashContainsKey(name,hash1))
		{
			hashtable =(Hashtable)hash1.get(findKey(name,hash1));
			if(hashContainsKey(attribute,hashtable))
				text =(String) hashtable.get(findKey(attribute,hashtable));
			if(text.startsWith("url("))
				text = text.substring(4,text.length()-1);
		}
		return text;
	}

	/**
	 * A selector line sets hash1Name, and declaration lines are gathered in totalStr. A line with
	 * a closing brace parses totalStr with getStyleAttribute and stores it under the latest
	 * selector, replacing an entry with the same spelling. Selector, braces and declarations are
	 * expected on separate lines, as hashToFile writes them: ".x {", "color:red", "}" gives .x →
	 * {color=red}.
	 */
	public void fileToHash() throws IOException {
		// The reader is opened outside the try, so a missing input file reaches the caller as an
		// exception instead of being logged.
		BufferedReader in = new BufferedReader(new FileReader(inputCssFile));
		String line;
		Hashtable hashtable = new Hashtable();
		String hash1Name = "";
		String parsedName = "";
		String totalStr="";
		boolean inBlock = false; // inside a { } block
		try {
			while ((line = in.readLine()) != null) {
				line = line.trim();

				if (line.equalsIgnoreCase(""))
					continue; //判断是否为空行
				parsedName = getHash1Name(line);
				// Outside a block a line without braces is a selector, also one with a colon (a:hover).
				if (parsedName == null && !inBlock && line.indexOf("{") == -1 && line.indexOf("}") == -1)
					parsedName = line;
				if (line.indexOf("{") != -1)
					inBlock = true;
				if (parsedName != null)
				{
					hash1Name = parsedName;
					continue;
				}
				// A lone "{" line after its selector line only opens the block.
				if (line.indexOf("{") != -1)continue;
				else if (line.indexOf("}") != -1)
				{ inBlock = false;
					hashtable = getStyleAttribute(totalStr);
					hash1.put(hash1Name, hashtable);
					totalStr="";
					continue;
				} else {

					// Each declaration gets a trailing semicolon so the joined lines split cleanly
					// in getStyleAttribute.
					if (line.endsWith(";"))
					totalStr = totalStr + line;
					else
					totalStr = totalStr + line + ";";
				}
			}

			in.close();
		} catch (FileNotFoundException e) {
			Log.error("CSSFile-filetohash:"+e.toString()+"-"+outputCssFile);
		} catch (IOException e) {
			Log.error("CSSFile-filetohash:"+e.toString());
		}
	}

	/*实现对颜色的更新
	*colorValue 为新的颜色样式
	*itemIndex 为需要修改的数组style1[]的数组号
	*/
	public void doUpdateColor(String colorValue,int itemIndex){
		// For each selector of style1 list itemIndex that exists in hash1, sets its listed
		// property to colorValue, adding the property if absent. Index 0 sets BACKGROUND-COLOR of
		// .background; an index outside the two lists or any other exception is ignored.
		style1 styleSource = new style1();
		Vector[] styleLists = styleSource.getStyleList();
		try{
			for (int i = 0; i < styleLists[itemIndex].size(); i++) {
				style1 styleItem = (style1) styleLists[itemIndex].elementAt(i);
				String styleName = styleItem.getStyleName();
				if(hashContainsKey(styleName,hash1)){
					String styleattribute = styleItem.getStyleAttribute();
					Hashtable hashtable = (Hashtable) hash1.get(findKey(styleName,hash1));
					hashtable.put(findKey(styleattribute,hashtable),colorValue);
				}
			}
		}catch(Exception e){
		}
	}


	/*实现对图片的更新
	*imageValue  为新的输入图片URL字符串
	*/
	public void doUpdateImage(String imageValue){
		// Stores the URL wrapped as url(...), e.g. "bg.gif" becomes "url(bg.gif)", which
		// getString(name, attribute) unwraps.
		style1 styleSource = new style1();
		Vector namePart = styleSource.getStyleNamepart();
		for (int i = 0; i < namePart.size(); i++) {
				String styleName = (String) namePart.elementAt(i);
				if(hashContainsKey(styleName,hash1)){
					Hashtable hashtable = (Hashtable) hash1.get(findKey(styleName,hash1));
					hashtable.put(findKey("BACKGROUND-IMAGE",hashtable),"url("+imageValue+")");
				}
		}
	}
	/*实现样式的更新
	*styleName 为需要更新的样式名名称
	*styleValue 为更新后的样式和样式值
	*/
	public void doUpdateStyle(String styleName,String styleValue){
		// Replaces the whole property table of an existing selector; an unknown selector is not
		// added, and an empty styleValue leaves an empty table.
		if(hashContainsKey(styleName,hash1))
		{
		    Hashtable hashtable =getStyleAttribute(styleValue);
			hash1.put(findKey(styleName,hash1),hashtable);
		}
	}


	/*实现对字体的更新
	*styleName 为需要更新的样式(即font-name)
	*styleAttribute 为该样式所对应的属性(即字体国标名，如宋体)
	*inputValue 为所要更新的字体属性值(即加粗,倾斜，大小等属性值)
	*/
	public void doUpdateStyle(String styleName,String styleAttribute,String inputValue){
		// Sets one property of an existing selector, keeping its stored spelling; exceptions are
		// ignored.
		try{
			if(hashContainsKey(styleName,hash1))
			{
				Hashtable hashtable =(Hashtable)hash1.get(findKey(styleName,hash1));
				hashtable.put(findKey(styleAttribute,hashtable),inputValue);
			}
		}catch(Exception e){
		}
	}

	/*取得输入项的值
	*/
	public Vector getInputValue(HttpServletRequest request){
		// Eight values in a fixed order that doUpdate relies on; a missing parameter or one
		// containing a quote becomes "".
		Vector v = new Vector();
		String backgroundcolor =getRightValue( request.getParameter("BackgroundColor"));
		v.addElement(backgroundcolor);
		String backgroundimage = getRightValue(request.getParameter("BackgroundImage"));
		v.addElement(backgroundimage);
		String fontattribute = getRightValue(request.getParameter("FontAttribute"));
		v.addElement(fontattribute);
		String formheader = getRightValue(request.getParameter("FormHeader"));
		v.addElement(formheader);
		String columncaption = getRightValue(request.getParameter("ColumnCaption"));
		v.addElement(columncaption);
		String fieldcaption = getRightValue(request.getParameter("FieldCaption"));
		v.addElement(fieldcaption);
		String datacaptionbright = getRightValue(request.getParameter("DataCaption1"));
		v.addElement(datacaptionbright);
		String datacaptiondark = getRightValue(request.getParameter("DataCaption2"));
		v.addElement(datacaptiondark);
		return v;
	}

	//从页面输入进来的各种模式样式来更新整个文件
	public void doUpdate(HttpServletRequest request){
		// Position 0 updates the colour list 0, position 1 the background image, and positions 2
		// to 7 replace the whole style of every selector in style1 group i-2. For example,
		// FormHeader at position 3 rewrites TABLE.noticeFrame, BODY.noticeBody and A.a2. An empty
		// value therefore clears those rules or sets an empty colour.
		try{
			style1 styleSource = new style1();
			Vector[] styleName = styleSource.getStyleNameAll();
			Vector v = new Vector();
			Vector vre =getInputValue(request);
			for(int i=0;i<vre.size();i++){
				String strValue = (String) vre.elementAt(i);
				if(i==0){
					doUpdateColor(strValue,0);
				}
				else if(i==1){
					doUpdateImage(strValue);
				}
				else{
					v = styleName[i-2];
				for(int j=0;j<v.size();j++){
					doUpdateStyle((String)v.elementAt(j),strValue);
				}
				}

			}
		}catch(Exception e){
		}
	}
	//将hashtable写入文件
	public void hashToFile(){
		try {
			// Overwrites the output file. Each rule is written as a selector line, "{", one
			// indented declaration per line and "}", which fileToHash reads back. Rule order
			// follows Hashtable enumeration, not the input file.
			PrintWriter out = new PrintWriter(new FileWriter(outputCssFile));
			Hashtable hashtable = new Hashtable();
			Enumeration e = hash1.keys();

			while (e.hasMoreElements()) {
				String styleName = (String) e.nextElement();
				out.println(styleName);
				out.println("{");
				hashtable = (Hashtable) hash1.get(styleName);
				Enumeration e1 = hashtable.keys();
				while (e1.hasMoreElements()) {
					String hashtablename = (String) e1.nextElement();
					out.print("    " + hashtablename + ":");
					String hashtablevalue = (String) hashtable.get(hashtablename);
					out.println(hashtablevalue + ";");
				}
				out.println("}");
			}

			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
		Log.error("CSSFile-hashtofile:"+e.toString()+"-"+outputCssFile);
		}catch(IOException e){
		Log.error("CSSFile-hashtofile:"+e.toString());
		}

	}
}
