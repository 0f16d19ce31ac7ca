/*
 * Rebuilds the search index for every site, one site after another. getInstance keeps one shared
 * instance. createAllIndexer loads every firm account into a static list and starts a background
 * thread. That thread starts a NewsIndexer rebuild for one site and polls every 5.1 seconds while
 * it reports rebuilding. It then moves to the next site and records each started name in
 * createSiteList. Callers read currentOwnername and the three flags to show progress.
 */
package calrilin.vsb.lucene;

import java.io.IOException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.store.LockObtainFailedException;

import calrilin.vsb.DebugInit;
import calrilin.vsb.dao.WbFirmDao;
import calrilin.vsb.entity.Wbfirm;

public class AllNewsIndexer {

    /**
     * Maps the key "all" to the single instance.
     */
    protected static Hashtable instances = new Hashtable();

    /** 所有的站点名称集合 */
    protected static List allOwnerNameList = new LinkedList();

    /** 已经创建的站点名称集合 */
    protected List createSiteList = new LinkedList();

    /** 是否有正在创建的索引 */
    protected boolean isnewsindexcreate = false;

    /** 是否正在创建所有站点的索引 */
    protected boolean isindexcreate = false;

    /** 当前的站码 */
    protected String currentOwnername = "";

    /** 本次创建的状态 */
    protected boolean rebuildError = false;

    protected int sitesize = 0;

    protected NewsIndexer indexer = null;

    private AllNewsIndexer() throws LockObtainFailedException,
            CorruptIndexException, IOException {
    }

    /**
     * The lookup outside the lock returns quickly once the instance exists. The repeat lookup
     * inside the lock stops two threads from both creating one. If construction throws, the
     * exception is swallowed and null is returned.
     */
    public static AllNewsIndexer getInstance() {
        AllNewsIndexer index = (AllNewsIndexer) instances.get("all");
        if (index == null) {
            synchronized (AllNewsIndexer.class) {
                index = (AllNewsIndexer) instances.get("all");
                if (index == null) {
                    try {
                        AllNewsIndexer tmpIndex = new AllNewsIndexer();
                        index = tmpIndex;
                        instances.put("all", index);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return index;
    }

    public void createAllIndexer() {
        // A call made while a run is in progress returns at once, so only one CreateIndex thread
        // works at a time.
        if (isindexcreate) {
            return;
        }
        isindexcreate = true;
        currentOwnername = "";
        indexer = null;
        sitesize = 0;
        // Both lists are cleared before reloading, so names from an earlier run are not repeated.
        allOwnerNameList.clear();
        createSiteList.clear();
        createOwnerNameList();
        CreateIndex createIndex = new CreateIndex();
        createIndex.start();
    }

    private class CreateIndex extends Thread {

        public void run() {
            while (true) {
                if (isnewsindexcreate) {
                    try {
                        this.sleep(5100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // sitesize is the index of the next site to start. It is advanced before the
                    // rebuild so the end test compares the number of sites started with the list
                    // size.
                    currentOwnername = (String) allOwnerNameList.get(sitesize);
                    sitesize++;
                    createSiteList.add(currentOwnername);
                    indexer = NewsIndexer.getInstance(currentOwnername);
                    indexer.rebuild();
                }
                // The rebuilding state is read back after every pass. While it is true, the next
                // pass sleeps instead of starting another site.
                isnewsindexcreate = indexer.isRebuilding();
                rebuildError = indexer.isRebuildError();
                // The loop ends only when every name has been started and the last rebuild reports
                // done. With 3 sites, that is after the third rebuild finishes. The flags and
                // lists are then reset.
                if (!isnewsindexcreate && sitesize == allOwnerNameList.size()) {
                    isindexcreate = false;
                    allOwnerNameList.clear();
                    createSiteList.clear();
                    break;
                }
            }
        }
    }

    public String getCurrentOwnername() {
        return currentOwnername;
    }

    public NewsIndexer getIndexer() {
        return indexer;
    }

    public static void main(String[] args) {
        DebugInit.init();
        AllNewsIndexer.getInstance().createAllIndexer();
    }

    public boolean isRebuildError() {
        return rebuildError;
    }

    public boolean isIsnewsindexcreate() {
        return isnewsindexcreate;
    }

    public boolean isIsindexcreate() {
        return isindexcreate;
    }

    public List getCreateSiteList() {
        return createSiteList;
    }

    public List getAllOwnerNameList() {
        return allOwnerNameList;
    }

    /**
     * 初始化所有的站码列表
     */
    public static void createOwnerNameList() {
        // Each Wbfirm adds its account value to the static list, in the order the DAO returns
        // them.
        WbFirmDao firmDao = new WbFirmDao();
        List wbfirmlist = firmDao.getAllWbfirm();
        for (int i = 0; i < wbfirmlist.size(); i++) {
            Wbfirm wbfirm = (Wbfirm) wbfirmlist.get(i);
            allOwnerNameList.add(wbfirm.getWbaccount());
        }
    }
}
