package calrilin.vsb.backup;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.dao.WbfilerecDAO;
import calrilin.vsb.entity.Wbfilerec;

/**
 * Keeps the backup record files. Each line of a record file holds one entry
 * in the form path|lastModified|length.
 */
public class RecordManager {
	// record file of the previous version, null for the first version
	String lastRecordPath = null;
	// record file written for the current version
	String newRecordPath = "";
	String dbName = "";
	public static final int SYSTEM_BACKUP = 0;
	public static final int SITE_BACKUP = 1;
	public static final String RECORD_SEPARATOR = "|";
	
	int type = SYSTEM_BACKUP;
	int version = 0;
	StringBuffer recordString = null;
	String workPath = null;
	
	public static final int BACKUP_ACTION = 0;
	public static final int SETUP_ACTION = 1;
	int action = BACKUP_ACTION;
	
	/**
	 * Builds the record paths below workPath and loads the previous record.
	 * @param workPath
	 * @param type
	 * @param version
	 * @param dbName
	 * @param action
	 */
	public RecordManager(String workPath, int type, int version, String dbName, int action) {
		this.workPath = workPath;
		this.action =action;
		if (version == 0) { 
			lastRecordPath = null;
		} else {
			// Version n compares against the record of version n-1.
			lastRecordPath = workPath + getRecordName(version-1); 
		}
		newRecordPath = workPath + getRecordName(version);
		this.type = type;
		this.version = version;
		recordString = new StringBuffer();
		this.dbName = dbName;
		// Runs last because loading reads type, dbName, version and action, so those must already
		// be set.
		loadRecord();
	}

	public String getLastRecordPath() {
		return lastRecordPath;
	}

	public String getNewRecordPath() {
		return newRecordPath;
	}

	public String getNewRecordName() {
		return getRecordName(version);
	}

	/**
	 * @param ver
	 * @return the record file name, null if ver is -1
	 */
	public static String getRecordName(int ver) {
		if (ver == -1) return null;
		return "record." + StringUtil.formatNumber(ver, 3);
	}
	
	/**
	 * Parses one record line and stores it in the database.
	 * @param record
	 */
	private void insertRecordLine(String record) {
		if (record == null || record.equals("")) {
			return;
		}
		String[] params = StringUtil.stringToStringArray(record, RECORD_SEPARATOR);
		// Lines that do not split into exactly three fields, or that have an empty path, are
		// dropped without notice.
		if (params.length != 3) {
			return;
		}
		if (params[0].equals("")) return;
		Wbfilerec filerec = new Wbfilerec();
		filerec.setWbfilepath(params[0]);
		filerec.setWbtimestamp(params[1]);
		filerec.setWbfilesize(params[2]);
		filerec.setWbtype(type);
		WbfilerecDAO.insert(filerec, dbName);
	}

	/**
	 * The first version of a setup is copied completely.
	 * @return
	 */
	public boolean setupNeedCopy(){
		if (action == SETUP_ACTION && version == 1 ) return true;
		return false;
		
	}
	/**
	 * Looks up the entry of the previous record for a file.
	 * @param filePath
	 */
	public Wbfilerec search(String filePath) {
		// Without a previous record no entry is ever found.
		if (lastRecordPath == null) return null;
		List wbfilerec = WbfilerecDAO.find(filePath, type, dbName);
		if (wbfilerec.size() == 0) return null;
		return (Wbfilerec) wbfilerec.get(0);		
	}
	/**
	 * Reads the previous record file into the database.
	 */
	void loadRecord() { 
		if (lastRecordPath == null) return;
		// The first setup version copies everything, so the previous record is not loaded.
		if (action == SETUP_ACTION && version == 1 ) return;
		BufferedReader br = null;
		InputStreamReader isr = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(lastRecordPath);
			isr = new InputStreamReader(fis, CalrilinResources.getLocal());
			br = new BufferedReader(isr);

			String s = null;
			// The reset runs only after the file has opened, so a missing record file leaves the
			// stored entries of this type in place.
			WbfilerecDAO.resetWbfilerec(type, dbName);			
			int number = 0;
			while ((s = br.readLine()) != null) {
				// lines starting with # are comments
				if (s.startsWith("#")) continue;
				
				// number counts every non-comment line, including ones insertRecordLine drops, and
				// progress prints every 100 lines.
				if (number % 100 == 0) 
					System.out.println("Load Record:" + number);
				insertRecordLine(s);

				number++;
			}
			System.out.println("Load Record:" + number);
			
		} catch (FileNotFoundException e) {
			Log.error("ReadFile can't find file:" + e.toString());
		} catch (IOException e) {
			Log.error("ReadFile reading error:" + e.toString());
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e2) {
			}
			try {
				if (isr != null)
					isr.close();
			} catch (IOException e3) {
			}
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e4) {
			}
		}
	}

	/**
	 * Adds one entry to the new record.
	 * @param process the entry path
	 */
	public void addRecord(String process, long lastModified, long length) {
		// Entries stay in memory until saveRecord. Lines end in \r\n, which readLine also accepts
		// when the record is loaded.
		String record = new StringBuffer(process).append(RECORD_SEPARATOR).append(
				lastModified).append(RECORD_SEPARATOR).append(length).append(
				"\r\n").toString();
		recordString.append(record);
	}

	public void saveRecord() {
		FileWriter writer = null;
		try {
			// The file is opened for appending and recordString is not cleared afterwards, so each
			// call adds every entry collected so far to what the file already holds.
			writer = new FileWriter(newRecordPath, true);
			writer.write(recordString.toString());
			writer.close();
		} catch (IOException e) {
			Log.error("\u5199\u8bb0\u5f55\u6587\u4ef6\u51fa\u9519\uff1a" + newRecordPath + "-" + e.toString());
		} finally {
			if (writer != null)
				try {
					writer.close();
				} catch (IOException e1) {
				}
			;
		}
	
	}

}
