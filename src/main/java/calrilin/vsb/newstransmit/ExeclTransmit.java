/*
 * Imports news rows from the first sheet of an Excel workbook into a database through the JXL
 * library. getExcelData opens the file and skips row 0. It builds one Wbnews per remaining row by
 * copying shared settings from the given WbnewsVo and reading columns 0 to 3 as title, author, a
 * yyyy-MM-dd date and content. Each record is saved through an adapter looked up by database name.
 * main initializes the configuration service and then runs one import with fixed settings.
 */
package calrilin.vsb.newstransmit;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import calrilin.core.GenerateUUID;
import calrilin.core.config.ConfigService;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.newstransmit.vo.WbnewsVo;

public class ExeclTransmit {

    /**
     * A new adapter is requested from the factory on every call, which means once per saved row.
     */
    private static Adapter getAdapter(String dbName) {
        return AdapterFactory.createAdapter(dbName);
    }

    public ExeclTransmit() {

    }

    public static boolean getExcelData(String excelurl, String dbName, WbnewsVo wbnewsVo) {
        Cell cell = null;
        InputStream fs = null;
        Workbook wb = null;
        try {
            fs = new FileInputStream(excelurl); // 获取Excel文件
            wb = Workbook.getWorkbook(fs);
            Sheet sh = wb.getSheet(0); // 获取工作表，getSheet(0)==>sheet1,依次类推
            int shrowsize = sh.getRows(); // 获取行数
            // Starting at 1 skips row 0, so a sheet with one row or none saves nothing and still
            // returns true.
            for (int i = 1; i < shrowsize; i++) {
                int shcloumnsize = sh.getColumns(); // 获取列数
                Wbnews wbnews = new Wbnews();
                wbnews.setWbuuid(GenerateUUID.nextRawUUID());
                // With zero columns the record carries only its UUID when saved; with fewer than
                // four columns the later fields stay unset, and columns past index 3 are read but
                // ignored.
                for (int j = 0; j < shcloumnsize; j++) {
                    wbnews.setWbtreeid(wbnewsVo.getWbtreeid());
                    wbnews.setWbcontentid(wbnewsVo.getWbcontentid());
                    wbnews.setOwner(wbnewsVo.getOwner());
                    wbnews.setWbformat(wbnewsVo.getWbformat());
                    wbnews.setWbhasuse(wbnewsVo.getWbhasuse());
                    wbnews.setWbauditing(wbnewsVo.getWbauditing());
                    // A wbhasuse of 1 overrides the copied auditing value with 1.
                    if (wbnewsVo.getWbhasuse() == 1) { // 直接转稿为通过状态
                        wbnews.setWbauditing(1);
                    }
                    wbnews.setWbversion(1);// 版本号为1
                    wbnews.setWbviewid(-1);
                    wbnews.setWbpages(1);
                    wbnews.setWbweight(10);
                    // JXL takes the column index first, then the row.
                    cell = sh.getCell(j, i);
                    if (j == 0) { // 新闻标题
                        wbnews.setWbtitle(cell.getContents());
                    }
                    if (j == 1) { // 新闻作者
                        wbnews.setWbauthor(cell.getContents());
                    }
                    if (j == 2) { // 新闻日期
                        String wbdatestr = cell.getContents();
                        // Text that does not begin with a yyyy-MM-dd date makes parse throw, which
                        // ends the import with false; rows saved before it are not undone here.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date wbdate = new Date();
                        wbdate = sdf.parse(wbdatestr);
                        wbnews.setWbdate(wbdate);
                    }
                    if (j == 3) { // 新闻内容
                    	wbnews.setWbcontent(cell.getContents());
                    }
                }
                // Each row is saved as soon as it is built, so rows are written one at a time in
                // sheet order.
                getAdapter(dbName).save(wbnews);
            }
            return true;
        }
        catch (Exception e) {
        	e.printStackTrace();
            return false;
        }
        finally {
            // The workbook and the stream are both closed whether the import returned normally or
            // threw.
            if (wb != null) {
                wb.close();
            }
            if (fs != null) {
                try {
                    fs.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void main(String[] args) {
        try {
        	String str="D:/VSB2008/web/webberconf";
            // 初始化配置文件
            ConfigService.getInstance().init(str);
            new ExeclTransmit();
            WbnewsVo wbnewsVo = new WbnewsVo();
            wbnewsVo.setOwner(509940046);
            wbnewsVo.setWbtreeid(9671);
            wbnewsVo.setWbcontentid(20908);
            wbnewsVo.setWbformat(1);
            wbnewsVo.setWbauditing(1);
            getExcelData("E:/新闻测试用EXCEL.xls", "vsb", wbnewsVo);
         }
         catch (Exception e) {
            e.printStackTrace();
        }
    }
}
