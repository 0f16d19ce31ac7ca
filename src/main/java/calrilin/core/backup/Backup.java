/*
 * Holds one backup entry's settings as raw strings, resolves them in place, and then runs that
 * backup. The owning Backups object in parents supplies the root folders, the sibling entries
 * keyed by id, the link classes and, through its own parents, the command helper and the
 * nested-backup runner. A call to init must come first to create the lists and the DoSwitch, and
 * parents must be set before analyse. analyse then resolves each field once, with the parent entry
 * resolved first. execute runs the pre-step class and the nested backups, then dispatches on
 * baktype, then runs the post-step class and the zip step.
 */
package calrilin.core.backup;

import java.io.File;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.ZipFile;
import calrilin.core.db.tools.DatabaseToXml;

public class Backup {
	boolean DEBUG = true;
	String id = "";
	String name = "";// 备份策略名字
	String srccatalog = "";// 源目录
	String tarcatalog = "";// 目标目录
	String baktype = "";// 备份类型
	String srcname = "";// 源目录名称
	String tarname = "";// 目标目录名称
	String acttype = "";// 执行方式
	String bakdepth = "";// 备份深度
	String linkbaks = "";// 引用备份
	String advancedo = "";// 备份前执行，所执行的class
	String completedo = "";// 备份后执行，所执行的class
	String isMulti = "";// 是否执行多个class
	String bakfiletypes = "";// 备份文件类型
	DoSwitch doswitch = null;// 执行逻辑
	/**
	 * Entries to include: relative paths for a file copy, table names for a data export, or xml
	 * file names for an import; nobakfiles holds the entries to exclude, and a first entry of "*"
	 * there makes every run method skip its work.
	 */
	Vector bakfiles;
	Vector nobakfiles;
	Vector bftypes;// transform from bakfiletypes
	Vector nobftypes;
	String defTarCata = "";// 默认目标目录
	/**
	 * Owning Backups: its baks map gives the parent entry by id and it supplies srcroot, tarroot,
	 * linkclasses and id; its own parents supplies bakcom, bakType and dobackup.
	 */
	Backups parents = null;

	/**
	 * Set on the first call to analyse, so later calls (including those made through a child's
	 * analyse) do not resolve the fields again.
	 */
	private boolean analysed = false;

	public boolean isanalyse() {
		return this.analysed;
	}

	/**
	 * A child's id is its parent's id plus one character, so the parent is analysed first; the
	 * child then reads the parent's resolved srccatalog and tarcatalog as its base folders.
	 */
	public void analyse() {
		if (isanalyse())
			return;
		analysed = true;
		// 负责处理父类
		if (!(this.id.length() <= 1)) { // 说明有父类
			// For example, id "12" gives parent id "1", while an id of length 0 or 1 has no parent
			// and falls back to the roots.
			String parentId = this.id.substring(0, this.id.length() - 1);
			Com.println("" + parentId);
			Backup parentbak = this.parents.getbackup(parentId);
			// 分析父类
			Com.println("" + parentbak.name);
			parentbak.analyse();
		}
		// The order matters: defTarCata joins the resolved name, tarcatalog falls back to
		// defTarCata, analyseTarname appends to the resolved tarcatalog, and analyseNobakfiles
		// subtracts from the already resolved bakfiles.
		analyseName();
		analysedefTarCata();
		analyseSrccatalog();
		analyseTarcatalog();
		analyseBaktype();
		analyseTarname();
		analyseActtype();
		analyseLinkbaks();
		analyseAdvancedo();
		analyseCompletedo();
		analyseBakfiletypes();
		analyseBakfiles();
		analyseNobakfiles();
		analyseDoswitch();
	}

	// 方法:获得备份执行所需要的所有信息
	public String id() {
		return this.id;
	}

	public String name() {
		return this.name;
	}

	public String srccatalog() {
		return this.srccatalog;
	}

	public String tarcatalog() {
		return this.tarcatalog;
	}

	public String baktype() {
		return this.baktype;
	}

	public String srcname() {
		return this.srcname;
	}

	public String tarname() {
		return this.tarname;
	}

	public String acttype() {
		return this.acttype;
	}

	public String bakdepth() {
		return this.bakdepth;
	}

	public String linkbaks() {
		return this.linkbaks;
	}

	public String advancedo() {
		return this.advancedo;
	}

	public String completedo() {
		return this.completedo;
	}

	public String isMulti() {
		return this.isMulti;
	}

	public String bakfiletypes() {
		return this.bakfiletypes;
	}

	public Vector bftypes() {
		return this.bftypes;
	}

	public DoSwitch doswitch() {
		return this.doswitch;
	}

	public String bftypes(int i) {
		return (String) this.bftypes.get(i);
	}

	public String bakfile(int i) {
		return (String) this.bakfiles.get(i);
	}

	public String nobakfile(int i) {
		return (String) this.nobakfiles.get(i);
	}

	public Vector nobakfiles() {
		return this.nobakfiles;
	}

	// 方法:设置备份执行所需要的所有信息
	public void name(String value) {
		if (value != null && !value.trim().equals(""))
			this.name = value;
		else
			this.name = "temp";
	}

	/**
	 * Creates the DoSwitch lazily on first use and returns whatever its init yields for the given
	 * value.
	 */
	public DoSwitch doswitch(String value) {
		if (this.doswitch == null) {

			this.doswitch = new DoSwitch();
		}
		return this.doswitch.init(value);
	}

	/**
	 * Creates the list lazily, so a caller can add entries even before init has run.
	 */
	public Vector bakfiles() {
		if (this.bakfiles == null) {
			this.bakfiles = new Vector();
		}
		return this.bakfiles;
	}

	public void srccatalog(String value) {
		this.srccatalog = value;
	}

	public void tarcatalog(String value) {
		this.tarcatalog = value;
	}

	public void baktype(String value) {
		this.baktype = value;
	}

	public void srcname(String value) {
		this.srcname = value;
	}

	public void tarname(String value) {
		this.tarname = value;
	}

	public void acttype(String value) {
		this.acttype = value;
	}

	public void bakdepth(String value) {
		this.bakdepth = value;
	}

	public void linkbaks(String value) {
		this.linkbaks = value;
	}

	public void advancedo(String value) {
		this.advancedo = value;
	}

	public void completedo(String value) {
		this.completedo = value;
	}

	public void isMulti(String value) {
		this.isMulti = value;
	}

	public void bakfiletypes(String value) {
		this.bakfiletypes = value;
	}

	/**
	 * A null id is stored as "" and is then treated as top level. This resets all four lists and
	 * the DoSwitch, and it gives the DoSwitch a back-reference to this entry.
	 */
	public Backup init(String bakid) {
		if (bakid == null)
			this.id = "";
		else
			this.id = bakid;
		this.bftypes = new Vector();
		this.nobftypes = new Vector();
		this.bakfiles = new Vector();
		this.nobakfiles = new Vector();
		this.doswitch = new DoSwitch();
		this.doswitch.myBackup = new Backup();
		this.doswitch.myBackup = this;
		return this;
	}

	// 外部接口
	// 方法:处理Is_*

	protected String exeClass(String str) {
		// Resolves a setting by handing it to the shared command helper together with the owning
		// group's link classes.
		return this.parents.parents.bakcom.exeClass(str, this.parents.linkclasses);
	}

	// 方法：处理所有*_dir类型
	protected String getSrcpath() {
		// The base is srcroot for a top-level entry, or the parent entry's srccatalog otherwise.
		// The resolved path is stored back into srccatalog as well as returned.
		String tmp = "";
		if (this.id.length() <= 1)
			tmp = this.parents.srcroot.trim();
		else {
			tmp = ((Backup) this.parents.baks.get(this.id.substring(0, this.id.length() - 1))).srccatalog
					.trim();
		}
		return this.srccatalog = parents.parents.bakcom.getRealPath(
				this.srccatalog, tmp, this.parents.linkclasses);

	}

	/**
	 * Same as getSrcpath, but for the target side, based on tarroot or the parent entry's
	 * tarcatalog.
	 */
	protected String getTarpath() {
		String tmp = "";
		if (this.id.length() <= 1)
			tmp = this.parents.tarroot.trim();
		else {
			tmp = ((Backup) this.parents.baks.get(this.id.substring(0, this.id.length() - 1))).tarcatalog
					.trim();
		}
		return this.tarcatalog = parents.parents.bakcom.getRealPath(
				this.tarcatalog, tmp, this.parents.linkclasses);
	}

	// 方法：处理所有*_name类型

	protected String analyseName() {
		// The id acts as the fallback here: when the analysed name differs from the id, it is
		// resolved through exeClass, and analysis repeats while Com.isClass still accepts the
		// result.
		if (!(this.name = Com.analyseString(this.name, this.id)).equals(id)) {
			this.name = exeClass(this.name);
		}
		if (Com.isClass(this.name)) {
			analyseName();
		}
		return this.name;
	}

	// 方法：处理srccatalog类型
	protected String analyseSrccatalog() {
		// srcroot is the fallback. Any other value is turned into a real path by getSrcpath,
		// relative to the parent entry or the root.
		Com.println("");
		Com.println("this.srccatalog:" + this.srccatalog);
		Com.println("parents.srcroot:" + this.parents.srcroot);
		if (!(this.srccatalog = Com.analyseString(this.srccatalog,
				this.parents.srcroot)).equals(this.parents.srcroot)) {
			this.srccatalog = getSrcpath().trim();
		}
		Com.println("" + this.srccatalog);
		return this.srccatalog;

	}

	// 方法：处理tarcatalog类型
	protected String analysedefTarCata() {
		// The default target is tarroot for a top-level entry, or the parent's tarcatalog joined
		// with this entry's name. For example, parent target "bak" and name "docs" give the two
		// joined through Com.uniteCatalog.
		this.defTarCata = "";
		Com.println("this id's length is:" + id.length());
		Com.println("parents tarroot is:" + this.parents.tarroot);
		if (this.id.length() <= 1) {
			this.defTarCata = this.parents.tarroot.trim();

		} else {

			String parentBaktar = ((Backup) this.parents.baks
					.get(this.id.substring(0, this.id.trim().length() - 1))).tarcatalog
					.trim();

			this.defTarCata = Com.uniteCatalog(parentBaktar.trim(), this.name
					.trim());

		}

		return "";
	}

	/**
	 * Relies on analysedefTarCata having run first, since defTarCata is both the fallback value
	 * and the base for any other path.
	 */
	protected String analyseTarcatalog() {
		Com.println("the tarcatalog is:[" + this.tarcatalog + "]");
		Com.println("the defTalCata is:[" + this.defTarCata + "]");
		if (!(this.tarcatalog = Com.analyseString(this.tarcatalog,
				this.defTarCata.trim())).equals(this.defTarCata.trim())) {
			this.tarcatalog = getTarpath().trim();

		}
		Com.println("the tarcatalog is:[" + this.tarcatalog + "]");
		return this.tarcatalog;
	}

	// 方法：处理baktype类型
	protected String analyseBaktype() {
		// An empty result means no type; any other value is resolved through exeClass, and
		// analysis repeats while Com.isClass accepts it.
		if (!(this.baktype = Com.analyseString(this.baktype)).equals("")) {
			this.baktype = exeClass(this.baktype);
		}
		if (Com.isClass(this.baktype)) {
			analyseBaktype();
		}
		return this.baktype;
	}

	// 方法：处理tarname类型

	protected String analyseTarname() {
		Com.println("the tarname is:[" + this.tarname + "]");
		if (!(this.tarname = Com.analyseString(this.tarname)).equals("")) {
			this.tarname = exeClass(this.tarname);
		}
		if (Com.isClass(this.tarname)) {
			analyseTarname();
		}

		// A non-blank tarname becomes a subfolder of tarcatalog. For example, "bak" plus "d1"
		// gives "bak" + separator + "d1", with no doubled separator when tarcatalog already ends
		// in one; datazip later zips this folder.
		if (this.tarname != null && !this.tarname.trim().equals("")) {
			if (tarcatalog.endsWith(java.io.File.separator))
				tarcatalog = tarcatalog + tarname;
			else
				tarcatalog = tarcatalog + java.io.File.separator + tarname;
		}
		Com.println("the tarname is:[" + this.tarname + "]");
		return this.tarname;
	}

	// 方法：处理acttype类型

	protected String analyseActtype() {
		// "1" is the fallback execution mode; other values are resolved through exeClass.
		if (!(acttype = Com.analyseString(this.acttype, "1")).equals("1")) {
			acttype = exeClass(this.acttype);
		}
		if (Com.isClass(this.acttype)) {
			analyseActtype();
		}
		return this.acttype;
	}

	// 方法：处理bakdepth类型

	protected String analyseBakdepth() {
		// "-1" is the fallback depth. A value that is still not a class must parse as an int, or
		// it is reset to "-1"; for example, "5" stays "5" and "abc" becomes "-1".
		if (!(this.bakdepth = Com.analyseString(this.bakdepth, "-1")).equals("-1")) {
			this.bakdepth = exeClass(this.bakdepth);
		}
		if (Com.isClass(this.bakdepth)) {
			analyseLinkbaks();
		} else {
			try {
				int tmpInt = Integer.parseInt(this.bakdepth);
				this.bakdepth = tmpInt + "";
			} catch (NumberFormatException fE) {
				this.bakdepth = "-1";
			}

		}
		return this.bakdepth;
	}

	// 方法：处理linkbaks类型
	protected String analyseLinkbaks() {
		// The owning group's id is the fallback here.
		if (!(this.linkbaks = Com.analyseString(this.linkbaks,
				this.parents.id)).equals(this.parents.id)) {
			this.linkbaks = exeClass(this.linkbaks);
		}
		if (Com.isClass(this.linkbaks)) {
			analyseLinkbaks();
		}
		return this.linkbaks;

	}

	// 方法：处理advancedo类型

	protected String analyseAdvancedo() {
		if (!(this.advancedo = Com.analyseString(this.advancedo)).equals("")) {
			this.advancedo = exeClass(this.advancedo);
		}
		if (Com.isClass(this.advancedo)) {
			analyseAdvancedo();
		}
		return this.advancedo;
	}

	// 方法：处理completedo类型

	protected String analyseCompletedo() {
		if (!(this.completedo = Com.analyseString(this.completedo)).equals("")) {
			this.completedo = exeClass(this.completedo);
		}
		if (Com.isClass(this.completedo)) {
			analyseCompletedo();
		}
		return this.completedo;
	}

	// 方法：处理isMulti类型

	protected String analyseIsMulti() {
		if (!(this.isMulti = Com.analyseString(this.isMulti, "no")).equals("no")) {
			this.isMulti = exeClass(this.isMulti);
		}
		if (Com.isClass(this.isMulti)) {
			analyseIsMulti();
		}
		return this.isMulti;
	}

	// 方法：处理所有类型方法：多路分析

	protected Vector analysebftypes() {
		return analysefiles(this.bakfiles);
	}

	protected Vector analysenobftypes() {
		return analysefiles(this.nobakfiles);
	}

	// 方法：处理bakfiletypes类型

	protected String analyseBakfiletypes() {
		// "*" (all types) is the fallback. The value is trimmed before the bracket check.
		if (!(this.bakfiletypes = Com.analyseString(this.bakfiletypes, "*"))
				.equals("*")) {
			this.bakfiletypes = exeClass(this.bakfiletypes);
		}
		this.bakfiletypes = this.bakfiletypes.trim();
		this.bftypes.clear();
		this.nobftypes.clear();
		String nobftStr = "";
		String bftStr = "";
		// When Com.isHEstr matches "(" and ")", the value is an exclusion list. Empty brackets
		// store "*" in nobftypes and return "(*)"; otherwise the inner text is split on ";" into
		// nobftypes.
		if (Com.isHEstr(this.bakfiletypes, "(", ")")) {
			nobftStr = Com.coverStr(this.bakfiletypes, "(", ")");
			if (nobftStr.trim().equals("")) {
				this.nobftypes.add("*");
				return "(*)";
			} else {
				this.nobftypes = Com.stringToVector(nobftStr, ";");
				analysenobftypes();
			}
		} else {

			// Without brackets the value is an inclusion list. A blank value stores "*" and
			// returns "*"; otherwise it is split on ";" into bftypes.
			bftStr = this.bakfiletypes.trim();
			if (bftStr.trim().equals("")) {
				this.bftypes.add("*");
				return "*";
			} else {
				this.bftypes = Com.stringToVector(bftStr, ";");
			}
		}
		return this.bakfiletypes;
	}

	protected Vector analysefiles(Vector theVec) {
		Com.println("");
		return this.parents.parents.bakcom.analyseVec(theVec,
				this.parents.linkclasses);
	}

	/**
	 * Replaces bakfiles with the helper's resolved copy of the list.
	 */
	protected Vector analyseBakfiles() {
		this.bakfiles = analysefiles(this.bakfiles);
		return this.bakfiles;
	}

	protected Vector analyseNobakfiles() {
		this.nobakfiles = analysefiles(this.nobakfiles);
		// Must run after analyseBakfiles, because it removes every excluded entry from the already
		// resolved bakfiles.
		this.bakfiles = Com.VectorSubtration(this.bakfiles, this.nobakfiles);
		return this.nobakfiles;
	}

	// 方法：处理doswitch类型
	protected DoSwitch analyseDoswitch() {
		this.doswitch.analyse();
		return this.doswitch;
	}

	// 处理过程方法。
	// 方法：拷贝文件方法
	// 正式拷贝操作文件
	// 参数一：源目录。
	// 参数二：目标目录

	protected boolean copyFiles(String srcDir, String descDir) {
		// Copies the whole srcDir tree into descDir; the result is the result of
		// CalrilinFileSystem.copyDir.
		Com.println("" + srcDir + "||" + descDir);
		return CalrilinFileSystem.copyDir(srcDir, descDir);
	}

	// 方法：拷贝所有目录和文件
	protected boolean copyAllFiles() {
		return copyFiles(this.srccatalog, this.tarcatalog);
	}

	// 方法：可选文件拷贝方法
	protected boolean copyPartFiles() {
		// Each bakfiles entry is joined onto both the source and the target catalog, so the
		// relative layout is kept. Any exception makes the method return false.
		String oStr = this.srccatalog;
		String tStr = this.tarcatalog;
		Vector copyFiles = this.bakfiles;
		boolean copyState = true;
		try {

			if (copyFiles != null) {
				if (copyFiles.size() > 0) {
					for (int i = 0; i < copyFiles.size(); i++) {
						String tmpO = "";
						String tmpT = "";
						String tmpPath = (String) copyFiles.get(i);
						if (tmpPath != null) {
							tmpO = Com.uniteCatalog(oStr,tmpPath);
							tmpT = Com.uniteCatalog(tStr,tmpPath);
						}
						if (copyFiles(tmpO, tmpT)) {
							copyState = false;
						}
					}
				}
			}

			return copyState;
		} catch (Exception e) {
			return false;
		}
	}

	// 方法：不可选拷贝方法
	protected boolean copyNoPartFiles() {
		return copyAllFiles();
	}

	/**
	 * Types "1" and "2" both end here; the result is always true, whatever exeCatalog returns.
	 */
	protected boolean exeFile() {
		exeCatalog();
		return true;
	}

	protected boolean exeCatalog() {
		// An exclusion list that starts with "*" means nothing is copied.
		if (this.nobakfiles != null && this.nobakfiles.size() > 0) {
			if (((String) this.nobakfiles.get(0)).equals("*"))
				return true;
		}

		// An empty or "*" include list with no exclusions copies the whole tree. An explicit
		// include list copies only those entries, and an exclusion list alone falls back to a full
		// copy.
		if ((this.bakfiles.size() == 0 || ((String) this.bakfiles.get(0))
				.equals("*"))
				&& (this.nobakfiles == null || this.nobakfiles.size() == 0)) {
			return copyAllFiles();
		} else if (this.bakfiles.size() > 0
				&& !((String) this.bakfiles.get(0)).equals("*")) {
			return copyPartFiles();
		} else if (this.nobakfiles != null && this.nobakfiles.size() > 0
				&& !((String) this.nobakfiles.get(0)).equals("*")) {
			return copyNoPartFiles();
		} else {
			return true;
		}
	}


	// 数据备份过程方法。
	protected boolean fromTabData() {
		// Builds the xml output name from tarcatalog. "out/data" becomes "out/data.xml",
		// "out/a.bak" is cut at its first dot to "out/a.xml", and a trailing separator is dropped
		// before ".xml" is added.
		File tardir = new File(this.tarcatalog);
		String tarName = "";
		if (this.tarcatalog.indexOf(".") >= 0
				|| this.tarcatalog.endsWith(File.separator)) {
			if (!this.tarcatalog.endsWith(".xml")) {
				int tmp = 0;
				tmp = this.tarcatalog.indexOf(".");
				if (tmp > 0) {
					tarName = this.tarcatalog.substring(0, tmp) + ".xml";
				} else {
					if (this.tarcatalog.endsWith(File.separator)) {
						tarName = this.tarcatalog.substring(0,
								this.tarcatalog.length() - File.separator.length())
								+ ".xml";
					} else {
						tarName = this.tarcatalog + ".xml";
					}
				}
			} else {
				tarName = this.tarcatalog;
			}
		} else {
			tarName = this.tarcatalog + ".xml";
		}
		// A leading "*" exclusion skips the export, but only after the file name has been worked
		// out.
		if (this.nobakfiles != null && this.nobakfiles.size() > 0) {
			if (((String) this.nobakfiles.get(0)).equals("*"))
				return true;
		}
		DatabaseToXml dtx = new DatabaseToXml();
		// Non-blank bakfiles entries are joined with commas into the export table list; an empty
		// or missing list exports "*".
		if (this.bakfiles != null && this.bakfiles.size() > 0) {
			String Export_tables = "";
			for (int i = 0; i < this.bakfiles.size(); i++) {
				String tmpStr = ((String) this.bakfiles.get(i)).trim();
				if (tmpStr != null) {
					if (!tmpStr.trim().equals("")) {
						Export_tables += tmpStr;
						if (i != this.bakfiles.size() - 1) {
							Export_tables += ",";
						}
					}
				}
			}
			dtx.setTables(Export_tables);
		} else {
			dtx.setTables("*");
		}
		int tmpInt = 0;
		try {
			tmpInt = Integer.parseInt(this.bakdepth);
		} catch (NumberFormatException nfe) {
			tmpInt = 0;
		}
		// A positive bakdepth splits the export, with bakdepth as the maximum count. Zero,
		// negative or unparsable values give a single, unsplit output.
		if (tmpInt > 0) {
			dtx.setSeparate(true);
			dtx.setMaxCount(tmpInt);

		} else
			dtx.setSeparate(false);

		// Exclusions other than a leading "*" are passed on as a comma-joined list of names not to
		// export.
		if (this.nobakfiles != null && this.nobakfiles.size() > 0) {
			if (!this.nobakfiles.get(0).equals("*")) {
				String notExport_tables = "";
				for (int i = 0; i < this.nobakfiles.size(); i++) {
					String tmpStr = ((String) this.nobakfiles.get(i)).trim();
					if (tmpStr != null) {
						if (!tmpStr.trim().equals("")) {
							notExport_tables += ((String) this.nobakfiles.get(i))
									.trim();
							if (i != this.nobakfiles.size() - 1) {
								notExport_tables += ",";
							}
						}
					}

				}
				dtx.setNotExportTables(notExport_tables);
			}
		}
		// An export failure is only printed, and the method still returns true.
		try {
			dtx.createXMLData(tarName, this.srccatalog.trim());
		} catch (Exception e) {
			System.out.println("" + e.getMessage());
		}
		return true;

	}

	protected boolean fromTabDef() {
		return true;
	}

	protected boolean toTabDef(boolean drop) {
		// Both catalogs must be non-blank, or the method returns false and creates nothing.
		if (this.tarcatalog != null && !this.tarcatalog.trim().equals("")) {
			if (this.srccatalog != null && !this.srccatalog.trim().equals("")) {
				// 当存在排除参数时，导出排除之外的表
				if (this.nobakfiles != null && this.nobakfiles.size() > 0) {
					// Exclusions take priority over an explicit table list; with neither, all
					// table definitions are created.
					Com.createnoTables(this.tarcatalog, this.srccatalog,
							this.nobakfiles, drop);
				}// 存在导出表参数
				else if (this.bakfiles != null && this.bakfiles.size() > 0
						&& !(((String) this.bakfiles.get(0)).trim().equals("*"))
						&& !(((String) this.bakfiles.get(0)).trim().equals("")))
				{
					Com.createTables(this.tarcatalog, this.srccatalog,
							this.bakfiles, drop);
				} else {
					// 当不存在任何参数时，系统将在所选业务模型下的所有表结构将会被导出；
					Com.createTables(this.tarcatalog, this.srccatalog, drop);
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// 数据导入过程方法。
	protected boolean toTabData() {
		if ((this.tarcatalog != null) && (!this.tarcatalog.trim().equals(""))) {
			if ((this.srccatalog != null)
					&& (!this.srccatalog.trim().equals(""))) {
				// A leading "*" exclusion skips the import. Other exclusions are subtracted from
				// the full list of ".xml" files found in srccatalog.
				if ((this.nobakfiles != null) && (!this.nobakfiles.isEmpty())
						&& (this.nobakfiles.size() > 0)) {
					if (((String) this.nobakfiles.get(0)).trim().equals("*"))
						return true;
					this.bakfiles = Com.listfiles(this.srccatalog, ".xml");
					this.bakfiles = Com.VectorSubtration(this.bakfiles,
							this.nobakfiles);
				} else if ((this.bakfiles == null) || (this.bakfiles.size() <= 0)) {
					// Without any lists, every ".xml" file found in srccatalog is imported.
					this.bakfiles = Com.listfiles(this.srccatalog, ".xml");
				}
				Com com = new Com();
				com.createDbData(this.srccatalog, this.bakfiles, this.tarcatalog);
				return true;
			}
			return false;
		}
		return false;
	}

	// 将目标目录打包为zip文件并删除原目录
	protected void datazip() {
		// Nothing is zipped when the top-level run type is "setup", case-insensitively.
		if ((this.parents.parents.bakType).trim().equalsIgnoreCase("setup")) {
			return;
		}
		// Zipping happens only when a tarname was given and the resulting target is an existing
		// folder.
		if ((this.tarname != null) && (!this.tarname.trim().equals(""))) {
			File f = new File(this.tarcatalog);
			if (f.isDirectory()) {
				// Each direct child of the folder is added to "<tarcatalog>.zip", and the folder
				// is then deleted, so the zip replaces it.
				String tmp = this.tarcatalog + ".zip";
				ZipFile backupPackage = new ZipFile();
				backupPackage.setOutputFile(tmp);
				String message = tmp.substring(0, tmp.lastIndexOf(File.separator));
				String[] files = f.list();
				for (int i = 0; i < files.length; i++) {
					String s = Com.uniteCatalog(this.tarcatalog,	files[i]);
					backupPackage.zip(s, "");
				}
				backupPackage.close();
				Com.deleteFolder(this.tarcatalog);
			}
		}
	}

	// 根据备份类型进行分发。
	static final String CATALOG = "1";
	static final String FILE = "2";
	static final String TABDEFFROM = "3";
	static final String TABDEFTO = "4";
	static final String TABDATAFROM = "5";
	static final String TABDATATO = "6";
	static final String DATAZIP = "7";
	static final String DATAUNZIP = "8";

	/**
	 * The codes match the constants above. "3" does no work, "4" creates table definitions with
	 * drop set to true, and any other code, "7" and "8" included, does nothing.
	 */
	protected void exebackup() {
		if (this.baktype.trim().equalsIgnoreCase("1")) {
			exeFile();
		} else if (this.baktype.trim().equalsIgnoreCase("2")) {
			exeFile();
		} // "3".fromTabDef
		else if (this.baktype.trim().equalsIgnoreCase("3")) {
			fromTabDef();
		} else if (this.baktype.trim().equalsIgnoreCase("4")) {
			toTabDef(true);// drop
		} // 5.fromTabData
		else if (this.baktype.trim().equalsIgnoreCase("5")) {
			fromTabData();
		} // 6.totabData
		else if (this.baktype.trim().equalsIgnoreCase("6")) {
			toTabData();
		}
	}

	// 依次执行doswitch中列出的其他备份
	public void exeCase() {
		// Runs each non-blank id from the DoSwitch list through the top-level runner, in list
		// order and before this entry's own backup.
		int exeNum = this.doswitch.exe.size();
		for (int i = 0; i < exeNum; i++) {
			String bakid = ((String) this.doswitch.exe.get(i)).trim();
			if (bakid.trim().equals("")) {

			} else {
				this.parents.parents.dobackup(bakid);
			}
		}

	}

	// 备份执行
	public void execute() {
		// 前置设置
		if (advancedo != null && !advancedo.equals("")) {

			// The pre-step class runs even when the required fields turn out to be missing.
			this.parents.parents.bakcom.exeClass(advancedo, this.parents.linkclasses);
		}
		if (this.doswitch.exe.size() > 0) {
			this.exeCase();
		}


		Com.println("");
		Com.println(this.srccatalog + "||" + this.name + "||" + this.tarcatalog
				+ "||" + this.baktype);
		// A missing source, name or target logs an error with both ids instead of dispatching. The
		// post-step class and datazip still run afterwards.
		if (this.srccatalog == null || this.srccatalog.equals("")
				|| this.name == null || this.name.equals("")
				|| this.tarcatalog == null || this.tarcatalog.equals("")) {
			Log.error("执行备份失败：没有必须的备份信息，backupsid=" + this.parents.id
					+ ";backupid=" + this.id);
		} else {
			this.exebackup();
		}
		// 后置设置

		if (completedo != null && !completedo.equals("")) {
			this.parents.parents.bakcom.exeClass(completedo, this.parents.linkclasses);
		}
		this.datazip();

	}

	/**
	 * Prints which branch a fixed string takes and builds an unanalysed Backup.
	 */
	public static void main(String args[]) {
		String str = "5a";
		if (str != null && str.equals("5a")) {
			System.out.println("str!=null");
		} else {
			System.out.println("str==null");
		}

		/* 测试 */
		Backup bk = new Backup();

	}

}
