/*
 * Reads a backup definition XML document through subclasses of XMLParser, whose handler methods
 * take the current element's values from the inherited attributes table. setDocument runs
 * BakParser, which builds the object model returned by getbak: Backups groups of Backup entries
 * with switch cases and file lists, plus Classes groups of DoClass entries with parameter lists.
 * setDocumentold runs Parser instead, which records similar definitions as nested Hashtables under
 * rootPoint, returned by getBakDef. In both parsers each handler keeps the node it creates in a
 * field, so a parent element's handler must run before its children's.
 */
package calrilin.core.backup;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.db.tools.torque.XMLParser;

public class BackupXMLParser
{
	/**
	 * Root table filled by setDocumentold. It holds baksPoint under "backups" and clasPoint under
	 * "classes", each keyed by group id.
	 */
	Hashtable rootPoint = new Hashtable();
	Hashtable baksPoint = new Hashtable();
	Hashtable clasPoint = new Hashtable();

	protected Parser parser;
	InputStream sxp = null;
	/**
	 * Target of BakParser. It is taken from Bak.getInstance() when this object is built and is
	 * returned as is by getbak.
	 */
	Bak bak = Bak.getInstance();

	/**
	 * Builds the Hashtable tree. Shared fields hold the current node at each level: bakPoint for
	 * the active backups group, bakAttr and casePoint for the active backup, files for whichever
	 * file list was opened last, and parameter for the active init or domethod list.
	 */
	public class Parser extends XMLParser
	{

		Hashtable baksAttr     = null;
		Hashtable bakPoint     = null;
		Hashtable bakAttr      = null;

		Hashtable casePoint    = null;
		Hashtable caseAttr     = null;
		Vector    doBakId      = null;

		Hashtable bakFilePoint     = null;
		Hashtable noBakFilePoint     = null;
		Vector files       = null;

		Hashtable clasAttr     = null;
		Hashtable claPoint     = null;
		Hashtable claAttr      = null;

		Hashtable initPoint     = null;
		Hashtable domethodPoint     = null;
		Vector parameter       = null;

		String    baksId    = "";
		String    bakId    = "";
		String    caseId    = "";
		String    exeId     = "";
		String    fileName  = "";

		String    clasId    = "";
		String    claId    = "";
		String    parValue  = "";

		boolean creationInProcess = false;

	    //------------------启动元素处理--------------------------------
	    public boolean bakParser()
		{
			return true;
		}

		//------------------启动元素处理--------------------------------
	    public boolean backupsParser()
		{
	    		// The first backups element only sets the flag. Each later one first files the
	    		// previous group's table in baksPoint under that group's id, because a group is
	    		// filed only when the next group starts.
	    		if (!creationInProcess)
		    {
			creationInProcess = true;
		    }
		    else
		    {
			baksPoint.put(baksId,baksAttr);
		    }
		    baksAttr     = new Hashtable();
	    		// The id is required: it later becomes the key in baksPoint, and Hashtable rejects
	    		// a null key.
	    		baksId = (String)attributes.get("id");

		    // Every optional attribute is stored, defaulting to an empty string when absent, so
		    // readers of baksAttr always find each key.
		    String name = "";
		    if(attributes.containsKey("name"))
			    name = (String)attributes.get("name");
		    baksAttr.put("name",name);

		    String startbakid = "";
		    if(attributes.containsKey("startbakid"))
			    startbakid = (String)attributes.get("startbakid");
		    baksAttr.put("startbakid",startbakid);

		    String starttarid = "";
		    if(attributes.containsKey("starttarid"))
			    starttarid = (String)attributes.get("starttarid");
		    baksAttr.put("starttarid",starttarid);

		    String srcroot = "";
		    if(attributes.containsKey("srcroot"))
			    srcroot = (String)attributes.get("srcroot");
		    baksAttr.put("srcroot",srcroot);

		    String tarroot = "";
		    if(attributes.containsKey("tarroot"))
			    tarroot = (String)attributes.get("tarroot");
		    baksAttr.put("tarroot",tarroot);

		    String linkclasses = "";
		    if(attributes.containsKey("linkclasses"))
			    linkclasses = (String)attributes.get("linkclasses");
		    baksAttr.put("linkclasses",linkclasses);

		    // Fresh map for this group's backup entries, stored under the key "bakcup".
		    // backupParser adds to it, so a backup element needs its enclosing backups element
		    // handled first.
		    bakPoint     = new Hashtable();
			baksAttr.put("bakcup",bakPoint);
			return true;
		}

	    public boolean backupParser()
		{
	     	bakId = (String)attributes.get("id");
			bakAttr  = new Hashtable();
			// Filed at once under its id, unlike groups, so nothing needs flushing later. A
			// repeated id replaces the earlier entry.
			bakPoint.put(bakId,bakAttr);

		    String name = "";
		    if(attributes.containsKey("name"))
			    name = (String)attributes.get("name");
		    bakAttr.put("name",name);

		    String srccatalog = "";
		    if(attributes.containsKey("srccatalog"))
			    srccatalog = (String)attributes.get("srccatalog");
		    bakAttr.put("srccatalog",srccatalog);

		    String tarcatalog = "";
		    if(attributes.containsKey("tarcatalog"))
			    tarcatalog = (String)attributes.get("tarcatalog");
		    bakAttr.put("tarcatalog",tarcatalog);

		    String baktype = "";
		    if(attributes.containsKey("baktype"))
			    baktype = (String)attributes.get("baktype");
		    bakAttr.put("baktype",baktype);

		    String srcname = "";
		    if(attributes.containsKey("srcname"))
			  srcname = (String)attributes.get("srcname");
		    bakAttr.put("srcname",srcname);

		    String tarname = "";
		    if(attributes.containsKey("tarname"))
			    tarname = (String)attributes.get("tarname");
		    bakAttr.put("tarname",tarname);

		    String acttype = "";
		    if(attributes.containsKey("acttype"))
			    acttype = (String)attributes.get("acttype");
		    bakAttr.put("acttype",acttype);


		    String bakfiletype = "";
		    if(attributes.containsKey("bakfiletype"))
			    bakfiletype = (String)attributes.get("bakfiletype");
		    bakAttr.put("bakfiletype",bakfiletype);

		    String bakdepth = "";
		    if(attributes.containsKey("bakdepth"))
			    bakdepth = (String)attributes.get("bakdepth");
		    bakAttr.put("bakdepth",bakdepth);

		    String linkbaks = "";
		    if(attributes.containsKey("linkbaks"))
			    linkbaks = (String)attributes.get("linkbaks");
		    bakAttr.put("linkbaks",linkbaks);

		    String advancedo = "";
		    if(attributes.containsKey("advancedo"))
			    advancedo = (String)attributes.get("advancedo");
		    bakAttr.put("advancedo",advancedo);

		    String completedo = "";
		    if(attributes.containsKey("completedo"))
			    completedo = (String)attributes.get("completedo");
		    bakAttr.put("completedo",completedo);

		    String isMulti = "";
		    if(attributes.containsKey("isMulti"))
			    isMulti = (String)attributes.get("isMulti");
		    bakAttr.put("isMulti",isMulti);

		    String switchs = "";
		    if(attributes.containsKey("switch"))
			    switchs = (String)attributes.get("switch");
		    bakAttr.put("switch",switchs);

			// These three child containers are what caseParser, bakfilesParser and
			// nobakfilesParser add to, so their children always belong to the most recent backup.
			casePoint  = new Hashtable();
			bakAttr.put("case",casePoint);

			bakFilePoint  = new Hashtable();
			bakAttr.put("bakfiles",bakFilePoint);

			noBakFilePoint  = new Hashtable();
			bakAttr.put("nobakfiles",noBakFilePoint);
			return true;
		}

	    public boolean bakfilestypeParser()
		{
			// Takes the element's text rather than an attribute and stores it on the current
			// backup under "bakfilestype".
			String value = getNodeTextValue(currentNode);
			bakAttr.put("bakfilestype", value);
			return true;
		 }

	    public boolean caseParser()
		{
			caseId = (String)attributes.get("id");
			caseAttr  = new Hashtable();
			casePoint.put(caseId, caseAttr);

		    String name = "";
		    if(attributes.containsKey("name"))
			    name = (String)attributes.get("name");
		    caseAttr.put("name",name);

			// This case's exe list, to which exeParser appends ids in document order.
			doBakId    = new Vector();
			caseAttr.put("exe",doBakId);
			return true;
		 }

	    public boolean exeParser()
		{
			exeId = (String)attributes.get("id");
			doBakId.add(exeId);
			return true;
		 }

	    public boolean bakfilesParser()
		{
			files  = new Vector();
			// Each list is kept under one fixed key, so a second bakfiles element in the same
			// backup replaces the first list. nobakfiles behaves the same way.
			bakFilePoint.put("bakfiles",files);
			return true;
		 }

	    public boolean nobakfilesParser()
		{
			files  = new Vector();
			noBakFilePoint.put("nobakfiles",files);
			return true;
		 }

	    public boolean bfileParser()
		{
			// Appends to whichever of bakfiles or nobakfiles was opened last, since both share the
			// files field.
			fileName= (String)attributes.get("name");
			files.add(fileName);
			return true;
		 }

	    //------------------启动元素处理--------------------------------
	    public boolean classesParser()
		{
		    // A null clasAttr marks the first classes element. Each later one first files the
		    // previous group in clasPoint, in the same way backupsParser does for backups.
		    if (clasAttr == null)
		    {
			creationInProcess = true;
		    }
		    else
		    {
			clasPoint.put(clasId,clasAttr);
		    }
		    clasAttr     = new Hashtable();
	    		clasId = (String)attributes.get("id");

		    String name = "";
		    if(attributes.containsKey("name"))
			    name = (String)attributes.get("name");
		    clasAttr.put("name",name);
		    claPoint     = new Hashtable();
			clasAttr.put("class",claPoint);
			return true;
		}

	    public boolean classParser()
		{
	     	claId = (String)attributes.get("id");
			claAttr  = new Hashtable();
			claPoint.put(claId,claAttr);

		    String name = "";
		    if(attributes.containsKey("name"))
			    name = (String)attributes.get("name");
		    claAttr.put("name",name);

		    String classname = "";
		    if(attributes.containsKey("classname"))
			    classname = (String)attributes.get("classname");
		    claAttr.put("classname",classname);

		    // This parser reads the method from "domethodname", while BakParser reads
		    // "methodname".
		    String domethodname = "";
		    if(attributes.containsKey("domethodname"))
			    domethodname = (String)attributes.get("domethodname");
		    claAttr.put("domethodname",domethodname);


			// init and domethod each get one "parameter" list when their elements are handled.
			// parameterParser fills whichever of the two was opened last.
			initPoint  = new Hashtable();
			claAttr.put("init",initPoint);

			domethodPoint  = new Hashtable();
			claAttr.put("domethod",domethodPoint);

			return true;
		}

	    public boolean initParser()
		{
			parameter   = new Vector();
			initPoint.put("parameter",parameter);
			return true;
		 }

	    public boolean  domethodParser()
		{
			parameter   = new Vector();
			domethodPoint.put("parameter",parameter);
			return true;
		 }


	    /**
	     * Values that follow an init element go to init's list, and values that follow a domethod
	     * element go to domethod's.
	     */
	    public boolean parameterParser()
		{
			parValue =(String)attributes.get("value");
			parameter.add(parValue);
			return true;
		 }

	    public void finalCommand()
	    {
	    }

	}


	public BackupXMLParser()
	{
		super();
	}

	public void setDocumentold(InputStream sxp)
	{
		// rootPoint is linked to the group tables before parsing, so getBakDef reaches everything
		// that Parser fills in.
		rootPoint.put("backups",baksPoint);
		rootPoint.put("classes",clasPoint);
		this.sxp = sxp;
		Parser ps = new Parser();
		ps.setDocument(sxp);
	   	ps.parse();
	}

	/**
	 * Parses with BakParser into the object returned by getbak. rootPoint is not changed here.
	 */
	public void setDocument(InputStream sxp)
	{
		this.sxp = sxp;
		BakParser ps = new BakParser();
		ps.setDocument(sxp);
	   	ps.parse();
	}

	public Bak getbak()
	{
		return bak;
	}

	public Hashtable getBakDef()
	{
		return rootPoint;

	}

	/**
	 * Builds the object model on bak. backups, backup, doswitch, docase, classes, doclass, files
	 * and parameterv each hold the latest node at their level. Each child handler attaches to the
	 * node its parent's handler made.
	 */
	public class BakParser extends XMLParser
	{
	    Backups backups = null;
	    Backup backup = null;
	    DoSwitch doswitch = null;
	    DoCase docase = null;

		Vector files  = null;
		Vector parameterv       = null;

		Classes classes = null;
	    DoClass doclass = null;

		String    baksId    = "";
		String    bakId    = "";
		String    caseId    = "";
		String    exeId     = "";

		String    clasId    = "";
		String    claId    = "";

		boolean creationInProcess = false;

	    //------------------接口定义中的元素处理--------------------------------

	    public boolean bakParser()
		{
	     	// Writes header values on backups.parents, so a backups element must already have been
	     	// handled. The id is stored even when empty, and the name only when non-blank. The two
	     	// start ids are stored only when Com.isNumber accepts them; otherwise the existing
	     	// values stay.
	     	String value = "";
	     	if(attributes.containsKey("id"))
	     	   value = (String)attributes.get("id");
	     	Com.println("bak's id is:"+value);
	     	backups.parents.id = value;

	     	if(attributes.containsKey("name"))
	     	   value = (String)attributes.get("name");
	     	Com.println("bak's name is:"+value);
	     	if(!value.trim().equals("")) backups.parents.name = value;

	     	value = "";
	     	if(attributes.containsKey("setupstartid"))
	     	   value = (String)attributes.get("setupstartid");
	     	Com.println("bak's setupstartid is:"+value);
	     	if(Com.isNumber(value)) backups.parents.setupStartId = value;

	     	value = "";
	     	if(attributes.containsKey("backupstartid"))
	     	   value = (String)attributes.get("backupstartid");
	     	Com.println("bak's backupstartid is:"+value);
	     	if(Com.isNumber(value)) backups.parents.backupStartId = value;

			return true;
	    }

	    public boolean backupsParser()
		{
	    	baksId = (String)attributes.get("id");
	    	Com.println("backups's id is:"+baksId);
	    	// The group is created through bak, so it lives in the model. The setters below and
	    	// later backupParser calls act on this returned object.
	    	backups = bak.addBackups(baksId);

	     	String value = "";
	     	if(attributes.containsKey("name"))
	     	   value = (String)attributes.get("name");
	     	Com.println("backups's name is:"+value);
	     	backups.setName(value);

	     	// value is reset before each lookup, so an absent attribute is passed on as "" and not
	     	// as the previous attribute's value.
	     	value = "";
	     	if(attributes.containsKey("startbakid"))
	     	   value = (String)attributes.get("startbakid");
	     	Com.println("backups's stattbakid is:"+value);
	     	backups.setStartbakid(value);

	     	value = "";
	     	if(attributes.containsKey("starttarid"))
	     	   value = (String)attributes.get("starttarid");
	     	Com.println("backups's starttarid is:"+value);
	     	backups.setStarttarid(value);

	     	value = "";
	     	if(attributes.containsKey("srcroot"))
	     	   value = (String)attributes.get("srcroot");
	     	Com.println("backups's srcroot is:"+value);
	     	backups.setSrcroot(value);

	     	value = "";
	     	if(attributes.containsKey("tarroot"))
	     	   value = (String)attributes.get("tarroot");
	     	Com.println("backups's tarroot is:"+value);
	     	backups.setTarroot(value);

	     	value = "";
	     	if(attributes.containsKey("linkclasses"))
	     	   value = (String)attributes.get("linkclasses");
	     	Com.println("backups's linkclasses is:"+value);
	     	backups.setLinkclasses(value);

			return true;
	    }

	    public boolean backupParser()
		{
            bakId = (String)attributes.get("id");
	    	Com.println("backup's id is:"+bakId);
	    	// Added to the group from the latest backupsParser call.
	    	backup = backups.addBackup(bakId);

	     	String value = "";
	     	if(attributes.containsKey("name"))
	     	   value = (String)attributes.get("name");
	     	Com.println("backup's name is:"+value);
		    backup.name(value);

	     	value = "";
	     	if(attributes.containsKey("srccatalog"))
	     	   value = (String)attributes.get("srccatalog");
	     	Com.println("backup's srccatalog is:"+value);
		    backup.srccatalog(value);

	     	value = "";
	     	if(attributes.containsKey("tarcatalog"))
	     	   value = (String)attributes.get("tarcatalog");
	     	Com.println("backup's tarcatalog is:"+value);
		    backup.tarcatalog(value);

	     	value = "";
	     	if(attributes.containsKey("baktype"))
	     	   value = (String)attributes.get("baktype");
	     	Com.println("backup's baktype is:"+value);
		    backup.baktype(value);

	     	value = "";
	     	if(attributes.containsKey("srcname"))
	     	   value = (String)attributes.get("srcname");
	     	Com.println("backup's srcname is:"+value);
		    backup.srcname(value);

	     	value = "";
	     	if(attributes.containsKey("tarname"))
	     	   value = (String)attributes.get("tarname");
	     	Com.println("backup's tarname is:"+value);
		    backup.tarname(value);

	     	value = "";
	     	if(attributes.containsKey("acttype"))
	     	   value = (String)attributes.get("acttype");
	     	Com.println("backup's acttype is:"+value);
		    backup.acttype(value);

	     	value = "";
	     	if(attributes.containsKey("bakdepth"))
	     	   value = (String)attributes.get("bakdepth");
	     	Com.println("backup's bakdepth is:"+value);
		    backup.bakdepth(value);

	     	value = "";
	     	if(attributes.containsKey("linkbaks"))
	     	   value = (String)attributes.get("linkbaks");
	     	Com.println("backup's linkbaks is:"+value);
		    backup.linkbaks(value);

	     	value = "";
	     	if(attributes.containsKey("advancedo"))
	     	   value = (String)attributes.get("advancedo");
	     	Com.println("backup's advancedo is:"+value);
		    backup.advancedo(value);

	     	value = "";
	     	if(attributes.containsKey("completedo"))
	     	   value = (String)attributes.get("completedo");
	     	Com.println("backup's completedo is:"+value);
		    backup.completedo(value);

	     	value = "";
	     	if(attributes.containsKey("isMulti"))
	     	   value = (String)attributes.get("isMulti");
	     	Com.println("backup's isMulti is:"+value);
		    backup.isMulti(value);

	     	value = "";
	     	if(attributes.containsKey("doswitch"))
	     	   value = (String)attributes.get("doswitch");
	     	Com.println("backup's doswitch is:"+value);
	     	// The returned switch is kept for docaseParser, so case elements attach to the switch
	     	// of the latest backup.
	     	doswitch = backup.doswitch(value);

			return true;
		 }

	    public boolean bakfiletypesParser()
		{
			// Reads the element's text, not an attribute, and hands it to the current backup.
			String value = getNodeTextValue(currentNode);
		 	Com.println("backup's bakfiletypes is:"+value);
			backup.bakfiletypes(value);
			return true;
		 }


	    public boolean docaseParser()
		{
	    	caseId = (String)attributes.get("id");
	    	Com.println("backup's switch case id is:"+caseId);
	    	// The new case is kept in docase, so following exe ids are added to it.
	    	docase = doswitch.addcase(caseId);

	     	String value = "";
	     	if(attributes.containsKey("name"))
	     	   value = (String)attributes.get("name");
	     	Com.println("backup's switch case name is:"+value);
	     	docase.setName(value);

			return true;
	    }

	    public boolean exeParser()
		{
	    	exeId = (String)attributes.get("id");
	    	Com.println("backup's switch case exe id is:"+exeId);
	    	docase.addexe(exeId);
			return true;
	    }

	    public boolean bakfilesParser()
		{
	        // files now points at this backup's list and takes every bfile value until the next
	        // bakfiles or nobakfiles element.
	        files = backup.bakfiles();
			return true;
		 }

	    public boolean nobakfilesParser()
		{
	        files = backup.nobakfiles();
			return true;
		 }

	    public boolean bfileParser()
		{
			String value= (String)attributes.get("name");
		 	Com.println("backup's bakfiles bfile name is:"+value);
			files.add(value);
			return true;
		 }


	    public boolean classesParser()
		{
			clasId = (String)attributes.get("id");
	    	Com.println("classes's id is:"+clasId);
			// The group is kept in classes, so later doclass elements are added to it.
			classes = bak.addClasses(clasId);

	     	String value = "";
	     	if(attributes.containsKey("name"))
	     	   value = (String)attributes.get("name");
	     	Com.println("classes's  name is:"+value);
	     	classes.name(value);

			return true;
	    }

	    public boolean doclassParser()
		{
			claId = (String)attributes.get("id");
		 	Com.println("doclass's  id is:"+claId);
			doclass = classes.addDoClass(claId);

	     	String value = "";
	     	if(attributes.containsKey("name"))
	     	   value = (String)attributes.get("name");
	     	Com.println("doclass's  name is:"+value);
		    doclass.name(value);

	     	value = "";
	     	if(attributes.containsKey("classname"))
	     	   value = (String)attributes.get("classname");
	     	Com.println("doclass's  classname is:"+value);
		    doclass.classname(value);

	     	value = "";
	     	if(attributes.containsKey("methodname"))
	     	   value = (String)attributes.get("methodname");
	     	Com.println("doclass's  methodname is:"+value);
		    doclass.methodname(value);

			return true;
		}

	    public boolean doinitParser()
		{
			// parameterv now points at this class's init list. parametervParser appends to it
			// until a domethod element switches the target.
			parameterv = doclass.doinit();
			return true;
		 }

	    public boolean  domethodParser()
		{
			parameterv = doclass.domethod();
			return true;
		 }


	    public boolean parametervParser()
		{
			String value= (String)attributes.get("value");
		 	Com.println("doclass's  parameterv is:"+value);
			parameterv.add(value);
			return true;
		 }

	    public void finalCommand()
	    {
	    }

	}

	public static void main(String[] args) throws Exception
	{
        // Parses a fixed local file with setDocument, then walks the top-level tables of getBakDef
        // and prints each key.
        BackupXMLParser mapper = new BackupXMLParser();
        InputStream  is =  new FileInputStream("e:/test/setup.xml");
        mapper.setDocument(is);
        Hashtable ht = mapper.getBakDef();

		Enumeration e = ht.keys();
		while(e.hasMoreElements())
		{
			String ekey = (String)e.nextElement();
			System.out.println(ekey);
			Hashtable list = (Hashtable)ht.get(ekey);
			Enumeration l = list.keys();
			while(l.hasMoreElements())
			{
				String key = (String)l.nextElement();
				String value = (String)list.get(key);
			}

		}
	}

}
