package calrilin.vsb.media.mediamusic;

import java.util.ArrayList;

import calrilin.core.frame.db.Adapter;
import calrilin.vsb.media.db.value.Wbmediamusic;
import calrilin.vsb.services.data.Firm;

public class MediaMusic {
	private String dbName = "vsb";// 默认空间

	private Adapter dbAdapter = null;
	private Wbmediamusic record = null;
	public MediaMusic() {
	}

	public MediaMusic(int owner) {
		// The database space is picked per owner. The no-argument constructor keeps the default
		// "vsb".
		this.dbName = Firm.getInstance().getDbName(owner);
	}

	private void initAdapter() {	
		dbAdapter=new Adapter(dbName);
	}


	/**
	 * set the value and save it.
	 * 
	 * @param value
	 */
	public boolean save(Wbmediamusic value) {
		try {
			this.setValue(value);
			return this.save();
		} catch (Exception e) {
			// Errors in this class are logged by message only, with no stack trace.
			System.out.println("err is save:" + e.toString());
			return	false;
		}
	}

	public boolean save() {
		if (dbAdapter == null) { initAdapter();}
		try {
			dbAdapter.save(record);
			return true;
		} catch (Exception e) {
			System.out.println("err is save:" + e.toString());
			return false;
		}

	}

	

	/**
	 * set the value and update it.
	 * 
	 * @param value
	 */
	public boolean update(Wbmediamusic value) {
		try {
			this.setValue(value);
			return this.update();
		} catch (Exception e) {
			System.out.println("err is update:" + e.toString());
			return false;
		}
	}

	public boolean update()  {
		if(dbAdapter==null) { initAdapter();}

		try {
			// Unlike save(), this goes through the adapter's update call.
			dbAdapter.update(this.record);
		} catch (Exception e) {
			System.out.println("err is update:" + e.toString());
			return false;
		}
		return true;
	}

	/**
	 * delete the model instance.
	 * 
	 * @param id
	 */
	public boolean delete(int id) {
		if (dbAdapter == null) { initAdapter();}
				// A record for the id is held when none is held yet. The id alone decides
				// what is deleted.
				if(this.record==null) {
					this.record=new Wbmediamusic(id);
				}
		try {
			 dbAdapter.deleteById(new Wbmediamusic(id));
                                return true;
 		} catch (Exception e) {
			System.out.println("err is delete:" + e.toString());
			return	false;
		}

	}

	/**
	 * get the first model instance matching the filter.
	 * 
	 * @return Wbmediamusic 
	 * @param filter
	 */
	public Wbmediamusic getMediaMusic(String filter) {
		// Returns only the first match in the order find yields them. Returns null when the query
		// throws or nothing matches.
		if(dbAdapter==null) {	 initAdapter();}
		ArrayList mediamusics = null;
		try {
			mediamusics = (ArrayList) dbAdapter.find(Wbmediamusic.class,filter,null);			
		} catch (Exception e) {
			System.out.println("err is getMediaFile:" + e.toString());
			return null;

		}
		if (mediamusics != null&&mediamusics.size()>0) {
			Wbmediamusic value=(Wbmediamusic)mediamusics.get(0);
			return  value;
 		} else {
			return null;
		}
	}
	/**
	 * get the model instance by its primary key.
	 * 
	 * @return Wbmediamusic 
	 * @param id
	 */
	public Wbmediamusic getmediaMusic(int id) {
		if(dbAdapter==null) {	 initAdapter();}
		// A record for the id is held when none is held yet. The id alone decides what is
		// looked up.
		if(this.record==null) {
			this.record=new Wbmediamusic(id);
		}
		Wbmediamusic temp = null;
		try {
			temp = (Wbmediamusic) dbAdapter.getById(new Wbmediamusic(id));
		} catch (Exception e) {
			System.out.println("err is getmediaMusic:" + e.toString());
			return null;
		}

		if(temp != null) {
			return temp;
		}
		else {	
			return	null;
		}
	}

	public Adapter getAdapter() {
		return dbAdapter;
	}

	public String getDbName() {
		return dbName;
	}

	/**
	 * explicit getter
	 */
	public Wbmediamusic getValue() {
		return record;
	}
	/**
	 * explicit setter
	 * 
	 * @param value
	 */
	public void setValue(Wbmediamusic value) {
		record = value;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setAdapter(Adapter adapter) {
		this.dbAdapter = adapter;
	}

}
