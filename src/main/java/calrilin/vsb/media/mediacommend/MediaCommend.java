package calrilin.vsb.media.mediacommend;

import java.util.ArrayList;

import calrilin.core.frame.db.Adapter;
import calrilin.vsb.media.db.value.Wbmediacommend;

/**
 * Business logic object for domain model class Wbmediacommend.
 */
public class MediaCommend {
	/**
	 * This name is read only when initAdapter builds the adapter. Changing it after the first
	 * database call does not switch the space.
	 */
	private String dbName = "vsb";// 默认空间

	private Adapter dbAdapter = null;
	private Wbmediacommend record = null;
	public MediaCommend() {
	}

	public MediaCommend(String dbName) {
		this.dbName = dbName;		
	}

	/**
	 * The adapter is built lazily by the first operation that needs it. Calling setAdapter before
	 * that replaces it.
	 */
	private void initAdapter() {	
		dbAdapter=new Adapter(dbName);
	}


	/**
	 * set the value and save it.
	 * @param value
	 */
	public boolean save(Wbmediacommend value) {
		// The held record stays replaced by value even when the save fails.
		try {
			this.setValue(value);
			return this.save();
		} catch (Exception e) {
			System.out.println("err is save:" + e.toString());
			e.printStackTrace();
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
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * set the value and update it.
	 * @param value
	 */
	public boolean update(Wbmediacommend value) {
		try {
			this.setValue(value);
			return this.update();
		} catch (Exception e) {
			System.out.println("err is update:" + e.toString());
			e.printStackTrace();
			return false;
		}
	}

	public boolean update()  {
		if(dbAdapter==null) { initAdapter();}
		try {
			dbAdapter.save(this.record);
		} catch (Exception e) {
			System.out.println("err is update:" + e.toString());
			e.printStackTrace();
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
				// The id decides what is deleted. A record built from it is held only when none
				// is held yet.
				if(this.record==null) {
					this.record=new Wbmediacommend(id);
				}
		try {
			 dbAdapter.deleteById(new Wbmediacommend(id));
                                return true;
 		} catch (Exception e) {
			System.out.println("err is delete:" + e.toString());
			e.printStackTrace();
			return	false;
		}

	}    

	/**
	 * search wbmediaCommends
	 * @return ArrayList
	 * @param filter
	 */
	private ArrayList findWbmediacommends(String filter) {
		// Returns null both when the query throws and when the adapter returns no list. An empty
		// list is passed back as is.
		if(dbAdapter==null) { initAdapter();}
		ArrayList wbmediaCommends = null;
		try {
			wbmediaCommends = (ArrayList) dbAdapter.find(Wbmediacommend.class,filter,null);			
		} catch (Exception e) {
			System.out.println("err is getWbmediaCommends:" + e.toString());
			e.printStackTrace();
			return null;

		}
		if (wbmediaCommends != null) {
			return  wbmediaCommends;
 		} else {
			return null;
		}
	}

	/**
	 * get the model instance by its primary key.
	 * @return Wbmediacommend 
	 * @param id
	 */
	public Wbmediacommend getWbmediacommend(int id) {
		if(dbAdapter==null) {	 initAdapter();}
		// As in delete, a record for the id is held when none is held yet. The id alone decides
		// what is looked up.
		if(this.record==null) {
			this.record=new Wbmediacommend(id);
		}
		Wbmediacommend temp = null;
		try {
			temp = (Wbmediacommend) dbAdapter.getById(new Wbmediacommend(id));
		} catch (Exception e) {
			System.out.println("err is getTree:" + e.toString());
			e.printStackTrace();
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
	public Wbmediacommend getValue() {
		return record;
	}
	/**
	 * explicit setter
	 * @param value
	 */
	public void setValue(Wbmediacommend value) {
		record = value;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setAdapter(Adapter adapter) {
		this.dbAdapter = adapter;
	}

}
