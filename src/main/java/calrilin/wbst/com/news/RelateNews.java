/*
 * Content-type component for related news that registers its metadata and default action settings
 * for a day limit and a row count.
 */
package calrilin.wbst.com.news;

/**
 * <p>Title: calrilin.wbst.com.news.RelateNews</p>
 *
 * <p>Description: 相关文章</p>
 *
 */
public class RelateNews extends BaseNews {
    final static long MILL_OF_DAYS=1000*60*60*24;

    public RelateNews() {
    }

    public void setProperties() {
        setName("RelateNews");
        setVersion("2.0");
        setAuthor("alex roe");
        setDate("2008/11/21");
        setDescription("相关文章");
        setCompany("Example Co");
        setType("TPP_CONTENT");
    }

    /**
     * 定义动作配置
     * @throws Exception 动作配置异常
     */
    public void defineActionConfig() throws Exception {
        // Both defaults are stored as strings: 100 days and 10 rows.
        this.addActionConfig("limitdays", "100");
        this.addActionConfig("rowcount", "10");
    }

    /**
     * 运行相关文章
     * @throws Exception 运行相关文章异常
     */
    public void doAction() throws Exception {
    }
}
