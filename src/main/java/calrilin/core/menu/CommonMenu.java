package calrilin.core.menu;

import java.io.IOException;
import java.util.Vector;

import calrilin.core.GenerateUniqueId;
import calrilin.core.resources.CalrilinResources;

/**
 * Renders nodes as one horizontal bar inside a table. Level 0 nodes are skipped, level 1 nodes
 * become links, and runs of level 2 nodes become a drop-down. A caption of "-" or "_" becomes a
 * separator, and a leading "!" sends the item to the right-hand cell.
 */
public class CommonMenu extends SmartMenu
{


   public static final int VERTICAL = 1;
   public static final int HORIZONTAL = 2;

   /**
    * Several fields have no initializer and stay null until set here. The left and right cells
    * split the bar 60%/40% by default.
    */
   public CommonMenu()
   {

      //define basic menu parameter


      mainMenuAlign="center";
      mainMenuBorder="0";
      mainMenuSeparatorHeight="1";
      mainMenuTextDecoration="none";
      mainMenuItemWidth=70;
      mainMenuMoveBgColor="#cccccc";
      mainMenuMoveColor="#ff0000";
      setIconsPath(CalrilinResources.getString("menu.icons.popup"));
      lMenuWidth="60%";
      rMenuWidth="40%";


   }
   /**
    * Call this before show(). The drop-downs call itemchg() from their onchange handler, and
    * itemchg() navigates by clicking the anchor with id 'mid'. An option value of the form
    * "href;target" is split at ';', so an href containing ';' is cut there. The value '!!' does
    * nothing.
    */
   public void insertJS()
   {

      try
      {
         responseWriteLn("<script language=javascript>");
         responseWriteLn("function itemchg(item)");
         responseWriteLn("{");
         responseWriteLn("if (item.value != \'!!\')");
         responseWriteLn("{");
         responseWriteLn("	if(item.value.indexOf(\';\') != -1)");
         responseWriteLn("	{	data = item.value.split(\";\");");
         responseWriteLn("		mid.href=data[0];");
         responseWriteLn("		mid.target=data[1];");
         responseWriteLn("		mid.click();");
         responseWriteLn("	}");
         responseWriteLn("	else");
         responseWriteLn("{");
         responseWriteLn("		mid.href=item.value;");
         responseWriteLn("		mid.click();");
         responseWriteLn("}");
         responseWriteLn("}");
         responseWriteLn("}");
         responseWriteLn("</script>");
         responseWriteLn("<a id=\'mid\'></a>");
      }
      catch (IOException e)
      {
         // A write failure is only printed here. The menu still renders, but its drop-downs then
         // have no handler.
         e.printStackTrace();
      }

   }
   public void setMainMenuMoveColor(String _MainMenuMoveColor)
   {
      mainMenuMoveColor = _MainMenuMoveColor;
   }
   public void setMainMenuMoveBgColor(String _MainMenuMoveBgColor)
   {
      mainMenuMoveBgColor = _MainMenuMoveBgColor;
   }

   /**
    * Set whether the text decoration of the MainMenu will be underlined
    */
   public void setMainMenuUnderline(boolean underline)
   {
      // Passing false leaves the current decoration unchanged.
      if (underline)
         mainMenuTextDecoration = "underline";
   }

   /**
    * Set the color to use for this menu's background.
    */
   public void setBackColor(String _menuBackColor)
   {
      backColor = _menuBackColor;
   }

   /**
    * Set the background color to use for the MainMenu.
    */
   public void setMainMenuBackColor(String _mainMenuBackColor)
   {
      mainMenuBackColor = _mainMenuBackColor;
   }

   public void setMainMenuColor(String _mainMenuColor)
   {
      mainMenuColor = _mainMenuColor;
   }

   public void setMainMenuSeparatorColor(String color)
   {
      mainMenuSeparatorColor = color;
   }

   /**
    * Set the width of separators in the MainMenu.
    */
   public void setMainMenuSeparatorWidth(int width)
   {
      mainMenuSeparatorWidth = width;
   }

   /**
    * Set the height of separators in the MainMenu.
    */
   public void setMainMenuSeparatorHeight(int height)
   {
      // Stored as a string because it is written straight into HTML.
      mainMenuSeparatorHeight = String.valueOf(height);
   }

   /**
    * Set the color to use for the border of sub menu items.
    */
   public void setBorderColor(String color)
   {
      borderColor = color;
   }

   /**
    * Set the style of the border of sub menu items.
    * @param style a String value which describes the style of the border.
    */
   public void setBorderStyle(String style)
   {
      borderStyle = style;
   }

   /**
    * Set the width in pixels to use for the border of sub menu items.
    */
   public void setBorderWidth(int width)
   {
      borderWidth = width;
   }

   /**
    * Set the space a child menu is horizontally offset from it's parent menu, in pixels.
    */
   public void setChildOffset(int offset)
   {
      childOffset = offset;
   }

   /**
    * Set the size of the overlap between a child menu and it's parent menu in pixels.
    */
   public void setChildOverLap(int overlap)
   {
      childOverLap = overlap;
   }

   /**
    * If set, then the menu will disappear as soon as an item is clicked.
    */
   public void setClickKill(boolean kill)
   {
      clickKill = kill;
   }

   /**
    * If set, then this menu's appearance will tied to a mouse click instead of a mouse over.
    */
   public void setClickStart(boolean start)
   {
      clickStart = start;
   }

   /**
    * Set the direction of this menu. Only VERTICAL changes the current setting.
    */
   public void setDirection(int direction)
   {
      if (direction == VERTICAL)
         this.direction = VERTICAL;
   }

   /**
    * Sets whether the text will be shown in bold.
    */
   public void setFontBold(boolean isBold)
   {
      fontBold = isBold;
   }

   /**
    * Set the color that text in this menu will be rendered in.
    */
   public void setFontColor(String color)
   {
      fontColor = color;
   }

   /**
    * Set the color that text in this menu will be rendered in when the mouse rolls over the menu item.
    */
   public void setFontColorOver(String color)
   {
      fontColorOver = color;
   }

   /**
    * Set the font family.
    */
   public void setFontFamily(String font)
   {
      fontFamily = font;
   }

   /**
    * Set the width (in pixels) of the main menu.
    */
   public void setMainMenuWidth(int width)
   {
      mainMenuWidth = width;
   }
   public void setMainMenuBorder(int width)
   {
      mainMenuBorder = String.valueOf(width);
   }
   public void setMainMenuAlign(String align)
   {
      mainMenuAlign = align;
   }
   /**
    * Set whether text will be shown in <em>Italics</em>.: "font-style:italic;"
    */
   public void setFontItal(boolean isItal)
   {
      fontItal = isItal;
   }

   /**
    * Set the font size.
    */
   public void setFontSize(int size)
   {
      fontSize = size;
   }

   /**
    * Set the font size of the MainMenu.
    */
   public void setMainMenuFontSize(int size)
   {
      mainMenuFontSize = size;
   }

   /**
    * Set whether this menu is to be used in a frameset.
    */
   private void setHasFrames(boolean hasFrames)
   {
      this.hasFrames = hasFrames;
   }

   /**
    * Set the spacing between the items in a menu.
    */
   public void setItemPad(int pad)
   {
      itemPad = pad;
   }

   /**
    * Set whether this menu will keep the current menu item highlighted
    * after a menu item that points to a new location is clicked.  Use
    * this in conjunction with a NavFrame.
    */
   public void setKeepHilite(boolean hilite)
   {
      keepHilite = hilite;
   }

   /**
    * Set the frame name for menus to be used in a frameset.
    */
   private void setFrameName(String name)
   {
      frameName = name;
   }

   /**
    * Set the version info on the Javascript menu header.
    */
   private void setVersion(boolean version)
   {
      this.version = version;
   }

   /**
    * Set the main menu width.
    */
   public void setMenuWidth(String width)
   {
      menuWidth = width;
   }
   public void setLMenuWidth(String width)
   {
      lMenuWidth = width;
   }

   public void setRMenuWidth(String width)
   {
      rMenuWidth = width;
   }
   /**
    * Set the location of the NavFrame.
    */
   private void setNavFrameLocation(String navFrLoc)
   {
      navFrameLocation = navFrLoc;
   }

   /**
    * Specify whether Netscape font over capatibilities are wanted.
    */
   private void setNsFontOver(boolean NSFontOver)
   {
      nsFontOver = NSFontOver;
   }

   /**
    * Set the color to use for an item that is rolled over.
    */
   public void setOverColor(String color)
   {
      overColor = color;
   }

   /**
    * Set the percent the color channels will "over" when a button is rolled over.
    */
   public void setPercentOver(int percent)
   {
      percentOver = percent;
   }

   /**
    * Set the number of seconds this menu will remain visible,
    * even if it shouldn't.
    */
   public void setSecondsVisible(double seconds)
   {
      secondsVisible = seconds;
   }

   /**
    * Set the space between menu items, in pixels.
    */
   public void setSeparator(int separator)
   {
      this.separator = separator;
   }

   /**
    * Set the color of menu separators, ie, lines which divide menus into
    * distinct columns.
    */
   public void setSeparatorColor(String color)
   {
      separatorColor = color;
   }

   /**
    * Set the color to be used for tracking what menu item the mouse is over --
    * this effect is only usable if this menu is used in a frameset.
    */
   private void setHighlightColor(String color)
   {
      highlightColor = color;
   }

   /**
    * Set the title for the HTML page.
    */
   public void setTitle(String t)
   {
      title = t;
   }

   /**
    * Set the size of the icon which indicates a node can be expanded.
    */
   public void setTriangleIconSize(int size)
   {
      triangleIconSize = size;
   }
   public void setMainMenuItemWidth(int width)
   {
      mainMenuItemWidth = width;
   }

   private void renderMenu() throws Exception
   {

      int menuwidth = mainMenuWidth;

      // The table width comes from menuWidth ("100%" by default), not from mainMenuWidth.
      responseWriteLn("<TABLE cellpadding=0  cellspacing=0  border=0 height=25 background=\'"+"/system/_menu/icons/bg.gif\' align=left width="+menuWidth+" >");
      responseWriteLn("<tr class=mainmenu>");

      Vector Lpart=new Vector();
      Vector Rpart=new Vector();



      for (int i=0; i < nodes.size(); i++)
      {
         MenuNode node =(MenuNode) nodes.elementAt(i);

         int level = node.level;
         if(level == 0)
            continue;
         String title = node.caption;
         String href = node.lnk;
         String target = node.target;
         String iconstr = node.icon;
         String itemString = EMPTY_STRING;
         StringBuffer selectstr = new StringBuffer();
         boolean right = false;
         if(title == null)
            continue;

         // addRMenu adds this "!" prefix. A caption given to addNode or addLMenu that starts with
         // "!" also lands on the right.
         if(title.startsWith("!"))
         {
            right = true;
            title = title.substring(1);
         }


         itemString = itemString + title;

         // Both separator captions render as an image instead of text.
         if(!title.equalsIgnoreCase("-") && !title.equalsIgnoreCase("_"))
         {
            // The right flag is taken from the first node of the run only. Later "!" captions in
            // the same run have the "!" removed from their option text, and separator captions
            // become options too.
            if(level == 2)
            {
               String uniqueId = GenerateUniqueId.getIdentifier();
               // The id is passed to itemchg() as a bare JavaScript name, so it must start with a
               // letter.
               uniqueId = "a"+uniqueId;
               selectstr.append("<select class=\'selectMenu\' id=\'" + uniqueId + "\' onchange=\"itemchg(" + uniqueId + ")\">");

               // consecutive level 2 nodes become the options of one drop-down
               while(i < nodes.size())	{
                  selectstr.append("<option value=\'"+ href);
                  // The target follows a ';' so that itemchg() can split it back off.
                  if( target != null && !target.equals(EMPTY_STRING) )
                     selectstr.append(";" + target);
                  selectstr.append("\'>" + title + "</option>");

                  i++;
                  if( i >= nodes.size() )
                     break;
                  MenuNode tempNode = (MenuNode) nodes.elementAt(i);
                  level = tempNode.level;
                  title = tempNode.caption;
                  if( title != null && title.startsWith("!") )
                     title = title.substring(1);
                  href = tempNode.lnk;
                  target = tempNode.target;
                  iconstr = tempNode.icon;
                  // Step back one so that the outer loop's i++ lands on this non-level-2 node. For
                  // example, with levels [1,2,2,1], starting at i=1 gives two options, then i=3
                  // becomes 2 and the outer loop renders node 3. At the end of the list i stays at
                  // nodes.size(), so the outer loop stops.
                  if( level != 2 )
                  {
                     i--;
                     break;
                  }
               }

               selectstr.append("</select>");
            }

            // This runs at most once, like an if. After a drop-down, level, href and icon belong
            // to the next node, but the itemString built here is then discarded because selectstr
            // is non-empty. Nodes above level 2 keep their plain caption.
            while(level == 1)
            {
               // ***** RENDER ICON
               if (iconstr != null && !iconstr.equalsIgnoreCase(EMPTY_STRING))
               {
                  // The icon string is inserted as raw HTML ahead of the caption.
                  itemString =  iconstr + itemString;
               }

               // ***** RENDER LINK
               if (href != null && !href.equalsIgnoreCase(EMPTY_STRING))
               {
                  // href and target are written without quotes, so a value containing spaces or
                  // '>' breaks the tag.
                  if (target != null && !target.equalsIgnoreCase(EMPTY_STRING))
                     itemString =  "<a href=" + href + " target=" + target + ">" + itemString + "</a>";
                  else
                     itemString =  "<a href=" + href + ">" + itemString + "</a>";
               }

               break;
            }
         }
         else
         {
            // ***** RENDER SEPARATOR
            itemString = "<img src=\'/system/_menu/icons/separator.gif\' width=6 height=100% align=\'absmiddle\'>";
         }

         if(right)
         {
            if(selectstr.toString().equalsIgnoreCase(""))
               Rpart.addElement(itemString);
            else
               Rpart.addElement(selectstr.toString());
         }
         else
         {
            if(selectstr.toString().equalsIgnoreCase(""))
               Lpart.addElement(itemString);
            else
               Lpart.addElement(selectstr.toString());
         }
      }


      String leftstring="";
      String rightstring="";
      String space="&nbsp;";

      // Each item gets one &nbsp; on each side.
      for(int i=0;i<Lpart.size();i++)
         leftstring=leftstring+space+Lpart.elementAt(i)+space;
      for(int i=0;i<Rpart.size();i++)
         rightstring=rightstring+space+Rpart.elementAt(i)+space;
      // This overwrites the field, so later renders of the same menu keep 100% for the left cell
      // even after right items are added.
      if(rightstring.equalsIgnoreCase(""))
         lMenuWidth="100%";

      String mid="<td  align=left width="+lMenuWidth+">";
      mid=mid+ "<img src=\'/system/_menu/icons/border.gif\' width=6 height=100% align=\'absmiddle\'>";
      leftstring=mid+leftstring+"</td>";
      if(!rightstring.equalsIgnoreCase(""))
      {
         mid="<td  align=right width="+rMenuWidth+">";
         mid=mid+ "<img src=\'/system/_menu/icons/insetborder.gif\'  align=\'absmiddle\'>";
         rightstring=mid+rightstring+"</td>";
         responseWriteLn(leftstring);
         responseWriteLn(rightstring);
      }
      else
      {responseWriteLn(leftstring);}

      responseWriteLn("</TR></TABLE>");



   }
   private void resolveTitle() throws Exception
   {
      String strTitle = m_request.getParameter("PAGE_NAME");
      if(strTitle == null)
         strTitle = title;
   }

   /**
    * Display this menu.
    */
   protected void showTree() throws Exception
   {
      try
      {
         //Draw the tree
         renderMenu();
      }
      catch (Exception e)
      {
         // Output buffered so far is discarded, and the stack trace goes to the server log.
         m_outJsp.clear();
         e.printStackTrace();
      }
   }

   /**
    * Add a menu separator at the level indicated.
    * @param level the level at which this menu separator will appear.
    */
   public void addSeparator(int level)
   {
      // The separator shows as an image only at level 1 or above 2. Level 0 nodes are skipped, and
      // at level 2 it becomes a drop-down option.
      addNode(level, "_", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING);
   }

   public void addLSeparator(int level)
   {
      addLMenu(level, "_", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING);
   }

   public void addRSeparator(int level)
   {
      addRMenu(level, "_", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING);
   }
   /**
    * Add a menu item node.
    * @see #addNode(int, String, String, String, String)
    */
   public void addNode(int level, String caption, String lnk, String target)
   {
      addNode(level, caption, lnk, target, EMPTY_STRING);
   }
   public void addRMenu(int level, String caption, String lnk, String target)
   {
      addRMenu(level, caption, lnk, target, EMPTY_STRING);
   }

   public void addLMenu(int level, String caption, String lnk, String target)
   {
      addLMenu(level, caption, lnk, target, EMPTY_STRING);
   }
   public void addRMenu(int level, String caption, String lnk, String target, String icon)
   {
      // The "!" prefix is what routes the node to the right-hand cell. It is stripped before
      // rendering.
      MenuNode node = new MenuNode(level, "!" + caption, lnk, target, icon);
      nodes.add(node);
   }

   public void addNode(int level, String caption, String lnk, String target, String icon)
   {
      MenuNode node = new MenuNode(level, caption, lnk, target, icon);
      nodes.add(node);
   }

   public void addLMenu(int level, String caption, String lnk, String target, String icon)
   {
      // Behaves the same as addNode, since left is the default side.
      MenuNode node = new MenuNode(level, caption, lnk, target, icon);
      nodes.add(node);
   }
   public void setSource()
   {}

   public void show() throws Exception
   {
      // This does not write the script. Call insertJS() first if any level 2 nodes are present.
      showTree();
   }

   // member data
   private java.util.Vector nodes = new java.util.Vector();


   private static final String EMPTY_STRING = "";
   private static final int DEFAULT_ITEM_PAD = 10;
   private static final int DEFAULT_TRIANGLE_ICON_SIZE = 10;
   private static final boolean DEFAULT_FONT_BOLD = false;
   private static final boolean DEFAULT_FONT_ITALIC = false;
   private static final String DEFAULT_FONT_FAMILY = "sans-serif";
   private static final String DEFAULT_FONT_COLOR = "black";
   private static final String DEFAULT_MAIN_MENU_MOVE_COLOR = "red";
   private static final int DEFAULT_CHILD_WIDTH = 120;
   private static final String DEFAULT_HIGHLIGHT_COLOR = "#3399FF";
   private static final String DEFAULT_OVER_COLOR = "#55BBFF";
   private static final String DEFAULT_BORDER_STYLE = "solid";
   private static final String DEFAULT_BORDER_COLOR = "#0000FF";
   private static final int DEFAULT_DIRECTION = HORIZONTAL;
   private static final int DEFAULT_LEVEL_COUNT = 3;
   private static final int DEFAULT_SEPARATOR = 1;
   private static final String DEFAULT_SEPARATOR_COLOR = "black";
   private static final boolean DEFAULT_VERSION = true;
   private static final boolean DEFAULT_CLICK_START = false;
   private static final boolean DEFAULT_CLICK_KILL_FLAG = true;
   private static final boolean DEFAULT_KEEP_HILITE = true;
   private static final double DEFAULT_SECONDS_VISIBLE = .5;
   private static final int DEFAULT_CHILD_OVERLAP = 10;
   private static final int DEFAULT_CHILD_OFFSET = 5;
   private static final int DEFAULT_PERCENT_OVER = 0;
   private static final boolean DEFAULT_HAS_FRAMES = false;
   private static final String DEFAULT_FRAME_NAME = "main";
   private static final String DEFAULT_HIGHLIGHT_COLOR_NAME = "green";
   private static final String DEFAULT_NAV_FRAME_LOCATION = "left";
   private static final boolean DEFAULT_NS_FONT_OVER = true;
   private String title = "TITLE";
   private int direction = HORIZONTAL;
   private int triangleIconSize = DEFAULT_TRIANGLE_ICON_SIZE;
   private int fontSize = 10;
   private boolean fontBold = DEFAULT_FONT_BOLD;
   private boolean fontItal = DEFAULT_FONT_ITALIC;
   private String fontFamily = DEFAULT_FONT_FAMILY;
   private String fontColor = DEFAULT_FONT_COLOR;
   private String fontColorOver = "white";
   private String menuWidth = "100%";
   private String backColor = "#cccccc";
   private String borderStyle = "outset";
   private String borderColor = DEFAULT_BORDER_COLOR;
   private int borderWidth = 0;
   private int itemPad = 0;
   private int separator = DEFAULT_SEPARATOR;
   private String separatorColor = DEFAULT_SEPARATOR_COLOR;
   private boolean version = DEFAULT_VERSION;
   private boolean clickStart = DEFAULT_CLICK_START;
   private boolean clickKill = DEFAULT_CLICK_KILL_FLAG;
   private boolean keepHilite = DEFAULT_KEEP_HILITE;
   private double secondsVisible = DEFAULT_SECONDS_VISIBLE;
   private int childOverLap = DEFAULT_CHILD_OVERLAP;
   private int childOffset = DEFAULT_CHILD_OFFSET;
   private int percentOver = DEFAULT_PERCENT_OVER;
   private boolean hasFrames = DEFAULT_HAS_FRAMES;
   private String frameName = DEFAULT_FRAME_NAME;
   private String highlightColor = DEFAULT_HIGHLIGHT_COLOR_NAME;
   private String overColor = "#cccccc";
   private String navFrameLocation = DEFAULT_NAV_FRAME_LOCATION;
   private boolean nsFontOver = DEFAULT_NS_FONT_OVER;
   private String mainMenuBackColor = "#cccccc";
   private String mainMenuColor = "black";
   private String mainMenuSeparatorColor = "#7f7f7f";
   private int mainMenuFontSize = 13;
   private int mainMenuSeparatorWidth = 1;
   private int mainMenuWidth = 800;
   private String mainMenuAlign;
   private String mainMenuBorder;

   private String mainMenuSeparatorHeight;
   private String mainMenuTextDecoration;
   private String defaultHeight = "20";
   private int mainMenuItemWidth;
   private String mainMenuMoveBgColor;
   private String mainMenuMoveColor;

   private String lMenuWidth;
   private String rMenuWidth;

   static int outflag=0;

}
