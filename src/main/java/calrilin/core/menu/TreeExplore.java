package calrilin.core.menu;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Génère l'arbre des menus de la page courante au moyen de javascript
 *  en utilisant l'objet javascript SmartMenuToc_toc.
 * L'arbre est issu d'un document xml.
 */

public class TreeExplore extends SmartMenu 
{
	public TreeExplore()
	{

		itemLinkStyle = ITEM_LINK;
		itemNoLinkStyle = ITEM_NO_LINK;
		itemFolderLinkStyle = ITEM_FOLDER_LINK;
		itemFolderNoLinkStyle = ITEM_FOLDER_NO_LINK;
		// m_name is the JavaScript variable that holds the tree object, and every emitted
		// statement is prefixed with it.
		m_name="m";

	}
   /**
     * Affichage du noeud racine du menu (traitement recursif pour ses fils)
     * @param root  racine du document xml
     */
	private void writeRootNode(Element root) throws Exception
    {

		String   label;
		String   path;
		String   target;

// Ajout du titre au noeud
		label  = getTitle(root,m_titleTag);

// Ajout de href au noeud

		path  = resolveHref (root, m_hrefTag);

// Ajout de la cible du noeud

		target = resolveTarget(root, m_targetTag);

		// The root is always emitted as node1 with f and the Root icon. writeItems numbers its
		// children from 2, and showTree displays node1.
		responseWriteLn (m_name+".node1 = "+m_name+".f("+label+",'"+path+"','"+target+"','"+
											m_iconsPath + icons.getString("Root") + "');");
        // 1. Traitement des rubriques du menu
        NodeList nl_suite = root.getElementsByTagName(m_itemTag);
        // getElementsByTagName searches all descendants, so this only tests that some item exists.
        // writeItems then looks at direct children only.
        if (nl_suite.getLength()!=0) {
			writeItems(root, 1);
        }
     }
  /* writeRootNode */ 
  private String getAttribute(Element node, String strNomAtt)
  {
	  // Returns the empty string, never null, when the node, its attribute map or the attribute is
	  // absent.
	  Node n = node;
	  if (n == null)
		  return "";

	  // Récuperation des attributs.
	  NamedNodeMap attributs = n.getAttributes();

	  if (attributs == null)
		  return "";

	  // Recherche de l'attribut strNomAtt
	  Node nvaleur=null;
	  nvaleur = attributs.getNamedItem(strNomAtt);
	  if (nvaleur == null)
		  return "";
	  return nvaleur.getNodeValue();
  }
	  
  /**
   * @param node   noeud recherche
   * @param tag    tag sur lequel la recherche se fait
   * @return href effectif
   */
  	private String resolveHref(Element node, String tag) throws SmartMenuException
    {
  		// In linkMode 1, set by setMenuPara, the href child is ignored and the href is linkUrl
  		// followed by the entry's name attribute. A missing name gives linkUrl alone.
  		if(linkMode == 1) return escapeJs(linkUrl + getAttribute(node,"name"));
  		else return escapeJs(getHref(node, tag));
  	}

  /**
   * @param s  chaine a inserer dans une chaine javascript
   * @return la chaine avec les caracteres speciaux echappes
   */
  	private static String escapeJs(String s)
  	{
  		// Escapes a value for a single-quoted JavaScript literal inside an inline script block.
  		// Quotes and backslashes would end or corrupt the literal. "<" and ">" are encoded so a
  		// value holding "</script>" cannot close the block. U+2028 and U+2029 are line terminators
  		// that would end the literal. Example: it's becomes it\'s. Null becomes the empty string.
  		if (s == null) return "";
  		StringBuffer sb = new StringBuffer(s.length());
  		for (int i = 0; i < s.length(); i++) {
  			char c = s.charAt(i);
  			switch (c) {
  				case '\\': sb.append("\\\\"); break;
  				case '\'': sb.append("\\'"); break;
  				case '"':  sb.append("\\\""); break;
  				case '\n': sb.append("\\n"); break;
  				case '\r': sb.append("\\r"); break;
  				case '<':  sb.append("\\u003C"); break;
  				case '>':  sb.append("\\u003E"); break;
  				case '\u2028': sb.append("\\u2028"); break;
  				case '\u2029': sb.append("\\u2029"); break;
  				default: sb.append(c);
  			}
  		}
  		return sb.toString();
  	}
   
	public void setMenuPara(String linkUrl, String target)
	  {
		  // From now on every entry uses this URL prefix and target, and nothing in this class
		  // switches back.
		  linkMode = 1;
		  linkTarget = target;
		  this.linkUrl = linkUrl;
	  }
  	
  /**
   * @param node  noeud d'entree de menu qui definit la cible
   * @return target
   */
  	private String resolveTarget(Element node, String targetTag) throws SmartMenuException
  	{

  		// In linkMode 1 every entry gets the same target, whatever its own target child holds.
  		if(linkMode == 1) return escapeJs(linkTarget);
  		else return escapeJs(getTarget(node,targetTag));
      }
  

  /**
    * Affichage des entrees filles d'un noeud (traitement recursif)
    * @param parentNode  noeud parent
    * @param num         numero du noeud parent
    */
    
   private void writeItems(Element parentNode, int num)
  throws Exception
   {
 
   	String   label;
   	String   path;
   	String   target;
    // Within writeItems(parent, num), only numbers above num are assigned, so the parent's nodeN
    // is never overwritten while its children are linked. A folder's descendants and its later
    // siblings can share numbers. This holds because each nodeK is linked with n() right after it
    // is assigned, and its subtree is written before the next sibling reuses the name. Example:
    // root node1 with children A (child A1) and B gives A=node2, A1=node3, then B=node3.
    int new_num=num;
    
   	  // 1. Traitement des rubriques du menu
      
   	  NodeList nl = parentNode.getChildNodes();
   	  
   	  for (int i=0; i < nl.getLength(); i++){
      	Node n = nl.item(i);
      	// Only direct children named m_itemTag count, so the title, href, target and icon children
      	// are skipped.
      	if (n.getNodeName().equals(m_itemTag)) {
            new_num++;
            
   	  // Ajout du titre au noeud

		  label  = getTitle((Element)n,m_titleTag);

   	  // Ajout de href au noeud

   	  	  path  = resolveHref ((Element)n, m_hrefTag);

   	  // Ajout de la cible du noeud

   	  	  target = resolveTarget((Element)n, m_targetTag);
   	 	  
		  // Entries with children are created with f, and leaves with g.
		  if (hasChild((Element)n)){
			     responseWriteLn (m_name+".node"+new_num+" = "+m_name+".f("+label+",'"+path+"','"+target+"','');");
          } else {
            			 responseWriteLn (m_name+".node"+new_num+" = "+m_name+".g("+label+",'"+path+"','"+target+"',p,p);");        	          
          }
        	          
	          
		  // This link must follow the assignment at once, before recursion or a later sibling
		  // reuses this number.
		  responseWriteLn (m_name+".n("+m_name+".node"+num+", "+m_name+".node"+new_num+");");
      	  if (hasChild((Element)n)) {
				// Recursion is depth first, so a folder's whole subtree is written before its next
				// sibling.
				writeItems((Element)n, new_num);
          }
      	}
      }
  }
  /* writeItems */ 

    /*
   * Insertion de javascript
   */   
	  public void insertJS() throws Exception
	  {
	    // The path is plain concatenation, so m_jsPath must carry its own separators.
	    responseWriteLn("<script language='javascript' src='"+getContextPath()+m_jsPath+"SmartMenuToc.js'>");
	    responseWriteLn("</script>");

	  }
  	public void insertTreeJs() throws Exception
  	{
  	    responseWriteLn("<script language='javascript' src='"+getContextPath()+m_jsPath+"smt.js'>");
  	    responseWriteLn("</script>");

  	}
   /**
   * Insertion des feuilles de styles 
   */ 
	  public void insertStyle() throws Exception 
	  {
	    responseWriteLn("<STYLE TYPE='text/css'>");
	    // Each style string is appended right after the class name, so it must include its own
	    // braces, as the defaults do. These class names must match the ones assigned in showTree.
	    responseWriteLn(".SmartMenuTocItemFolderNoLinkStyle" +itemFolderNoLinkStyle);
	    responseWriteLn(".SmartMenuTocItemFolderLinkStyle"   +itemFolderLinkStyle);
	    responseWriteLn(".SmartMenuTocItemNoLinkStyle"       +itemNoLinkStyle);
	    responseWriteLn(".SmartMenuTocItemLinkStyle"         +itemLinkStyle);
	    responseWriteLn("</STYLE>");
	  }
    /* insstyle */ 
    /**
     * Accesseur en écriture sur l'affichage de l'icone
     * @param showIcons  indique la présence ou l'absence de l'icône
     */ 
      public void setShowIcons(boolean showIcons) {
          this.showIcons = showIcons;
      }

    /**
     * Accesseur en écriture sur l'affichage du titre
     * @param showRoot indique la présence d'un titre
     */  
      public void setShowRoot(boolean showRoot) {
          this.showRoot = showRoot;
      }


    /**
     * Accesseur en écriture sur l'affichage du lien
     * @param showTextLinks  indique la présence du lien
     */  
       public void setShowTextLinks(boolean showTextLinks) {
          this.showTextLinks = showTextLinks;
      }

    /**
     * Accesseur en écriture sur la largeur de l'icone
     * @param iconWidth    indique la largeur de l'icone
     */  
      public void setIconWidth(int iconWidth) {
          this.iconWidth = iconWidth;
      }

    /**
     * Accesseur en écriture sur la hauteur de l'icone
     * @param iconHeight   indique la hauteur de l'icone
     */  
      public void setIconHeight(int iconHeight) {
          this.iconHeight = iconHeight;
      }

    /**
     * Accesseur en écriture sur le style de chaine pour un lien de menu
     * @param itemLink     indique le style de chaine
     */   
      public void setItemLinkStyle(String itemLink) {
          this.itemLinkStyle = itemLink ;
      }

    /**
     * Accesseur en écriture sur le style de chaine pour un menu sans lien
     * @param itemNoLink   indique le style de chaine
     */    
      public void setItemNoLinkStyle(String itemNoLink) {
          this.itemNoLinkStyle = itemNoLink;
      }

    /**
     * Accesseur en écriture sur le style de la chaine pour le lien d'un 
     * dossier de menu
     * @param itemFolderLink  indique le style de chaine
     */     
      public void setItemFolderLinkStyle(String itemFolderLink) {
          this.itemFolderLinkStyle = itemFolderLink;
      }

    /**
     * Accesseur en écriture sur le style de la chaine pour le menu 
     * d'un dossier de menu
     * @param itemFolderNoLink indique le style de chaine
     */     
      public void setItemFolderNoLinkStyle(String itemFolderNoLink) {
          this.itemFolderNoLinkStyle = itemFolderNoLink;
      }
    /**
     * Chaine indiquant le déploiement du menu 
     */      
    public String m_ExpandString = "打开";
    /**
     * Chaine indiquant le repliement du menu 
     */      
    public String m_CollapseString = "Collapse all";
    /**
     * Accesseur en écriture chaîne de déploiement du menu 
     */   
    public void setExpandLabel(String expandname) { m_ExpandString=String.valueOf(expandname);}
    /**
     * Accesseur en écriture chaîne de repliement du menu 
     */   
    public void setCollapseLabel(String collapseString) { m_CollapseString=String.valueOf(collapseString);}

    /**
     * Edition du lien pour déployer le menu
     */  
    public void insertExpand() throws Exception
    {
        responseWriteLn("<a href='javascript:" + m_name + ".expandAll()'> " + m_ExpandString + "</a>");

    }
    /**
     * Edition du lien pour déployer le menu
     * @param title indique la chaîne déterminant le déploiement du menu
     */       
    public void insertExpand(String title) throws Exception
    {
    	// The label stays set, so later calls to insertExpand() reuse it. A null title becomes the
    	// text "null".
    	setExpandLabel(title);
        responseWriteLn("<a href='javascript:" + m_name + ".expandAll()'> " + m_ExpandString + "</a>");

    }

    /**
     * Edition du lien pour replier le menu
     */  
    public void insertCollapse() throws Exception
    {
        responseWriteLn("<a href='javascript:" + m_name + ".collapseAll()'> " + m_CollapseString + "</a>");
    }

    /**
     * Edition du lien pour replier le menu
     * @param title chaîne de repliement du menu
     */     
    public void insertCollapse(String title) throws Exception
    {
    	// The label stays set, so later calls to insertCollapse() reuse it. A null title becomes
    	// the text "null".
    	setCollapseLabel(title);
        responseWriteLn("<a href='javascript:" + m_name + ".collapseAll()'> " + m_CollapseString + "</a>");

    }
    /**
     * Edition du menu
     */      
   protected void showTree() throws Exception 
     	{
	      
			// construction de l'objet JavaScript
			responseWriteLn("<script>");
			// The object must exist before its properties are set. writeRootNode must also define
			// node1 before display is called on it.
			responseWriteLn("var "+ m_name + " = " + "new SmartMenuToc_toc('"+ m_name +"');");

			// These class names must match the rules written by insertStyle.
			responseWriteLn(m_name + ".styleItemLink        ='SmartMenuTocItemLinkStyle';");
			responseWriteLn(m_name + ".styleItemNoLink      ='SmartMenuTocItemNoLinkStyle';");
			responseWriteLn(m_name + ".styleItemFolderLink  ='SmartMenuTocItemFolderLinkStyle';");
			responseWriteLn(m_name + ".styleItemFolderNoLink='SmartMenuTocItemFolderNoLinkStyle';");
			
			responseWriteLn(m_name + ".showRoot = "+ showRoot+";");
			responseWriteLn(m_name + ".showIcons = "+showIcons+";");
			responseWriteLn(m_name + ".showTextLinks = "+showTextLinks+";");

        // Icon sizes are emitted as quoted strings, not as numbers.
        responseWriteLn(m_name+".iconWidth = '" + Integer.toString(iconWidth) + "';");
        responseWriteLn(m_name+".iconHeight = '" + Integer.toString(iconHeight) + "';");
			responseWriteLn(m_name+".iconPath = '" + m_iconsPath + "';");
			responseWriteLn(m_name+".iconEmpty = '" + m_iconsPath + icons.getString("Empty") + "';");
			responseWriteLn(m_name+".iconPlus = '" + m_iconsPath + icons.getString("Plus") + "';");
			responseWriteLn(m_name+".iconPlus1 = '" + m_iconsPath + icons.getString("Plus1") + "';");
			responseWriteLn(m_name+".iconPlus2 = '" + m_iconsPath + icons.getString("Plus2") + "';");
			responseWriteLn(m_name+".iconMinus = '" + m_iconsPath + icons.getString("Minus") + "';");
			responseWriteLn(m_name+".iconMinus1 = '" + m_iconsPath + icons.getString("Minus1") + "';");
			responseWriteLn(m_name+".iconMinus2 = '" + m_iconsPath + icons.getString("Minus2") + "';");
			responseWriteLn(m_name+".iconLine1 = '" + m_iconsPath + icons.getString("Line1") + "';");
			responseWriteLn(m_name+".iconLine2 = '" + m_iconsPath + icons.getString("Line2") + "';");
			responseWriteLn(m_name+".iconLine3 = '" + m_iconsPath + icons.getString("Line3") + "';");
			
			responseWriteLn(m_name+".iconItem = '" + m_iconsPath + icons.getString("Item") + "';");
			responseWriteLn(m_name+".iconFolderCollapsed = '" + m_iconsPath + icons.getString("FolderCollapsed") + "';");
			responseWriteLn(m_name+".iconFolderExpanded = '" + m_iconsPath + icons.getString("FolderExpanded") + "';");
			
	        writeRootNode(doc.getDocumentElement());
	         
			// Displays from node1, the root written by writeRootNode.
			responseWriteLn(m_name+".display ("+m_name+".node1,1);");

			responseWriteLn("</script>");
     	}

  	private String linkUrl = "";
  	private String linkTarget = "";
  	private int linkMode = 0;
    private static final boolean DEFAULT_SHOW_ROOT = true;
    private static final boolean DEFAULT_SHOW_ICONS = true;
    private static final boolean DEFAULT_SHOW_TEXT_LINKS = true;
    private static final int DEFAULT_ICON_WIDTH = 24;
    private static final int DEFAULT_ICON_HEIGHT = 22;
    protected static final String ITEM_LINK           = "{color:blue; font-weight:normal;font-family:arial;font-size:10pt;text-decoration:underline;}";
    protected static final String ITEM_NO_LINK        = "{color:black;font-weight:normal;font-family:arial;font-size:10pt;}";
    protected static final String ITEM_FOLDER_LINK    = "{color:blue; font-weight:normal;font-family:arial;font-size:10pt;text-decoration:underline;}";
    protected static final String ITEM_FOLDER_NO_LINK = "{color:black; font-weight:normal;font-family:arial;font-size:10pt;text-decoration:none;}";
    private   boolean  showRoot   = DEFAULT_SHOW_ROOT;
    private   boolean  showIcons  = DEFAULT_SHOW_ICONS;
    private   int      iconWidth  = DEFAULT_ICON_WIDTH;
    private   int      iconHeight = DEFAULT_ICON_HEIGHT;
    private   boolean  showTextLinks = DEFAULT_SHOW_TEXT_LINKS;

    private  String   itemLinkStyle;
    private  String   itemNoLinkStyle;
    private  String   itemFolderLinkStyle;
    private  String   itemFolderNoLinkStyle;
 
}
