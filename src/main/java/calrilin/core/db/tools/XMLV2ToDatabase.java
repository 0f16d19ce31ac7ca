/*
 * Imports XML backups in the versioned row format, one DOM element at a time. v2Parse walks the
 * document and, through invoke, calls the public no-argument method named after each element plus
 * "Parser". dataParser checks the version and throws NotVer2Exception, which execute turns into
 * false so a caller can fall back. tableParser resets the column list, and columnParser appends
 * "table.column" keys. rParser splits each row's comma-separated text into a Criteria and inserts
 * it through doAction. restoreEscapeChar undoes the escaping inside each field, and importDataList
 * runs execute over a numbered series of files.
 */
package calrilin.core.db.tools;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.NotVer2Exception;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.tools.torque.XMLParser;

/**
 * 将XML文件备份内容全部导入到数据库中,支持新版本的XML文件处理。
 *
 */
public class XMLV2ToDatabase
{
	protected Parser parser;
	protected String dbName;
	String xmlUrl = null;
	InputStream xmlData = null;
	/**
	 * Set by dataParser to the version found or forced, and read back by callers through getVer
	 * after a failed execute.
	 */
	String version = "";
	/**
	 * Counts rows handed to doAction across every table and file. Rows whose insert failed are
	 * still counted.
	 */
	int count = 0;
	public XMLV2ToDatabase()
	{
		
	}
	public void setDbName(String dbName)
	{
		this.dbName = dbName;
	}
	public String getVer(){
		return this.version;
	}
	public void setVer(String ver){
		this.version = ver;
	}
	/**
	 * 数据还原方法
	 * @param value String
	 * @return String
	 */
	public static String restoreEscapeChar(String value)
	{
		if (value == null)
			return null;
		// State 0 scans ordinary text, state 1 follows a comma and state 2 follows a tilde. Each
		// completed pair sets state back to 0, so a third repeat starts a new pair.
		int length = value.length();
		if(length==0){//解决空字符转换问题
			return value;
		}
		int start = 0, now = 0, state = 0;
		StringBuffer ret = null;
		char bf;
		while (now < length)
		{
			bf = value.charAt(now);
			switch (state)
			{
				case 0: //检测逗号或者波浪号
				{
					if (bf == ',')
					{	
						state = 1;
						break;
					}
					else if (bf == '~')
					{
						state = 2;
						break;
					}
					else
					{
						state = 0;
					}
					break;
				}
				case 1: //逗号检测
				{
					if (bf == ',') //处理两个连续的逗号
					{
						// The buffer is created lazily, so input without escapes never allocates
						// one.
						if (ret == null)
							ret = new StringBuffer(length);
						// The copied range ends at the first comma and skips the second. For
						// example, "a,,b" appends "a," with start 3, and the tail "b" is added at
						// the end to give "a,b".
						ret.append(value.substring(start, now));
						start = now+1;//从下一个字符开始
					}
					else if(bf=='~')//如果后面是波浪号则应该也要检查
					{
						state = 2;
						break;
					}
					else//都不符合
					{
						state = 0;
						break;
					}
					state = 0;
					break;
				}
				case 2: //处理波浪号
				{
					if (bf == '~') //处理两个连续的波浪号
					{
						if (ret == null)
							ret = new StringBuffer(length);
						ret.append(value.substring(start, now));
						start = now + 1; //从下一个字符开始
					}
					else if (bf == ']') //处理]]>的组合，形成~]出现。
					{
						if (ret == null)
							ret = new StringBuffer(length);
						// The range stops before the tilde, and "]]>" replaces "~]". For example,
						// "x~]y" becomes "x]]>y".
						ret.append(value.substring(start, now - 1)).append("]]>");
						start = now + 1; //从下一个字符开始
					}
					else if (bf == ',') //如果后面有逗号,则应该检测一下
					{
						state = 1;
						break;
					}
					else //不符合
					{
						state = 0;
						break;
					}
					state = 0;
					break;
				}
				default:
					break;
			}
			now++;
		}
		// start is still 0 only when no pair was found, so the original string is returned
		// unchanged.
		if (start == 0 || ret == null)
			return value;
		if (start < length)
			ret.append(value.substring(start, length));
		return ret.toString();
	}

	public void setXMLData(InputStream xmlData)
	{
		this.xmlData = xmlData;
	}

	public boolean execute()
	{
		try
		{
			parser = getParser();
			if (xmlData == null)
				throw new Exception("Not set xmldata...");
			parser.setDocument(xmlData);
			// The version check in dataParser runs while walking, so a mismatch stops the walk
			// before any row is inserted.
			parser.v2Parse();
		}
		catch (NotVer2Exception e1)
		{
			return false;
		}
		catch (Exception e)
		{
			Log.error("XMLV2ToDatabase-execute:" + e.toString());
			return false;
		}
		return true;
	}

	public Parser getParser()
	{
		return new Parser();
	}

	public void doAction(Criteria criteria)
	{
		try
		{
			// Uses BasePeer's own connection handling. Failures are only logged, so the import
			// carries on with the next row.
			BasePeer.doInsert(criteria);
		}
		catch (NullPointerException e)
		{e.printStackTrace();
			Log.error("XMLV2ToDatabase-iParser:" + e.toString());
		}
		catch (Exception e)
		{e.printStackTrace();
			Log.error("XMLV2ToDatabase-iParser:" + e.toString());
		}
	}

	public class Parser
		extends XMLParser
	{
		String tableName;
		DBConnection dbCon = null;
		ArrayList colList = null;
		boolean tableCreationInProcess = false;

		public Parser()
		{
			super();
		}
		public boolean dataParser() throws NotVer2Exception{
			//检查版本号
			String ver = (String) attributes.get("version");
			// A non-blank version set through setVer overrides the file's attribute.
			if(version != null && !version.trim().equals("")){//强制使用
				ver = version;
			}			
			if(ver==null){
				// A missing version attribute is recorded as "1", which is the value XMLToDatabase
				// checks before falling back to its v1 parser.
				version = "1";
				throw new NotVer2Exception("The version 1 not match, there expect verion 2.");
			}else if(!(ver.startsWith("2")||ver.startsWith("3"))){
				version = ver;
				throw new NotVer2Exception("The version " + ver + " not match, there expect verion 2.xx.");
			}else{
				version = ver;
			}	
			return true;
		}

		public boolean tableParser()
		{
			this.tableName = (String) attributes.get("name");
			// The list is reused between tables, and each table's column elements refill it in
			// order.
			if (colList == null)
				colList = new ArrayList();
			else
				colList.clear();
			if (tableName != null && !tableName.equals("null") )
			{
				//导入表...
				System.out.println("Import table:" + this.tableName);
			}
			return true;
		}

		public boolean recordParser()
		{
			return true;
		}

		public boolean columnParser()
		{
			String columnName = (String) attributes.get("name");
			colList.add(tableName + "." + columnName);
			return true;
		}

		public boolean rParser()
		{
			String value = getNodeTextValue(currentNode);
			Criteria criteria;
			// A field ends at a comma whose next character is neither ',' nor 'n', and the next
			// field starts two characters later. For example, with columns [t.x, t.y], "ab,|cd"
			// adds t.x="ab" and then, because no comma remains, t.y="cd".
			int start = 0, now = 0, pos, index = 0, length;
			length = value.length();
			criteria = new Criteria(dbName, length);
			do
			{
				// When no comma remains, the rest of the text is the last field. If the scan has
				// already passed the end, the row is dropped without an insert.
				pos = value.indexOf(',', now);
				if (pos == -1)
				{
					if (now > length)
						return true;
					else
						pos = length;
				}
				//检查连续的逗号
				if (pos + 1 < length && (value.charAt(pos + 1) == ','))
				{
					// A doubled comma belongs to the field, so start stays put and
					// restoreEscapeChar later collapses it to one comma.
					now = pos + 2;
					continue;
				}
				else if (pos + 1 < length && value.charAt(pos + 1) == 'n')//检查后面的有关n的情况
				{
					// A separator followed by 'n' adds no value for this column and moves pos past
					// the 'n'.
					pos = pos + 2;//要drop掉n
				}
				else
				{
					String temp = value.substring(start, pos);
					temp = restoreEscapeChar(temp);
					criteria.add( (String) colList.get(index), temp);
				}
				index++;
				// Stops after one value per known column, so extra text is ignored.
				if (index == colList.size())
					break;
				start = pos + 2;
				now = start;
			}
			while (true);
			//导入该criteria
			doAction(criteria);
			count++;
			if(count%100==0){
				System.out.println("Insert total:"+count);
			}
			return true;
		}
		
		/**
		 * Reuses tableParser to reset the column list before printing the final row count.
		 */
		public void finalCommand(){
			this.tableParser();
			System.out.println("Insert total:"+count);
		}

		/** 处理node并调用处理方法,用于扩展 */
		public void v2Parse(Node node) throws NotVer2Exception
		{

			int type, i;
			String elementParser;

			if (node == null)
			{
				return;
			}

			type = node.getNodeType();
			nodeType = type;
			NodeList children;
			int len;
			switch (type)
			{
				case Node.DOCUMENT_NODE:
					{
						v2Parse( ( (Document) node).getDocumentElement());
						break;
					}
				case Node.ELEMENT_NODE:
					{
						name = node.getNodeName();
						// look for a method in the map with
						// the <name>Parser signature
						elementParser = name + "Parser";
						// currentNode and attributes are shared fields that the reflected method
						// reads, so they are set before the call.
						currentNode = node;
						attributes = getAttributes(node);
						if (invoke(this, elementParser) == null)
						{
							// invoke also returns null for void methods and for methods that
							// threw, so defaultParser runs in those cases too.
							defaultParser();
						}
						children = node.getChildNodes();
						if (children != null)
						{
							processingChildren = true;
							parentNodeName = node.getNodeName();
							len = children.getLength();
							for (i = 0; i < len; i++)
							{
								v2Parse(children.item(i));
							}
							processingChildren = false;
						}
						break;
					}
				case Node.ENTITY_REFERENCE_NODE:
					{
						if (canonical)
						{
							children = node.getChildNodes();
							if (children != null)
							{
								len = children.getLength();
								for (i = 0; i < len; i++)
								{
									v2Parse(children.item(i));
								}
							}
						}
						break;
					}
				case Node.TEXT_NODE:
					{
						if (ignoreTextNodes)
						{
							break;
						}
						currentNode = node;
						// Don't need to search for a "method"
						// since the parser is always
						// the <parentNodeName>Parser
						elementParser = parentNodeName + "Parser";
						if ( (invoke(this, elementParser)) == null)
						{
							defaultParser();
						}
						break;
					}
			}
		}
		public Object invoke(Object target, String method) throws NotVer2Exception
		{

			Object returnObject = null;

			try
			{
				Class c = Class.forName(target.getClass().getName());

				// getMethod finds only public methods taking no arguments. An element with no
				// matching method falls through to defaultParser.
				Method m = c.getMethod(method, null);
				//用来判断版本号，如果抛出异常webber.core.db.NotVer2Exception
				returnObject = m.invoke(target, null);
			}

			catch (ClassNotFoundException e)
			{
				return null;
			}
			catch (NoSuchMethodException e)
			{

				return null;
			}
			catch (InvocationTargetException e)
			{

				Class targetError = e.getTargetException().getClass();
				String name = targetError.getName();
				// A version mismatch is the only exception let through reflection. It is rethrown
				// so execute can tell a wrong version apart from other errors.
				if (name.equals("calrilin.core.db.NotVer2Exception"))
				{
				    throw new NotVer2Exception(e.getMessage());
				}
				return null;
			}
			catch (IllegalAccessException e)
			{
				return null;
			}

			return returnObject;
		}
	}
	/**
	 * 导入数据列表,使用同名+-count的方式进行,
	 * 如:data.xml,data-1.xml,data-2.xml...
	 * @param xmlpath String
	 */
	public synchronized void importDataList(String xmlpath){
		int count = 0;
		// Splits at the last dot, so "data.xml" is tried as "data.xml", then "data-1.xml",
		// "data-2.xml" and so on.
		int pos = xmlpath.lastIndexOf(".");
		String head = xmlpath.substring(0, pos);
		String tempHead = head;
		String tempTail = xmlpath.substring(pos);
		InputStream ios = null;
		try{			
			do{
				// The loop ends when a file in the series cannot be opened. That exception is
				// caught and ignored.
				ios = new FileInputStream(tempHead + tempTail);
				Log.note("Import data define:"+tempHead + tempTail+"...");
				System.out.println("Import data define:"+tempHead + tempTail+"...");
				if(ios==null)break;
				this.setXMLData(ios);
				// The result of each import is ignored, so one bad file does not stop the series.
				execute();
				count ++;
				tempHead = head + "-" + count;
				ios.close();
				ios = null;
				// wait needs this object's monitor, which the synchronized method holds. It pauses
				// about one second between files.
				this.wait(1000);
			}while(true);
		}catch(Exception e){
			
		}finally{
			try{
				if(ios!=null)ios.close();
			}catch(Exception e1){}
		}
		System.out.println("Import data over.");
	}
//test the method: restoreEscapeChar
	public static void main(String[] args) {
		try{
			String s = BaseFileSystem.readFile("d:/sss.htm");
			long el = System.currentTimeMillis();
			// Times 500 runs of restoreEscapeChar over one file's contents and prints the elapsed
			// milliseconds.
			for(int i=0;i<500;i++)
				restoreEscapeChar(s);
			System.out.println(System.currentTimeMillis()-el);
		}catch(Exception e){}
	}
}
