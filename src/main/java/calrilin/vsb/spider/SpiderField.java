package calrilin.vsb.spider;

import java.io.IOException;
import java.io.StringBufferInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import calrilin.core.Log;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.sys.VsbResources;

/**
 * Saving the web content fields rule.
 *
 */
public class SpiderField {
	/**
	 * Written once per marker by toString; the CDATA sections hold the stored, still URL-encoded,
	 * assign value and tags.
	 */
	private static final String FIELD_TEMPLATE =
		"<field "
			+ "name=\"${name}\" "
			+ "tableName=\"${tableName}\" "
			+ "fieldName=\"${fieldName}\" "
			+ "ways=\"${ways}\">\r\n"
			+ "<assignValue><![CDATA[${assignValue}]]></assignValue>\r\n"
			+ "<start><![CDATA[${startTag}]]></start>\r\n"
			+ "<end><![CDATA[${endTag}]]></end>"
			+ "</field>\r\n";

	static StringTemplate st = new StringTemplate();
	private HashMap markers = null;
	String fields = null;
	/**
	 * Charset used to URL-decode the incoming rule string; parseFields switches it to UTF-8 when
	 * the encoded XML header declares UTF-8.
	 */
	String encode = "GBK"; //the fileds is encoding by this "encode"
	String GATHER_INFO_ENCODE = null;

	/**
	 * Constructor with a String of the content fields rule.
	 *
	 * @param fields the String of the content fields.
	 */
	public SpiderField(String fields) {
		super();
		 markers = new HashMap();
		 // Charset for the per-field values: putMarker encodes with it and the getters decode with
		 // it, so both sides must agree.
		 GATHER_INFO_ENCODE = VsbResources.getString("gather.info.encode", "GBK");
		 // Runs after markers is created, because endParser puts into it.
		 parseFields(fields);
	}

	public String getFieldString(){
		return fields;
	}

	/**
	 * Declare the parser of fields.
	 *
	 */
	public class Parser extends XMLParser {
		String name = null;
		String start = null;
		String end = null;
		String tableName = "";
		String fieldName = "";
		String ways = "0";
		String assignValue = "";

		/**
		 * Parser callbacks keep their values in fields that are not reset between elements, so a
		 * field lacking assignValue or start inherits the previous field's value.
		 */
		public boolean fieldParser(){
			name = (String) attributes.get("name");
			fieldName = (String) attributes.get("fieldName");
			tableName = (String) attributes.get("tableName");
			ways = (String) attributes.get("ways");

			return true;
		}

		public boolean assignValueParser(){
			assignValue = getNodeTextValue(currentNode);
			if(assignValue == null){
				assignValue = "";
			}
			return true;
		}

		public boolean startParser(){
			start = getNodeTextValue(currentNode);
			if(start == null){
				start = "";
			}
			return true;
		}

		/**
		 * Builds the Marker here, so the end element must come after the field, assignValue and
		 * start elements of the same field.
		 */
		public boolean endParser(){
			end = getNodeTextValue(currentNode);
			Marker marker = null;
			if(end == null){
				end = "";
			}
			try{
				marker = new Marker(name, tableName, fieldName, ways, assignValue, start, end);
				// A repeated name replaces the earlier marker.
				markers.put(name, marker);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			return true;
		}
	}

	private void parseFields(String fields){
		if((fields == null)||(fields.equals(""))){
			return;
		}
		try{
				// Only the first 100 characters are searched for the URL-encoded form of
				// encoding="UTF-8"?, which is how toString output from a UTF-8 locale is
				// recognised.
				if(fields.substring(0, Math.min(100, fields.length())).indexOf("encoding%3D%22UTF-8%22%3F") > 0){
					encode = "UTF-8"; //the fileds is encoding by UTF-8
				}
				this.fields = URLDecoder.decode(fields, encode);
		}
		catch(UnsupportedEncodingException ex){
			ex.printStackTrace();
		}
		StringBufferInputStream sbf = null;
		try{
			Parser parser = new Parser();
			sbf = new StringBufferInputStream(this.fields);
			parser.setDocument(sbf);
			parser.parse();
		}
		catch(Exception ex){
			Log.error(ex.toString());
		}
		finally{
			try{
				if(sbf != null){
					sbf.close();
				}
			}catch(IOException ex2){

			}
		}
	}

	/**
	 * To add a new field with name
	 *
	 * @param name the name of the new field being added
	 */

	 //ways is the extract way, GATHER_VALUE by default
	public void putMarker(String name, String startTag, String endTag){
		// Fields added this way default to the GATHER_VALUE extract way.
		putMarker(name, startTag, endTag, "GATHER_VALUE", "");
	}

	public void putMarker(String name, String startTag, String endTag,
	String ways, String assignValue){
		if(startTag == null){
			startTag = "";
		}
		if(endTag == null){
			endTag = "";
		}
		if(assignValue == null){
			assignValue = "";
		}

		// Table and field names stay empty; values are stored URL-encoded so the getters' decode
		// restores them.
		markers.put(name, new Marker( name, "", "",
			ways,
			StringUtil.encodeURL(assignValue, GATHER_INFO_ENCODE),
			StringUtil.encodeURL(startTag, GATHER_INFO_ENCODE),
			StringUtil.encodeURL(endTag, GATHER_INFO_ENCODE)) );
	}

	/**
	 * To get the assign value of a field.
	 *
	 * @param name the name of the field.
	 * @return the assign value of the field, or "" when the field not exist.
	 */
	public String getAssignValue(String name){
		return getAssignValue(name, "");
	}

	/**
	 * To get the assign value of a field.
	 *
	 * @param name the name of the field.
	 * @param defaultValue the return value when the field not exist.
	 * @return the assign value of the field.
	 */
	public String getAssignValue(String name, String defaultValue){
		if(markers == null) return defaultValue;
		Marker marker = (Marker) markers.get(name);
		if(marker == null){
			return defaultValue;
		}
		if(marker.getAssignValue() == null){
			return defaultValue;
		}
		try{
			return URLDecoder.decode(marker.getAssignValue(),GATHER_INFO_ENCODE);
		}
		catch(UnsupportedEncodingException ex){
			return defaultValue;
		}
	}

	/**
	 * To get the extract way of a field.
	 *
	 * @param name the name of the field.
	 * @param defaultWays the return value when the field not exist.
	 * @return the ways of the field.
	 */
	public String getWays(String name, String defaultWays){
		if(markers == null) return defaultWays;
		Marker marker = (Marker) markers.get(name);
		if(marker == null){
			return defaultWays;
		}
		if(marker.getWays() == null){
			return defaultWays;
		}
		return marker.getWays();
	}

	public String getWays(String name){
		return getWays(name, "");
	}

	/**
	 * To get start tag of a field.
	 *
	 * @param name the name of the field.
	 * @return the start tag of the field string.
	 */
	public String getStartTag(String name){
		if(markers == null) return "";
		Marker marker = (Marker) markers.get(name);
		if(marker == null) return "";
		// An empty stored tag returns "" without decoding.
		if((marker.getStartTag() == null)||(marker.getStartTag().equals(""))) return "";
		try{
			return URLDecoder.decode(marker.getStartTag(),GATHER_INFO_ENCODE);
		}
		catch(UnsupportedEncodingException ex){
			return "";
		}
	}

	/**
	 * To get the end tag of a field.
	 *
	 * @param name the name of the field.
	 * @return the end tag of the field string.
	 */
	public String getEndTag(String name){
		if(markers == null) return "";
		Marker marker = (Marker) markers.get(name);
		if(marker == null) return "";
		if((marker.getEndTag() == null)||(marker.getEndTag().equals(""))) return "";
		try{
			return URLDecoder.decode(marker.getEndTag(),GATHER_INFO_ENCODE);
		}
		catch(UnsupportedEncodingException ex){
			return "";
		}
	}

	/**
	 * To get the field string.
	 *
	 * @return the String of the fields rule.
	 */
	public String toString(){
		Iterator iterator = markers.keySet().iterator();
		String key = "";
		// The header declares the same charset that URLEncoder uses below, so the result can be
		// passed back to the constructor.
		StringBuffer ret = new StringBuffer("<?xml version=\"1.0\" encoding=\"" + CalrilinResources.getLocal() + "\"?>\r\n<fields>\r\n");
		st.parse(FIELD_TEMPLATE);
		// Reused for every marker; all seven keys are overwritten each pass, so no value carries
		// over.
		HashMap map = new HashMap();
		while(iterator.hasNext()){
			key = (String)iterator.next();
			Marker marker = (Marker) markers.get(key);
			map.put("name", marker.getName());
			map.put("tableName", marker.getTableName());
			map.put("fieldName", marker.getFiledName());
			map.put("ways", marker.getWays());
			// Written as stored, i.e. still URL-encoded.
			map.put("assignValue", marker.getAssignValue());
			map.put("startTag", marker.getStartTag());
			map.put("endTag", marker.getEndTag());
			ret.append(st.merge(map));
		}
		ret.append("</fields>");
		try{
			return URLEncoder.encode(ret.toString(), CalrilinResources.getLocal());
		}
		catch(UnsupportedEncodingException ex){
			return "";
		}
	}
}
