/*
 * Static facade over one shared GenericResources that holds the vsb configuration. The instance is
 * built lazily from ConfigService under "vsb/vsb" on first use, or replaced up front from a
 * properties file or a Properties object. Every typed getter then delegates to it. save and delete
 * write changes to vsb.ini under the configured config root, and the getKeys variants and
 * getDbNames filter the key set.
 */
package calrilin.vsb.sys;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.config.Configurations;
import calrilin.core.config.ExtendedProperties;
import calrilin.core.resources.GenericResources;
import calrilin.core.resources.CalrilinResources;

/**
 * Wrapper around GenericResources, specific to VSB conf
 */
public class VsbResources
{
	private static String propertiesFileName = null;
	/**
	 * Shared by every accessor; null until the first lookup or explicit setup.
	 */
	private static GenericResources resources = null;
	/**
	 * 配置文件路径。
	 * @return String
	 */
	public static String getConfRoot()
	{
		return "vsb";
	}

	public static String getConfFile()
	{
		return "vsb";
	}

	/**
	 * Loads at once and replaces any current resources; it throws IOException when the name is
	 * null.
	 */
	static void setPropertiesFileName(String propertiesFileName)
		throws IOException
	{
		VsbResources.propertiesFileName = propertiesFileName;
		loadFromFile();
	}

	static void setProperties(Properties properties)
	{
		initFromProperties(properties);
	}

	/** Load a file system vsb configuration if necessary */
	private static GenericResources getResources()
	{
		// When ConfigService has no "vsb/vsb" configuration, a message is printed and null is
		// returned. The field stays null, so the next call tries again.
		if (resources == null)
		{
			Configurations confs =
				ConfigService.getInstance().getConf(
					getConfRoot() + "/" + getConfFile());
			if(confs==null)
				System.out.println("Load conf fail:"+getConfRoot() + "/" + getConfFile());
			else
				resources = new GenericResources(confs);

		}
		return resources;
	}

	/**
	 Load VsbResources from
	 config, vsb properties
	 */
	private static void loadFromFile()
		throws IOException
	{
		if (propertiesFileName == null)
		{
			throw new IOException("VsbResources: fileName must not be null!");
		}

		// The file is read through ExtendedProperties, and the result replaces the shared instance
		// outright.
		initResources(new Configurations(new ExtendedProperties(propertiesFileName)));
	}

	private static void initResources(Configurations confs)
	{
		resources = new GenericResources(confs);
	}

	/**
	 * Copies each key into ExtendedProperties and then replaces the shared instance with the
	 * result.
	 */
	private static void initFromProperties(Properties props)
	{
		ExtendedProperties extProperties = new ExtendedProperties();

		// Turn the Properties into ExtProperties
		Enumeration e = props.keys();
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			String value = (String) props.get(key);

			// A value with a comma after its first character becomes a Vector of tokens, for
			// example "a,b" gives ["a","b"]. StringTokenizer drops empty tokens, so "a,,b" gives
			// two tokens. A value starting with a comma, such as ",a", stays one string.
			int commaSign = value.indexOf(',');
			if (commaSign > 0)
			{
				// append each token as a value of that key
				StringTokenizer tokenizer = new StringTokenizer(value, ",");
				Vector v = new Vector(2);
				while (tokenizer.hasMoreTokens())
				{
					String token = tokenizer.nextToken();
					v.addElement(token);
				}
				extProperties.put(key, v);
			}
			else
			{
				// It's just a string
				extProperties.put(key, value);
			}
		}
		initResources(new Configurations(extProperties));
	}
	/**
	 * 取得库配置之类的启动时间要求生效的全局配置.
	 * @return Configurations
	 */
	public static Configurations getConfig()
	{
		return getResources().getConfig();
	}

	// Properties equivalents
	public static boolean getBoolean(String name)
	{
		return getResources().getBoolean(name);
	}

	public static boolean getBoolean(String name, boolean def)
	{
		return getResources().getBoolean(name, def);
	}

	public static double getDouble(String name)
	{
		return getResources().getDouble(name);
	}

	public static double getDouble(String name, double def)
	{
		return getResources().getDouble(name, def);
	}

	public static float getFloat(String name)
	{
		return getResources().getFloat(name);
	}

	public static float getFloat(String name, float def)
	{
		return getResources().getFloat(name, def);
	}

	public static Integer getInteger(String name)
	{
		return getResources().getInteger(name);
	}

	public static Integer getInteger(String name, int def)
	{
		return getResources().getInteger(name, def);
	}

	public static int getInt(String name)
	{
		return getResources().getInt(name);
	}

	public static int getInt(String name, int def)
	{
		return getResources().getInt(name, def);
	}

	public static Enumeration getKeys()
	{
		return getResources().getKeys();
	}

	public static Enumeration getKeys(String prefix)
	{
		// Keeps only String keys that start with prefix; when none match, the enumeration is
		// empty.
		Enumeration keys = getResources().getKeys();
		Vector matchingKeys = new Vector();
		while (keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			if (key instanceof String)
			{
				if (((String) key).startsWith(prefix))
				{
					matchingKeys.addElement(key);
				}
			}
		}
		return matchingKeys.elements();
	}


	public static void save()
	{
		// The directory is the platform's config.file.root setting, normalized by fixPath, with
		// "vsb" appended; the file is vsb.ini.
		String path =
			StringUtil.fixPath(CalrilinResources.getString("config.file.root"))+
			getConfRoot();
		getResources().save(path, getConfFile() + ".ini");
	}

	public static void save(Hashtable ht)
	{
		String path =
			StringUtil.fixPath(CalrilinResources.getString("config.file.root"))+
			getConfRoot();
		// The file is updated first in "add" mode. Each pair is then also set in memory, so later
		// reads see it without reloading.
		getResources().save(path, getConfFile() + ".ini", ht,"add");
		Enumeration e = ht.keys();
		while (e.hasMoreElements())
		{
				String key = (String) e.nextElement();
				String value = (String) ht.get(key);
				set(key, value);
	  }

	}

  /**
   * 删除相关配置项
   * @param ht Hashtable
   */
	public static void delete(Hashtable ht)
	{
		String path =
			StringUtil.fixPath(CalrilinResources.getString("config.file.root"))+
			getConfRoot();
		// Only the file is changed here; this method does not remove the in-memory values.
		getResources().save(path, getConfFile() + ".ini", ht,"delete");
	}


	public static void set(String key, String value)
	{
		// A null value is ignored, so any earlier value stays.
		if(value!=null)
			getResources().set(key, value);
	}



	public static long getLong(String name)
	{
		return getResources().getLong(name);
	}

	public static long getLong(String name, long def)
	{
		return getResources().getLong(name, def);
	}

	public static String getString(String name)
	{
		return getResources().getString(name);
	}

	public static String getString(String name, boolean merge)
	{
		return getResources().getString(name, merge);
	}

	public static String getString(String name, String def)
	{
		return getResources().getString(name, def);
	}

	public static String getString(String name, String def, boolean merge)
	{
		return getResources().getString(name, def, merge);
	}

	public static String[] getStringArray(String name)
	{
		return getResources().getStringArray(name);
	}

	public static String[] getStringArray(String name, boolean merge)
	{
		return getResources().getStringArray(name, merge);
	}


	public static Vector getVector(String name)
	{
		return getResources().getVector(name);
	}

	public static Vector getVector(String name, boolean merge)
	{
		return getResources().getVector(name, merge);
	}

	public static Vector getVector(String name, Vector def)
	{
		Vector vec = getResources().getVector(name);
		// Falls back to def only when the lookup gives null.
		if(vec==null) return def;
		return vec;
	}

	public static Vector getVector(String name, Vector def, boolean merge)
	{
		Vector vec = getResources().getVector(name, merge);
		if(vec==null) return def;
		return vec;
	}

	public static Enumeration getKeys(String prefix, String endfix)
	{
		Enumeration keys = getResources().getKeys();
		Vector matchingKeys = new Vector();
		while (keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			if (key instanceof String)
			{
				// A key must both start with prefix and end with endfix.
				if (((String) key).startsWith(prefix))
				{
					if (((String) key).endsWith(endfix))
					{
						matchingKeys.addElement(key);
					}
				}
			}
		}
		return matchingKeys.elements();
	}


	/**
	 * 取得ini库配置文件中定义的所有库名称.
	 * @return Vector
	 */
	public static Vector getDbNames()
	{
		// Each key of the form database.<name>.driver yields <name>. For example,
		// "database.vsb.driver" has its first dot at index 8, which leaves "vsb.driver"; the next
		// dot at index 3 leaves "vsb".
		Enumeration e = getKeys("database","driver");		
		String key;
		int pos;
		Vector dbName = new Vector();
		while(e.hasMoreElements())
		{
			key = (String)e.nextElement();
			pos = key.indexOf(".");
			key = key.substring(pos+1);
			pos = key.indexOf(".");
			key = key.substring(0,pos);
			// "vsb", when present, is put at index 0; the other names follow in key order.
			if(key.equals("vsb")) dbName.insertElementAt(key,0);
			else dbName.addElement(key);
		}
		return dbName;
	}
}
