/*
 * Contract for download business objects: add, delete, update and find take an untyped object, and
 * findAll takes an owner string.
 */
package calrilin.vsb.media.download.business;

import java.util.List;

public interface IDownloadBusiness {
	public boolean addDownload(Object obj);
	
	public boolean deleteDownload(Object obj);
	
	public boolean updateDownload(Object obj);
	
	public List find(Object obj);
	
	public List findAll(String owner);
	
}
