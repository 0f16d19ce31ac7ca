/*
 * Holds an HTML document as a flat list of HtmlNode tokens in source order. It loads text from a
 * file, a URL, a stream or a buffer; the file, URL and stream paths decode bytes with
 * CalrilinResources.getLocal() before the text goes to Parser. The case, filter, parse-all and
 * link-check options must be set before a load, because load reads them at call time. Nodes can be
 * searched, inserted, deleted or appended; add merges neighbouring text. Concatenating every
 * node's toString rebuilds the markup for save. A size of -1 records a failed load, and reset
 * clears it.
 */
package calrilin.core.html;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.resources.CalrilinResources;

public class HtmlTree {
  public HtmlTree() {
    reset();
  }

  public HtmlTree(StringBuffer b) {
    reset();
    // These constructors load right away with the default options, so any later option setters
    // affect only later loads.
    load(b);
  }

  public HtmlTree(String pathname) {
    reset();
    load(pathname);
    tppPath = pathname;
  }

  public HtmlTree(InputStream com) {
    reset();
    load(com);
  }

  public void reset() {
    size = 0;
    if (tree != null) {
      tree.clear();
    } else {
      tree = new Vector();
    }
  }

  public void setCaseSensitive(boolean b) {
    caseSensitive = b;
  }

//设置是否解析所有标签
  public void setParseAllTag(boolean b) {
    parseAllTag = b;
  }

  public void setFileterTag(String[] filter) {
    filterTag = filter;
  }

  public void setCheckLink(boolean b) {
    checkLink = b;
  }

  public void load(StringBuffer b) {
    reset();
    Parser parser = new Parser();
    if (filterTag != null) {
      parser.setFileterTag(filterTag);
    }

    parser.setCaseSensitive(caseSensitive);

    parser.setCheckLink(checkLink);

    parser.parseAllTag(parseAllTag);

    // The parser receives this tree as well as the text.
    parser.parseSgml(this, b.toString());
  }

  public void loadUrl(String url) {
    InputStream is = null;
    DataInputStream dis = null;

    try {
      URL tUrl = new URL(url);
      is = tUrl.openStream();
      dis = new DataInputStream(is);

      load(dis);
    } catch (Exception e) {
      Log.error("HtmlTree-loadUrl:" + e.toString());
      // This makes size() report -1 so callers can tell a failed load from an empty document.
      size = -1;
    } finally {

      try {
        if (dis != null) dis.close();
      } catch (IOException ignored) {
      }

      try {
        if (is != null) is.close();
      } catch (IOException ignored) {
      }
    }
  }

  public void load(InputStream com) {
    reset();
    BufferedReader in = null;
    InputStreamReader isr = null;

    StringBuffer b = new StringBuffer();
    try {
      isr = new InputStreamReader(com, CalrilinResources.getLocal());
      in = new BufferedReader(isr);

      String line = "";
      while ((line = in.readLine()) != null) {
        // Every line, including the last, ends with CRLF. For example, "a\nb" becomes
        // "a\r\nb\r\n".
        b.append(line).append("\r\n");
      }

      in.close();
      in = null;

      isr.close();
      isr = null;
    } catch (IOException e) {

      try {
        if (in != null) in.close();
      } catch (Exception ignored) {
      }

      try {
        if (isr != null) isr.close();
      } catch (Exception ignored) {
      }

      size = -1;

      return;
    }

    // This is reached only after a full read, so a partial read never reaches the parser.
    load(b);
  }

  public void load(String pathname) {
    InputStream ios = null;
    try {
      ios = new FileInputStream(pathname);

      load(ios);

      // The path is kept for save(). The String constructor also sets it after load returns, even
      // if that load failed.
      tppPath = pathname;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      Log.error("load-not found file:" + pathname + ":" + e.toString());
      size = -1;
    } catch (IOException e) {
      e.printStackTrace();
      Log.error("load-file error:" + pathname + ":" + e.toString());
      size = -1;
    } finally {
      try {
        if (ios != null) ios.close();
      } catch (IOException ignored) {
      }
    }
  }

  public int size() {
    // Once a load fails, -1 wins over the real list size until the next reset.
    if (size == -1) return size;
    return tree.size();
  }

  public HtmlNode getNode(int index) {
    if (tree == null) {
      return null;
    }
    // An index outside the list makes elementAt throw instead of returning null.
    return (HtmlNode) tree.elementAt(index);
  }

  public HtmlNode searchNode(String tag, int type) {
    int index = searchNodeIndex(tag, type);

    if (index == -1) return null;

    return (HtmlNode) tree.elementAt(index);
  }

  public int searchNodeIndex(String tag, int type) {
    if (tree == null) {
      return -1;
    }

    HtmlNode node;
    for (int i = 0, size = tree.size(); i < size; i++) {
      node = (HtmlNode) tree.elementAt(i);
      // Returns the first match only, comparing the stored tag without regard to case and skipping
      // text nodes with a null tag.
      if (node.type == type && node.tag != null && node.tag.equalsIgnoreCase(tag)) {
        return i;
      }
    }

    return -1;
  }

  public void insert(HtmlNode node, int index) {
    if (tree == null) {
      return;
    }
    tree.insertElementAt(node, index);
  }

  public void delete(int index) {
    if (tree == null) {
      return;
    }
    tree.removeElementAt(index);
  }

  public void add(HtmlNode node) {

    if (tree.size() > 0) {
      // Consecutive text nodes are merged. If the last node holds "foo" and a data node "bar"
      // arrives, the last node becomes "foobar" and nothing is appended.
      if (node.type == HtmlNode.TAG_DATA_TYPE) {
        HtmlNode lastNode = (HtmlNode) tree.lastElement();
        if (lastNode.type == HtmlNode.TAG_DATA_TYPE) {
          lastNode.content.append(node.content.toString());
          tree.setElementAt(lastNode, tree.size() - 1);
          return;
        }
      }
    }

    tree.addElement(node);
  }

  public void setTitleString(String n) {
    int start = searchNodeIndex("title", HtmlNode.TAG_OPEN_TYPE);

    if (start == -1) {
      start = searchNodeIndex("head", HtmlNode.TAG_OPEN_TYPE);

      if (start == -1) {
        return;
      }

      // With no <title>, an open title node goes right after <head>. If <head> is also missing,
      // nothing changes.
      start += 1;
      HtmlNode node = new HtmlNode("title", null, HtmlNode.TAG_OPEN_TYPE, null);
      insert(node, start);
    }

    int end = searchNodeIndex("title", HtmlNode.TAG_CLOSE_TYPE);
    // A close title that comes before the open tag is ignored, and a new close tag is placed right
    // after the open tag.
    if (end == -1 || end < start) {
      insert(new HtmlNode("title", null, HtmlNode.TAG_CLOSE_TYPE, null), start + 1);
      end = start + 1;
    }

    // Adjacent open and close tags get a new text node between them. Otherwise the node after
    // <title> is overwritten in place as text.
    if (end - start <= 1) {
      insert(new HtmlNode(n), start + 1);
    } else {
      HtmlNode node = getNode(start + 1);
      node.setHtmlNode(n);
    }
  }

  public String getTitleString() {

    int start = searchNodeIndex("title", HtmlNode.TAG_OPEN_TYPE);
    int end = searchNodeIndex("title", HtmlNode.TAG_CLOSE_TYPE);

    if (start == -1) return "";
    if (end == -1) return "";
    // The title text is taken as the single node right after <title>.
    if (start >= end) return "";

    HtmlNode node = getNode(start + 1);

    return node.getContent();
  }

  public String toString() {

    StringBuffer data = new StringBuffer();

    for (Enumeration e = tree.elements(); e.hasMoreElements(); ) {
      HtmlNode node = (HtmlNode) e.nextElement();

      data.append(node.toString());
    }
    return data.toString();
  }

  public String save(String pathname) {

    String data = toString();

    CalrilinFileSystem.writeFile(pathname, data);

    return data;

  }

  public String save() {

    String data = toString();

    // Without a remembered path, the text is only returned and not written.
    if (tppPath != null)

      CalrilinFileSystem.writeFile(tppPath, data);

    return data;

  }

  public String getTppPath() {

    return tppPath;

  }

//对HTML进行规范化,使style、script内容成为一个数据节点

  public void matchHtmlTextNode() {
    final int TEXT_DATA_START = 0; //刚从外节点出来
    final int TEXT_DATA = 1; //从textTag进来,预期下一个是个数据节点
    final int TEXT_DATA_END = 2; //在代码节点内(textTag),预期下一个是个关闭textTag的节点

    int state = TEXT_DATA_START;

    String textTag = null;
    HtmlNode node = null;
    String tag = null;
    int i = 0;

    if (tree == null) return;

    // This sentinel text node lets a style or script at the very end still meet a following node,
    // so its close tag is inserted before the sentinel. The sentinel stays in the tree.
    tree.addElement(new HtmlNode(""));

    while (tree != null && i < tree.size()) //因为末尾包含有"",当插入节点时,size会变化
    {
      node = (HtmlNode) tree.elementAt(i);
      tag = node.getTag();

      switch (state) {
        case TEXT_DATA_START: {
          if (tag != null && node.getType() == HtmlNode.TAG_OPEN_TYPE &&
              (tag.equals("style") || tag.equals("script"))) {
            //style, script标志进入下一个状态
            textTag = tag;
            state = TEXT_DATA;
          }
          break;
        }

        case TEXT_DATA: {
          if (tag == null && node.getType() == HtmlNode.TAG_DATA_TYPE) {
            //已经是数据节点,进入下一个状态
            state = TEXT_DATA_END;
          } else if (tag != null && node.getType() == HtmlNode.TAG_CLOSE_TYPE &&
                     tag.equalsIgnoreCase(textTag)) {
            //标记直接关闭,回到初始状态
            textTag = null;
            state = TEXT_DATA_START;
          } else {
            //出现其它节点,需要插入一个关闭标记
            //在当前节点前插入
            insert(new HtmlNode(textTag, null, HtmlNode.TAG_CLOSE_TYPE, null), i);
            textTag = null;
            state = TEXT_DATA_START;
          }
          break;
        }

        case TEXT_DATA_END: {
          if (tag != null && node.getType() == HtmlNode.TAG_CLOSE_TYPE &&
              tag.equalsIgnoreCase(textTag)) {
            //正好出现关闭标记,回到初始状态
          } else {
            //缺少关闭标记,在当前节点前插入
            insert(new HtmlNode(textTag, null, HtmlNode.TAG_CLOSE_TYPE, null), i);
          }
          textTag = null;
          state = TEXT_DATA_START;
          break;
        }
      }

      i++;
    }
  }

  /**
   * Runs a timed load with parseAllTag on and link checking off, then rewrites the title and saves
   * the result.
   */
  public static void main(String[] args) {
    try {
      HtmlTree tree = new HtmlTree();
      tree.setParseAllTag(true);
      tree.setCheckLink(false);
      long times = new Date().getTime();
      tree.load("d:\\aaa.htm");
      System.out.println(new Date().getTime() - times);
      tree.setTitleString("aabbcc");
      tree.save("d:\\bbb.htm");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Nodes in document order. reset empties it but never sets it to null.
   */
  Vector tree = null;
  /**
   * Used only as the -1 failed-load marker.
   */
  int size = 0;
  String tppPath = null;

  boolean caseSensitive = false;
  boolean parseAllTag = false;
  String[] filterTag = null;
  /**
   * This is on by default and is passed to the Parser on every load.
   */
  boolean checkLink = true;
}
