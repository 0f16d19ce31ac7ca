/*
 * Keeps one shared registry of Backups and Classes groups keyed by their ids, filled through
 * addBackups and addClasses, and turns dotted ids into the DoClass or Backup they name. Every
 * lookup splits the id at the last dot: the part before it picks the group and the rest picks the
 * member. The group is analysed before the member is read. dobackup then analyses and runs the
 * chosen Backup. A duplicate id replaces the earlier group and only prints a warning.
 */
package calrilin.core.backup;

import java.util.Hashtable;

import calrilin.core.Log;

/**
 * 备份定义的根节点（单体）：保存 BackupXMLParser 读入的各 backups 与 classes 节点，
 * 并按 "backups id.backup id" 执行其中的备份。
 */
public class Bak {

	private static Bak instance = null;

	String id = "";
	String name = "";
	String setupStartId = "1";
	String backupStartId = "1";
	// "setup" 时不打包目标目录
	String bakType = "backup";
	Bakcom bakcom = null;
	// backups id 对应 Backups
	Hashtable baks = new Hashtable();
	// classes id 对应 Classes
	Hashtable clas = new Hashtable();

	private Bak() {
		bakcom = new Bakcom();
		// The helper gets a back-reference to this registry, so it is tied to the single instance
		// created here.
		bakcom.mybak = this;
	}

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance.
	 */
	public static synchronized Bak getInstance() {
		if (instance == null) {
			instance = new Bak();
		}
		return instance;
	}

	public Backups addBackups(String baksId) {
		Backups backups = new Backups().init(baksId);
		backups.parents = this;
		// put returns the group previously stored under the same id; the new group has already
		// replaced it, so the earlier definition is lost.
		if (baks.put(backups.id(), backups) != null) {
			System.out.println("警告：backups id 有重复值！ backups id=" + backups.id());
		}
		return backups;
	}

	public Classes addClasses(String clasId) {
		Classes classes = new Classes().init(clasId);
		classes.parents = this;
		if (clas.put(classes.id(), classes) != null) {
			System.out.println("警告：classes id 有重复值！ classes id=" + classes.id());
		}
		return classes;
	}

	public Backups getbackups(String baksId) {
		return (Backups) baks.get(baksId);
	}

	/**
	 * @param classId "classes id.doclass id"，如 bak1.class1
	 */
	public DoClass getclass(String classId) {
		// The last dot is used, so "a.b.c" looks up classes "a.b" and class "c"; an id without a
		// dot returns null.
		int pos = classId.lastIndexOf(".");
		if (pos < 0) {
			return null;
		}
		Classes classes = (Classes) clas.get(classId.substring(0, pos));
		if (classes == null) {
			return null;
		}
		classes.analyse();
		return classes.getclass(classId.substring(pos + 1));
	}

	/**
	 * 执行一个备份。
	 * @param bakid "backups id.backup id"；只有 backups id 时执行该 backups 的缺省备份
	 */
	public void dobackup(String bakid) {
		// Trimmed first so surrounding spaces cannot end up in either half of the id.
		bakid = bakid.trim();
		int pos = bakid.lastIndexOf(".");
		// For example "bak1.daily" looks up backups "bak1" and then backup "daily", while plain
		// "bak1" runs that group's default backup.
		Backups backups = getbackups(pos < 0 ? bakid : bakid.substring(0, pos));
		if (backups == null) {
			Log.error("没有找到备份定义：" + bakid);
			return;
		}
		backups.analyse();
		Backup backup = pos < 0 ? backups.getDefBackup() : backups.getbackup(bakid.substring(pos + 1));
		if (backup == null) {
			Log.error("没有找到备份定义：" + bakid);
			return;
		}
		backup.analyse();
		backup.execute();
	}
}
