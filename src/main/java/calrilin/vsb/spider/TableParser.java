/*
 * Extracts the main body of an HTML page by measuring how much text each div or table block holds.
 * parseContent strips scripts, styles, links, forms and non-block tags, then buildTables walks the
 * nodes depth first and records one Table per block, in pre-order, in allTables, with text counts.
 * selectTables marks the densest text block and its dense descendants, and getContent re-parses
 * the raw page and blanks every node outside the marked blocks. The index and orderNum fields are
 * cursors shared by the recursive walks, so each walk resets them before it starts.
 */
package calrilin.vsb.spider;

import java.util.ArrayList;
import java.util.HashMap;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;

/**
 * 提取网页的主体部分的算法
 */
public class TableParser {

  ///////////////////////////////////////////////////
  // 调整数据        
  ///////////////////////////////////////////////////       
  // 有效内容最少的汉字等文字字数
  int MIN_WORDS = 50;

  // 表格的汉字等文字字数占总字数的最低百分比
  int WORDS_VS_TOTAL = 50;

  //////////////////////////////////////////////////
  // 临时数据        
  //////////////////////////////////////////////////
  // 在深度优先搜索中递增
  int orderNum = 0;

  // 当前搜索的索引
  int index = 0;

  //////////////////////////////////////////////////
  // 结果数据        
  //////////////////////////////////////////////////
  // 所有的表格块
  ArrayList allTables = null;

  // 表格块名字
  static String[] blockTags = new String[] {
      "div", "table"};

  // 内容页面
  String content = null;

  /**
   * 将原始的HTML页面，转化为正文内容，此处为提取算法算法
   */
  public String parseContent(String content) {
    // Kept so that getContent can re-parse the untouched page once the blocks have been selected.
    this.content = content;

    // 去掉HTML中的脚本，URL等内容，主要是过滤冗余标记
    HtmlTree tree = new HtmlTree();
    tree.setParseAllTag(true);
    tree.load(new StringBuffer(content));
    tree = filterTree(tree, new String[] {
        "script", "style", "a", "form"
    });
    // Re-parses the filtered markup so the blanked nodes no longer appear as nodes in the walk
    // that follows.
    tree.load(new StringBuffer(tree.toString()));

    // 建立表格树
    allTables = new ArrayList();
    index = 0;
    orderNum = 0;
    // The root entry stands for text outside any block and sits at position 0 of allTables, so
    // each block's orderNum equals its position in the list.
    Table sonTable = new Table(orderNum, 0, index, -1, -1, Table.NOT_CHECK, 0, 0, 0, 0);
    allTables.add(sonTable);
    buildTables(tree, 0, -1, sonTable);

    // 确定关键表格
    if (!selectTables()) {
      return null;
    }

    // 生成正文内容
    return getContent();
  }

  /**
   * 测试时用于获取表格数组的表格
   */
  public String getTestResult() {

    // The header row is this template appended unmerged, so it shows the placeholder names as
    // column titles.
    String template = "<tr>"
        + "<td>${orderNum}</td>" + "<td>${level}</td>"
        + "<td>${index}</td>" + "<td>${fatherIndex}</td>"
        + "<td>${preBrotherIndex}</td>"
        + "<td>${useFlag}" + "</td>"
        + "<td>${innelWords}</td>" + "<td>${innelSpaces}</td>"
        + "<td style=color:red>${innel}</td>" + "<td>${totalWords}</td>"
        + "<td>${totalSpaces}</td>" + "<td style=color:red>${total}</td>"
        + "</tr>";

    StringTemplate st = new StringTemplate();
    st.parse(template);
    StringBuffer ret = new StringBuffer("<table border=1 style=font-size:12px>").append(template);
    for (int i = 0; i < allTables.size(); i++) {

      Table table = (Table) allTables.get(i);
      HashMap hm = new HashMap();
      hm.put("orderNum", String.valueOf(table.orderNum));
      hm.put("level", String.valueOf(table.level));
      hm.put("index", String.valueOf(table.index));
      hm.put("fatherIndex", String.valueOf(table.fatherIndex));
      hm.put("preBrotherIndex", String.valueOf(table.preBrotherIndex));
      hm.put("useFlag", String.valueOf(table.useFlag));
      hm.put("innelWords", String.valueOf(table.innelWords));
      hm.put("innelSpaces", String.valueOf(table.innelSpaces));
      hm.put("totalWords", String.valueOf(table.totalWords));
      hm.put("totalSpaces", String.valueOf(table.totalSpaces));
      // The +1 keeps the divisor above zero for empty blocks. For example, 60 words and 39 spaces
      // give 6000/100 = 60 percent.
      hm.put("innel",
          String.valueOf((table.innelWords * 100) /
          (table.innelWords + table.innelSpaces + 1)));
      hm.put("total",
          String.valueOf((table.totalWords * 100) /
          (table.totalWords + table.totalSpaces + 1)));

      ret.append(st.merge(hm));

    }
    ret.append("</table>");
    return ret.toString();
  }

  /**
   * 过滤html树，形成内容树
   */
  public String getContent() {
    HtmlTree tree = new HtmlTree();
    tree.setCheckLink(false);
    tree.setFileterTag(new String[] {
        "div", "table", "script", "style"});
    tree.load(new StringBuffer(content));
    // 去掉HTML中的脚本，URL等内容，主要是过滤冗余标记
    tree = filterTree(tree, new String[] {
        "script", "style"});

    // Starts at 1 to skip the root entry, so the first block start met is paired with the first
    // real block in allTables.
    orderNum = 1;
    index = 0;
    keepSelected(tree, false, 0);
    return tree.toString();

  }

  /**
   * 遍历所有的表格块，根据表格是否被选中，确定保留或清除节点
   */
  private void keepSelected(HtmlTree tree, boolean selected, int level) {

    // Consumes nodes in the same depth-first order as buildTables. Each block start takes the next
    // allTables entry, and each block end returns one level. Inside a kept block, a child block
    // that was not selected still blanks its own nodes.
    while (index < tree.size()) {
      HtmlNode node = tree.getNode(index);
      if (isBlockStart(node)) {
        if (orderNum < allTables.size()) {
          Table tab = (Table) allTables.get(orderNum++);
          index++;
          if (tab.useFlag == Table.HAS_SELECTED) {
            keepSelected(tree, true, level + 1);
          }
          else {
            node.setHtmlNode("");
            keepSelected(tree, false, level + 1);
          }

        }
        else {
          // Block starts that have no recorded entry are blanked, but the walk does not descend
          // into them, so their text follows the current selected flag.
          index++;
          node.setHtmlNode("");
        }
      }

      else if (isBlockEnd(node)) {
        if (!selected) {
          node.setHtmlNode("");
        }
        index++;
        // 已经查找到最后的块了，回退一级
        if (level > 0) {
          return;
        }
      }
      else {
        if (!selected) {
          node.setHtmlNode("");
        }
        index++;
      }
    }
  }

  /**
   * 选择完整的表格，从此表格输出目标内容
   */
  private boolean selectTables() {

    int maxIndex = 0;
    int maxValue = -1;
    Table table = null;
    boolean selected = false;

    // Runs at most once per table. Each pass picks the unrejected block with the most direct
    // words, and the first such block wins a tie.
    for (int i = 0; i < allTables.size(); i++) {

      maxIndex = 0;
      maxValue = -1;
      for (int j = 0; j < allTables.size(); j++) {
        Table tab = (Table) allTables.get(j);
        if (maxValue < tab.innelWords && tab.useFlag != Table.HAS_CHECK) {
          maxValue = tab.innelWords;
          maxIndex = j;
        }
      }

      table = (Table) allTables.get(maxIndex);

      // 如果表格的字数太少，则此处认为文档中没有有效的内容
      if (table.innelWords < MIN_WORDS) {
        return false;
      }

      // 确定有效关键块，形成关键基准性表块。
      if (table.innelWords + table.innelSpaces == 0 ||
          table.innelWords * 100 /
          (table.innelWords + table.innelSpaces) < WORDS_VS_TOTAL) {
        table.useFlag = Table.HAS_CHECK;
      }
      else {
        selected = true;
        break;
      }
    }

    if (!selected) {
      return false;
    }

    // 选中基准性表块，并在其下层的子块中，选中字数足够、
    // 且文字占总字数比例大于WORDS_VS_TOTAL的块。
    int orderNum = table.orderNum + 1;
    int level = table.level;
    table.useFlag = Table.HAS_SELECTED;

    // Because allTables is in pre-order, a block's descendants follow it contiguously, and the
    // first entry at the same or a lower level ends them.
    for (int i = orderNum; i < allTables.size(); i++) {
      table = (Table) allTables.get(i);
      if (level >= table.level) {
        break;
      }
      else if (table.innelWords + table.innelSpaces != 0 &&
               (table.innelWords >= 20) &&
               (table.innelWords * 100 /
                (table.innelWords + table.innelSpaces) > WORDS_VS_TOTAL)
          ) {
        table.useFlag = Table.HAS_SELECTED;
      }
    }
    return true;
  }

  /**
   * 去掉html的注释
   */
  private static String stripComments(String s) {
    if (s == null) {
      return s;
    }
    int pos = -1;
    // Removes the earliest comment on each pass until none remain. An opening marker with no
    // closing marker is left in place and ends the loop.
    while (true) {
      pos = s.indexOf("<!--");
      if (pos < 0) {
        break;
      }
      int pos1 = s.indexOf("-->", pos);
      if (pos1 < 0) {
        break;
      }
      s = new StringBuffer().append(s.substring(0, pos)).append(s.substring(pos1 + 3)).toString();
    }

    // Turning &nbsp; into a space makes it count as a space, not as words.
    s = StringUtil.replace(s, "&nbsp;", " ");
    return s;
  }

  /**
   * 过滤html树，用特殊符号代替需要过滤的标记
   */
  private static HtmlTree filterTree(HtmlTree tree, String[] filterTags) {
    if (tree == null) {
      return null;
    }

    // 是否正在删除标签内容,0否，1是
    int state = 0;
    // 上下文标签,正在删除标签内容时使用
    String contextName = null;

    int size = tree.size();
    for (int i = 0; i < size; i++) {
      HtmlNode node = tree.getNode(i);
      String tag = node.getTag();
      int type = node.getType();

      // State 1 means the walk is inside a filtered tag. The matching close tag, compared without
      // case, returns to state 0 but is still blanked itself. Inside a or form, div and table tags
      // are kept so the block structure survives.
      switch (state) {
        case 0:
          // 去掉script,style区域文本
          if (tag != null && StringUtil.contains(filterTags, tag) &&
              type == 0) {
            node.setHtmlNode("");
            state = 1;
            contextName = tag;
            break;
          }
          // Every other opening or closing tag that is not div or table is blanked, leaving only
          // block tags and text.
          if (tag != null && (type == 0 || type == 1) &&
              !StringUtil.contains(blockTags, tag)) {
            node.setHtmlNode("");
            break;
          }
          // 去注释
          if (type == 2) {
            node.setHtmlNode(stripComments(node.toString()));
          }

          break;
        case 1:
          if (tag != null && type == 1 &&
              tag.equalsIgnoreCase(contextName)) {
            state = 0;
          }
          if ( contextName.equals("a") || contextName.equals("form")) {
            if (tag != null && StringUtil.contains(blockTags, tag)){
              break;
            }
          }
          node.setHtmlNode("");
          break;
      }
    }

    return tree;
  }

  /**
   * html节点是否为块的开始
   */
  private boolean isBlockStart(HtmlNode node) {
    return node.getType() == 0 &&
        StringUtil.contains(blockTags, node.getTag());
  }

  /**
   * html节点是否为块的结束
   */
  private boolean isBlockEnd(HtmlNode node) {
    return node.getType() == 1 &&
        StringUtil.contains(blockTags, node.getTag());
  }

  /**
   * 判断字符是否是标点符号，非汉字的文字暂以标点符号计算
   */
  private boolean isPunctuation(char c) {
    // Only ASCII letters, the underscore and characters above 0x7F count as words. Digits,
    // whitespace and ASCII punctuation count as spaces. For example, "ab 1," gives 2 words and 3
    // spaces.
    if ( (('a' <= c) && (c <= 'z')) ||
        (('A' <= c) && (c <= 'Z')) ||
        // 英文连续短线，需要计入字符数量
        ('_' == c)
        // 其它非英文
        || (c < 0 || c > 0x007F)
        ){
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * 统计文本的总字数和总空数
   */
  private void countChars(String content, Table table) {
    if (content == null) {
      return;
    }
    char c;
    // Each character adds to both the direct count and the total count of the block that holds the
    // text.
    for (int i = 0; i < content.length(); i++) {
      c = content.charAt(i);
      if (isPunctuation(c)) {
        table.innelSpaces++;
        table.totalSpaces++;
      }
      else {
        table.innelWords++;
        table.totalWords++;
      }
    }
  }

  /**
   * 表格对象，记录表格的基本数据，
   * 包括是否选中，汉等文字统计等
   */
  public class Table {
    /**
     * orderNum is the position in allTables. index is the node position of the block start,
     * fatherIndex is the node position of the enclosing block start (-1 at top level), and
     * preBrotherIndex is the node position of the previous sibling block start.
     */
    public int orderNum = 0;
    public int level = 0;
    public int index = 0;
    public int fatherIndex = 0;
    public int preBrotherIndex = 0;

    /**
     * -1 means not yet examined, 0 means rejected and 1 means kept.
     */
    public final static int NOT_CHECK = -1;
    public final static int HAS_CHECK = 0;
    public final static int HAS_SELECTED = 1;
    public int useFlag = NOT_CHECK;

    /**
     * The innel counts cover only text directly in the block. The total counts also include all
     * nested blocks.
     */
    public int innelWords = 0;
    public int innelSpaces = 0;
    public int totalWords = 0;
    public int totalSpaces = 0;

    public Table(int orderNum, int level, int index,
                 int fatherIndex,
                 int preBrotherIndex, int useFlag,
                 int innelWords, int innelSpaces,
                 int totalWords, int totalSpaces) {
      this.orderNum = orderNum;
      this.level = level;
      this.index = index;
      this.fatherIndex = fatherIndex;
      this.preBrotherIndex = preBrotherIndex;
      this.useFlag = useFlag;

      this.innelWords = innelWords;
      this.innelSpaces = innelSpaces;
      this.totalWords = totalWords;
      this.totalSpaces = totalSpaces;
    }
  }

  /**
   * 递归建立所有的表格块
   */
  private void buildTables(HtmlTree tree, int level,
                           int fatherIndex,
                           Table table) {

    int preBrotherIndex = -1;
    // index is shared across the recursion, so each call resumes where its child call stopped. A
    // block end returns at level 1 and deeper, while the top-level call keeps going to the last
    // node.
    while (index < tree.size()) {
      HtmlNode node = tree.getNode(index);
      if (isBlockStart(node)) {
        orderNum++;
        Table sonTable = new Table(orderNum, level + 1, index, fatherIndex, preBrotherIndex, Table.NOT_CHECK, 0, 0, 0, 0);
        allTables.add(sonTable);
        preBrotherIndex = index;

        index++;
        buildTables(tree, level + 1, index - 1, sonTable);
        // Totals roll up once the child's subtree is finished, so every ancestor's total covers
        // all text beneath it.
        table.totalSpaces += sonTable.totalSpaces;
        table.totalWords += sonTable.totalWords;
      }
      else if (isBlockEnd(node)) {
        index++;
        // 已经查找到最后的块了，回退一级
        if (level > 0) {
          return;
        }
      }
      else {
        index++;
        String text = node.toString();
        countChars(text, table);
      }
    }
  }

  /**
   * 获取html去标记的内容文本
   */
  public static String getContentText(String content) {
    if (content == null) {
      return "";
    }
    HtmlTree tree = new HtmlTree();
    tree.setParseAllTag(true);
    tree.load(new StringBuffer(content));
    // 去掉HTML中的脚本，URL等内容，主要是过滤冗余标记
    tree = filterTree(tree, new String[] {
        "script", "style"});

    tree.load(new StringBuffer(tree.toString()));

    StringBuffer ret = new StringBuffer();

    // After filtering, only type 2 text nodes are joined, so any surviving div and table tags are
    // dropped from the result.
    for (int i = 0; i < tree.size(); i++) {
      HtmlNode node = tree.getNode(i);
      if (node.getType() == 2) {
        ret.append(node.toString());
      }
    }
    return ret.toString();
  }

  /**
   * 输出测试文件的内容文本
   */
  public static void main(String[] args) {
    System.out.println(getContentText(BaseFileSystem.readFile("e:/test.htm")));
  }
}
