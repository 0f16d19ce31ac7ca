/*
 * Loads and saves the member licence text of one owner. getMemberLicence asks that owner's DAO for
 * the stored record and returns an empty entity when none exists, so callers never receive null.
 * saveLicence builds a fresh entity from map values and inserts it when its id is below 1,
 * otherwise updates the record with that id.
 */
package calrilin.vsb.member.config;

import java.util.HashMap;

import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.dao.WbmemberlicenceDAO;
import calrilin.vsb.member.entity.Wbmemberlicence;

/**
 * 会员协议
 *
 */
public class Licence {
    String owner = "";

    /**
     * 会员协议
     * @param owner String
     */
    public Licence(String owner) {
        this.owner = owner;
    }
    public Licence() {
    }

    /**
     * 根据 owner获取 会员条例
     * @param owner String
     * @return Wbmemberlicence
     */
    static public Wbmemberlicence getMemberLicence(String owner) {
        Wbmemberlicence wbl = MemberDAOFactory.getWbmemberlicenceDAO(owner).
                              getWbmemberlicenceByOwner();
        if (wbl == null) {
            wbl = new Wbmemberlicence();
        }
        return wbl;
    }

    /**
     * 存储会员条例
     * @param prop HashMap
     * @return Wbmemberlicence
     */
    public Wbmemberlicence saveLicence(HashMap prop) {
        Wbmemberlicence wbl = new Wbmemberlicence();
        String wbmemberlicenceid = (String) prop.get("wbmemberlicenceid");
        String wbext = (String) prop.get("wbext");
        String wbcontent = (String) prop.get("wbcontent");

        // Integer.parseInt throws NumberFormatException when the id is missing or non-numeric, so
        // a form creating a new licence must pass a value such as "0", which then leads to insert.
        int id = Integer.parseInt(wbmemberlicenceid);
        int owners = Integer.parseInt(owner);
        wbl.setWbmemberlicenceid(id); //会员条例ID
        wbl.setWbcontent(wbcontent); //会员条例内容
        wbl.setOwner(owners); //开通(购买)平台的用户ID
        wbl.setWbext(wbext); //扩展字段

        WbmemberlicenceDAO dao = MemberDAOFactory.getWbmemberlicenceDAO(owner);
        if (id < 1) {
            dao.insert(wbl);
        } else {
            dao.update(wbl);
        }
        return wbl;
    }
}
