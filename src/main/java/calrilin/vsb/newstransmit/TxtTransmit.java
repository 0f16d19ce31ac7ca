/*
 * Imports news records from a plain text file into a database. getNewsText reads lines with a
 * small state counter: a record's first line is its title, the next is its author, and the lines
 * after that are its body, up to a line made only of # characters. Each finished record becomes a
 * Wbnews filled from the WbnewsVo settings, the current time and the title as keyword. It is
 * inserted through an adapter looked up by database name. main initializes the configuration
 * service and runs one import.
 */
package calrilin.vsb.newstransmit;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Date;

import calrilin.core.GenerateUUID;
import calrilin.core.config.ConfigService;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.newstransmit.vo.WbnewsVo;

public class TxtTransmit {
    private String fileName;

    private BufferedReader reader;

    private FileReader fileReader;

    private int count = 0;

    private static Adapter getAdapter(String dbName) {
        return AdapterFactory.createAdapter(dbName);
    }

    public TxtTransmit() {
    }

    /**
     * Returns true once the whole file is read; any exception, including one from the adapter, is
     * printed and makes it return false, and records inserted before it are not undone here.
     */
    public boolean getNewsText(String txturl, String dbName, WbnewsVo wbnewsVo) {
        try {
            reader = null;
            fileReader = new FileReader(txturl);
            reader = new BufferedReader(fileReader);
            String line = reader.readLine(); // 读第一行
            // recCount tracks the position inside a record: 0 expects the title, 1 the author and
            // 2 body lines. Every outer pass starts at 0 and handles exactly one record.
            int recCount = 0;
            while (line != null) {
                int wbauditing = wbnewsVo.getWbauditing();
                int wbhasuse = wbnewsVo.getWbhasuse();
                int wbformat = wbnewsVo.getWbformat();
                if (wbhasuse == 1) { // 直接转稿为通过状态
                    wbauditing = 1;
                }
                String wbtitle = "";
                String wbauthor = "";
                String wbcontenttemp = "";
                String wbcontent = "";
                if (recCount == 0) {
                    wbtitle = line; // 新闻标题
                    line = reader.readLine(); // 读第二行
                    recCount++;
                }
                // If the file ends right after a title, the author becomes null and the record is
                // still inserted with an empty body.
                if (recCount == 1) {
                    wbauthor = line; // 新闻作者
                    line = reader.readLine(); // 读第三行
                    recCount++;
                }
                while (recCount == 2 && (line != null)) {
                    String listSeparator[] = line.split("#");
                    // String.split drops trailing empty strings, so a line of only # characters,
                    // such as "#" or "##", yields length 0 and closes the record, while an empty
                    // line yields one element and counts as body.
                    if (listSeparator.length == 0) { // 遇到"#"则此条新闻的读取结束
                        recCount = 0;
                        line = reader.readLine(); // 读下一条新闻的第一行（标题）
                        break;
                    }
                    // With format 0, body lines "a" and "b" give "\na\nb", so the content starts
                    // with a newline.
                    if (wbformat == 0) { // 新闻内容按行拼接
                        wbcontenttemp = wbcontenttemp + "\n" + line;
                    }
                    // Body lines "a" and "b" give four &nbsp; then " a", then "<br>", four &nbsp;
                    // and "b". A wbformat other than 0 or 1 leaves the content empty.
                    if (wbformat == 1) {// 新闻内容转为Html段落
                        if(wbcontenttemp.equals("")){
                            wbcontenttemp = wbcontenttemp + "&nbsp;&nbsp;&nbsp;&nbsp; " + line;
                        }else{
                            wbcontenttemp = wbcontenttemp + "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + line;
                        }
                    }
                    line = reader.readLine();
                }
                // A file that ends without a closing # line leaves the inner loop on null and
                // still saves the last record.
                wbcontent = wbcontenttemp;
                int owner = wbnewsVo.getOwner();
                int wbtreeid = wbnewsVo.getWbtreeid();
                int wbcontentid = wbnewsVo.getWbcontentid();
                String wbkeyword = wbtitle;
                Date wbdate = new Date();
                Wbnews wbnews = new Wbnews();
                wbnews.setOwner(owner);
                wbnews.setWbuuid(GenerateUUID.nextRawUUID());
                wbnews.setWbtitle(wbtitle);
                wbnews.setWbauthor(wbauthor);
                wbnews.setWbcontent(wbcontent);
                wbnews.setWbtreeid(wbtreeid);
                wbnews.setWbformat(wbformat);
                wbnews.setWbcontentid(wbcontentid);
                wbnews.setWbdate(wbdate);
                wbnews.setWbauditing(wbauditing);
                wbnews.setWbhasuse(wbhasuse);
                wbnews.setWbkeyword(wbkeyword);
                wbnews.setWbweight(10);
                // Text imports store version -1, whereas the Excel import stores 1.
                wbnews.setWbversion(-1);
                wbnews.setWbpages(1);
                // One insert runs per record, in file order.
                getAdapter(dbName).insert(wbnews);
            }
            reader.close();
            fileReader.close();
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static void main(String[] args) {
        try {
        	String str="D:/VSB2008/web/webberconf";
            // 初始化配置文件
            ConfigService.getInstance().init(str);
            TxtTransmit test = new TxtTransmit();
            WbnewsVo wbnewsVo = new WbnewsVo();
            wbnewsVo.setOwner(509940046);
            wbnewsVo.setWbtreeid(9671);
            wbnewsVo.setWbcontentid(20908);
            wbnewsVo.setWbformat(1);
            wbnewsVo.setWbauditing(1);
            wbnewsVo.setWbhasuse(1);
            test.getNewsText("E:/新闻测试用TXT.txt", "vsb", wbnewsVo);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

}
