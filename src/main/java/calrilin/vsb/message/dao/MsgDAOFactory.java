package calrilin.vsb.message.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;

/**
 * Builds message DAOs bound to one owner. Firm maps each owner id to its own database name, so
 * owners never share a database through this factory.
 */
public class MsgDAOFactory {


    /**
     * 
     * @return Adapter adapter
     * @param ownerId String
     */
    public static Adapter getAdapter(String ownerId) {
       // Every call creates a fresh adapter, so DAOs from separate getters never share one adapter
       // or its state.
       return AdapterFactory.createAdapter(Firm.getInstance().getDbName(ownerId));
    }

    public MsgDAOFactory() {
        super();

    }

    /**
     * 
     * @return WbmessagepropertyDAO
     * @param ownerId String
     */
    public static WbmessagepropertyDAO getWbmessagepropertyDAO(String ownerId) {
         return new WbmessagepropertyDAO(ownerId,MsgDAOFactory.getAdapter(ownerId));
    }

    /**
     * 
     * @return WbmessageDAO
     * @param ownerId String
     */
    public static WbmessageDAO getWbmessageDAO(String ownerId) {
         // The same owner id picks both the DAO's owner and its adapter's database, so the two
         // always match.
         return new WbmessageDAO(ownerId,MsgDAOFactory.getAdapter(ownerId));
    }


    /**
     * 
     * @return WbfilterDAO
     * @param ownerId String
     */
    public static WbfilterDAO getWbfilterDAO(String ownerId) {
         return new WbfilterDAO(ownerId,MsgDAOFactory.getAdapter(ownerId));
    }

    /**
     * 
     * @param ownerId String
     * @return WbmessagetypeDAO
     */
    public static WbmessagetypeDAO getWbmessagetypeDAO(String ownerId) {
         return new WbmessagetypeDAO(ownerId,MsgDAOFactory.getAdapter(ownerId));
    }



    /**
     * 
     * @param ownerId String
     * @return WbmessagetypeviewDAO
     */
    public static WbmessagetypeviewDAO getWbmessagetypeviewDAO(String ownerId) {
         return new WbmessagetypeviewDAO(ownerId,MsgDAOFactory.getAdapter(ownerId));
    }

    /**
     *
     * @param ownerId String
     * @return WbmessagetypeuserDAO
     */
    public static WbmessagetypeuserDAO getWbmessagetypeuserDAO(String ownerId) {
         return new WbmessagetypeuserDAO(ownerId,MsgDAOFactory.getAdapter(ownerId));
    }

}
