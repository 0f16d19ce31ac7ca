/*
 * Reads a view's configuration values from the inherited config table and builds the links, CSS
 * rules, editor menus and locale strings that view templates write into a page. Each getter puts
 * the head from getConfigKeyHead in front of the item name, looks the key up through
 * getConfigValue, and falls back to a default when the value is empty. Links pass through modeLink
 * or WebPublish.modeLink. When style is 11, addMenuItem collects menu entries that
 * putStyle(JspWriter) later writes out, and select-type entries need initSelect first. Property
 * bundles are loaded from files beside the layout and shared through a static cache.
 */
package calrilin.wbst.com;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.column.Manager;
import calrilin.vsb.i18n.I18N;
import calrilin.vsb.news.cache.NewsCache;
import calrilin.vsb.news.cache.NewsInfo;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.news.NewsContentUrl;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.util.GenerateUniqueId;

/**
 * One instance serves one view render, holding per-instance menu buffers and a lazily loaded
 * bundle on top of the config, owner, viewId and pageUrl it inherits.
 */
public class Container extends BaseContainer {
	/**
	 * Fixed when the instance is built; putStyle adds it to every generated class selector.
	 */
	private String uniqueId = GenerateUniqueId.getIdentifier();

	private String blank = "";

	/**
	 * Separator placed between item entries inside one menu's info string; main splits a sample
	 * string on it.
	 */
	public static String CONFIG_TOKEN3 = "^$~";

	/**
	 * Type codes choose the key head in getConfigKeyHead and the editor page in getMenuLink, and
	 * they index menuIcon directly, so a value must stay within 0 to 33.
	 */
	public static final int CFG_HIDDEN = 0;

	public static final int CFG_STYLE = 1;

	public static final int CFG_LIST_STYLE = 2;

	public static final int CFG_WINDOW_STYLE = 3;

	public static final int CFG_FONT_STYLE = 4;

	public static final int CFG_PARAGRAPH_STYLE = 5;

	public static final int CFG_LOCATION_STYLE = 6;

	public static final int CFG_CHOOSE = 7;

	public static final int CFG_COLOR = 8;

	public static final int CFG_COLOR_CHOOSE = 8;

	public static final int CFG_URL = 9;

	public static final int CFG_URL_CHOOSE = 9;

	public static final int CFG_NUMBER = 10;

	public static final int CFG_NUMBER_CHOOSE = 10;

	public static final int CFG_TEXT = 11;

	public static final int CFG_TEXT_CHOOSE = 11;

	public static final int CFG_NORMAL = 12;

	public static final int CFG_MUL_TREE_CHOOSE = 13;

	public static final int CFG_SGL_TREE_CHOOSE = 14;

	public static final int CFG_COUNTER_STYLE_CHOOSE = 15;

	public static final int CFG_IMAGE = 16;

	public static final int CFG_IMAGE_CHOOSE = 16;

	public static final int CFG_DATABASE = 17;

	public static final int CFG_DATABASE_CHOOSE = 17;

	public static final int CFG_ENTRY_CHOOSE = 18;

	public static final int CFG_CONDITION_CHOOSE = 19;

	public static final int CFG_LINKMODE_CHOOSE = 20;

	public static final int CFG_LOCATION_CHOOSE = 21;

	public static final int CFG_MUL_DOWNLOAD_TREE_CHOOSE = 22;

	public static final int CFG_SGL_DOWNLOAD_TREE_CHOOSE = 23;

	public static final int CFG_BOOLEAN_CHOOSE = 24;

	public static final int CFG_SELECT_CHOOSE = 25;

	public static final int CFG_TIME = 25;
	
	public static final int CFG_COMMON_SELECT_CHOOSE = 26;
	
	/**
	 * Alias, so select items are keyed and iconed with code 26.
	 */
	public static final int CFG_SELECT = CFG_COMMON_SELECT_CHOOSE;

	public static final int CFG_LOCATION = 27;

	public static final int CFG_LINKMODE = 28;

	public static final int CFG_RADIO = 29;

	public static final int CFG_CHECKBOX = 30;
	
	public static final int CFG_CUSTOM_TEXT = 31;
	
	public static final int CFG_LOCALE = 32;
	
	
	public static final int CFG_NEWSMOOD = 33; //文章情绪

	/**
	 * Parallel arrays of option labels and values that addMenuItem copies into select, radio,
	 * checkbox and time entries; set by initSelect or the six-argument addMenuItem, and they stay
	 * set for later calls.
	 */
	public String[] _selectKey;

	public String[] _selectValue;

	/**
	 * Each row holds a stored value, a SimpleDateFormat pattern and a locale; the stored value is
	 * the pattern, then '&', then the locale, which is the form formatTime splits apart. Row 0 is
	 * all empty.
	 */
	public static String[][] timeFormat = {
			// 时间分类 显示用参数
			{ "", "", "" },
			{ "yyyy年MM月dd日 HH时mm分&zh", "yyyy年MM月dd日 HH时mm分", "zh" },
			{ "yyyy年MM月dd日 HH:mm&zh", "yyyy年MM月dd日 HH:mm", "zh" },
			{ "yyyy-MM-dd HH:mm&zh", "yyyy-MM-dd HH:mm", "zh" },
			{ "yyyy/MM/dd HH:mm&zh", "yyyy/MM/dd HH:mm", "zh" },
			{ "yy-MM-dd HH:mm&zh", "yy-MM-dd HH:mm", "zh" },
			{ "yy/MM/dd HH:mm&zh", "yy/MM/dd HH:mm", "zh" },
			{ "MM月dd日 HH:mm&zh", "MM月dd日 HH:mm", "zh" },
			{ "MM-dd HH:mm&zh", "MM-dd HH:mm", "zh" },
			{ "MM/dd HH:mm&zh", "MM/dd HH:mm", "zh" },
			{ "yyyy年MM月dd日&zh", "yyyy年MM月dd日", "zh" },
			{ "yyyy-MM-dd&zh", "yyyy-MM-dd", "zh" },
			{ "yyyy/MM/dd&zh", "yyyy/MM/dd", "zh" },
			{ "MM月dd日&zh", "MM月dd日", "zh" },
			{ "MM-dd&zh", "MM-dd", "zh" },
			{ "MM/dd&zh", "MM/dd", "zh" },
			{ "HH时mm分&zh", "HH时mm分", "zh" }, { "HH:mm&zh", "HH:mm", "zh" },
			{ "a hh:mm&zh", "a hh:mm", "zh" },
			{ "EEE, MMM d yyyy hh:mm a&en", "EEE, MMM d yyyy hh:mm a", "en" },
			{ "EEE, MMM d yyyy HH:mm&en", "EEE, MMM d yyyy HH:mm", "en" },
			{ "MMM d, yyyy hh:mm a&en", "MMM d, yyyy hh:mm a", "en" },
			{ "MMM d, yyyy HH:mm&en", "MMM d, yyyy HH:mm", "en" },
			{ "MM/dd/yyyy hh:mm a&en", "MM/dd/yyyy hh:mm a", "en" },
			{ "MM/dd/yyyy HH:mm&en", "MM/dd/yyyy HH:mm", "en" },
			{ "dd/MM/yyyy hh:mm a&en", "dd/MM/yyyy hh:mm a", "en" },
			{ "dd/MM/yyyy HH:mm&en", "dd/MM/yyyy HH:mm", "en" },
			{ "MMM d, hh:mm a&en", "MMM d, hh:mm a", "en" },
			{ "MMM d, HH:mm&en", "MMM d, HH:mm", "en" },
			{ "MM/dd hh:mm a&en", "MM/dd hh:mm a", "en" },
			{ "dd/MM hh:mm a&en", "dd/MM hh:mm a", "en" },
			{ "MMMMMMMM d, yyyy&en", "MMMMMMMM d, yyyy", "en" },
			{ "MMM d, yyyy&en", "MMM d, yyyy", "en" },
			{ "hh:mm a&en", "hh:mm a", "en" }

	};

	/**
	 * Labels paired by index with linkValue: entry 0 adds no target attribute, entry 1 opens a new
	 * window.
	 */
	public static String[] linkMode = { "在本页面中打开", "在新窗口中打开" }; // 超链接打开方式

	public static String[] linkValue = { "", "target=_blank" }; // 超链接打开方式对应值

	/**
	 * Labels paired by index with locationValues, which hold the alignment keywords.
	 */
	public static String[] locationKeys = { "居中", "居左", "居右" }; // 居中方式

	public static String[] locationValues = { "center", "left", "right" }; // 居中对应值

	/**
	 * Per-instance result of getResourceBundle; it stays null while no file is found, so each call
	 * retries the load.
	 */
	private ResourceBundle resourceBundle = null;

	/**
	 * Maps a full properties path to its bundle for every instance; only loadBundle touches it,
	 * and that method is static synchronized, so one thread at a time reads and writes this
	 * unsynchronized HashMap.
	 */
	private static HashMap bundleCache = new HashMap();

	private static boolean useCache;

	static {
		// Read once when the class loads; the "view.locale.cache" setting defaults to true, and
		// false makes every load read the file again.
		useCache = VsbResources.getBoolean("view.locale.cache", true);
	}

	/**
	 * 真实路径
	 */
	private static String realPath = null;

	/**
	 * The first instance sets the static realPath, and later instances reuse it.
	 */
	public Container() {
		if (realPath == null) {
			// Both slash kinds become the platform separator, so a configured path works on
			// Windows and on Unix.
			String path = VsbResources.getString("context.realpath").replace(
					'/', File.separatorChar).replace('\\', File.separatorChar);
			// The trailing separator lets getResourceBundle append the layout-relative part
			// directly.
			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}
			realPath = path;
		}
	}

	/**
	 * Must come before addMenuItem for select, checkbox, radio or time items, because addMenuItem
	 * reads these fields.
	 */
	public void initSelect(String[] key, String[] value) {
		_selectKey = key;
		_selectValue = value;
	}

	public String getSelect(String name) {
		return getSelect(name, "");
	}

	/**
	 * Empty or missing values return defaultValue; key head is CONFIG_HEAD + "__", because code 26
	 * falls to getConfigKeyHead's default.
	 */
	public String getSelect(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_SELECT);
		if (value.equals(""))
			return defaultValue;
		return value;
	}

	public String getRadio(String name) {
		return getRadio(name, "");
	}

	public String getRadio(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_RADIO);
		if (value.equals(""))
			return defaultValue;
		return value;
	}

	/**
	 * Uses CHECKBOX_CONFIG_HEAD as the key head; a missing item yields "".
	 */
	public String getCheckbox(String name) {
		String value = getConfigValue(name, CFG_CHECKBOX);
		return value;
	}

	/**
	 * Case-insensitive membership test; a null key throws NullPointerException as soon as
	 * needFields has an entry.
	 */
	private boolean containsIgnoreCase(String key, String[] needFields) {
		for (int i = 0; i < needFields.length; i++) {
			if (key.equalsIgnoreCase(needFields[i])) {
				return true;
			}
		}
		return false;
	}

	public String getStyle(String name) {
		return getStyle(name, "");
	}

	/**
	 * Returns only the class name, without the class attribute that getStyle wraps around it.
	 */
	public String getStyleName(String name, String defaultName) {
		String value = getConfigValue(name, CFG_STYLE);
		if (value.equals("")) {
			if (defaultName == null || defaultName.equals("")) {
				return "";
			}
			return defaultName;
		}

		// An item with a value gets a per-view name, e.g. name "title", owner "7", viewId "3"
		// gives "title7_3"; the stored style text itself is not returned.
		name = name + owner + "_" + viewId;
		return name;
	}

	/**
	 * An unset style with no default gives "", so templates can write the result straight into a
	 * tag.
	 */
	public String getStyle(String name, String defaultName) {
		String value = getConfigValue(name, CFG_STYLE);
		if (value.equals("")) {
			if (defaultName == null || defaultName.equals("")) {
				return "";
			}
			return " class=\"" + defaultName + "\" ";
		}

		// Same per-view name as getStyleName, wrapped with spaces on both sides so it can be
		// spliced between other attributes.
		name = name + owner + "_" + viewId;
		return " class=\"" + name + "\" ";
	}

	/**
	 * Returns the stored declarations rather than a class name, with image URLs rewritten through
	 * parseStyleUrl.
	 */
	public String getStyleValue(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_STYLE);
		if (value == null || value.equals("")) {
			return defaultValue;
		}
		return parseStyleUrl(value);
	}

	/**
	 * Turns dashes into slashes so the Date(String) constructor, which parses slash-separated
	 * dates, accepts dash-separated timestamps; changeDate does the same.
	 */
	public String changeTime(String time) {
		if (time.indexOf("-") != -1) {
			time = time.replace('-', '/');
		}
		return time;
	}

	/**
	 * Builds one CSS block from every style item in config. It returns "" when config is empty or
	 * every style value is empty, so no empty style tag reaches the page.
	 */
	public String putStyle() {
		if (config.size() <= 0)
			return "";

		StringBuffer retVal = new StringBuffer(
				"<style type=\"text/css\"><!--");
		
		// Every style type code maps to the same head, so this one prefix selects all style items.
		String styleHead = getConfigKeyHead(CFG_STYLE);
		Enumeration allkeys = config.keys();
		boolean hasValue = false;
		while (allkeys.hasMoreElements()) {
			String name = (String) allkeys.nextElement();
			if (name.startsWith(styleHead) == false)
				continue;
			// The key is already a full key, so the one-argument lookup is used without adding a
			// head.
			String keyValue = getConfigValue(name);
			if(hasValue == false
					&& keyValue.equals("") == false) {
				hasValue = true;
			}
			
			// The selector is the key minus its first TRUE_CONFIG_HEAD_LEN characters, followed by
			// uniqueId, and the declarations have their url(...) parts rewritten.
			retVal.append(".").append(name.substring(TRUE_CONFIG_HEAD_LEN))
			.append(uniqueId).append("{ ")
			.append(parseStyleUrl(keyValue)).append(" } ");
		}
		retVal.append("--></style>\r\n");
		// Empty rules were still appended to the buffer, but the block is returned only if at
		// least one rule has content.
		if(hasValue) {
			return retVal.toString();
		}
		return "";
	}

	/**
	 * Writes a script that sends the collected menus to the parent frame, so it must run after the
	 * view's addMenuItem calls. Outside style 11 it writes nothing.
	 */
	public void putStyle(JspWriter out) {
		if (style != 11) {
			return;
		}
		StringBuffer retVal = new StringBuffer(
				"<script language=\"javascript\">\r\ntry\r\n{\r\n");
		// props[7] names the preview content type when props has at least 8 entries; otherwise
		// PCT_NORMAL is sent.
		retVal.append("parent.SetPreviewContentType(\"").append(
				props.length < 8 ? "PCT_NORMAL" : props[7]).append("\");\r\n");
		// The arguments are the menu count and one string alternating encoded name and encoded
		// info, joined by '&'. Encoding keeps '&' inside a name or info from being read as a
		// separator.
		retVal.append("parent.SetMenu(").append(menunames.size()).append(",\"");
		for (int i = 0; i < menunames.size(); i++) {
			retVal.append(encodeURL(menunames.elementAt(i).toString())).append(
					"&").append(
					encodeURL(menus.get(menunames.elementAt(i)).toString()));
			if (i + 1 < menunames.size())
				retVal.append("&");
		}
		retVal.append("\");");
		// The try/catch in the script keeps the page working when the parent frame lacks these
		// functions.
		retVal
				.append("\r\n}\r\ncatch(e)\r\n{\r\n}\r\n</script>");

		// An IOException from the writer is swallowed, so a failed write only loses the menu
		// script.
		try {
			out.println(retVal.toString());
		} catch (IOException ex) {
		}
	}

	public String getDatabase(String name) {
		return getDatabase(name, "");
	}

	/**
	 * Uses the default head (code 17 is handled as the "cs" head), the same key database(name)
	 * reads.
	 */
	public String getDatabase(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_DATABASE);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}

	public String getLocation(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_LOCATION);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}

	public String getLocation(String name) {
		return getLocation(name, "");
	}

	public String entry(String name) {
		return entry(name, "");
	}

	/**
	 * Empty or missing entry values fall back to defaultValue.
	 */
	public String entry(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_ENTRY_CHOOSE);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Rewrites the first url(...) in a CSS value through modeLink against pageUrl and leaves the
	 * rest untouched. For example, "#fff url(img/a.gif) no-repeat" keeps "#fff url(" and ")
	 * no-repeat" and rewrites only "img/a.gif".
	 */
	protected String parseValueUrl(String value) {
		if (value == null || value.equals(""))
			return "";
		// The search is case-insensitive, but the substrings come from the original value, so the
		// surrounding text keeps its case.
		int pos = value.toLowerCase().indexOf("url(");
		if (pos == -1)
			return value;
		String prefix = value.substring(0, pos + 4);
		// With no closing parenthesis after "url(", the value is returned as it was, not cut off.
		int endPos = value.indexOf(')', pos + 4);
		if (endPos == -1) {
			return value;
		}
		String endfix = value.substring(endPos);
		String url = value.substring(pos + 4, endPos);
		url = modeLink(url, pageUrl);
		return prefix + url + endfix;
	}

	/**
	 * Splits "prop:value;prop:value" into a Hashtable, rewrites the URL in background and
	 * list-style values, and joins the table back; the order of the output follows Hashtable
	 * enumeration, not the input.
	 */
	protected String parseStyleUrl(String style) {
		if (style == null || style.trim().equals(""))
			return "";
		String[] imageStyle = { "background", "background-image", "list-style",
				"list-style-image" };
		Hashtable ht = StringUtil.stringToHashtable(style, ";", ":");
		Enumeration e = ht.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if (StringUtil.contains(imageStyle, key)) {
				String value = (String) ht.get(key);
				value = parseValueUrl(value);
				ht.put(key, value);
			}
		}
		return StringUtil.hashtableToString(ht, ";", ":");
	}

	public int getNumber(String name) {
		return getNumber(name, 0);
	}

	/**
	 * Only values that StringUtil.isNumber accepts are parsed. Empty or non-numeric text returns
	 * defaultNumber, but a parse failure after that check, such as an overflow, returns 0.
	 */
	public int getNumber(String name, int defaultNumber) {
		String value = getConfigValue(name, CFG_CHOOSE);
		if (value.equals("") || StringUtil.isNumber(value) == false)
			return defaultNumber;
		int ret = 0;
		try {
			ret = Integer.parseInt(value);
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

	public boolean getBoolean(String name) {
		return getBoolean(name, false);
	}

	/**
	 * A missing value returns defaultvalue. Any integer other than 0 is true, so "1" and "-2" are
	 * true while "0" and non-numeric text are false.
	 */
	public boolean getBoolean(String name, boolean defaultvalue) {
		String value = getConfigValue(name, CFG_CHOOSE);
		int tempret = 0;
		if (value.equals("")) {
			return defaultvalue;
		}
		try {
			tempret = Integer.parseInt(value);
		} catch (Exception e) {
			tempret = 0;
		}
		if (tempret != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the stored "pattern&locale" string itself, unformatted; see formatTime for how it is
	 * applied.
	 */
	public String getTimeFormat(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_TIME);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;

	}

	/**
	 * Like formatTime, but an unset format returns the time unchanged instead of "".
	 */
	public String formatTimeWithDefault(String name, String time) {
		String value = getConfigValue(name, CFG_TIME);
		if (value == null)
			return time;
		if (value.equals("")) {
			return time;
		}
		String returnValue = "";
		try {
			// Text before the first '&' is the pattern and the rest is the locale, e.g. "MM-dd&zh"
			// gives pattern "MM-dd" and locale "zh"; without '&', "zh" is used.
			int index = value.indexOf('&');
			String dateformat;
			String datelocale;
			if (index == -1) {
				dateformat = value;
				datelocale = "zh";
			}
			else {
				dateformat = value.substring(0, index);
				datelocale = value.substring(index + 1);
			}
			SimpleDateFormat format = new SimpleDateFormat(
					dateformat, StringUtil.getLocale(datelocale));
			// Any exception from a bad pattern, locale or timestamp ends in the catch below, which
			// returns the input time.
			returnValue = format.format(new Date(changeTime(time)));
		} catch (Exception e) {
			returnValue = time;
		}
		return returnValue;
	}

	/**
	 * Formats a timestamp string with the pattern configured under name. If nothing is configured
	 * the result is "", so templates can hide the time entirely; a parse or pattern failure
	 * returns the input unchanged.
	 */
	public String formatTime(String name, String time) {
		String value = getConfigValue(name, CFG_TIME);
		if (value == null)
			return time;
		if (value.equals(""))
			return "";
		String returnValue = "";
		try {
			int index = value.indexOf('&');
			String dateformat;
			String datelocale;
			if (index == -1) {
				dateformat = value;
				datelocale = "zh";
			}
			else {
				dateformat = value.substring(0, index);
				datelocale = value.substring(index + 1);
			}
			SimpleDateFormat format = new SimpleDateFormat(
					dateformat, StringUtil.getLocale(datelocale));
			returnValue = format.format(new Date(changeTime(time)));
		} catch (Exception e) {
			returnValue = time;
		}
		return returnValue;
	}

	/**
	 * No default: a missing color yields "".
	 */
	public String getColor(String name) {
		String value = getConfigValue(name, CFG_COLOR_CHOOSE);
		return value;
	}

	public String getColor(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_COLOR_CHOOSE);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}
	
	public String getText(String name) {
		return getText(name, "");
	}
	
	public String getLocale(){
		return getLocale("locale");
	}
	
	/**
	 * When CalrilinResources.getLocal() is not "UTF-8", the configured value is ignored and
	 * I18N.defaultLocaleStr is returned.
	 */
	public String getLocale(String name){
		if (!CalrilinResources.getLocal().equals("UTF-8")){
			//显示windows系统,一律为中文
			return I18N.defaultLocaleStr;
		}
		String value = getConfigValue(name, CFG_LOCALE);
		if(value.equals("")){
			// An unset item falls back to the locale the owner's Firm record holds.
			value = Firm.getInstance().getLocale(owner);
		}
		return value;
	}
	
	/**
	 * getConfigValue never returns null, so a missing item yields "".
	 */
	public String getNewsMood(String name){
		String value = getConfigValue(name, CFG_NEWSMOOD);
		if( value==null){
			return "";
		}
		return value;
	}

	/**
	 * Same key as text(name, defaultValue); both use the "cs" head with code 11.
	 */
	public String getText(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_TEXT_CHOOSE);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}
	
	/**
	 * Same item as getSelect, because CFG_COMMON_SELECT_CHOOSE and CFG_SELECT share code 26.
	 */
	public String commonSelect(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_COMMON_SELECT_CHOOSE);
		if(value.equals("")) {
			return defaultValue;
		}
		return value;
	}
	
	/**
	 * Short names from here on repeat the get-prefixed getters with the same keys and defaults.
	 */
	public String style(String name) {
		return getStyle(name, "");
	}

	/**
	 * Returns the raw stored declarations, with no class wrapping and no URL rewriting.
	 */
	public String style2(String name) {
		return getConfigValue(name, CFG_STYLE);
	}

	public String style(String name, String defaultName) {
		return getStyle(name, defaultName);

	}

	public String changeDate(String date) {
		if (date.indexOf("-") != -1) {
			date = date.replace('-', '/');
		}
		return date;
	}

	public String database(String name) {
		return database(name, "");
	}

	public String condition(String name) {
		return condition(name, "");
	}

	public String database(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_DATABASE_CHOOSE);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Empty or missing condition values fall back to defaultValue.
	 */
	public String condition(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_CONDITION_CHOOSE);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Code 21 uses the "cs" head, so this reads a different key from getLocation, which uses code
	 * 27 and the default head.
	 */
	public String location(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_LOCATION_CHOOSE);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}
	
	public String location(String name) {
		return location(name, "");
	}

	/**
	 * Code 20 uses the "cs" head, so this reads a different key from getLinkMode, which uses code
	 * 28.
	 */
	public String linkmode(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_LINKMODE_CHOOSE);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}
	
	public String linkmode(String name) {
		return linkmode(name, "");
	}

	public int number(String name) {
		return number(name, 0);
	}

	/**
	 * Unlike getNumber there is no isNumber check, so non-numeric text gives 0 rather than
	 * defaultNumber.
	 */
	public int number(String name, int defaultNumber) {
		String value = getConfigValue(name, CFG_CHOOSE);
		if (value.equals("")) {
			return defaultNumber;
		}
		int ret = 0;
		try {
			ret = Integer.parseInt(value);
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

	/**
	 * Same rule as getBoolean, with false as the fixed default.
	 */
	public boolean booleanchoose(String name) {
		String value = getConfigValue(name, CFG_CHOOSE);
		int tempret = 0;
		if (value.equals("")) {
			return false;
		}
		try {
			tempret = Integer.parseInt(value);
		} catch (Exception e) {
			tempret = 0;
		}
		if (tempret != 0) {
			return true;
		}
		return false;
	}

	public String color(String name) {
		String value = getConfigValue(name, CFG_COLOR_CHOOSE);
		return value;
	}

	public String text(String name) {
		return text(name, "");
	}

	public String text(String name, String defaultValue) {
		String value = getConfigValue(name, CFG_TEXT_CHOOSE);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * A missing URL passes "" to modeLink.
	 */
	public String url(String name) {
		return modeLink(getConfigValue(name, CFG_URL_CHOOSE), pageUrl);
	}

	public String image(String name) {
		return modeLink(getConfigValue(name, CFG_IMAGE_CHOOSE), pageUrl);
	}

	/**
	 * Builds an article link from numeric tree and news ids and adapts it to the current page and
	 * publish mode.
	 */
	public String newsUrl(String treeid, String newsid) {
		String link = "";
		try {
			// Non-numeric or null ids throw here, and the catch returns "".
			link = NewsContentUrl.getUrl(owner, Integer.parseInt(treeid), Integer.parseInt(newsid));
			
			link = WebPublish.modeLink(link,pageUrl,mode,owner);
			
			return link;
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("数据有误，无法获得文章链接:treeid is:" + treeid + "-newsid is:" + newsid);
			return "";
		}
	}
	
	/**
	 * 
	 * @param treeid
	 * @param newsid
	 * @param linkurl 可以设置为普通的网址（http://www.***），也可以设置为链接的类型，指向一个文章，如:
	 * index.html?wbtray=null&column=%E5%AD%97%E6%B8%B8%E7%B3%BB%E5%88%97&wbuuid=60693&wbtarget=&index=1
	 * 仅列出其中的3个主要参数，column参数表示文章所在的位置，wbuuid表示文章
	 * @return
	 */
	public String newsUrl(String treeid, String newsid,String linkurl){
		// A non-blank custom link wins: it is resolved as a news link or unescaped, and otherwise
		// the generated article link is used.
		if(linkurl != null &&
				linkurl.trim().equals("") == false){
			linkurl = resolveNewsLink(linkurl,treeid,newsid);
		}else{
			linkurl = newsUrl(treeid,newsid);
		}
		return linkurl;
	}
	
	/**
	 * Returns null when there is no '?'. Encoded "&amp;" is unescaped before splitting, so a link
	 * copied out of HTML still yields separate parameters.
	 */
	private Hashtable parseQuery(String href){
		int pos = href.indexOf("?");
		if(pos >= 0){
			//进行置换
			String queryString = href.substring(pos + 1);
			// Example: "a.html?x=1&amp;y=2" becomes "x=1&y=2" and then a table with x and y.
			String param = StringUtil.replace(queryString,"&amp;","&");
			return StringUtil.stringToHashtable(param,"&","=");
		}
		return null;
	}
	
	/**
	 * For a news link, column identifies the tree and wbuuid the article. If both are unusable,
	 * the owner's default content page is returned. Any other link is returned with "&amp;"
	 * unescaped.
	 */
	private String resolveNewsLink(String linkurl,String desctreeid,String descnewsid){
		// Only links Manager.isNewsLink accepts are resolved; any other link skips to the unescape
		// below.
		if(Manager.isNewsLink(linkurl))
		{
			Hashtable query = parseQuery(linkurl);
				if(query != null){
				// A column parameter takes priority over wbuuid. If the column names no known
				// tree, the wbuuid is not tried and the default content page is returned.
				String position = (String)query.get("column");
				String uuid = (String)query.get("wbuuid");
				if(position != null){
					// The column value is passed to getTreeId exactly as it appears in the query.
					String treeid = Manager.getInstance().getTreeManager(owner).getTreeId(position);
					if(treeid != null){
						String contentUrl = NewsContentUrl.getUrl(owner,treeid,uuid);
						return WebPublish.modeLink(contentUrl,pageUrl,mode,owner);
					}
				}else if(uuid != null && !uuid.equals("")){
					NewsInfo newsInfo = NewsCache.getNewsInfo(owner,uuid);
					if(newsInfo != null){						
						String newsid = newsInfo.getWbNewsId();
						return newsUrl(desctreeid,newsid);
					}
				}
			}
			// Reached when the query is missing or neither parameter leads to a link.
			return Firm.getInstance().getSiteContext(owner).getDefaultContentPage();	
		}
		linkurl = StringUtil.replace(linkurl,"&amp;","&");
		return linkurl;
	}
	
	/**
	 * 
	 * @param treeid
	 * @param newsid
	 * @param linkurl 可以设置为普通的网址（http://www.***），也可以设置为链接的类型，指向一个文章，如:
	 * index.html?wbtray=null&column=%E5%AD%97%E6%B8%B8%E7%B3%BB%E5%88%97&wbuuid=60693&wbtarget=&index=1
	 * 仅列出其中的3个主要参数，column参数表示文章所在的位置，wbuuid表示文章
	 * @param extable 文章所在表
	 * @return
	 */
	public String newsUrl(String treeid, String newsid,String linkurl,String extable){
		// extable is compared only when linkurl is blank, and then it must be non-null, or equals
		// throws NullPointerException.
		if(linkurl != null && linkurl.trim().equals("") == false ){
			linkurl = resolveNewsLink(linkurl,treeid,newsid);
		}else if(extable.equals("wbgovpubnewsex")){
			linkurl = govnewsUrl(treeid,newsid);
		}else{
			linkurl = newsUrl(treeid,newsid);
		}
		return linkurl;
	}
	
	/**
	 * Same choice as the three-argument newsUrl, with the generated link taken from govnewsUrl.
	 */
	public String govnewsUrl(String treeid,String newsid,String linkurl){
		if(linkurl != null && linkurl.trim().equals("") == false){
			linkurl = resolveNewsLink(linkurl,treeid,newsid);
		}else{
			linkurl = govnewsUrl(treeid,newsid);
		}
		return linkurl;
	}
	
	/**
	 * Same steps as newsUrl(treeid, newsid), except that NewsContentUrl.getGovUrl builds the link
	 * and failures are only logged.
	 */
	public String govnewsUrl(String treeid, String newsid){
		String link = "";
		try {
			link = NewsContentUrl.getGovUrl(owner,Integer.parseInt(treeid), Integer.parseInt(newsid));
			link = WebPublish.modeLink(link,pageUrl,mode,owner);
			
			return link;
		} catch (Exception e) {
			Log.error("数据有误，无法获得信息链接:treeid is:" + treeid + "-newid is:" + newsid);
			return "";
		}	
	}

	/**
	 * Uses the current columnId.
	 */
	public String getColumnUrl() {
		return getColumnUrl(columnId);
	}

	/**
	 * Starts from the column's dynamic path and adapts it to the page and publish mode.
	 */
	public String getColumnUrl(String treeid) {		
		String linkurl = WebPublish.getTppColumnDynamicPath(owner,treeid);
		linkurl = WebPublish.modeLink(linkurl,pageUrl,mode,owner);
		return linkurl;
	}
	
	/**
	 * getUrl and getImage read the same keys as url and image.
	 */
	public String getUrl(String name) {
		return modeLink(getConfigValue(name, CFG_URL_CHOOSE), pageUrl);
	}

	public String getImage(String name) {
		return modeLink(getConfigValue(name, CFG_IMAGE_CHOOSE), pageUrl);
	}
	
	/**
	 * Returns the stored value, not the target attribute; linkValue holds the attribute forms.
	 */
	public String getLinkMode(String name,String defaultValue){
		String value = getConfigValue(name, CFG_LINKMODE);
		if(value.equals("")){
			value = defaultValue;
		}
		return value;
	}
	
	public String getLinkMode(String name){
		return getLinkMode(name,"");
	}

	/**
	 * The single place where site links are adapted to pageUrl, used by htmlLink for each link
	 * attribute.
	 */
	public String link(String siteLink) {
		return modeLink(siteLink, pageUrl);
	}

	/**
	 * 
	 * @param str
	 *            需要替换链接的内容
	 * @return String 替换过的新链接
	 */
	public String htmlLink(String str) {
		// Parses the markup and rewrites every link attribute of nodes whose type is 0 and that
		// report a link, then serializes the tree again.
		HtmlTree tree = new HtmlTree(new StringBuffer(str));
		if (tree == null) {
			return str;
		}
		int size = tree.size();
		for (int i = 0; i < size; i++) {
			HtmlNode node = tree.getNode(i);
			if (node.getType() == 0) {
				if (node.getHasLink()) {
					changeContentHtmlNode(node);
				}
			}
		}

		return tree.toString();
	}

	/**
	 * Rewrites each attribute listed in HtmlNode.urlAttr that the node carries; absent attributes
	 * stay absent.
	 */
	public void changeContentHtmlNode(HtmlNode node) {
		for (int i = 0; i < HtmlNode.urlAttr.length; i++) {
			String href = node.getAttr(HtmlNode.urlAttr[i]);
			if (href != null) {
				node.setAttr(HtmlNode.urlAttr[i], link(href));
			}
		}
	}

	/**
	 * 版块树列选
	 * 
	 * @param name
	 * @return
	 */
	public String mulTree(String name) {
		return getConfigValue(name, CFG_MUL_TREE_CHOOSE);
	}
	
	public String mulDownloadTree(String name) {
		return getConfigValue(name, CFG_MUL_DOWNLOAD_TREE_CHOOSE);
	}

	public String sglDownloadTree(String name) {
		return getConfigValue(name, CFG_SGL_DOWNLOAD_TREE_CHOOSE);
	}
	
	/**
	 * 版块树单选
	 * 
	 * @param name
	 * @return
	 */
	public String sglTree(String name) {
		return getConfigValue(name, CFG_SGL_TREE_CHOOSE);
	}

	/**
	 * 有序列表样式
	 * 
	 * @param name
	 * @return
	 */
	public String selCounterStyle(String name) {
		return getConfigValue(name, CFG_COUNTER_STYLE_CHOOSE);
	}

	// 文章标签JSP提供内部调用的方法
	/**
	 * 给文章标签jsp提供内部调用的方法，给用JAVA语言拼接的文章链接分页，获得文章系统配置的地址
	 * 
	 * @param treeid
	 * @param newsid
	 * @return
	 */
	public String getNewsUrl(String treeid, String newsid) {
		// The content page fetched here is replaced on the next line, so the link comes from
		// NewsContentUrl.getUrl.
		String link = Manager.getInstance().getNewsContentPage(owner, treeid);
		// There is no catch here, so non-numeric ids throw NumberFormatException to the caller,
		// unlike newsUrl.
		link = NewsContentUrl.getUrl(owner, Integer.parseInt(treeid), Integer.parseInt(newsid));	
		link = WebPublish.modeLink(link,pageUrl,mode,owner);
		return link;
	}
	
	/**
	 * Any non-blank linkurl is returned unchanged, with no &amp; unescaping or news-link
	 * resolution.
	 */
	public String getNewsUrl(String treeid, String newsid,String linkurl){
		// Only null or blank links fall back to a generated link.
		if(linkurl == null || linkurl.trim().equals("")){
			linkurl = getNewsUrl(treeid,newsid);
		}
		return linkurl;
	}

	/**
	 * 得到配置项的值，并转换成为页面中配置项的名，如果指定配置项没有被配置，则返回""
	 * 
	 * @param name
	 * @return
	 */
	private String getConfigValue(String name, int type) {
		// Example: type CFG_TEXT_CHOOSE and name "title" read the key CONFIG_HEAD + "cs" +
		// "title".
		String key = getConfigKeyHead(type) + name;
		return getConfigValue(key);
	}
	
	/**
	 * Turns a missing key into "", so callers can call equals on the result without a null check.
	 */
	private String getConfigValue(String name) {
		String key = name;		
		String value = (String)config.get(key);
		if(value == null){
			return "";
		}
		return value;
	}
	
	/**
	 * Static form of the lookup for a table passed in by the caller, with the same "" for a
	 * missing key.
	 */
	public static String getConfigKeyValue(Hashtable config, String name) {
		String key = name;		
		String value = (String)config.get(key);
		if(value == null){
			return "";
		}
		return value;
	}

	/**
	 * 每次解析之前，在样式中指定的一个唯一名的数字
	 * 
	 * @return
	 */
	public String getUniqueId() {
		// Differs for each instance, so two renders of one view produce different selector names
		// in putStyle.
		return uniqueId;
	}

	/**
	 * 根据配置项类型，得到配置项的不带下拉菜单HTML源代码的头部名称
	 * 
	 * @param type
	 * @return
	 */
	public static String getConfigKeyHead(int type) {
		// Maps type codes to key heads. All style codes share "st", choose-type codes and
		// CFG_CUSTOM_TEXT share "cs", and checkboxes have their own head. Every other code,
		// including time, select, radio, locale and news mood, falls to "__". Items keep their
		// stored keys only while their code stays in the same group.
		switch (type) {
			case CFG_STYLE:
			case CFG_LIST_STYLE:
			case CFG_WINDOW_STYLE:
			case CFG_FONT_STYLE:
			case CFG_PARAGRAPH_STYLE:
			case CFG_LOCATION_STYLE:
				return CONFIG_HEAD + "st";
			case CFG_CHECKBOX:				
				return CHECKBOX_CONFIG_HEAD;
			case CFG_CHOOSE:
			case CFG_COLOR_CHOOSE:
			case CFG_URL_CHOOSE:
			case CFG_NUMBER_CHOOSE:
			case CFG_TEXT_CHOOSE:
			case CFG_MUL_TREE_CHOOSE:
			case CFG_SGL_TREE_CHOOSE:
			case CFG_COUNTER_STYLE_CHOOSE:
			case CFG_IMAGE_CHOOSE:
			case CFG_DATABASE_CHOOSE:
			case CFG_ENTRY_CHOOSE:
			case CFG_CONDITION_CHOOSE:
			case CFG_LINKMODE_CHOOSE:
			case CFG_LOCATION_CHOOSE:
			case CFG_MUL_DOWNLOAD_TREE_CHOOSE:
			case CFG_SGL_DOWNLOAD_TREE_CHOOSE:
			case CFG_BOOLEAN_CHOOSE:
			case CFG_CUSTOM_TEXT:
				return CONFIG_HEAD + "cs";
			default:
				return CONFIG_HEAD + "__";
		}
	}

	/**
	 * 根据名告知该配置项在表单中的名
	 * 
	 * @return
	 */
	private String configKey(String name, int type) {
		// Key as the editor form names it; getMenuLink puts it into the item name and the
		// getallitems reference.
		return getConfigKeyHead(type) + name;
	}

	/**
	 * Always returns "", so templates calling it write nothing.
	 */
	public String putMenu(String name) {
		return "";
	}

	/**
	 * Indexed directly by type code, one entry per code from 0 to 33; a new type code needs an
	 * entry here in the same position.
	 */
	static final String[] menuIcon = { "", // CFG_HIDDEN (删除的配置项)
	"", // CFG_STYLE (样式)
			"/system/images/aa038.gif", // CFG_LIST_STYLE (列表效果样式)
			"/system/images/aa028.gif", // CFG_WINDOW_STYLE (窗口样式)
			"/system/images/style0.gif", // CFG_FONT_STYLE (文字样式)
			"/system/images/aa056.gif", // CFG_PARAGRAPH_STYLE (段样式)
			"/system/images/aa094.gif", // CFG_LOCATION_STYLE (坐标)
			"", // CFG_CHOOSE (数字或布尔选择)
			"/system/images/pic.gif", // CFG_COLOR_CHOOSE (颜色选择)
			"/system/images/aa029.gif", // CFG_URL_CHOOSE (URL地址)
			"/system/images/aa135.gif", // CFG_NUMBER_CHOOSE (数字)
			"/system/images/aa014.gif", // CFG_TEXT_CHOOSE (文字)
			"", // CFG_NORMAL (未使用)
			"/system/images/aa014.gif", // CFG_MUL_TREE_CHOOSE (多版块选择)
			"/system/images/aa014.gif", // CFG_SGL_TREE_CHOOSE (单版块选择)
			"/system/images/aa014.gif", // CFG_COUNTER_STYLE_CHOOSE
			// (选择有序列表配色方案库)
			"/system/images/aa029.gif", // CFG_IMAGE_CHOOSE (图片选择)
			"/system/images/aa014.gif", // CFG_DATABASE_CHOOSE (数据库配置)
			"/system/images/aa014.gif", // CFG_ENTRY_CHOOSE (数据获取词条(出处))
			"/system/images/aa014.gif", // CFG_CONDITION_CHOOSE (数据过滤规则)
			"/system/images/aa014.gif", // CFG_LINKMODE_CHOOSE(超链接打开方式)
			"/system/images/aa014.gif", // CFG_LOCATION_CHOOSE(对齐方式)
			"/system/images/aa014.gif", // CFG_MUL_DOWNLOAD_TREE_CHOOSE
			// (多下载版块选择)
			"/system/images/aa014.gif", // CFG_SGL_DOWNLOAD_TREE_CHOOSE
			// (单下载版块选择)
			"/system/images/aa028.gif", // CFG_BOOLEAN_CHOOSE
			"/system/images/aa131.gif", // CFG_TIME
			"/system/images/aa132.gif", // CFG_SELECT
			"/system/images/aa094.gif", // CFG_LOCATION
			"/system/images/aa133.gif", // CFG_LINKMODE
			"/system/images/aa028.gif", // CFG_RADIO
			"/system/images/aa134.gif", // CFG_CHECKBOX
			"/system/images/aa014.gif",  // CFG_CUSTOM_TEXT
			"/system/images/cn.gif", // CFG_LOCALE
			"/system/images/aa132.gif" // CFG_NEWSMOOD
	};

	/**
	 * Menu names in first-added order; putStyle(JspWriter) writes them out in this order.
	 */
	protected Vector menunames = new Vector();

	/**
	 * Maps each menu name to the latest info string built for it.
	 */
	protected Hashtable menus = new Hashtable();

	/**
	 * Info for the menu named in temp; a new menu name makes addMenuItem start a fresh buffer.
	 */
	protected StringBuffer menuInfo = new StringBuffer();

	/**
	 * Name of the menu being filled; "" until the first addMenuItem call.
	 */
	protected String temp = "";

	/**
	 * A type outside 0 to 33 throws ArrayIndexOutOfBoundsException here.
	 */
	private String menuIconOf(int type) {
		return menuIcon[type];
	}

	/**
	 * Returns the script call that opens the editor for one item. Most types produce
	 * setConfigValue(page, width, height, features, getallitems.<key>), some produce
	 * window.open(page, '', features), and codes with no case return "".
	 */
	public String getMenuLink(String name, int type) {
		StringBuffer ret = new StringBuffer();
		switch (type) {
			case CFG_LIST_STYLE:
				// Each page gets the view id, the form key of the item and the owner, so the
				// editor writes the value back under the key getConfigValue reads.
				ret.append("setConfigValue('/system/site/element/list.jsp?")
						.append("_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type))
						.append("&owner=").append(owner)
						.append("','540px','302px', '',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_WINDOW_STYLE:
				ret
						.append("setConfigValue('/system/site/element/border.jsp?")
						.append("_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type))
						.append("&owner=").append(owner)
						.append("','540px','420px', '',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_FONT_STYLE:
				ret
						.append("setConfigValue('/system/site/element/font.jsp?")
						.append("_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type))
						.append("&owner=").append(owner)
						.append("','555px','340px', '',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_PARAGRAPH_STYLE:
				ret
						.append(
								"setConfigValue('/system/site/element/paragraph.jsp?")
						.append("_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type))
						.append("&owner=").append(owner)
						.append("','540px','410px', '',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_LOCATION_STYLE:
				ret
						.append(
								"setConfigValue('/system/site/element/location.jsp?")
						.append("_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type))
						.append("&owner=").append(owner)
						.append("','540px','335px', '',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_COLOR_CHOOSE:
				ret
						.append("setConfigValue('/system/site/element/colorselect.htm?")
						.append("_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type))
						.append("&owner=").append(owner)
						.append("','380px','335px', '',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_URL_CHOOSE:
				ret
						.append("setConfigValue('/system/site/selectfile/selectfile.jsp?type=url&")
						.append("_cf__viewid=").append(viewId).append("&itemname=").append(configKey(name, type)).append("&owner=")
						.append(owner).append("','640px','480px', '',getallitems." )
						.append(configKey(name, type)).append(")");
				break;
			case CFG_NUMBER_CHOOSE:
				ret
					.append("setConfigValue('/system/site/element/number.jsp?")
					.append("_cf__viewid=").append(viewId).append("&itemname=").append(configKey(name, type)).append("&owner=")
					.append(owner).append("','302px','130px', '',getallitems." )
					.append(configKey(name, type)).append(")");
				break;
			case CFG_TEXT_CHOOSE:
			// Custom text shares the plain text editor and popup size.
			case CFG_CUSTOM_TEXT:
				ret
						.append("window.open('/system/site/element/text.jsp?").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=130,width=302')");
				break;
			case CFG_MUL_TREE_CHOOSE:
				ret
						.append("window.open('/system/site/element/selmultree.jsp?").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=480,width=640, scrollbars')");
				break;
			case CFG_SGL_TREE_CHOOSE:
				ret
						.append("setConfigValue('/system/site/element/selsgltree.jsp?")
						.append("_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type))
						.append("&owner=").append(owner)
						.append("','500px','400px', '',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_COUNTER_STYLE_CHOOSE:
				ret
						.append("setConfigValue('/system/site/element/selcounterstyle.jsp?")
						.append("_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type))
						.append("&owner=").append(owner)
						.append("','640px','480px', 'scrollbars',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_IMAGE_CHOOSE:
				ret
						.append("setConfigValue('/system/site/selectfile/selectfile.jsp?type=image&")
						.append("_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type))
						.append("&owner=").append(owner)
						.append("','640px','480px', '',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_DATABASE_CHOOSE:
				ret
						.append(
								"setConfigValue('/system/site/element/dbconfig.jsp?")
						.append("_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type))
						.append("&owner=").append(owner)
						.append(
								"','620px','440px', 'scrollbars',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_ENTRY_CHOOSE:
				ret
						.append("window.open('/system/site/element/entryconfig.jsp?").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=440,width=620')");
				break;
			case CFG_CONDITION_CHOOSE:
				ret
						.append("window.open('/system/site/element/dbconfigfy.jsp?").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=440,width=620')");
				break;
			case CFG_LINKMODE_CHOOSE:
				ret
						.append("window.open('/system/site/element/openlink.jsp?").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=140,width=302')");
				break;
			case CFG_LOCATION_CHOOSE:
				ret
						.append("setConfigValue('/system/site/element/sellocation.jsp?")
						.append("_cf__viewid=").append(viewId).append("&itemname=").append(configKey(name, type)).append(
								"&owner=").append(owner).append(
								"','302px','170px', 'scrollbars',getallitems.").append(
								configKey(name, type)).append(")");
				break;
			case CFG_MUL_DOWNLOAD_TREE_CHOOSE:
				ret
						.append("window.open('/system/site/element/muldownloadtree.jsp?").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=480,width=640, scrollbars')");
				break;
			case CFG_SGL_DOWNLOAD_TREE_CHOOSE:
				ret
						.append("window.open('/system/site/element/sgldownloadtree.jsp?").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=480,width=640, scrollbars')");
				break;
			case CFG_BOOLEAN_CHOOSE:
				ret
						.append("window.open('/system/site/element/radio.jsp?").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=130,width=302')");
				break;
			case CFG_TIME:
				ret
						.append("window.open('/system/site/element/time.jsp?)").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=130,width=302')");
				break;
			case CFG_SELECT:
				ret
						.append("window.open('/system/site/element/commonselect.jsp?)").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=130,width=302')");
				break;
			case CFG_LOCATION:
				ret
						.append("window.open('/system/site/element/location.jsp?)").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=130,width=302')");
				break;
			case CFG_LINKMODE:
				ret
						.append("window.open('/system/site/element/linkmode.jsp?)").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=130,width=302')");
				break;
			case CFG_RADIO:
				ret
						.append("window.open('/system/site/element/commoncheckbox.jsp?)").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=130,width=302')");
				break;
			case CFG_CHECKBOX:
				ret
						.append("window.open('/system/site/element/checkbox.jsp?)").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=130,width=302')");
				break;
			case CFG_LOCALE:
				ret
						.append("window.open('/system/site/element/commoncheckbox.jsp?)").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=130,width=302')");
				break;
			case CFG_NEWSMOOD:
				ret
						.append("window.open('/system/site/element/commoncheckbox.jsp?)").append(
								"_cf__viewid=").append(viewId).append(
								"&itemname=").append(configKey(name, type)).append("&owner=").append(owner).append(
								"','','height=130,width=302')");
				break;
		}
		// An empty string means the type has no editor.
		return ret.toString();
	}
	
	/**
	 * Registers the locale item only under the same UTF-8 condition that lets getLocale read it.
	 */
	public void addLocaleMenuItem() {
		if (CalrilinResources.getLocal().equals("UTF-8")){
			//显示windows系统
			addMenuItem("locale", "locale", CFG_LOCALE, "界面语种");
		}
	}

	/**
	 * Appends one item to a menu's info string and records the item name in configs. A menu's
	 * items must be added in one run: after switching to another menu and back, menus keeps only
	 * the items added since the switch.
	 */
	public void addMenuItem(String menuName, String itemName, int type,
			String description) {
		// Outside style 11 nothing is recorded, so configs, menus and the script output stay
		// empty.
		if (style != 11) {
			return;
		}
		if (temp.equals("")) {
			temp = menuName;
		} else if (!temp.equals(menuName)) {
			menuInfo = new StringBuffer();
			temp = menuName;
		}
		// configs becomes a comma list of every item name, including "-" items.
		if (configs.length() > 0)
			configs.append(",");
		configs.append(itemName);
		String menuIcon = menuIconOf(type);
		this.getMenuLink(itemName, type);
		// An item named "-" adds no entry but still registers its menu and config name.
		if (!itemName.equals("-")) {
			if (menuInfo.length() > 0)
				menuInfo.append(CONFIG_TOKEN3);
			// Entry format, e.g. "Item-a;Icon-/system/images/pic.gif;Type-8;Desc-A", with
			// CONFIG_TOKEN3 before every entry after the first.
			menuInfo.append("Item-").append(itemName).append(";").append("Icon-").append(menuIcon).append(";").append(
					"Type-").append(String.valueOf(type)).append(";").append(
					"Desc-").append(description);

			// These types also carry the option labels and values from the select fields, so those
			// must be set before the call.
			if (type == CFG_SELECT || type == CFG_CHECKBOX || type == CFG_RADIO || type == CFG_TIME) {
				menuInfo.append(";").append("Selectkey-").append(
						StringUtil.arrayToString(_selectKey)).append(";")
						.append("Selectvalue-").append(
								StringUtil.arrayToString(_selectValue));
			}
		}
		// Only a menu's first item adds its name, which keeps menunames free of duplicates while
		// menus is updated on each call.
		if (menus.get(menuName) == null) {
			menunames.add(menuName);
		}
		menus.put(menuName, menuInfo.toString());
	}

	/**
	 * Sets the options and adds the item in one call; the options stay set for later calls.
	 */
	public void addMenuItem(String menuName, String itemName, int type,
			String description, String[] key, String[] value) {
		_selectKey = key;
		_selectValue = value;
		addMenuItem(menuName, itemName, type, description);
	}
	
	/**
	 * Uses the column's configured more page if one exists; otherwise it returns the placeholder
	 * link for a missing template.
	 */
	public String getMorePage(){
		String morepage = manager.getMorePage(owner, columnId);
		if(morepage == null){
			return notTemplateLink(columnId, "文章更多页");
		}
		return modeLink(morepage, pageUrl);
	}

	/**
	 * Builds the placeholder page link with the owner, an optional tree id and an optional
	 * URL-encoded template name; the notuse parameter always ends the query.
	 */
	private String notTemplateLink(String treeid, String tempname) {
		StringBuffer str = new StringBuffer();
		str.append("/system/resource/code/notemp.jsp").append("?owner=").append(owner);
		if (treeid != null) {
			str.append("&wbtreeid=").append(treeid);
		}
		if (tempname != null) {
			str.append("&tempname=").append(encodeURL(tempname));
		}
		str.append("&notuse=notuse");
		return str.toString();

	}

	/**
	 * Returns the same link as getTemplateLink for the current column.
	 */
	public String getIndexTemplateLink(String type, String tempname) {
		return getIndexTemplateLink(type, tempname, false);
	}

	/**
	 * @return String 返回链接地址
	 */
	public String getIndexTemplateLink(String type, String tempname,
			boolean bCurrentTree) {
		return getTemplateLink(columnId, type, tempname);
	}

	public String getTemplatePage(String type, String tempname) {
		return getTemplatePage(columnId, type, tempname);
	}

	/**
	 * Null, empty or "-1" tree ids, and trees with no inherited template of this type, get the
	 * placeholder link.
	 */
	public String getTemplatePage(String treeid, String type, String tempname) {
		if (treeid != null && !treeid.equals("") && !treeid.equals("-1")) {
			String linkUrl = manager.getInheritTemplatePage(owner, treeid, type);
			if (linkUrl == null) {
				return notTemplateLink(treeid, tempname);
			} else
				return modeLink(linkUrl, pageUrl);
		} else
			return notTemplateLink(treeid, tempname);
	}

	public String getTemplateLink(String type, String tempname) {
		return getTemplateLink(columnId, type, tempname);
	}

	/**
	 * Same rules as getTemplatePage, but the template link also carries the tree id.
	 */
	public String getTemplateLink(String treeid, String type, String tempname) {
		if (treeid != null && !treeid.equals("") && !treeid.equals("-1")) {
			String linkUrl = manager.getInheritTemplatePage(owner, treeid, type);
			if (linkUrl == null) {
				return notTemplateLink(treeid, tempname);
			} else {
				// The parameter is appended with '?', so linkUrl is expected to have no query of
				// its own.
				return modeLink(linkUrl + "?wbtreeid=" + treeid, pageUrl);
			}

		} else
			return notTemplateLink(treeid, tempname);
	}

	/**
	 * Thin wrapper so templates and menu code share StringUtil's URL encoding.
	 */
	public String encodeURL(String url) {
		return StringUtil.encodeURL(url);
	}

	/**
	 * 得到resourceBundle对象
	 */
	public ResourceBundle getResourceBundle() {
		// Builds the base file path from the layout URL: the first eight characters and the ".jsp"
		// suffix are dropped and "_" is appended. For example, realPath "/web/" and layout
		// "/abcdef/x/list.jsp" give "/web/x/list_", then "/web/x/list_zh.properties" with English
		// as the fallback.
		if (resourceBundle == null) {
			String path =
					realPath
							+ getLayoutUrl().replace('/', File.separatorChar).
								substring(8,
										getLayoutUrl().length() - ".jsp".length())	+ "_";
			
			String localePath = path + getLocale() + ".properties";
			String defaultPath = path + Locale.ENGLISH.toString() + ".properties";
			
			// A null result is not stored, so a later call tries the files again.
			resourceBundle = loadBundle(localePath, defaultPath);			
		}
		return resourceBundle;
	}
	
	/**
	 * Loads the locale file and falls back to the default file; each file found is cached under
	 * its own path when caching is on.
	 */
	private static synchronized ResourceBundle loadBundle(String localePath, String defaultPath) {
		ResourceBundle rb = null;
		if (useCache) {
			rb = (ResourceBundle) bundleCache.get(localePath);
			if(rb != null) {
				return rb;
			}
		}
		// A missing locale file drops through to the fallback. Any other IOException returns null
		// at once, without trying the default file.
		FileInputStream fio = null;
		try {
			fio = new FileInputStream(localePath);
			rb = new PropertyResourceBundle(fio);
			
			if (useCache) {
				bundleCache.put(localePath, rb);
			}
			
			return rb;
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
			return null;
		} finally {
			try {
				if (fio != null) {
					fio.close();
				}
			} catch (IOException ex3) {
			}
		}

		// When the locale is English both paths are the same, so the file already known to be
		// missing is not tried again.
		if (localePath.equals(defaultPath)) {
			// 语种文件即为默认文件时，不再重复加载
			return null;
		}
	
		if (useCache) {
			rb = (ResourceBundle) bundleCache.get(defaultPath);
			if (rb != null) {
				return rb;
			}
		}

		// Files that are not found are never cached, so each later call checks the disk again.
		fio = null;
		try {
			fio = new FileInputStream(defaultPath);
			rb = new PropertyResourceBundle(fio);
			if (useCache) {
				bundleCache.put(defaultPath, rb);
			}
			return rb;
		} catch (FileNotFoundException ex) {

			return null;
		} catch (IOException ex) {
			return null;
		} finally {
			try {
				if (fio != null) {
					fio.close();
				}
			} catch (IOException ex3) {
			}
		}
	}
	
	/**
	 * Returns "" when no bundle could be loaded; a name missing from a loaded bundle makes
	 * ResourceBundle.getString throw MissingResourceException.
	 */
	public String getLocaleString(String name) {
		ResourceBundle rb = getResourceBundle();
		if(rb == null) {
			return "";
		}
		return rb.getString(name);
	}
	

	/**
	 * Holds a sample of the menu info format addMenuItem builds, entries joined by CONFIG_TOKEN3.
	 */
	public static void main(String[] args) {
		try {
			String menutemp = "Item-listwindowstyle;Icon-/system/images/aa028.gif;Type-3;Desc-列表背景样式"
					+ "^$~"
					+ "Item-leaderimg;Icon-/system/images/aa029.gif;Type-16;Desc-前导图配置"
					+ "^$~"
					+ "Item-leaderchar;Icon-/system/images/aa014.gif;Type-11;Desc-前导符配置"
					+ "^$~"
					+ "Item-leaderfont;Icon-/system/images/style0.gif;Type-4;Desc-前导符样式"
					+ "^$~"
					+ "Item-listfont;Icon-/system/images/style0.gif;Type-4;Desc-列表字体样式"
					+ "^$~"
					+ "Item-treeid;Icon-/system/images/aa014.gif;Type-13;Desc-选择显示栏目"
					+ "^$~"
					+ "Item-number;Icon-/system/images/aa039.gif;Type-10;Desc-栏目显示条数"
					+ "^$~"
					+ "Item-titlelen;Icon-/system/images/aa039.gif;Type-10;Desc-文章标题字数"
					+ "^$~"
					+ "Item-needtime;Icon-/system/images/aa028.gif;Type-24;Desc-是否需要时间";

			// Splits the sample on the same separator; exceptions are swallowed.
			StringUtil.stringToVector(menutemp, "^$~");
		} catch (Exception e) {

		}
	}
}
