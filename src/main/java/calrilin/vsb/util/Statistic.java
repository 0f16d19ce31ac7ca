/*
 * Turns stored visit counters into PNG chart images and writes them straight into the servlet
 * response. A caller must first call initialize to set the request, response, owner and database
 * name, then setAction (and setType for getBdata), and then doAction. doAction picks a draw method
 * by the action string. Each draw method runs per-year, per-month, per-day or per-hour SQL sums
 * through List or BasePeer, turns the results into double arrays and builds a JFreeChart bar or
 * line chart. The shared fields chartTitle, xTitle, yAxisTitle, scale, treeId and referer carry
 * state from the setup steps into the drawing steps, so one instance is meant to serve one
 * request.
 */
package calrilin.vsb.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.encoders.KeypointPNGEncoderAdapter;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DatasetUtilities;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.vsb.sys.VsbSys;

/**
 * Statistic 统计类
 */

public class Statistic {
	
    // 访问量统计常数申明
    public static final String GROSS = "gross"; // 总访问量统计
    /**
     * The action keys are compared with String.equals in doAction, so case matters; keys without a
     * branch there make doAction write nothing.
     */
    public static final String GROSS_YEAR = "gross_year"; // 一年访问量统计
    public static final String GROSS_MONTH = "gross_month"; // 一月访问量统计
    public static final String IP = "ip"; // 总IP统计
    public static final String IP_YEAR = "ip_year"; // 一年IP统计
    public static final String IP_MONTH = "ip_month"; // 一月IP统计
    public static final String SYS_NEWS = "sysusernews";// 管理员文章量统计
    public static final String VIEW_NEWS = "viewnews";// 文档统计
    public static final String NEWS_VISITTIME = "newsVisitTime"; // 文章访问次数统计
    public static final String TOPIC_VISITTIME = "topicVisitTime";// 专题统计
    public static final int FONT_SIZE_SMALL = 9;
    public static final int FONT_SIZE_MIDDLE = 12;
    public static final int FONT_SIZE_LARGE = 14;
    private Color[] chartColors = { Color.blue, Color.orange, Color.green,
            Color.red, Color.yellow, Color.magenta, Color.cyan, Color.gray,
            Color.pink, Color.lightGray, new Color(124, 123, 89),
            new Color(124, 255, 89), new Color(255, 123, 89),
            new Color(124, 123, 255), new Color(200, 0, 89),
            new Color(0, 200, 90), new Color(124, 0, 89),
            new Color(255, 244, 89), new Color(0, 123, 89),
            new Color(124, 123, 0), new Color(50, 50, 50),
            new Color(200, 200, 200), new Color(1, 23, 89),
            new Color(124, 123, 89), new Color(124, 123, 89),
            new Color(4, 123, 255), new Color(0, 0, 163),
            new Color(14, 213, 98), new Color(78, 230, 100) };

    // 时间统计常数申明
    // 一天24小时时间段访问量统计
    public static final String TIME = "time_date";
    public static final String TIME_YEAR = "time_year";
    public static final String TIME_MONTH = "time_month";
    
    // 通用统计常数申明
    public static final String REFER = "refer";
    public static final String BROWSER = "browser";
    public static final String OS = "os";
    public static final String COLOR = "color";
    public static final String SCREEN = "screen";
    public static final String PAGE = "page";
    /**
     * Set through setAction and read only by doAction; the empty default matches no branch.
     */
    private String action = "";      
    private HttpServletRequest request = null;
    private HttpServletResponse response = null;
    /**
     * Replaced by the argument of initialize; owner and dbName are copied from it only when that
     * argument is non-null.
     */
    private VsbSys sysPage = new VsbSys();    
    private String dbName = "";
    private String[] extraLabels;
    private String owner = "";
    private String chartTitle = "";
    private String referer = "";
    /**
     * Appended after "wb" to form the column name that getBdata groups by; "os", for example,
     * selects column wbos of wbbrowsergross.
     */
    public String m_type = "";
    private int defaultWidth = 350;
    private int defaultHeight = 300;
    private int tickStep = 10;
    private int rangeOffset = -3;
    private int padding = 10;
    /**
     * Holds the last power of ten chosen by getJishu (or set by handleValues); setYearlyTitle
     * reads it, so its value carries over between calls on the same instance, starting at 10.
     */
    private double scale = 10; // 刻度
    private String xTitle = "";
    private String osName = "";
    /**
     * Indexed by position through texts, so the order matters: index 0 is the value-axis label, 3,
     * 5, 9, 11, 21, 23, 29, 30, 33 and 34 feed titles and axis labels, and 12 to 20 are the
     * suffixes setYearlyTitle picks by scale.
     */
    private String[] chineseLabels = { "访问量", "访问年份", "访问月份", "年时间段访问量统计",
            "年时间段访问量统计", "总访问量统计", "页面", "来源", "栏目", "当月天数", "月", "年", "", "", "",
            "", "", "", "", "", "", "总时间段访问量统计", "时间段（一天24小时）", "访问量统计",
            "浏览器统计", "操作系统统计", "颜色统计", "分辨率统计", "该页无法显示", "管理员名称",
            "管理员文章量统计", "文章列表信息量统计", "文章列表名称名称", "文章标题", "文章访问次数统计",
            "栏目访问次数统计", "文章列表名称"};
    private String[] englishLabels = { " Visit ", " Year ", " Month ",
            " Month 1-6 ", " Month 7-12 ", " Total visit ", " Page ",
            " Referer ", " Column ", " The days of this month ", " Month ",
            " Year ", "  ", " ", "  ", " ", "  ", " ", " ", "", " ",
            " Total visit of 24 hours", " Visit of 24h/day ",
            " Visit statistic ", " Browser statistic ", " OS statistic ",
            " Color statistic ", " Screen statistic ",
            " This page can't be displayed! ", "sysuser name",
            "sysuser news statistic", "page layout element news statistic",
            " page layout name", " news title", " news visit time" };
    /**
     * Points at one of the label arrays once initialize has run; every draw path indexes it, so a
     * call before initialize fails with a NullPointerException.
     */
    private String[] texts;

    /**
     * Must run before doAction, because every draw method writes to response and most read request
     * parameters. With a null syspage, owner and dbName stay empty strings. After the OS check,
     * the final assignment points texts at chineseLabels on every platform.
     */
    public void initialize(VsbSys syspage, HttpServletRequest request,
            HttpServletResponse response) {
        this.request = request;
        this.sysPage = syspage;
        this.response = response;
        if (sysPage != null) {
            loadOwner();// 取得用户id
            loadDbName();// 取得数据库名
        }
        osName = System.getProperty("os.name");
        if (osName.toLowerCase().indexOf("windows") != -1) {
            texts = this.chineseLabels;
        } else {
            texts = this.englishLabels;
        }
        // 始终使用中文标签
        texts = this.chineseLabels;
    }

    /**
     * loadOwner 加载 Owner
     */
    private void loadOwner() {
        owner = sysPage.getOwner();
    }

    /**
     * loadDbName 加载 DbName
     */
    private void loadDbName() {
        dbName = sysPage.getDbName();
    }
   
    public void setTitle(String title) {
        this.chartTitle = title;
    }    

    /**
     * Doubles each single quote so the value can sit between the quotes of the wbrefer comparison
     * in monthlyCounts; a missing "wbrefer" parameter leaves referer null.
     */
    private void loadReferer() {
        referer = request.getParameter("wbrefer");
        if (referer != null) {
            // 转义单引号，防止SQL注入
            referer = referer.replace("'", "''");
        }
    }
    /**
     * The tree id is cut down to digits because monthlyCounts appends it unquoted to a SQL
     * condition; an empty result makes monthlyCounts skip the tree filter.
     */
    private void loadTreeId() {
    	treeId = digitsOnly(request.getParameter("wbtreeid"));
    }

    /**
     * digitsOnly 只保留数字，防止SQL注入
     */
    private static String digitsOnly(String value) {
        // Removes every character that is not an ASCII digit, so "12ab3" becomes "123"; null stays
        // null and a string with no digits becomes empty.
        return value == null ? null : value.replaceAll("[^0-9]", "");
    }

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    /**
     * doAction 动作
     */
    public void doAction() throws DataSetException {
        // 调用加载数据对应的画图方法
        // ****************总访问量统计部分***************
        if (action.equals(GROSS)) {
            // Each branch is a separate if, but the action keys are distinct, so at most one
            // branch draws. GROSS sets the category label to the year label and charts one bar per
            // year of visits.
            setXTitle(texts[1]);
            drawYearlyChart("visit");
        }
        // GROSS_YEAR and IP_YEAR need a "year" request parameter, which drawMonthlyChart reads;
        // twelve monthly bars are drawn.
        if (action.equals(GROSS_YEAR)) {
            setXTitle(texts[2]);
            drawMonthlyChart("visit");
        }
        if (action.equals(PAGE)) {
        	// loadTreeId must run before drawing, because monthlyCounts reads treeId to decide
        	// whether to restrict the sums to one tree id.
        	loadTreeId();
        	setXTitle(texts[2]);
            drawMonthlyChart("visit");
        }
        if (action.equals(REFER)) {
            // loadReferer fills referer first; monthlyCounts then reads it for the quoted wbrefer
            // condition.
            loadReferer();
        	setXTitle(texts[2]);
            drawMonthlyChart("refer");
        }
        // *********************月访客量统计部分********************************** 
        if (action.equals(GROSS_MONTH)) {
            // GROSS_MONTH and IP_MONTH need both "year" and "month" parameters; drawDailyChart
            // sets its own axis titles, so none are set here.
            drawDailyChart("visit");
        }
        // *************************IP统计部分************************* 
        if (action.equals(IP)) {
            setXTitle(texts[1]);
            drawYearlyChart("IP");
        }
        if (action.equals(IP_YEAR)) {
            setXTitle(texts[2]);
            drawMonthlyChart("IP");
        }
        if (action.equals(IP_MONTH)) {
            drawDailyChart("IP");
        }
        // *********************年时间段统计**********************
        // 一天24小时,时间段访问量统计部分
        if (action.equals(TIME)) {
            // TIME draws one line per year over 24 hourly columns; TIME_YEAR draws one line per
            // month of the requested year.
            time();
        }
        if (action.equals(TIME_YEAR)) {
            timeYear();
        }
        // ****************************管理员文章量统计部分************** 
        if (action.equals(SYS_NEWS)) {
            // drawDailyBarChart swaps the two titles, so the value set with setYTitle labels the
            // category axis (the account names) and the one set with setXTitle labels the value
            // axis.
            setYTitle(texts[29]);
            setXTitle("文章量");
            drawSysUserNews();
        }
        // **************************文档统计***************
        if (action.equals(NEWS_VISITTIME)) {
            setYTitle(texts[33]);
            setXTitle("访问次数");
            drawNewsVisit();
        }
    }

    /**
     * setType 设置统计类型
     */
    public void setType(String type) {
        this.m_type = type;
    }

    /**
     * getBdata 总统计情况:总共有多少操作系统,浏览器等统计
     */
    public java.util.Hashtable getBdata() {
        // Two passes: first the distinct values of column wb<m_type>, then one sum(wbcount) query
        // per value. Rows whose value is empty are left out, and any exception stops the loop,
        // keeping the entries already gathered.
        java.util.Hashtable data = new java.util.Hashtable();
        List list = new List();
        List sumList = new List();
        String sql = "select distinct(wb" + m_type
                + ") from wbbrowsergross where owner=" + owner;
        list.executeStatement(sql, dbName);
        if (list.Nums > 0) {
            try {
                for (int i = 0; i < list.Nums; i++) {
                    sql = "select sum(wbcount) from wbbrowsergross where owner="
                            + owner
                            + " and wb"
                            + m_type
                            + "='"
                            + list.getValue(i, 0) + "'";
                    sumList.executeStatement(sql, dbName);
                    if (!list.getValue(i, 0).equals(""))
                        data.put(list.getValue(i, 0), sumList.getValue(0, 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Repacks the getBdata map into two parallel arrays stored under "lable" (label strings) and
     * "data" (parsed doubles); labels[j] and d[j] share an index. An empty or null source gives an
     * empty Hashtable that has neither key, and a sum that does not parse as a number throws
     * NumberFormatException.
     */
    public java.util.Hashtable getData() {
        java.util.Hashtable data = getBdata();
        if (data == null || data.size() == 0) {
            return new java.util.Hashtable();
        }
        Enumeration keys = data.keys();
        String[] labels = new String[data.size()];
        int i = 0;
        while (keys.hasMoreElements()) {
            labels[i] = (String) keys.nextElement();
            i++;
        }
        double[] d = new double[data.size()];
        for (int j = 0; j < i; j++) {
            d[j] = Double.parseDouble((String) data.get(labels[j]));
        }
        Hashtable temp = new Hashtable();
        temp.put("lable", labels);
        temp.put("data", d);
        return temp;
    }

    /**
     * timeYear 年时间段统计折线图
     */
    public void timeYear() {
        try {
            // The year is reduced to digits because getTData puts it unquoted into its SQL.
            String year = digitsOnly(request.getParameter("year"));
            java.util.Hashtable data = getTData("year", year);
            // Rows are months and columns hours; a month that getTData did not return keeps 24
            // zeros.
            double[][] d = new double[12][24];
            Vector rs = new Vector();
            Enumeration keys = data.keys();
            String temp;
            int a = 0;
            while (keys.hasMoreElements()) {
                temp = (String) keys.nextElement();
                rs = (Vector) data.get(temp);
                Record rcrd = (Record) rs.elementAt(0);
                // Month keys run 1 to 12 and map to rows 0 to 11. A key outside that range throws
                // ArrayIndexOutOfBoundsException, which the catch below prints, and then no chart
                // is written.
                a = Integer.parseInt(temp) - 1;
                for (int j = 0; j < 24; j++) {
                    d[a][j] = Double.parseDouble(rcrd.getValue(j + 1).asString(
                            ""));
                }
            }
            // Only the year reaches the title; the scale and half arguments do not change it.
            yTitle(scale, "", year);
            String[] lbls = new String[] { "0", "1", "2", "3", "4", "5", "6",
                    "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
                    "17", "18", "19", "20", "21", "22", "23" };
            String[] rows = new String[] { "1月", "2月", "3月", "4月", "5月", "6月",
                    "7月", "8月", "9月", "10月", "11月", "12月" };
            drawLineChart(d, rows, lbls, 600, 400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * yTitle 设置标题
     */
    public void yTitle(double m_jishu, String half, String year) {
        // Title is the year followed by texts[3]; the first two parameters are accepted but not
        // read.
        setTitle(year + texts[3]);
    }

    /**
     * Returns the scale stored by the last getJishu-based step, or 10 if none has run.
     */
    public double getJishu() {
        return scale;
    }

    /**
     * Works in place: the caller's array is changed and also returned. For {50, 350}, getJishu
     * picks 100 and the array becomes {0.5, 3.5}; null returns null and leaves scale unchanged.
     */
    public double[] handleValues(double[] values) {
        if (values == null) {
            return null;
        }
        this.scale = this.getJishu("", values);
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i] / this.scale;
        }
        return values;
    }

    /**
     * Remembers the type passed to the last getJishu call; only "t" changes that method's
     * behaviour.
     */
    private String jishuType = "";

    /**
     * Returns the largest power-of-ten bracket that any value falls into, never lower than 10. The
     * tests only raise jishu, so {50, 350, 4200} goes 10, then 100, then 1000. Values of 100 or
     * less leave 10 in place, values above 1e10 match no bracket, and the loop stops as soon as
     * 1e9 is reached.
     */
    public double getJishu(String type, double[] d) {
        double jishu = 10;
        jishuType = type;
        if (!jishuType.equals("t")) {
            // An empty array skips the loop and returns 10.
            for (int i = 0; i < d.length && jishu != 1e+9; i++) {
                if (d[i] <= 100 && jishu < 10)
                    jishu = 10;
                if (100 < d[i] && d[i] <= 1000 && jishu < 100)
                    jishu = 100;
                if (1000 < d[i] && d[i] <= 10000 && jishu < 1000)
                    jishu = 1000;

                if (10000 < d[i] && d[i] <= 100000 && jishu < 10000)
                    jishu = 10000;
                if (100000 < d[i] && d[i] <= 1000000 && jishu < 100000)
                    jishu = 100000;

                if (1e+6 < d[i] && d[i] <= 1e+7 && jishu < 1e+6)
                    jishu = 1e+6;
                if (1e+7 < d[i] && d[i] <= 1e+8 && jishu < 1e+7)
                    jishu = 1e+7;
                if (1e+8 < d[i] && d[i] <= 1e+9 && jishu < 1e+8)
                    jishu = 1e8;
                if (1e+9 < d[i] && d[i] <= 1e+10 && jishu < 1e+9)
                    jishu = 1e+9;
            }
        } else {
            // Type "t" starts at index 1, so the first element is not counted when choosing the
            // bracket.
            for (int i = 1; i < d.length && jishu != 1e+9; i++) {
                if (d[i] <= 100 && jishu < 10)
                    jishu = 10;
                if (100 < d[i] && d[i] <= 1000 && jishu < 100)
                    jishu = 100;
                if (1000 < d[i] && d[i] <= 10000 && jishu < 1000)
                    jishu = 1000;
                if (10000 < d[i] && d[i] <= 100000 && jishu < 10000)
                    jishu = 10000;
                if (100000 < d[i] && d[i] <= 1000000 && jishu < 100000)
                    jishu = 100000;
                if (1e+6 < d[i] && d[i] <= 1e+7 && jishu < 1e+6)
                    jishu = 1e+6;
                if (1e+7 < d[i] && d[i] <= 1e+8 && jishu < 1e+7)
                    jishu = 1e+7;
                if (1e+8 < d[i] && d[i] <= 1e+9 && jishu < 1e+8)
                    jishu = 1e+8;
                if (1e+9 < d[i] && d[i] <= 1e+10 && jishu < 1e+9)
                    jishu = 1e+9;
            }
        }
        return jishu;
    }

    /**
     * setAction 设置动作
     */
    public void setAction(String actionType) {
        this.action = actionType;
    }

    /**
     * yearTotals 年总统计情况
     */
    private Hashtable yearTotals(String type) {
        // Builds a map from year to total count as strings, read from table wb<type>gross; "visit"
        // reads wbvisitgross and "IP" reads wbIPgross.
        List list = new List();
        List sumList = new List();
        String temp = "";
        // Only the visit table gets the extra wbtreeid<>-1 filter; that text ends with "and " so
        // the owner condition can follow it.
        if (type.equals("visit")) {
            temp = " wbtreeid<>-1 and ";
        }
        // Ordering by year does not survive, because a Hashtable does not keep insertion order;
        // drawYearlyChart sorts the keys again.
        String sql = "select distinct(wbyear) from wb" + type + "gross where "
                + temp + "owner=" + owner + " order by wbyear ";

        list.executeStatement(sql, dbName);
        java.util.Hashtable year = new java.util.Hashtable();
        if (list.Nums > 0) {
            for (int i = 0; i < list.Nums; i++) {
                // The try sits inside the loop, so a failure for one year is printed and skips
                // only that year.
                try {
                    sql = "select sum(wbcount) from wb" + type + "gross where "
                            + temp
                            + " owner="
                            + owner
                            + " and wbyear="
                            + list.getValue(i, "wbyear");
                    sumList.executeStatement(sql, dbName);
                    // An empty sum, for example when every row of that year is filtered out, is
                    // stored as "0" so the year still shows as a bar.
                    if (sumList.Nums > 0 && !sumList.getValue(0, 0).equals(""))
                        year.put(list.getValue(i, "wbyear"), sumList
                                .getValue(0, 0));
                    else
                        year.put(list.getValue(i, "wbyear"), String.valueOf(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return year;
    }

    /**
     * The scale argument is not read; the title is texts[21] alone.
     */
    private void setTimeTotalTitle(double scaleValue) {
        setTitle(texts[21]);
    }

    private void setSysUserNewsTitle(double scaleValue) {
        setTitle(texts[30]);
    }

    private void setNewsVisitTitle(double scaleValue) {
        setTitle(texts[34]);
    }

    /**
     * Charts one bar per account, with its number of wbnews rows. The bar order follows Hashtable
     * enumeration, so it is not sorted by account or count.
     */
    private void drawSysUserNews() throws DataSetException { 
        java.util.Hashtable data = this.sysUserNewsCounts();
        List list = new List();
        String sql = "Select count(*) as wbsysuser from wbsysuser where owner="
                + owner;
        list.executeStatement(sql, dbName);
        int count = Integer.parseInt(list.getValue(0, 0));
        if (count > 20)
            count = count - 20;
        else
            count = 0;
        Enumeration dataKey = null;
        int i = 0;
        // d1 and lbls share indexes: lbls[p-1] is a key and d1[p-1] is its parsed count.
        double[] d1 = new double[data.size()];
        String[] lbls = new String[data.size()];
        dataKey = data.keys();
        while (dataKey.hasMoreElements()) {
            lbls[i] = (String) dataKey.nextElement();
            i++;
        }
        for (int p = 1; p <= lbls.length; p++) {
            d1[p - 1] = Double
                    .parseDouble((String) data.get(lbls[p - 1]));
        }
        // scale is stored here but not used to divide the values; the bars show raw counts.
        scale = this.getJishu("", d1);
        setSysUserNewsTitle(scale);
        this.rangeOffset = 0;
        // The daily bar variant is used because it swaps the axis titles, putting the account
        // label on the category axis.
        drawDailyBarChart(d1, lbls, 650, 400);
    }

    /**
     * drawNewsVisit 统计展示文档访问次数
     */
    private void drawNewsVisit() throws DataSetException {   	
        // Titles become category keys, so two news items with the same title collapse into one
        // bar, holding the value of whichever row was put last.
        java.util.Hashtable data = newsVisitCounts();
        List list = new List();
        String sql = "Select count(*) as sysusercount from wbnews where owner="
                + owner;
        list.executeStatement(sql, dbName);
        int count = Integer.parseInt(list.getValue(0, 0));
        if (count > 20) {
            count = count - 20;
        } else {
            count = 0;
        }
        Enumeration dataKey = null;
        int i = 0;
        double[] d1 = new double[data.size()];
        String[] lbls = new String[data.size()];
        dataKey = data.keys();
        while (dataKey.hasMoreElements()) {
            lbls[i] = (String) dataKey.nextElement();
            i++;
        }
        for (int p = 1; p <= lbls.length; p++) {
            d1[p - 1] = Double.parseDouble((String) data.get(lbls[p - 1]));
        }
        scale = this.getJishu("", d1);
        setNewsVisitTitle(scale);
        // As in drawSysUserNews, the bars keep Hashtable order and raw visit counts.
        drawDailyBarChart(d1, lbls, 650, 400);
    }

    /**
     * newsVisitCounts 文章访问统计
     */
    private Hashtable newsVisitCounts() throws DataSetException {
        // Reads each title and its stored show count straight from wbnews; no summing is done,
        // unlike the other count builders.
        List list = new List();
        String sql = "select wbtitle,wbshowtimes from wbnews where owner=" + owner;
        list.executeStatement(sql, dbName);
        java.util.Hashtable syscount = new java.util.Hashtable();
        if (list.Nums > 0) {
            for (int j = 0; j < list.Nums; j++) {
                try {
                    // An exception for one row is printed and skips only that row.
                    syscount.put(list.getValue(j, "wbtitle"), list.getValue(j, "wbshowtimes"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return syscount;
    }

    /**
     * sysUserNewsCounts 管理员文章量统计
     */
    private Hashtable sysUserNewsCounts() throws DataSetException {
        // Makes one count query per account, ordered by wbsysuserid; the key is the account name
        // and the value is the count string from column countid.
        List list = new List();
        List countList = new List();
        String sql = "select wbsysuserid,wbaccount from wbsysuser where owner=" + owner + " order by wbsysuserid ";
        list.executeStatement(sql, dbName);
        java.util.Hashtable syscount = new java.util.Hashtable();
        if (list.Nums > 0) {
            for (int j = 0; j < list.Nums; j++) {
                // The user id is taken from the first query's result and appended unquoted to the
                // condition.
                String sql2 = "select count(*) as countid from wbnews where  owner=" + owner
                        + " and wbsysuserid=" + list.getValue(j, "wbsysuserid");
                countList.executeStatement(sql2, dbName);
                try {
                    syscount.put(list.getValue(j, "wbaccount"), countList.getValue(0,
                            "countid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return syscount;
    }

    /**
     * time 显示年时间段统计
     */
    public void time() {
        try {
            // An empty type reads every year: keys are years and each value is a Vector whose
            // first Record holds the 24 hourly sums.
            java.util.Hashtable data = getTData("", "");
            String[] rows = new String[data.size()];
            double[][] d = new double[data.size()][24];
            Vector rs = new Vector();
            Enumeration keys = data.keys();
            String temp;
            int i = 0;
            while (keys.hasMoreElements()) {
                temp = (String) keys.nextElement();
                rows[i] = temp + "年";
                // Column 0 briefly holds the year as a number so the loop below can sort the years
                // before the hour values overwrite that column.
                d[i][0] = Double.parseDouble(temp);
                i++;
            }
            // Exchange sort on column 0 only, giving years in ascending order; with keys 7 and 3
            // the rows come out as 3 then 7.
            for (int p = 0; p < d.length; p++) {
                for (int k = p + 1; k < d.length; k++) {
                    if (d[p][0] > d[k][0]) {
                        double temp1 = d[p][0];
                        d[p][0] = d[k][0];
                        d[k][0] = temp1;
                    }
                }
            }
            // The sorted year is turned back into a key with String.valueOf of its int value, so
            // the stored keys must be plain integer strings for the lookup to find them.
            for (int j = 0; j < d.length; j++) {
                Double year = new Double(d[j][0]);
                int k = year.intValue();
                rows[j] = k + "年";
                rs = (Vector) data.get(String.valueOf(k));
                Record rcrd = (Record) rs.elementAt(0);
                for (int a = 0; a < 24; a++)
                    d[j][a] = rcrd.getValue(a + 1).asDouble();
            }
            setTimeTotalTitle(scale);
            String[] lbls = new String[] { "0", "1", "2", "3", "4", "5", "6",
                    "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
                    "17", "18", "19", "20", "21", "22", "23" };
            drawLineChart(d, rows, lbls, 600, 400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getTData 获得时间段的数据 用于画折线图
     */
    public java.util.Hashtable getTData(String type, String year) {
        // The map holds only periods whose query returned at least one row; callers treat missing
        // periods as zeros or leave them out.
        java.util.Hashtable data = new java.util.Hashtable();
        List list = new List();
        String sql = "";
        // Type "year" groups by month within the given year; any other type groups by year over
        // all data.
        if (type.equals("year")) {
            sql = "select distinct(wbmonth) from wbvisitgross where wbtreeid<>-1 and owner=" + owner + " and wbyear=" + year;
        } else {
            sql = "select distinct(wbyear) from wbvisitgross where  wbtreeid<>-1 and owner=" + owner;
        }
        list.executeStatement(sql, dbName);
        if (list.Nums > 0) {
            // One try wraps the whole loop, so the first failure ends collection and returns what
            // was gathered.
            try {
                for (int i = 0; i < list.Nums; i++) {
                    sql = "select sum(zero),sum(one),sum(two),sum(three),sum(four),sum(five)";
                    sql = sql + ",sum(six),sum(seven),sum(eight),sum(nine),sum(ten),sum(eleven),sum(twelve)";
                    sql = sql + ",sum(thirteen),sum(fourteen),sum(fifteen),sum(sixteen),sum(seventeen),sum(eighteen),sum(nineteen),sum(twenty)";
                    sql = sql + ",sum(twentyone),sum(twentytwo),sum(twentythree) from wbvisitgross where  wbtreeid<>-1 and owner=" + owner;
                    if (type.equals("year")) {
                        sql = sql + " and wbyear=" + year + " and wbmonth=" + list.getValue(i, 0);
                    } else {
                        sql = sql + " and wbyear=" + list.getValue(i, 0);
                    }
                    // The 24 hourly sums come back as one row; record columns 1 to 24 match hours
                    // 0 to 23 in the readers.
                    Vector rs = BasePeer.executeQuery(sql, dbName);
                    if (rs.size() > 0) {
                        data.put(list.getValue(i, 0), rs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * drawYearlyChart 画每年访客单量图
     */
    private void drawYearlyChart(String type) {
        // Keys of the year map are collected and then sorted numerically, so "12", "3", "7" become
        // "3", "7", "12" rather than the string order "12", "3", "7".
        java.util.Hashtable data = yearTotals(type);
        Enumeration dataKey = null;
        int i = 0;
        double[] d1 = new double[data.size()];
        String[] lbls = new String[data.size()];
        dataKey = data.keys();
        while (dataKey.hasMoreElements()) {
            lbls[i] = (String) dataKey.nextElement();
            i++;
        }
        // Exchange sort comparing parsed integers; a key that is not an integer throws
        // NumberFormatException.
        for (int p = 0; p < lbls.length; p++) {
            for (int k = p + 1; k < lbls.length; k++) {
                if (Integer.parseInt(lbls[p]) > Integer.parseInt(lbls[k])) {
                    String temp = lbls[p];
                    lbls[p] = lbls[k];
                    lbls[k] = temp;
                }
            }
        }
        for (int p = 0; p < lbls.length; p++) {
            d1[p] = Double.parseDouble((String) data.get(lbls[p]));
        }
        // Visit charts get no prefix; other types put the type string, such as "IP", before the
        // title text.
        if (type.equals("visit"))
            setYearlyTitle("");
        else
            setYearlyTitle(type);
        setYTitle(texts[0]);
        drawBarChart(d1, lbls, 650, 400);
    }

    /**
     * Picks the title suffix from texts[12] to texts[20] by comparing the scale field with exact
     * powers of ten. If scale holds none of them, the title is left as it was.
     */
    private void setYearlyTitle(String type) {
        if (scale == 10) {
            setTitle(type + texts[5] + texts[12]);
        }
        if (scale == 100) {
            setTitle(type + texts[5] + texts[13]);
        }
        if (scale == 1000) {
            setTitle(type + texts[5] + texts[14]);
        }
        if (scale == 10000) {
            setTitle(type + texts[5] + texts[15]);
        }
        if (scale == 100000) {
            setTitle(type + texts[5] + texts[16]);
        }
        if (scale == 1000000) {
            setTitle(type + texts[5] + texts[17]);
        }
        if (scale == 10000000) {
            setTitle(type + texts[5] + texts[18]);
        }
        if (scale == 100000000) {
            setTitle(type + texts[5] + texts[19]);
        }
        if (scale == 1000000000) {
            setTitle(type + texts[5] + texts[20]);
        }
    }

    /**
     * drawMonthlyChart 画年访客单量图
     */
    private void drawMonthlyChart(String type) {
        // Bars are fixed to months 1 to 12; monthlyCounts already fills every month, and any
        // missing or empty value is treated as 0 here.
        String year = digitsOnly(request.getParameter("year"));
        java.util.Hashtable data = monthlyCounts(year, type);
        String[] lbls = new String[] { "1", "2", "3", "4", "5", "6", "7", "8",
                "9", "10", "11", "12" };
        double[] d1 = new double[12];
        // Values are parsed as doubles, so a non-numeric sum throws NumberFormatException out of
        // doAction.
        for (int i = 0; i < 12; i++) {
            String value = (String) data.get(String.valueOf(i + 1));
            if (value == null || value.equals(""))
                value = "0";
            d1[i] = Double.parseDouble(value);
        }
        // The type picks the middle part of the title: none for visit, texts[6] for page, texts[7]
        // for refer, or the type itself.
        if (type.equals("visit"))
            setYearChartTitle(year, "");
        else if (type.equals("page"))
            setYearChartTitle(year, texts[6]);
        else if (type.equals("refer"))
            setYearChartTitle(year, texts[7]);
        else
            setYearChartTitle(year, type);
        setYTitle(texts[0]);
        this.drawBarChart(d1, lbls, 650, 400);
    }

    /**
     * Builds year + texts[11] + type + texts[23], for example the year, the year sign, nothing for
     * visits, then the visit-statistics text.
     */
    private void setYearChartTitle(String year, String type) {
        setTitle(year + texts[11] + type + texts[23]);
    }

    /**
     * drawDailyChart 画月访客单量图
     */
    private void drawDailyChart(String type) {
        // Only the year is reduced to digits. The month goes to getDaysOfMonth, whose
        // Integer.parseInt throws NumberFormatException when it is missing or not numeric.
        String year = digitsOnly(request.getParameter("year"));
        String month = request.getParameter("month");
        // A month outside 1 to 12 gives 0 days, which makes empty arrays and a chart with no bars.
        int day = this.getDaysOfMonth(year, month);
        java.util.Hashtable data = dailyCounts(year, month, day, type);
        double[] d1 = new double[day];
        String[] lbls = new String[day];
        for (int i = 1; i <= day; i++) {
            lbls[i - 1] = String.valueOf(i);
            // dailyCounts pre-fills "0" for every day in range, so the lookup finds a value as
            // long as the stored wbdate keys are plain numbers such as "5".
            d1[i - 1] = Double.parseDouble((String) data.get(String.valueOf(i)));
        }
        // scale is stored for later reads only; the daily values are charted unscaled.
        scale = this.getJishu("", d1);
        if (type.equalsIgnoreCase("visit"))
            setDailyTitle(year, month, "");
        else
            setDailyTitle(year, month, type);
        // After the swap in drawDailyBarChart, texts[9] (days of the month) labels the category
        // axis and texts[0] labels the value axis.
        setXTitle(texts[0]);
        setYTitle(texts[9]);
        drawDailyBarChart(d1, lbls, 650, 400);
    }

    private void setDailyTitle(String year, String month, String type) {
        setTitle(year + texts[11] + month + texts[10] + type + texts[23]);
    }

    /**
     * getTmonthData 获得一天时间段的统计
     */
    public Hashtable getTmonthData(String year, String month, int day) {
        // Returns day number to int[24] of hourly sums. Each day from 1 to the given count starts
        // with 24 zeros, so days without rows still appear.
        List list = new List();
        List sumList = new List();
        java.util.Hashtable data = new java.util.Hashtable();
        // Keys use String.valueOf(i), and the real rows replace them only if wbdate comes back in
        // the same form, such as "5".
        for (int i = 1; i <= day; i++) {
            int temp[] = new int[24];
            for (int j = 0; j < 24; j++) {
                temp[j] = 0;
            }
            data.put(String.valueOf(i), temp);
        }
        String sql = "select distinct(wbdate) from wbvisitgross where  wbtreeid<>-1 and owner=" + owner + " and wbyear=" + year + " and wbmonth=" + month
                + " order by wbdate";
        list.executeStatement(sql, dbName);
        try {
            if (list.Nums > 0) {
                for (int i = 0; i < list.Nums; i++) {
                    sql = "select sum(zero),sum(one),sum(two),sum(three),sum(four),sum(five)";
                    sql = sql + ",sum(six),sum(seven),sum(eight),sum(nine),sum(ten),sum(eleven),sum(twelve)";
                    sql = sql + ",sum(thirteen),sum(fourteen),sum(fifteen),sum(sixteen),sum(seventeen),sum(eighteen),sum(nineteen),sum(twenty)";
                    sql = sql
                                    + ",sum(twentyone),sum(twentytwo),sum(twentythree) from wbvisitgross  where  wbtreeid<>-1 and owner="
                                    + owner;
                    sql = sql + " and wbyear=" + year + " and wbmonth="
                            + month + " and wbdate=" + list.getValue(i, 0);
                    sumList.executeStatement(sql, dbName);
                    int[] a = new int[24];
                    for (int j = 0; j < 24; j++) {
                        // Each sum is parsed with Integer.parseInt. An empty or non-integer sum
                        // throws, and the shared catch then drops this and every later day.
                        a[j] = Integer.parseInt(sumList.getValue(0, j));
                    }
                    data.put(list.getValue(i, 0), a);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * dailyCounts 月访客单量
     */
    private Hashtable dailyCounts(String year, String month, int day,
            String type) {
        // Pre-filling "0" for days 1 to day lets drawDailyChart parse every day without a null
        // check.
        List list = new List();
        List sumList = new List();
        java.util.Hashtable hash = new java.util.Hashtable();
        // Zero or negative day counts leave the map empty.
        for (int i = 1; i <= day; i++) {
            hash.put(String.valueOf(i), String.valueOf(0));
        }
        String temp = "";
        // As in yearTotals, only the visit table is filtered on wbtreeid<>-1.
        if (type.equals("visit")) {
            temp = " wbtreeid<>-1 and ";
        }
        String sql = "select distinct(wbdate) from wb" + type + "gross where " + temp + " wbyear=" + year + " and wbmonth=" + month
                + " and owner=" + owner;
        list.executeStatement(sql, dbName);
        if (list.Nums > 0) {
            try {
                for (int i = 0; i < list.Nums; i++) {
                    sql = "select sum(wbcount) from wb" + type + "gross where " + temp + " wbyear=" + year
                            + " and wbmonth=" + month + " and owner=" + owner + " and wbdate=" + list.getValue(i, 0);
                    sumList.executeStatement(sql, dbName);
                    // Empty sums keep the pre-filled "0"; a wbdate outside 1 to day is stored but
                    // never read by drawDailyChart.
                    if (sumList.Nums > 0 && !sumList.getValue(0, 0).equals("")) {
                        hash.put(list.getValue(i, 0), sumList.getValue(0, 0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hash;
    }

    /**
     * monthlyCounts 年访客单量
     */
    private java.util.Hashtable monthlyCounts(String year, String type) {
        // Runs one query per month, twelve in all, with the same List reused; each month starts at
        // "0", so months with no rows or empty sums stay 0.
        List list = new List();
        java.util.Hashtable d1 = new java.util.Hashtable();
        // Keys are "1" to "12" so that drawMonthlyChart can look them up with String.valueOf(i +
        // 1).
        for (int i = 1; i <= 12; i++) {
            d1.put(String.valueOf(i), String.valueOf(0));
        }
        for (int i = 1; i <= 12; i++) {
            String sql = "";
            if (type.equals("visit")) {
            	// A non-empty treeId adds wbtreeid=<id> on top of the wbtreeid<>-1 filter,
            	// limiting the bars to one tree id.
            	if (treeId!=null&&!treeId.equals("")) {
            		sql = "select sum(wbcount) from wbvisitgross where wbtreeid<>-1 and owner=" + owner + " and wbyear=" + year + " and wbmonth=" + i + " and wbtreeid=" + treeId;
            	} else {
	                sql = "select sum(wbcount) from wbvisitgross where wbtreeid<>-1 and owner=" + owner + " and wbyear=" + year + " and wbmonth=" + i;
            	}
            } else if (type.equals("refer")) {
                // The refer branch reads the stored wbcount of the first matching row instead of a
                // sum, and compares wbrefer with the quote-doubled referer.
                sql = "select wbcount from wbrefergross where owner=" + owner + " and wbyear=" + year + " and wbmonth=" + i + " and wbrefer='" + referer + "'";
            } else {
                sql = "select sum(wbcount) from wb" + type + "gross where owner=" + owner + " and wbyear=" + year
                        + " and wbmonth=" + i;
            }
            list.executeStatement(sql, dbName);
            try {
                if (list.Nums > 0 && !list.getValue(0, 0).equals("")) {
                    d1.put(String.valueOf(i), list.getValue(0, 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return d1;
    }

    private String getXTitle() {
        return xTitle;
    }
    /**
     * Empty until loadTreeId runs for the PAGE action; monthlyCounts treats null and empty the
     * same way.
     */
    private String treeId = "";
    private String yAxisTitle = "";

    public void setYTitle(String title) {
        this.yAxisTitle = title;
    }

    private String getYTitle() {
        return yAxisTitle;
    }

    /**
     * X and Y titles are passed in their own order here; compare drawDailyBarChart, which swaps
     * them.
     */
    private void drawBarChart(double[] d1, String[] lbls, int width,
            int height) {
        // reset discards anything already buffered, so the PNG is the only body. It throws
        // IllegalStateException if the response is already committed; the no-store, no-cache and
        // past Expires headers keep clients from caching the image.
        response.reset();
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
        buildBarChart(createBarDataset(d1, lbls), getXTitle(), getYTitle(),
                chartTitle, "", width, height);
    }

    /**
     * rows become series (one line each) and columns become categories; d must be rows.length by
     * columns.length.
     */
    private void drawLineChart(double[][] d, String[] rows, String[] columns,
            int width, int height) {
        response.reset();
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
        // Each row of d becomes one series, so a year or month with all zeros still draws a flat
        // line at zero.
        CategoryDataset dataset = DatasetUtilities.createCategoryDataset(rows,
                columns, d);
        this.buildLineChart(chartTitle, this.getXTitle(), this.getYTitle(),
                dataset, "", width, height);
    }

    /**
     * buildLineChart 画折线图
     */
    private void buildLineChart(String chartTitle, String x, String y,
            CategoryDataset xyDataset, String charName, int width, int height) {
        // The legend is on so that the series, one per year or month, can be told apart.
        JFreeChart chart = ChartFactory.createLineChart(chartTitle, x, y,
                xyDataset, PlotOrientation.VERTICAL, true, true, false);
        chart.setTextAntiAlias(false);
        chart.setBackgroundPaint(Color.WHITE);
        Font labelFont = new Font("宋体", Font.PLAIN, 16);
        Font numberFont = new Font("宋体", Font.BOLD, 12);
        chart.getTitle().setFont(labelFont);
        CategoryPlot categoryplot = (CategoryPlot) chart.getPlot();
        categoryplot.setDomainGridlinesVisible(true);
        categoryplot.setRangeGridlinesVisible(true);
        categoryplot.setRangeGridlinePaint(Color.gray);
        categoryplot.setDomainGridlinePaint(Color.WHITE);
        categoryplot.setBackgroundPaint(new Color(0xffffcc));
        CategoryAxis domainAxis = categoryplot.getDomainAxis();
        domainAxis.setLabelFont(labelFont);
        domainAxis.setTickLabelFont(numberFont);
        // Tick labels are turned 45 degrees so 24 hour labels fit within the width.
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        // Zero margins put the first and last hours on the plot edges.
        domainAxis.setLowerMargin(0.0);
        domainAxis.setUpperMargin(0.0);
        NumberAxis numberaxis = (NumberAxis) categoryplot.getRangeAxis();
        // Integer tick units keep the value axis at whole visit counts.
        numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        numberaxis.setAutoRangeIncludesZero(true);
        numberaxis.setLabelFont(labelFont);
        numberaxis.setTickLabelFont(numberFont);
        LineAndShapeRenderer lineandshaperenderer = (LineAndShapeRenderer) categoryplot.getRenderer();
        lineandshaperenderer.setBaseShapesVisible(true);
        lineandshaperenderer.setBaseLinesVisible(true);
        lineandshaperenderer.setBaseItemLabelFont(labelFont);
        lineandshaperenderer.setBaseLegendTextFont(numberFont);
        writeChart(chart, width, height);
    }

    /**
     * writeChart ，画图
     */
    private void writeChart(JFreeChart c, int width, int height) {
        try {
            OutputStream output = response.getOutputStream();
            // Renders at the requested size as RGB with no rendering info, then encodes PNG
            // straight into the response stream.
            BufferedImage image = c
                    .createBufferedImage(
                            width,
                            height,
                            BufferedImage.TYPE_INT_RGB,
                            null);
            KeypointPNGEncoderAdapter encoder = new KeypointPNGEncoderAdapter();
            encoder.encode(image, output);
            image = null;
            // Closing the stream ends the response body. An IOException at any step is only
            // logged, so the caller cannot tell that the image was not sent.
            output.close();
            output = null;
        } catch (IOException ex) {
            Log.error(ex.toString());
        }
    }

    /**
     * createBarDataset 创建柱状图数据集
     */
    private static CategoryDataset createBarDataset(double[] d1, String[] lbls) {
        // Copies the values into a single row so they become one series; lbls must be at least as
        // long as d1, and each label becomes one category.
        double[][] data = new double[1][d1.length];
        for (int i = 0; i < d1.length; i++) {
            data[0][i] = d1[i];
        }
        // The series key is an empty string because the legend is turned off in buildBarChart.
        return DatasetUtilities.createCategoryDataset(new String[] { "" },
                lbls, data);
    }

    /**
     * buildBarChart 用createBarDataset方法创建的Dataset画柱状图
     */
    private void buildBarChart(CategoryDataset dataset, String xName,
            String yName, String chartTitle, String charName, int width,
            int height) {
        // The legend, tooltips and URLs are all off; only the single series is shown.
        JFreeChart chart = ChartFactory.createBarChart(chartTitle, xName,
                yName, dataset, PlotOrientation.VERTICAL, false, false, false);
        Font labelFont = new Font("宋体", Font.PLAIN, 16);
        Font numberFont = new Font("宋体", Font.PLAIN, 12);
        chart.setTextAntiAlias(false);
        chart.setBackgroundPaint(Color.white);
        chart.getTitle().setFont(labelFont);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setRangeGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.gray);
        NumberAxis vn = (NumberAxis) plot.getRangeAxis();
        // The "#0" format prints value-axis ticks as whole numbers.
        DecimalFormat df = new DecimalFormat("#0");
        vn.setNumberFormatOverride(df);
        CategoryAxis domainAxis = plot.getDomainAxis();
        domainAxis.setLabelFont(labelFont);
        domainAxis.setTickLabelFont(numberFont);
        domainAxis.setMaximumCategoryLabelWidthRatio(1.6f);
        domainAxis.setLowerMargin(0.01D);
        domainAxis.setUpperMargin(0.01D);
        plot.setDomainAxis(domainAxis);
        plot.setBackgroundPaint(new Color(0xffffcc));
        ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setLabelFont(labelFont);
        rangeAxis.setTickLabelFont(numberFont);
        // The 15% upper margin leaves room above the tallest bar for its item label.
        rangeAxis.setUpperMargin(0.15D);
        rangeAxis.setLowerMargin(0.15D);
        plot.setRangeAxis(rangeAxis);
        BarRenderer renderer = new BarRenderer();
        renderer.setMaximumBarWidth(0.05D);
        renderer.setMinimumBarLength(0.2D);
        renderer.setBaseOutlinePaint(Color.BLACK);
        renderer.setDrawBarOutline(true);
        renderer.setSeriesPaint(0, new Color(153, 204, 255));
        renderer.setItemMargin(0.0D);
        renderer.setIncludeBaseInRange(true);
        renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        renderer.setBaseItemLabelFont(numberFont);
        renderer.setBaseLegendTextFont(numberFont);
        // StandardCategoryItemLabelGenerator plus visible labels print each bar's value on the
        // bar.
        renderer.setBaseItemLabelsVisible(true);
        plot.setRenderer(renderer);
        plot.setForegroundAlpha(1.0f);
        writeChart(chart, width, height);
    }

    /**
     * Same response setup as drawBarChart, but it passes the Y title as the category-axis label
     * and the X title as the value-axis label.
     */
    private void drawDailyBarChart(double[] d1, String[] lbls, int width,
            int height) {
        response.reset();
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
        buildBarChart(createBarDataset(d1, lbls), getYTitle(), getXTitle(),
                chartTitle, "", width, height);
    }

    /**
     * getDaysOfMonth 获得月的天数
     */
    public int getDaysOfMonth(String year, String month) {
        int day = 0;
        // Month must parse as an int; any value outside 1 to 12 falls through every case and
        // returns 0.
        switch (Integer.parseInt(month)) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            // 大月则31天，小月30天
            day = 31;
            break;
        case 2:
            // 则判断是否闰年
            int year2 = Integer.parseInt(year);
            // Gregorian leap rule: divisible by 4, except centuries that are not divisible by 400,
            // so 1900 gives 28 days and 2000 gives 29.
            if (year2 % 4 == 0) {
                if (year2 % 100 == 0) {
                    if (year2 % 400 == 0)
                        day = 29;
                    else
                        day = 28;
                } else
                    day = 29;
            } else
                day = 28;
            break;
        case 4:
        case 6:
        case 9:
        case 11:
            day = 30;
        }
        return day;
    }

    /**
     * Only builds an instance; no request exists here, so nothing is drawn.
     */
    public static void main(String[] args) {
        new Statistic();
    }
}
