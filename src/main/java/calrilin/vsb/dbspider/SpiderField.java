/*
 * Reads a task's field configuration, a URL-encoded XML document of field nodes, into a map of
 * markers keyed by field name, and writes it back in the same form. The constructor decodes the
 * whole string and runs the inner Parser, whose callbacks collect each field's attributes and
 * child texts and store a marker once its end text is read. Values inside the document stay
 * URL-encoded, so putMarker encodes what it stores and the getters decode what they return,
 * falling back to an empty string or the caller's default. toString rebuilds the XML from the
 * markers and encodes it as a whole.
 */
package calrilin.vsb.dbspider;

import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import calrilin.core.Log;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.resources.CalrilinResources;

/**
 * SpiderField主要用于解析和封装抓取配置字段的设置。
 * 因为利用Marker对象保存各个字段的设置，所以，本类主要用于创建Marker和获取Marker指定key的设置。
 * 利用parseFields方法创建Marker。
 * 利用getStartTag、getEndTag、getAssignValue、getWays等方法获取设置。
 * 如果Marker中不存在指定的字段的设置，则返回空串或给定的默认值。
 */
public class SpiderField {
    /**
     * One field node per marker; the values go into CDATA sections as stored, still URL-encoded,
     * with CRLF line endings.
     */
    private final static String FIELD_TEMPLATE = "<field name=\"${name}\" tableName=\"${tableName}\" fieldName=\"${fieldName}\" ways=\"${ways}\">\r\n" +
            "<assignValue><![CDATA[${assignValue}]]></assignValue>\r\n" +
            "<start><![CDATA[${startTag}]]></start>\r\n" +
            "<end><![CDATA[${endTag}]]></end></field>\r\n";
    /**
     * Shared by all instances; toString parses the template again on every call before merging.
     */
    static StringTemplate st = new StringTemplate();
    private HashMap markers = null; //保存所有的marker
    /**
     * Keeps the decoded XML text; stays null when the constructor received null or an empty
     * string.
     */
    String fields = null;

    /**
     * 利用原始字段字符串值构造SpiderField对象，此字符串应为URL编码方式的串。
     *
     * @param fields
     *            原始的保存字段配置的字符串，此字符串应为URL编码方式的XML串。
     */
    public SpiderField(String fields) {
        markers = new java.util.HashMap();
        parseFields(fields);
    }

    public String getFieldString() {
        return fields;
    }

    /**
     * 解析保存字段配置的字符串。
     *
     * @param fields
     *            保存字段配置的字符串。 该字符串是在Spider设置保存任务时填写的配置字段信息。
     *            为URL编码方式的字符串。
     */
    private void parseFields(String fields) {
        // Null or empty input leaves markers empty, so every getter then answers with its default.
        if (fields == null || fields.equals("")) return;
        try {
            // The decoded text is what gets parsed; the values inside it still carry their own URL
            // encoding, removed later by the getters.
            this.fields = URLDecoder.decode(fields, CalrilinResources.getLocal()); //先解码
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        Parser parser = null;
        ByteArrayInputStream sbf=null;
        // Any parse error is only logged, so markers keeps the fields stored before the failure
        // and the object stays usable.
        try {
            parser = new Parser();
            // The document is turned into bytes in the same encoding that toString declares.
            sbf = new ByteArrayInputStream(this.fields.getBytes(CalrilinResources.getLocal()));
            parser.setDocument(sbf);
            parser.parse();
        } catch (Exception ex1) {
            Log.error(ex1.toString());
        }finally{
            try{
                if(sbf!=null) sbf.close();
            }catch(IOException ex){
            }
        }
    }

    /**
     * 设置以抓取方式获取值的字段标记.
     *
     * @param name
     *            标记名.
     * @param start
     *            字段开始标记.
     * @param end
     *            字段结束标记.
     */
    public void putMarker(String name, String start, String end) {
        // Gathered fields have no assigned value, so an empty one is stored.
        putMarker(name, start, end, "GATHER_VALUE", "");
    }

    /**
     * 设置指定字段的Marker.
     *
     * @param name
     *            标记名称.
     * @param start
     *            字段开始标记.
     * @param end
     *            字段结束标记.
     * @param ways
     *            字段获取方式.
     * @param assignValue
     *            字段赋值值.
     */
    public void putMarker(String name, String start, String end, String ways, String assignValue) {
        // Nulls become empty strings so StringUtil.encodeURL always receives text and the getters
        // find non-null values.
        if (start == null) start = "";
        if (end == null) end = "";
        if (assignValue == null) assignValue = "";
        // Table and field names are left empty; the three text values are URL-encoded to match
        // what the parser stores, and a marker with the same name replaces the earlier one.
        markers.put(name, new calrilin.vsb.spider.Marker(name, "", "", ways, StringUtil.encodeURL(assignValue),
                StringUtil.encodeURL(start), StringUtil.encodeURL(end)));
    }

    /**
     * 获取指定字段的assignValue属性值。如果此对象为null或者指定的key不存在，则返回空字符串。
     *
     * @param key
     *            指定字段的字段名（一级字段）
     * @return 指定字段的assignValue属性值。如果此对象为null或者指定的key不存在，则返回空字符串。
     */
    public String getAssignValue(String key) {
        return getAssignValue(key, "");
    }

    /**
     * 获取指定字段的assignValue属性值。如果此对象为null或者指定的key不存在，则返回sError。
     *
     * @param key
     *            指定字段的字段名（一级字段）
     * @return 指定字段的assignValue属性值。如果此对象为null或者指定的key不存在，则返回sError。
     */
    public String getAssignValue(String key, String sError) {
        if (markers == null) return sError;
        calrilin.vsb.spider.Marker marker = (calrilin.vsb.spider.Marker) markers.get(key);
        if (marker == null) return sError;
        // Stored values are URL-encoded, so the result is decoded with the local encoding; a
        // stored "a%2Bb" comes back as "a+b", while a bare "+" comes back as a space.
        if (marker.getAssignValue() == null) return sError;
        try {
            return URLDecoder.decode(marker.getAssignValue(), CalrilinResources.getLocal()); //先解码
        } catch (UnsupportedEncodingException ex) {
            // An encoding the JVM does not support yields the default instead of an exception.
            return sError;
        }
    }

    /**
     * 获取指定字段的WAYS属性值。如果此对象为null或者指定的key不存在，则返回sError。
     *
     * @param key
     *            指定字段的字段名（一级字段）
     * @return 指定字段的ways属性值。如果此对象为null或者指定的key不存在，则返回sError。
     */
    public String getWays(String key, String sError) {
        if (markers == null) return sError;
        calrilin.vsb.spider.Marker marker = (calrilin.vsb.spider.Marker) markers.get(key);
        if (marker == null) return sError;
        if (marker.getWays() == null) return sError;
        // Ways are stored without URL encoding, so they are returned unchanged.
        return marker.getWays();
    }

    /**
     * 获取指定字段的WAYS属性值。如果此对象为null或者指定的key不存在，则返回空字符串。
     *
     * @param key
     *            指定字段的字段名（一级字段）
     * @return 指定字段的ways属性值。如果此对象为null或者指定的key不存在，则返回空字符串。
     */
    public String getWays(String key) {
        return getWays(key, "");
    }


    /**
     * 获取指定字段抓取信息的开始标记。如果此对象为null或者指定的key不存在，则返回空字符串。
     *
     * @param key
     *            指定字段的字段名（一级字段）
     * @return 指定字段在start属性中保存的值。如果此对象为null或者指定的key不存在，则返回空字符串。
     */
    public String getStartTag(String key) {
        if (markers == null) return "";
        calrilin.vsb.spider.Marker marker = (calrilin.vsb.spider.Marker) markers.get(key);
        if (marker == null) return "";
        // An empty tag short-circuits to "" without decoding.
        if (marker.getStartTag() == null || marker.getStartTag().equals(""))
            return "";
        try {
            return URLDecoder.decode(marker.getStartTag(), CalrilinResources.getLocal());
        } catch (UnsupportedEncodingException ex) {
            return "";
        }
    }

    /**
     * 获取指定字段抓取信息的结束标记。如果此对象为null或者指定的key不存在，则返回空字符串。
     *
     * @param key
     *            指定字段的字段名（一级字段）
     * @return 指定字段在end属性中保存的值。如果此对象为null或者指定的key不存在，则返回空字符串。
     */
    public String getEndTag(String key) {
        if (markers == null) return "";
        calrilin.vsb.spider.Marker marker = (calrilin.vsb.spider.Marker) markers.get(key);
        if (marker == null) return "";
        if (marker.getEndTag() == null || marker.getEndTag().equals(""))
            return "";
        try {
            return URLDecoder.decode(marker.getEndTag(), CalrilinResources.getLocal());
        } catch (UnsupportedEncodingException ex) {
            return "";
        }
    }

    /**
     * 将对象转化为XML保存的形式，每个字段对应一个field节点，结果经过URL编码。
     *
     * @return 对象转化为XML保存的形式。
     */
    public String toString() {
        // HashMap order decides the order of the field nodes, so it can differ from the order of
        // the input document.
        Iterator iterator = markers.keySet().iterator();
        StringBuffer ret = new StringBuffer("<?xml version=\"1.0\" encoding=\"" +
                CalrilinResources.getLocal() + "\"?>\r\n<fields>\r\n");

        st.parse(FIELD_TEMPLATE);
        // One map is reused for all markers; every key is overwritten on each pass, so no value
        // carries over from one field to the next.
        HashMap map = new HashMap();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            calrilin.vsb.spider.Marker marker = (calrilin.vsb.spider.Marker) markers.get(name);
            map.put("name", marker.getName());
            map.put("tableName", marker.getTableName());
            map.put("fieldName", marker.getFiledName());
            map.put("ways", marker.getWays());
            map.put("assignValue", marker.getAssignValue());
            map.put("startTag", marker.getStartTag());
            map.put("endTag", marker.getEndTag());

            ret.append(st.merge(map));
        }
        ret.append("</fields>");
        // The whole document is encoded again, giving the form parseFields expects: values end up
        // encoded twice, the outer layer removed by the constructor and the inner one by the
        // getters.
        return StringUtil.encodeURL(ret.toString());
    }

    /**
     * 用于解析原始保存字段配置的字符串，并利用这些配置值创建Marker对象，保存到内部markers对象中。
     */
    public class Parser extends XMLParser {
        /**
         * State carried between callbacks while a field is read; each value persists until the
         * next field overwrites it.
         */
        String name = null;
        String start = null;
        String end = null;
        String tableName = "";
        String fieldName = "";
        String ways = "0";
        String assignValue = "";

        /**
         * Reads the current node's attributes; any missing attribute leaves its variable null.
         */
        public boolean fieldParser() {
            name = (String) attributes.get("name");
            fieldName = (String) attributes.get("fieldName");
            tableName = (String) attributes.get("tableName");
            ways = (String) attributes.get("ways");
            return true;
        }

        public boolean assignValueParser() {
            // A node with no text is stored as "".
            assignValue = getNodeTextValue(currentNode);
            if (assignValue == null) assignValue = "";
            return true;
        }

        public boolean startParser() {
            start = getNodeTextValue(currentNode);
            if (start == null) start = "";
            return true;
        }

        /**
         * A marker is built here from whatever the other callbacks last collected, so a field
         * whose end text is never read is not stored, and values not yet replaced are those of the
         * previous field. A repeated name replaces the earlier marker.
         */
        public boolean endParser() {
            end = getNodeTextValue(currentNode);
            if (end == null) end = "";
            calrilin.vsb.spider.Marker marker = null;
            try {
                marker = new calrilin.vsb.spider.Marker(name, tableName, fieldName, ways, assignValue, start, end);
                markers.put(name, marker);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
    };
}
