package calrilin.vsb.sign.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.vsb.services.data.Firm;

/**
 * 生成数据访问类
 */
public class DAOFactory{
    private static Adapter adapter = null;
    private static String ownerName = "";
    private static String dbName = "";
    /**
     * Each call overwrites the shared owner and database name, so every DAO built afterwards uses
     * the owner from the most recent call.
     */
    public static DAOFactory getInstance(String owner){
        ownerName = owner;
        dbName = Firm.getInstance().getDbName(owner);
        // The adapter is built only on the first call; later calls keep it whatever owner they
        // pass.
        if(adapter==null){
            adapter = AdapterFactory.createAdapter(dbName);
        }
        return new DAOFactory();
    }
    public WbsignDAO getWbsignDAO(){
        if(adapter==null){
            Log.debug(DAOFactory.class, "DAOFactory中的adapter为空");
        }
        return new WbsignDAO(ownerName,adapter);
    }
    public WbnewssignDAO getWbnewssignDAO(){
        if(adapter==null){
            Log.debug(DAOFactory.class, "DAOFactory中的adapter为空");
        }
        return new WbnewssignDAO(ownerName,adapter);
    }
    public WbtreesignDAO getWbtreesignDAO(){
        if(adapter==null){
        	 Log.debug(DAOFactory.class, "DAOFactory中的adapter为空");
        }
        return new WbtreesignDAO(ownerName,adapter);
    }
}
