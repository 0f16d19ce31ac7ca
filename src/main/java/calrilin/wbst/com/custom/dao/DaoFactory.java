/*
 * Wraps a database adapter chosen per owner and turns adapter exceptions into logged failures.
 * Subclasses share the protected owner, dbname and adapter, which the constructor fills in that
 * order. Callers see a false or null result instead of an exception.
 */
package calrilin.wbst.com.custom.dao;

import java.util.List;

import calrilin.core.Log;
import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;

public class DaoFactory {
	protected String owner = null ;
	protected String dbname = null ;
	protected Adapter adapter = null ;
	
	public DaoFactory(String owner) {
		this.owner = owner ;
		// The owner string is mapped to a database name first, because the adapter is created from
		// that name rather than from the owner.
		dbname = Firm.getInstance().getDbName(owner);
		adapter = AdapterFactory.createAdapter(dbname);
	}
	public boolean save(AbstractValue value) {
		try {
			adapter.save(value);
			return true ;
		}catch (Exception e) {
			Log.error(DaoFactory.class.getName(), e.getMessage());			
		}
		return false ;
	}
	public boolean delete(AbstractValue value) {
		try {
			adapter.deleteById(value) ;
			return true ;
		}catch (Exception e) {
			Log.error(DaoFactory.class.getName(), e.getMessage());	
		}
		return false ;
	}	
	
	@SuppressWarnings("unchecked")
	public List find(AbstractValue value,String sql,Object[] o){
		List list=null;
		try {
			list = adapter.find(value.getClass(), sql, o);
			return list ;
		}catch (Exception e) {
			Log.error(DaoFactory.class.getName(), e.getMessage());	
		}
		// Null here means the query threw, and the message has already been logged.
		return null;
	}
}
