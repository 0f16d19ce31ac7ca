/*
 * Keeps one Lucene full-text index of news rows per owner name, stored on disk, and keeps it in
 * step with the wbnews table. Single-article changes go through addNews, delNews and updateNews.
 * An addition is built into a Document on the caller's thread and written by a short-lived
 * AddIndexThread, while a deletion opens an IndexReader directly. A full rebuild counts the
 * qualifying rows, opens one pooled connection and a paged query, and starts RebuildThreads that
 * pull records through getNextNews under the rebulidsync lock, each writing its own temporary
 * index directory. When the last thread reports through onThreadFinished, finishRebuild merges
 * those directories into the main index unless an error was flagged, deletes them and clears the
 * rebuilding flag, and the progress counters feed the remaining-time and duration strings.
 */
package calrilin.vsb.lucene;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Fieldable;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.LockObtainFailedException;
import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import org.mira.lucene.analysis.dict.Dictionary;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.QueryDataSet;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.DebugInit;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.dao.WbnewspageDao;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbnewspage;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

public class NewsIndexer {
    
    /**
     * Cache keyed by owner name and filled only by getInstance, so each owner name maps to at most
     * one indexer and therefore one index directory.
     */
    protected static Hashtable instances = new Hashtable();
    
    /**
     * Created lazily by getAnalyzer and left null if the configured class cannot be loaded or
     * instantiated.
     */
    protected Analyzer analyzer = null;
    
    protected String ownername = "";
    
    /**
     * Resolved from ownername by Firm. It selects the DAO and is appended unquoted into the
     * rebuild SQL.
     */
    protected String owner = "";
    
    protected String dbname = "";
    
    protected WbnewsDAO newsDAO = null;
    
    /**
     * Configured base path, then the file separator, then ownername. Each rebuild thread creates a
     * randomly named subdirectory beneath it.
     */
    protected String indexpath = "";
    
    protected Directory indexdirectory = null;
    
    /**
     * A zero-length array used only as a monitor. It guards the shared rebuild cursor, the
     * counters, redirs and the thread-end bookkeeping.
     */
    protected byte[] rebulidsync = new byte[0];
    
    /**
     * True from the start of rebuild until finishRebuild runs or setup fails. While it is set,
     * rebuild returns false and getRemainTimeStr reports progress.
     */
    protected boolean isrebuliding = false;
    
    /**
     * Row count from the count query at rebuild start, used as the denominator for progress logs
     * and remaining time.
     */
    protected int totalrecount = 0;
    
    /**
     * Number of records handed out so far by getNextNews. It also drives re-paging every 200
     * records and a log line every 100.
     */
    protected int recount = 0;
    
    /**
     * Incremented by each rebuild thread as it ends. When it reaches rethreadcount, the last
     * thread runs finishRebuild.
     */
    protected int rethreadend = 0;
    
    protected int rethreadcount = 0;
    
    /**
     * FSDirectory of each rebuild thread that got as far as opening one. finishRebuild merges
     * these and then deletes them.
     */
    protected List redirs = new ArrayList();
    
    /**
     * Pooled connection held for the whole rebuild and released by closeRebuildResources.
     */
    protected DBConnection redb = null;
    
    /**
     * Current page of the rebuild query. getNextNews replaces it every 200 records, and it is set
     * to null once exhausted or closed.
     */
    protected QueryDataSet reqds = null;
    
    protected Date restartdate = null;
    
    /**
     * rebuild sets this equal to restartdate, so during a run getRebuildTimeStr gives (0 + 999) /
     * 1000 = 0 seconds until finishRebuild stamps the real end.
     */
    protected Date reenddate = null;
    
    /**
     * Set by a failed thread, a query error or a failed merge. It makes getNextNews stop handing
     * out records and makes finishRebuild skip the merge.
     */
    protected boolean rebuilderror = false;
    
    /**
     * Time of the last optimize of the main index. writeDocument compares against it and
     * mergeIndexes resets it.
     */
    protected Date optimedate = new Date();
    
    /**
     * The default is 8 * 60 * 60 * 1000 = 28,800,000 ms, or eight hours, and the "optinterval"
     * resource overrides it.
     */
    protected long optinterval = VsbResources.getLong("optinterval",
            8 * 60 * 60 * 1000);

    /**
     * Resolves the owner and database for the name, builds indexpath, opens the directory and
     * forcibly removes any lock present on it. This keeps a leftover lock from making later
     * writers or deletes fail to obtain it. Any failure propagates to getInstance.
     */
    private NewsIndexer(String ownername) throws LockObtainFailedException,
            CorruptIndexException, IOException {
        this.ownername = ownername;
        Firm firm = Firm.getInstance();
        
        owner = firm.getOwnerFromName(ownername);
        dbname = firm.getDbNameFromName(ownername, "vsb");
        newsDAO = DAOFactory.getWbnewsDAO(owner);
        indexpath = new StringBuffer().append(
                VsbResources.getString("news.lucene.path")).append(
                File.separator).append(ownername).toString();
        BaseFileSystem.checkFatherDirExist(indexpath);
        indexdirectory = FSDirectory.getDirectory(indexpath);
        IndexReader.unlock(indexdirectory);
    }
    
    /**
     * Asks the analyzer library's dictionary to reload. The method is static, so it is not tied to
     * any owner's indexer.
     */
    public static void refresh() {
        Dictionary.refreshDictionary();
    }
    
    /**
     * Double-checked lazy creation under the instance lock. The class name comes from
     * "news.lucene.analysis" and defaults to IK_CAnalyzer. Load failures are swallowed, so null is
     * returned and the next call tries again.
     */
    protected Analyzer getAnalyzer() {
        if (analyzer == null) {
            synchronized (this) {
                if (analyzer == null) {
                    String analyzerclass = VsbResources.getString(
                            "news.lucene.analysis",
                            "org.mira.lucene.analysis.IK_CAnalyzer");
                    try {
                        analyzer = (Analyzer) Class.forName(analyzerclass)
                                .newInstance();
                    }
                    catch (ClassNotFoundException ex) {
                    }
                    catch (IllegalAccessException ex) {
                    }
                    catch (InstantiationException ex) {
                    }
                }
            }
        }
        return analyzer;
    }
    
    public boolean isRebuildError() {
        return rebuilderror;
    }
    
    public int getRebuildCount() {
        return recount;
    }
    
    public Date getRebuildEndDate() {
        return reenddate;
    }
    
    public Date getRebuildStartDate() {
        return restartdate;
    }
    
    /**
     * Estimates the remaining time as remaining rows × elapsed / done. For example, with 1000
     * total, 250 done and 50,000 ms elapsed, 750 * 50000 / 250 / 1000 = 150 s, which formats as "2
     * 分钟 30 秒".
     */
    public String getRemainTimeStr() {
        if (!isrebuliding)
            return "";
        int curcount = recount;
        // No record handed out yet, so there is no rate to extrapolate from and a "calculating"
        // message is shown.
        if (curcount == 0)
            return "正在计算";
        int remaincount = totalrecount - curcount;
        // Every row has been handed out but threads are still finishing or merging, so a "merging,
        // almost done" message replaces the estimate.
        if (remaincount <= 0)
            return "正在合并,马上完成";
        long curenttime = System.currentTimeMillis();
        long passedtime = curenttime - restartdate.getTime();
        // Guards against the division below producing a meaningless value when the clock reads at
        // or before the start time.
        if (passedtime <= 0)
            return "";
        long remaintime = remaincount * passedtime / curcount / 1000;
        return formatDuration(remaintime);
    }
    
    /**
     * Adding 999 ms rounds up to whole seconds: 1001 ms becomes (1001 + 999) / 1000 = 2 s. Both
     * dates must be set, which holds only after rebuild has been called.
     */
    public String getRebuildTimeStr() {
        return formatDuration((reenddate.getTime() + 999 - restartdate
                .getTime()) / 1000);
    }
    
    /**
     * Takes seconds. Under a minute it shows seconds, under an hour minutes and seconds, and
     * otherwise hours and minutes with seconds dropped. For example, 3725 gives h = 1, a remainder
     * of 125, m = 2, and "1 小时 2 分钟".
     */
    private String formatDuration(long time) {
        if (time < 60)
            return new StringBuffer().append(time).append(" 秒").toString();
        if (time < 60 * 60) {
            long m = time / 60;
            time %= 60;
            return new StringBuffer().append(m).append(" 分钟 ").append(time)
                    .append(" 秒").toString();
        }
        long h = time / (60 * 60);
        time %= 60 * 60;
        long m = time / 60;
        return new StringBuffer().append(h).append(" 小时 ").append(m).append(
                " 分钟").toString();
    }
    
    public int getTotalRebuildCount() {
        return totalrecount;
    }
    
    /**
     * Double-checked lookup under the class lock, so concurrent callers share one instance. If
     * construction fails, the error is printed, nothing is cached and null is returned, so a later
     * call tries again.
     */
    public static NewsIndexer getInstance(String ownername) {
        NewsIndexer index = (NewsIndexer) instances.get(ownername);
        if (index == null) {
            synchronized (NewsIndexer.class) {
                index = (NewsIndexer) instances.get(ownername);
                if (index == null) {
                    try {
                        index = new NewsIndexer(ownername);
                        instances.put(ownername, index);
                    }
                    catch (Exception e) {
                        System.out.println(new StringBuffer().append(
                                "创建NewsIndexer出错，ownername=").append(ownername)
                                .toString());
                        e.printStackTrace();
                    }
                }
            }
        }
        return index;
    }
    
    public boolean addNews(String newsid) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id. The same applies to
        // the other String overloads.
        return addNews(Integer.parseInt(newsid));
    }
    
    /**
     * Skips rows that do not exist or have wbauditing 10, returning false. Otherwise it builds the
     * document here, including page lookups and HTML stripping, and returns true as soon as the
     * writer thread starts. Whether the write succeeds is never reported back.
     */
    public boolean addNews(int newsid) {
        Wbnews wbnews = newsDAO.find(newsid);
        if (wbnews != null && wbnews.getWbauditing() != 10) {
            AddIndexThread thread = new AddIndexThread();
            thread.doc = buildDocument(wbnews);
            thread.start();
            return true;
        }
        else
            return false;
    }
    
    public boolean delNews(String newsid) {
        return delNews(Integer.parseInt(newsid));
    }
    
    /**
     * Synchronized on the instance, like writeDocument, clear and mergeIndexes, so a deletion
     * never overlaps those writers. The exact-term match works because wbnewsid is indexed
     * untokenized as its decimal string. It returns true even when no document matched.
     */
    public synchronized boolean delNews(int newsid) {
        Term term = new Term("wbnewsid", String.valueOf(newsid));
        IndexReader reader = null;
        try {
            reader = IndexReader.open(indexdirectory);
            reader.deleteDocuments(term);
            reader.close();
            reader = null;
            return true;
        }
        catch (CorruptIndexException ex) {
        }
        catch (IOException ex) {
        }
        finally {
            // Reached only when an exception skipped the explicit close, because a successful path
            // sets reader to null first.
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                }
            }
        }
        return false;
    }
    
    /**
     * Runs on the last rebuild thread while it holds rebulidsync, and then takes the instance
     * lock, so single-article writes wait until the merge is done.
     */
    private synchronized void mergeIndexes(FSDirectory[] dirs) {
        System.out.println(new StringBuffer().append("重建站点").append(ownername)
                .append("的文章索引:合并索引库开始").toString());
        IndexWriter writer = null;
        try {
            // The create flag discards the current main index. Searches therefore see it empty or
            // partial until addIndexes and optimize complete.
            writer = new IndexWriter(indexdirectory, getAnalyzer(), true);
            writer.addIndexes(dirs);
            writer.optimize();
            optimedate = new Date();
            writer.close();
            writer = null;
        }
        catch (IOException e) {
            // Marks the rebuild as failed so finishRebuild logs failure. The temporary directories
            // are still deleted afterwards.
            rebuilderror = true;
            e.printStackTrace();
        }
        finally {
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (CorruptIndexException ex1) {
                }
                catch (IOException ex1) {
                }
            }
        }
        System.out.println(new StringBuffer().append("重建站点").append(ownername)
                .append("的文章索引:合并索引库完成").toString());
    }
    
    public boolean updateNews(String newsid) {
        return updateNews(Integer.parseInt(newsid));
    }
    
    /**
     * Deletes first, then adds. If addNews finds the row missing or at wbauditing 10, the article
     * simply stays out of the index.
     */
    public boolean updateNews(int newsid) {
        delNews(newsid);
        return addNews(newsid);
    }
    
    /**
     * Opening a writer with create set and closing it at once leaves an empty index. It returns
     * false on I/O failure.
     */
    public synchronized boolean clear() {
        IndexWriter writer = null;
        try {
            writer = new IndexWriter(indexdirectory, getAnalyzer(), true);
            writer.close();
            writer = null;
            return true;
        }
        catch (IOException e) {
            return false;
        }
        finally {
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (CorruptIndexException ex1) {
                }
                catch (IOException ex1) {
                }
            }
        }
    }
    
    public boolean rebuild() {
        // Thread count comes from "news.lucene.threadnum", defaults to 1 and is raised to at least
        // 1.
        int threadnum = VsbResources.getInt("news.lucene.threadnum", 1);
        if (threadnum < 1)
            threadnum = 1;
        return rebuild(threadnum);
    }
    
    /**
     * Returns false only when a rebuild is already running. Otherwise it returns true even if
     * setup fails, in which case the catch block resets the flag and releases resources. Progress
     * is followed through the getters.
     */
    public boolean rebuild(int threadnum) {
        if (isrebuliding)
            return false;
        isrebuliding = true;
        restartdate = new Date();
        reenddate = restartdate;
        System.out.println(new StringBuffer().append("重建站点").append(ownername)
                .append("的文章索引,线程数:").append(threadnum).append(",开始时间:").append(
                        StringUtil.formateDate(restartdate)).toString());
        // The threads are started while this lock is held. Each blocks in getNextNews until the
        // counters, connection and first page are all in place.
        synchronized (rebulidsync) {
            redb = null;
            reqds = null;
            try {
                // Uses the same filter as the paged query (wbauditing 1 or 10, wbrefnewsid 0, this
                // owner), so totalrecount matches the rows that will be handed out.
                Value v = BasePeer
                        .getOneValue(
                                new StringBuffer()
                                        .append(
                                                "select count(wbnewsid) from wbnews where (wbauditing=1 or wbauditing=10) and wbrefnewsid=0 and owner=")
                                        .append(owner).toString(), dbname);
                if (v != null) {
                    totalrecount = v.asInt(0);
                }
                else {
                    totalrecount = 0;
                }
                recount = 0;
                rethreadend = 0;
                rethreadcount = threadnum;
                // Clears temporary directories left over from the previous run. finishRebuild has
                // already deleted their files.
                redirs.clear();
                rebuilderror = false;
                redb = PoolBrokerService.getInstance().getConnection(dbname);
                StringBuffer query = new StringBuffer();
                query
                        .append(
                                "select wbnewsid, wbweight, owner, wbtreeid, wbdate, wbpicurl, wbtitle, wbkeyword, wbsummary, wbcontent, wbpages")
                        .append(
                                " from wbnews where (wbauditing=1 or wbauditing=10)  and wbrefnewsid=0 and owner=")
                        .append(owner).append(" order by wbnewsid asc ").append(
                                limitClause(200 + 1));
                reqds = new QueryDataSet(redb.getConnection(), query.toString());
                for (int i = 0; i < threadnum; i++) {
                    RebuildThread thread = new RebuildThread();
                    thread.start();
                }
            }
            catch (Exception ex) {
                // Setup failed. Stamping the end and clearing the flag lets a later rebuild start,
                // and any threads already started find reqds null and report at once.
                reenddate = new Date();
                isrebuliding = false;
                closeRebuildResources();
            }
        }
        return true;
    }
    
    /**
     * Returns "limit 0,201" for MySQL and "limit 201" for PostgreSQL when given 201. For any other
     * type it returns an empty string, so one query returns all rows, and the 200-record re-query
     * still narrows by id. It reads redb, so a connection must be open.
     */
    private String limitClause(int size) {
        String dbtype = redb.getDbType().toLowerCase();
        if (dbtype.equals("mysql"))
            return new StringBuffer().append("limit 0,").append(size)
                    .toString();
        else if (dbtype.equals("postgres"))
            return new StringBuffer().append("limit ").append(size).toString();
        else
            return "";
    }
    
    /**
     * Hands each record to exactly one thread because the cursor, the counter and re-paging all
     * happen under rebulidsync. It returns null once the rows run out, reqds is gone or an error
     * is flagged, which ends every thread's loop.
     */
    protected Record getNextNews() {
        Record r = null;
        synchronized (rebulidsync) {
            try {
                if (reqds == null || rebuilderror)
                    return null;
                r = reqds.nextRecord();
                // every 200 records, re-query the next batch after the current id
                if (r != null && recount != 0 && recount % 200 == 0) {
                    // With 450 rows, record 201 is read from the first page at recount 200 and the
                    // next query starts after its id. At recount 400, record 401 triggers a third
                    // query that yields 402 to 450 and then null.
                    StringBuffer query = new StringBuffer();
                    query
                            .append(
                                    "select wbnewsid, wbweight, owner, wbtreeid, wbdate, wbpicurl, wbtitle, wbkeyword, wbsummary, wbcontent, wbpages")
                            .append(
                                    " from wbnews where (wbauditing=1 or wbauditing=10)  and wbrefnewsid=0 and owner=")
                            .append(owner).append(" and wbnewsid>").append(
                                    r.getValue("wbnewsid").asInt()).append(
                                    " order by wbnewsid asc ").append(
                                    limitClause(200 + 1));
                    // Closes the old page before the replacement opens on the same connection. The
                    // current record r is already read and is still returned.
                    reqds.close();
                    reqds = null;
                    reqds = new QueryDataSet(redb.getConnection(), query
                            .toString());
                }

                // Logs every 100 records, and once more when the rows run out.
                if (recount % 100 == 0 || r == null) {
                    System.out.println(new StringBuffer().append("重建站点")
                            .append(ownername).append("的文章索引 ").append(recount)
                            .append("/").append(totalrecount).toString());
                }
                if (r != null) {
                    recount++;
                }
                else {
                    // Exhaustion closes the cursor and connection at once. Other threads then see
                    // reqds null and stop without touching the database.
                    closeRebuildResources();
                }
            }
            catch (DataSetException ex) {
                rebuilderror = true;
                ex.printStackTrace();
            }
            catch (SQLException ex) {
                rebuilderror = true;
                ex.printStackTrace();
            }
            return r;
        }
    }
    
    /**
     * Can be repeated because each field is nulled after it is closed, and redb is nulled before
     * it is released. Close and release exceptions are swallowed so cleanup continues. Every call
     * shown runs with rebulidsync held.
     */
    private void closeRebuildResources() {
        try {
            if (reqds != null) {
                reqds.close();
                reqds = null;
            }
        }
        catch (DataSetException ex) {
        }
        catch (SQLException ex) {
        }
        try {
            if (redb != null) {
                DBConnection conn = redb;
                redb = null;
                PoolBrokerService.getInstance().releaseConnection(conn);
            }
        }
        catch (Exception ex) {
        }
    }
    
    /**
     * Runs once, on the thread that reports last. Temporary directories are closed and deleted
     * whether or not they were merged. The elapsed seconds use the same round-up as
     * getRebuildTimeStr.
     */
    private void finishRebuild() {
        closeRebuildResources();
        FSDirectory[] dirs = (FSDirectory[]) redirs.toArray(new FSDirectory[0]);
        if (!rebuilderror) {
            mergeIndexes(dirs);
        }
        for (int i = 0; i < dirs.length; i++) {
            File f = dirs[i].getFile();
            dirs[i].close();
            BaseFileSystem.deletePath(f);
        }
        reenddate = new Date();
        if (rebuilderror) {
            System.out.println(new StringBuffer().append("重建站点").append(ownername)
                    .append("的文章索引失败,结束时间:").append(
                            StringUtil.formateDate(reenddate)).append(" 共耗时:")
                    .append(
                            (reenddate.getTime() + 999 - restartdate.getTime()) / 1000)
                    .append("秒").toString());
        }
        else {
            System.out.println(new StringBuffer().append("重建站点").append(ownername)
                    .append("的文章索引成功完成,结束时间:").append(
                            StringUtil.formateDate(reenddate)).append(" 共耗时:")
                    .append(
                            (reenddate.getTime() + 999 - restartdate.getTime()) / 1000)
                    .append("秒").toString());
        }
        // Cleared last, so isRebuilding stays true through the merge and the remaining-time string
        // shows the merging message meanwhile.
        isrebuliding = false;
    }
    
    /**
     * directory is null when a thread failed before opening one. An error from any thread marks
     * the whole rebuild failed, so the other threads stop at their next getNextNews call. The last
     * reporter runs finishRebuild on its own thread.
     */
    protected void onThreadFinished(FSDirectory directory, boolean error) {
        synchronized (rebulidsync) {
            if (directory != null)
                redirs.add(directory);
            rethreadend++;
            if (error) {
                rebuilderror = true;
                System.out.println(new StringBuffer().append("重建站点").append(
                        ownername).append("的文章索引线程异常中止,重建过程即将退出:").append(
                        rethreadend).append("/").append(rethreadcount)
                        .toString());
            }
            else {
                System.out.println(new StringBuffer().append("重建站点").append(
                        ownername).append("的文章索引线程正常结束:").append(rethreadend)
                        .append("/").append(rethreadcount).toString());
            }
            if (rethreadend == rethreadcount)
                finishRebuild();
        }
    }
    
    public boolean isRebuilding() {
        return isrebuliding;
    }
    
    /**
     * Builds the document for addNews from the entity. It has 10 fields, or 11 when page content
     * exists, and none of the sort* fields.
     */
    private Document buildDocument(Wbnews wbnews) {
        Document newsdoc = new Document();
        List fieldlist = buildFields(wbnews);
        for (int i = 0; i < fieldlist.size(); i++) {
            newsdoc.add((Fieldable) fieldlist.get(i));
        }
        return newsdoc;
    }
    
    /**
     * If reading a column throws DataSetException, the exception is swallowed and a document with
     * no fields is returned. RebuildThread still adds that document.
     */
    protected Document getDocument(Record r) {
        Document newsdoc = new Document();
        List fieldlist = null;
        try {
            fieldlist = buildFields(r);
            for (int i = 0; i < fieldlist.size(); i++) {
                newsdoc.add((Fieldable) fieldlist.get(i));
            }
        }
        catch (DataSetException ex) {
        }
        return newsdoc;
    }
    
    /**
     * Identifier-like values are indexed untokenized so exact-term lookups such as delNews match,
     * and text is tokenized by the analyzer. Every field is stored and keeps term vectors with
     * positions and offsets.
     */
    private List buildFields(Wbnews wbnews) {
        List list = new ArrayList(12);
        String wbnewspagecontent = null;
        // Page content is fetched only for multi-page articles, and the field is added, first in
        // the list, only when it is non-empty.
        if (wbnews.getWbpages() > 1) {
            wbnewspagecontent = getPageContent(wbnews.getWbnewsid());
        }

        Field wbnewsidfield = new Field("wbnewsid", String.valueOf(wbnews
                .getWbnewsid()), Field.Store.YES, Field.Index.UN_TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbweightfield = new Field("wbweight", String.valueOf(wbnews
                .getWbweight()), Field.Store.YES, Field.Index.UN_TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field ownerfield = new Field("owner", String
                .valueOf(wbnews.getOwner()), Field.Store.YES,
                Field.Index.UN_TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field treeidfield = new Field("wbtreeid", String.valueOf(wbnews
                .getWbtreeid()), Field.Store.YES, Field.Index.UN_TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        // Formats with the same StringUtil.formatDate that the record path applies after parsing
        // the column text.
        String time = StringUtil.formatDate(wbnews.getWbdate());
        Field wbdatefield = new Field("wbdate", time, Field.Store.YES,
                Field.Index.UN_TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbpicurlfield = new Field("wbpicurl", StringUtil.fixString(wbnews
                .getWbpicurl()), Field.Store.YES, Field.Index.UN_TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbtitlefield = new Field("wbtitle", StringUtil.fixString(wbnews
                .getWbtitle()), Field.Store.YES, Field.Index.TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbkeywordfield = new Field("wbkeyword", StringUtil
                .fixString(wbnews.getWbkeyword()), Field.Store.YES,
                Field.Index.TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbsummaryfield = new Field("wbsummary", StringUtil
                .fixString(wbnews.getWbsummary()), Field.Store.YES,
                Field.Index.TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS);
        // HTML is stripped from the body so markup is not indexed as text.
        Field wbcontentfield = new Field("wbcontent", stripHtml(StringUtil
                .fixString(wbnews.getWbcontent())), Field.Store.YES,
                Field.Index.TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS);

        if (null != wbnewspagecontent && !"".equals(wbnewspagecontent)) {
            Field wbnewspagefield = new Field("wbnewspagecontent", wbnewspagecontent,
                    Field.Store.YES, Field.Index.TOKENIZED, Field.TermVector
                            .WITH_POSITIONS_OFFSETS);
            list.add(wbnewspagefield);
        }

        list.add(wbnewsidfield);
        list.add(wbweightfield);
        list.add(ownerfield);
        list.add(treeidfield);
        list.add(wbdatefield);
        list.add(wbpicurlfield);
        list.add(wbtitlefield);
        list.add(wbkeywordfield);
        list.add(wbsummaryfield);
        list.add(wbcontentfield);
        return list;
    }
    
    /**
     * Builds the rebuild document from a query record. It has 13 fields, or 14 with page content.
     * It throws DataSetException when a column cannot be read.
     */
    private List buildFields(Record r) throws DataSetException {
        List list = new ArrayList(12);
        String wbnewspagecontent = null;
        if (r.getValue("wbpages").asInt() > 1) {
            wbnewspagecontent = getPageContent(r.getValue("wbnewsid").asInt());
        }
        Field wbnewsidfield = new Field("wbnewsid", r.getValue("wbnewsid")
                .asString(""), Field.Store.YES, Field.Index.UN_TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbweightfield = new Field("wbweight", r.getValue("wbweight")
                .asString(""), Field.Store.YES, Field.Index.UN_TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field ownerfield = new Field("owner", r.getValue("owner").asString(""),
                Field.Store.YES, Field.Index.UN_TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field treeidfield = new Field("wbtreeid", r.getValue("wbtreeid")
                .asString(""), Field.Store.YES, Field.Index.UN_TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbdatefield = new Field("wbdate", StringUtil.formatDate(StringUtil
                .parseDate(r.getValue("wbdate").asString(""))), Field.Store.YES,
                Field.Index.UN_TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbpicurlfield = new Field("wbpicurl", r.getValue("wbpicurl")
                .asString(""), Field.Store.YES, Field.Index.UN_TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbtitlefield = new Field("wbtitle", r.getValue("wbtitle")
                .asString(""), Field.Store.YES, Field.Index.TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        // The sort* copies index the whole string as one untokenized term. Only rebuilt documents
        // carry them, not those written by addNews.
        Field sortwbtitlefield = new Field("sortwbtitle", r.getValue("wbtitle")
                .asString(""), Field.Store.YES, Field.Index.UN_TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbkeywordfield = new Field("wbkeyword", r.getValue("wbkeyword")
                .asString(""), Field.Store.YES, Field.Index.TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field sortwbkeywordfield = new Field("sortwbkeyword", r
                .getValue("wbkeyword").asString(""), Field.Store.YES,
                Field.Index.UN_TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field wbsummaryfield = new Field("wbsummary", r.getValue("wbsummary")
                .asString(""), Field.Store.YES, Field.Index.TOKENIZED,
                Field.TermVector.WITH_POSITIONS_OFFSETS);
        Field sortwbsummaryfield = new Field("sortwbsummary", r.getValue(
                "wbsummary").asString(""), Field.Store.YES,
                Field.Index.UN_TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS);
        // Unlike the entity path, no fixString is applied here. The column text goes straight to
        // stripHtml.
        Field wbcontentfield = new Field("wbcontent", stripHtml(r.getValue(
                "wbcontent").asString("")), Field.Store.YES,
                Field.Index.TOKENIZED, Field.TermVector.WITH_POSITIONS_OFFSETS);

        if (null != wbnewspagecontent && !"".equals(wbnewspagecontent)) {
            Field wbnewspagefield = new Field("wbnewspagecontent", wbnewspagecontent,
                    Field.Store.YES, Field.Index.TOKENIZED, Field.TermVector
                            .WITH_POSITIONS_OFFSETS);
            list.add(wbnewspagefield);
        }

        list.add(wbnewsidfield);
        list.add(wbweightfield);
        list.add(ownerfield);
        list.add(treeidfield);
        list.add(wbdatefield);
        list.add(wbpicurlfield);
        list.add(wbtitlefield);
        list.add(wbkeywordfield);
        list.add(wbsummaryfield);
        list.add(wbcontentfield);
        list.add(sortwbtitlefield);
        list.add(sortwbkeywordfield);
        list.add(sortwbsummaryfield);
        return list;
    }
    
    /**
     * Concatenates the stripped title and content of each page in the order the DAO returns them,
     * with no separator between pages.
     */
    private String getPageContent(int newsid) {
        StringBuffer sb = new StringBuffer();
        WbnewspageDao wbnewspagedao = new WbnewspageDao(owner);
        List wbnewspagelist = wbnewspagedao.getWbnewspages(newsid);
        for (int i = 0; i < wbnewspagelist.size(); i++) {
            Wbnewspage wbnewspage = (Wbnewspage) wbnewspagelist.get(i);
            String title = wbnewspage.getWbtitle();
            String content = wbnewspage.getWbcontent();
            sb.append(stripHtml(title)).append(stripHtml(content));
        }
        return sb.toString();
    }
    
    /**
     * Opens an append-mode writer for each document and closes it after the add. Synchronization
     * keeps to one writer at a time for this instance's directory.
     */
    private synchronized boolean writeDocument(Document doc) {
        IndexWriter writer = null;
        try {
            writer = new IndexWriter(indexdirectory, getAnalyzer());
            writer.addDocument(doc);
            Date now = new Date();
            // Math.abs makes a backwards clock change count as elapsed time too. For example, 8 h
            // 1 min since the last optimize is 28,860,000 > 28,800,000 ms, so an optimize runs.
            long time = Math.abs(now.getTime() - optimedate.getTime());
            if (time > optinterval) {
                writer.optimize();
                optimedate = now;
            }
            writer.close();
            writer = null;
            return true;
        }
        catch (IOException e) {
            return false;
        }
        finally {
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (CorruptIndexException ex1) {
                }
                catch (IOException ex1) {
                }
            }
        }
    }
    
    /**
     * Null or empty input is returned unchanged. Otherwise the plain text of each node the parser
     * extracts is appended, each followed by CRLF.
     */
    private String stripHtml(String htmlstr) {
        if (htmlstr == null || "".equals(htmlstr)) {
            return htmlstr;
        }
        StringBuffer text = new StringBuffer();
        Parser parser = new Parser();
        try {
            // If setting the input fails, the exception is ignored and extraction is still
            // attempted.
            parser.setInputHTML(htmlstr);
        }
        catch (ParserException e1) {
        }
        try {
            // The filter accepts every node, so extraction returns all nodes the parser yields,
            // not just text nodes.
            NodeList nodeList = parser.extractAllNodesThatMatch(new NodeFilter() {
                public boolean accept(Node node) {
                    return true;
                }
            });
            for (int i = 0; i < nodeList.size(); i++) {
                Node nodet = nodeList.elementAt(i);
                String temp = nodet.toPlainTextString();
                text.append(new StringBuffer().append(temp).append("\r\n")
                        .toString());
            }
        }
        catch (ParserException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
    
    /**
     * Rebuilds the index for a sample owner after debug initialization. rebuild returns once
     * threads start, and those non-daemon threads keep the JVM running until they finish.
     */
    public static void main(String[] args) throws Exception {
        DebugInit.init();
        NewsIndexer indexer = NewsIndexer.getInstance("sampleowner");
        indexer.rebuild();
    }
    
    public String getIndexpath() {
        return indexpath;
    }
    
    /**
     * Each thread writes a private index in a random eight-character subdirectory of indexpath, so
     * threads never contend for a writer lock. Failed adds of single documents are ignored so one
     * bad record does not end the thread.
     */
    private class RebuildThread extends Thread {
        
        public void run() {
            FSDirectory directory = null;
            IndexWriter writer = null;
            String path = new StringBuffer().append(indexpath).append(
                    File.separator).append(StringUtil.randomString(8))
                    .toString();
            BaseFileSystem.checkFatherDirExist(path);
            boolean bError = true;
            try {
                directory = FSDirectory.getDirectory(path);
                // Create mode starts the private index empty.
                writer = new IndexWriter(directory, getAnalyzer(), true);
                Document doc = null;
                Record r = null;
                while ((r = getNextNews()) != null) {
                    doc = getDocument(r);
                    r = null;
                    try {
                        writer.addDocument(doc);
                    }
                    catch (CorruptIndexException ex) {
                    }
                    catch (IOException ex) {
                    }
                    doc = null;
                }
                // Optimizing each private index before the merge leaves mergeIndexes fewer
                // segments to combine.
                writer.optimize();
                writer.close();
                writer = null;
                // Reached only after every record was consumed and the writer closed cleanly. Any
                // exception caught below leaves bError true and fails the whole rebuild.
                bError = false;
            }
            catch (LockObtainFailedException ex) {
                System.out.println("重建索引 RebuildThread 失败:");
                ex.printStackTrace();
            }
            catch (CorruptIndexException ex) {
                System.out.println("重建索引 RebuildThread 失败:");
                ex.printStackTrace();
            }
            catch (IOException ex) {
                System.out.println("重建索引 RebuildThread 失败:");
                ex.printStackTrace();
            }
            catch (OutOfMemoryError err) {
                System.out.println("重建索引 RebuildThread 失败:");
                err.printStackTrace();
            }
            catch (Exception e) {
                System.out.println("重建索引 RebuildThread 失败:");
                e.printStackTrace();
            }
            finally {
                try {
                    if (writer != null) {
                        writer.close();
                        writer = null;
                    }
                }
                catch (CorruptIndexException ex1) {
                }
                catch (IOException ex1) {
                }
            }
            // Reports after the writer is closed, so finishRebuild can safely merge and then
            // delete the directory.
            onThreadFinished(directory, bError);
        }
    }
    
    /**
     * Carries one prebuilt document and writes it through writeDocument. The success flag is
     * discarded.
     */
    private class AddIndexThread extends Thread {
        
        public Document doc = null;
        
        public void run() {
            writeDocument(doc);
        }
    }
}
