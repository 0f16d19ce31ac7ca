package calrilin.vsb.media.mediareview;

import java.util.ArrayList;

import calrilin.core.frame.db.Adapter;
import calrilin.vsb.media.db.value.Wbmediareview;

/**
 * Business logic object for domain model class Wbmediareview.
 */
public class MediaReview {
	/**
	 * This name is read only when initAdapter builds the adapter. Changing it after the first
	 * database call does not switch the space.
	 */
	private String dbName = "vsb";// 默认空间

	private Adapter dbAdapter = null;
	private Wbmediareview record = null;
	public MediaReview() {
	}

	public MediaReview(String dbName) {
		this.dbName = dbName;		
	}

	private void initAdapter() {	
		dbAdapter=new Adapter(dbName);
	}


	/**
	 * set the value and save it.
	 * @param value
	 */
	public boolean save(Wbmediareview value) {
		try {
			// The held record stays replaced by value even when the save fails.
			this.setValue(value);
			return this.save();
		} catch (Exception e) {
			System.out.println("err is save:" + e.toString());
			return	false;
		}
	}

	/**
	 * save the model instance.
	 */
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
	 * @param value
	 */
	public boolean update(Wbmediareview value) {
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
			dbAdapter.save(this.record);
		} catch (Exception e) {
			System.out.println("err is update:" + e.toString());
			return false;
		}
		return true;
	}

	/**
	 * delete the model instance.
	 * @param id
	 */
	public boolean delete(int id) {
		if (dbAdapter == null) { initAdapter();}
				// A record for the id is held when none is held yet. The id alone decides
				// what is deleted.
				if(this.record==null) {
					this.record=new Wbmediareview(id);
				}

		try {
			 dbAdapter.deleteById(new Wbmediareview(id));
                                return true;
 		} catch (Exception e) {
			System.out.println("err is delete:" + e.toString());
			return	false;
		}

	}    

	/**
	 * get the first model instance matching the filter.
	 * @return Wbmediareview 
	 * @param filter
	 */
	public Wbmediareview getMediaReview(String filter) {
		// Several matches are not an error. Both branches below return the first element in the
		// order find yields them. Returns null on a thrown query or no match.
		if(dbAdapter==null) {	 initAdapter();}
		ArrayList mediareviews = null;
		try {
			mediareviews = (ArrayList) dbAdapter.find(Wbmediareview.class,filter,null);			
		} catch (Exception e) {
			System.out.println("err is getMediaReview:" + e.toString());
			return null;

		}
		if (mediareviews != null&&mediareviews.size()>0) {
			if(mediareviews.size()==1) {
				return (Wbmediareview) mediareviews.get(0);// get the first record
			}else {
			Wbmediareview value=(Wbmediareview)mediareviews.get(0);
			return  value;
			}
 		} else {
			return null;
		}
	}

	/**
	 * get the model instance by its primary key.
	 * @return Wbmediareview 
	 * @param id
	 */
	public Wbmediareview getMediaReview(int id) {
		// A record for the id is held when none is held yet. The id alone decides what is
		// looked up.
		if(dbAdapter==null) {	 initAdapter();}
		if(this.record==null) {
			this.record=new Wbmediareview(id);
		}
		Wbmediareview temp = null;
		try {
			temp = (Wbmediareview) dbAdapter.getById(new Wbmediareview(id));
		} catch (Exception e) {
			System.out.println("err is getMediaReview:" + e.toString());
			return null;
		}

		if(temp != null) {
			return temp;
		}
		else {	
			return	null;
		}
	}

	/**
	 * This is null until an operation or setAdapter has created it.
	 */
	public Adapter getAdapter() {
		return dbAdapter;
	}

	public String getDbName() {
		return dbName;
	}

	/**
	 * explicit getter
	 */
	public Wbmediareview getValue() {
		return record;
	}
	/**
	 * explicit setter
	 * @param value
	 */
	public void setValue(Wbmediareview value) {
		record = value;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setAdapter(Adapter adapter) {
		this.dbAdapter = adapter;
	}

}
