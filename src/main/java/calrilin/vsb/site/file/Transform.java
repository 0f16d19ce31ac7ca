/*
 * Converts page templates between an editable template form and a generated JSP-style page, and
 * keeps versioned backups of saved pages. The main Tpp2Jsp walks the HtmlTree node list once.
 * During that walk it inserts PageCoder header, script, title and body code, rewrites link
 * attributes, drops content inside editable elements and collects those elements. A second pass
 * then replaces the collected elements with PageCoder element code. setOwner must run before link
 * rewriting or template2tpp, because those use owner, dbname and siteContext. saveFileString
 * writes through a .temp file, then snapshots the page into a numbered .bak~N file and records
 * that number as current in a .version properties file, which restoreFile, getBakFiles and
 * getCurVersion read back.
 */
package calrilin.vsb.site.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import calrilin.core.GenerateUniqueId;
import calrilin.core.Log;
import calrilin.core.QuickSort;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.html.Attribute;
import calrilin.core.html.EventHandler;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.content.Project;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.column.VsbUrl;
import calrilin.vsb.sys.VsbResources;
import calrilin.wbst.com.ElementTemplate;
import calrilin.wbst.com.PageCoder;

/*
 * Node types used below: 0 start tag, 1 end tag, 2 text,
 * 3 template tag (editable element), 4 template end tag.
 */
public class Transform {
    /**
     * Empty until setOwner runs. It is passed to PageCoder.putHeader, WebPublish.modeLink,
     * Project.copyElement and ElementTemplate.createElement, so those calls see an empty owner if
     * setOwner was never called.
     */
    String owner = "";
    /**
     * Default database name, replaced in setOwner by the name Firm returns for the owner;
     * template2tpp uses it for its wbview updates and element creation.
     */
    String dbname  = "vsb";
    /**
     * Stays null until setOwner runs, yet toSystemLink and the link stripping in template2tpp call
     * getSystemWebprj on it, so those paths need setOwner first.
     */
    SiteContext siteContext = null;

    public Transform() {}

    /**
     * Reloads both siteContext and dbname from the Firm singleton for the given owner, so changing
     * the owner on a reused instance also switches the database.
     */
    public void setOwner(String owner){
        this.owner = owner;
        this.siteContext = Firm.getInstance().getSiteContext(owner);
        this.dbname = Firm.getInstance().getDbName(owner);
    }

    /**
     * 从当前网页标记中取得预览网页的URL路径
     * @param	webInfPath	tpp网页路径
     * @return a resulting page path.
     */
    private String getPagePath(final String webInfPath) throws Exception{
        // Extracts the part between the "_webinfo" marker and the trailing "_jsp.tpp" marker. For
        // example "x\_webinfo\dir\aa.jsp\_jsp.tpp" gives "dir/aa.jsp". A missing marker throws,
        // and Tpp2Jsp catches and logs that.
        int startPos = webInfPath.indexOf( "_webinfo" );
        if( startPos<0 ){
            throw new Exception( "Error of webInfo path:" + webInfPath );
        }
        startPos += 8;//'_webinfo' 长度为8.

        int endPos = webInfPath.lastIndexOf( "_jsp.tpp" );
        if( endPos<0 ){
            throw new Exception( "Error of webInfo path:" + webInfPath );
        }
        // The +1 skips the separator after "_webinfo" and the -1 drops the separator before
        // "_jsp.tpp". In "x\_webinfo\aa.jsp\_jsp.tpp" startPos becomes 10 and endPos 18, so
        // substring(11, 17) is "aa.jsp".
        return webInfPath.substring(startPos + 1, endPos - 1).replace(
            '\\', '/');
    }
    
    // set the charset of the Content-Type meta tag to the local charset
    private void fixMetaCharset(HtmlNode metaNode){
    	// Only a start tag (type 0) named meta whose http-equiv is Content-Type is changed; its
    	// content becomes text/html with the local charset. Every tree walk in this class calls
    	// this on every node, so saved and generated pages declare the same charset they are
    	// written in.
    	if(metaNode.getType()==0 && metaNode.getTag().equalsIgnoreCase("meta")){
    		String httpEquiv = metaNode.getAttr("http-equiv");
    		if(httpEquiv!=null && httpEquiv.equalsIgnoreCase("Content-Type")){
    			metaNode.setAttr("content", "text/html; charset="+CalrilinResources.getLocal());
    		}
    	}
    }

    /**
     * 根据 xml 格式的记录，产生 page 
     * @param   tppPage     包含_jsp.tpp文件信息的 Elements对象
     * @param   mode  区分从不同来源产生的文件的模式
     * @param language 
     * @param showBorder 是否显示标志线
     * @return
     */
    public HtmlTree Tpp2Jsp( HtmlTree tppPage, final int mode, final String pageType, final String language, boolean showBorder,boolean bmodelink ){
        try{

            if(tppPage.size() == -1){
                return null;
            }
            PageCoder coder   = new PageCoder();

            // If the tpp path lacks either marker, this throws before any node is inserted; the
            // outer catch then returns the tree untouched.
            final String pageName   	= getPagePath(tppPage.getTppPath());
            // Both separators become '|' for the header, and requestUrl turns them back into '/'
            // with a leading slash. For example "dir/aa.jsp" gives fullPage "dir|aa.jsp" and
            // requestUrl "/dir/aa.jsp".
            String fullPage=pageName.replace('/','|');
            fullPage=fullPage.replace('\\','|');
            String requestUrl = "/"+ fullPage.replace('|','/');
            

    /*** start from here, insert the jsp head*********************************************************************/
            //insert the head tag of jsp
            
            String headercode=coder.putHeader(owner,mode,pageType,language,fullPage);
			// The header goes at index 0 so it precedes every other node; all later index lookups
			// are made after this shift.
			tppPage.insert( new HtmlNode(headercode) ,0);//add the jsp page header.
			// Searching with type 1 finds the </head> end tag, and inserting at that index places
			// the PageCoder script just before it.
			int headIndex = tppPage.searchNodeIndex( "head", 1 );
			if( headIndex!=-1 ){//find the head tag
				tppPage.insert( new HtmlNode(coder.putJScript() ),headIndex );//put the json into head.
            } else {//can not find head tag.
				// Without a head, an empty head pair is built in front of <body>, or at index 1
				// right after the header when there is no body either.
				int bodyIndex = tppPage.searchNodeIndex( "body", 0);
				if(bodyIndex == -1){
					bodyIndex = 1;
				}
				tppPage.insert( new HtmlNode("head",null,(short)0,null) ,bodyIndex );
				tppPage.insert( new HtmlNode("head",null,(short)1,null) ,bodyIndex+1 );
				// The script is inserted at bodyIndex+1, between the new start and end tags,
				// giving the order head, script, /head. headIndex then points at the end tag.
				tppPage.insert( new HtmlNode( coder.putJScript()),bodyIndex+1);
				headIndex = bodyIndex + 2;
			}

            //put the title string into the head tag.
            tppPage.setTitleString( coder.putTitle() );
	/*** get the body index ***********************************************************************/
            //try to locate the "<body" tag and insert the scripet of page option, set the option of page
            int bodyIndex   = tppPage.searchNodeIndex( "body", 0 );
            // When no <body> start tag exists, one is created right after headIndex so that the
            // body options below have a node to attach to.
            if( bodyIndex==-1 ){
                tppPage.insert( new HtmlNode("body",null,(short)0,null), headIndex + 1);//add the '<body' tag
                bodyIndex = headIndex + 1;
            }
            //在模式 2、8、10 中保存这些属性
            if(mode == 2 ||mode  == 8
               || mode == 10 ){
                // setCaseSensitive is set before setAttr so the PageCoder option code, added as an
                // attribute name with no value, keeps its case.
                HtmlNode bodyNode   = tppPage.getNode( bodyIndex );
                bodyNode.setCaseSensitive( true );
                bodyNode.setAttr( coder.putPageOptr(), null );//put the script into node <body> in [PreviewPage]

                //insert the scriplet to show page conuter
                if(tppPage.searchNodeIndex( "body", 1 )!=-1){//if the body end tag exists, putpagecounter before start tag <body
                    // The counter code is placed before the <body> start tag, and only when a
                    // </body> end tag is also present.
                    tppPage.insert( new HtmlNode(coder.putPageCounter()), bodyIndex );
                }
            }


            //remove the tag base
            int pos,maxMttagid = 0 ,tempMttagid = 0;
            // Mode 1 searches again after each delete until no base start tag is left, because
            // every deletion shifts the remaining indexes.
            while( mode==1 ){
                pos = tppPage.searchNodeIndex( "base", 0 );
                if( pos==-1 ){
                    break;
                }
                tppPage.delete( pos );
            }
            //按结点顺序取得可编辑元素并转化
            int size = tppPage.size();
            HtmlNode node = null;
    
            //转化前要先对可编辑元素按顺序加编号
            Vector nodes = new Vector(5,5);
            boolean afterHead = false;
            
            String tempViewid = "";
            // Set by an editable element (type 3) and cleared by a template end tag (type 4).
            // While it is set, each node in between is deleted. In mode 1 this happens only when
            // the element had a non-empty viewid; in other modes it always happens.
            boolean deleteTemplateComment = false;
	/********* walk the nodes, and put the links ******************************************/
            for(int i=0;i<size;i++){
                node = tppPage.getNode( i );
                fixMetaCharset(node);
                
                //template tag: delete comment after </template
                if(node.getType()==4){
                    // A template end tag always clears the flag. In mode 1 the end tag itself is
                    // also removed, and i and size step back so that the node that slides into
                    // index i is examined next.
                    deleteTemplateComment = false;
                    
                    // 在模式 1 中, 模板标签后面的注释全都要去掉
                    if(mode==1){
                        tppPage.delete(i);
                        --i;
                        --size;
                        continue;
                    }
                } else {
                    
                    if(deleteTemplateComment && 
                            (mode != 1 || !tempViewid.equals(""))){
                        tppPage.delete(i);
                        --i;
                        --size;
                        continue;
                    }
                    
                }
                
                // afterHead flips at the first </head> end tag; only editable elements found after
                // that point are converted.
                if( !afterHead && node.getType()==1 && node.getTag().equalsIgnoreCase("head") ){
                    afterHead=true;
                }

            //set the options of links, images, javascript panes ...
                if( (mode==1 || mode==5 || mode==2
                    || mode==10 || mode==8) && node.getType() == 0
                    && node.getHasLink() ){

                    try {
                        if(bmodelink)
                            modifyLinksForMode(node,requestUrl,mode);
                        else
                            prefixSystemLinks(node);
                    }catch (Exception e){
                        System.out.println("requestUrl:"+requestUrl);
                        System.out.println("node:"+node.toString()+"-"+node.getTag());
                        e.printStackTrace();
                    }
                }
                markTableBorder(node, showBorder);

                //将可编辑元素转化成Html格式
                if( node.getType()==3 ){
                	deleteTemplateComment = true;
                    String mttagid = node.getAttr("mttagid");
                    mttagid = (mttagid!=null?mttagid:"");
                    tempViewid = node.getAttr("viewid");
                    tempViewid = tempViewid!=null?tempViewid:"";


                    if(!mttagid.equals("")){
                        tempMttagid = Integer.parseInt(mttagid);
                        maxMttagid = tempMttagid>maxMttagid?tempMttagid:maxMttagid;
                    }
                    // only elements after the head tag are converted
                    if(afterHead){
                        nodes.addElement(node);
                    }
                }

                // set the mapping of client-side scriptlet and event-handler.对scriptlet 进行编码
                if(mode == 1){
                	// fixScript may return a larger index. The nodes it merged into the script are
                	// blanked rather than deleted, so size stays valid and the loop simply skips
                	// them.
                	i = fixScript(tppPage, i);
                }
            }
	/*********** conver the tetser into jsp code by PageCoder***************************************************************************************/
            String border = VsbResources.getString("vsb.design.showborder");
            if( border==null || border.equals("false")){
                border = "false";
            }
            HtmlNode tplTag = null;
            Enumeration e = nodes.elements();
            while( e.hasMoreElements() ){
                tplTag = (HtmlNode)e.nextElement();
                String viewid = tplTag.getAttr( "viewid" );
                viewid = viewid!=null?viewid:"";
                String mttagid = tplTag.getAttr( "mttagid" );
                mttagid = mttagid!=null?mttagid:"";

                if(mttagid.equals("")){
                    mttagid = String.valueOf( maxMttagid++ );
                }

                // Mode 1 replaces the element tag with the generated element code; other modes
                // keep the original tag text and append the code after it.
                String element = coder.putElement(viewid);
                StringBuffer temp = new StringBuffer();

                if(mode == 1){
                    temp.append(element);
                }else{
                    temp.append(tplTag.toString()).append(element);
                }
                tplTag.setHtmlNode(temp.toString());
            }

            // In mode 1, load hooks are added: one near the top and one at the very end.
            // template2tpp later removes these same scripts by their vsbcode AutoCreate marker.
            if(mode==1){
                int scriptpos=1;
                // With the doctype setting on, index 2 puts the loading hook after the node that
                // follows the header at index 0, rather than directly after the header.
                if(VsbResources.getBoolean("vsb.design.enabledoctype", false)){
                    scriptpos=2;
                }
                tppPage.insert(new HtmlNode("<script language=\"javascript\" vsbcode=\"AutoCreate\">try{parent.onPageLoading(window)"
                                                    +"}catch(e){}</script>\r\n"),scriptpos);
                tppPage.add(new HtmlNode("\r\n<script language=\"javascript\" vsbcode=\"AutoCreate\">try{parent.onPageLoaded(window)"
                                                    +"}catch(e){}</script>"));
            }
            return tppPage;
        }
        catch(Exception e){
            // On failure the tree is returned in whatever state the conversion reached, not null,
            // so callers still save a partially converted page.
            e.printStackTrace();
            Log.error("Error of tpp2jsp in transform:" + e.toString());
        }
        return tppPage;
    }
    
    /*
	 * <script src="xxx">xxx</script> style script tag.
	 *   will be <%upage.showScript("<script src="xxx">xxx</script>")%> 
	 */
	int fixScript(HtmlTree tree, int i){
		// Only start tags are touched; any other node type returns i unchanged.
		HtmlNode node = tree.getNode(i);
		if(node.getType()!=0){
			return i;
		}
		
		if("script".equalsIgnoreCase(node.getTag())){
			// exnodenum counts the following nodes merged into the script. For example, a start
			// tag, a text node and </script> at i, i+1 and i+2 give exnodenum 2, so the caller's
			// loop resumes at i+3.
			int exnodenum = 0;
			int size = tree.size();
			String script;
			// A start tag carrying a "/" attribute is treated as self-closing and is emitted alone
			// without looking ahead.
			if(node.containsAttr("/")){//script tag without </script> so we will not trace the next node.
				script = node.toString();
				exnodenum = 0;
			}
			else if(i+1>=size){
				script = node.toString();
				exnodenum = 0;
			}
			else{
				HtmlNode next1node = tree.getNode(i+1);
				// <script></script>.
				if(next1node.getType()==1 && next1node.getTag().equalsIgnoreCase("script")){
					script = node.toString()+next1node.toString();
					exnodenum = 1;
					next1node.setHtmlNode("");
				}
				else if(next1node.getType()==2){
					if(i+2>=size){
						script = node.toString()+next1node.toString();
						exnodenum = 1;
						next1node.setHtmlNode("");
					}
					else{
						HtmlNode next2node = tree.getNode(i+2);
						if(next2node.getType()==1 && next2node.getTag().equalsIgnoreCase("script")){
							script = node.toString()+next1node.toString()+next2node.toString();
							exnodenum = 2;
							next1node.setHtmlNode("");
							next2node.setHtmlNode("");
						}
						else{
							script = node.toString()+next1node.toString();
							exnodenum = 1;
							next1node.setHtmlNode("");
						}
					}
				}
				else{
					script = node.toString();
					exnodenum = 0;
				}
			}
			
			StringBuffer str = new StringBuffer();
			// The merged tag text is Java-escaped and wrapped in a scriptlet calling
			// upage.showScript, so the script is output by the generated page at run time instead
			// of appearing literally.
			str.append("<%\r\nupage.showScript(\"").append(StringUtil.escapeForJava(script)).append("\");\r\n%>");
			node.setHtmlNode(str.toString());
			//skip the nodes merged into the script.
			return i+exnodenum;
		}
		else{
			// For any other start tag, each attribute name that EventHandler recognises is
			// replaced by a scriptlet calling upage.showEventHandler with the original name; the
			// attribute values are left unchanged.
			Vector atts = node.getAttributes();
			for(int j=0;atts!=null && j<atts.size();j++){
				Attribute att = (Attribute)atts.elementAt(j);
				String name = att.getName();				
				if(EventHandler.isEventHandler(name)){
					name = "<%upage.showEventHandler(\""+name+"\");%>";
					att.setCaseName(name);					
				}				
			}
			return i;
		}
	}

    /**
     * 对 page 中的文本进行处理，用以生成 page 
     * @param	tree HtmlTree对象
     * @param	jspPath 生成网页的路径
     * @param   mode  区分从不同来源产生的文件的模式
     */
    public HtmlTree Tpp2Jsp(HtmlTree tree,String jspPath,int mode,String pageType,String language,boolean showBorder) {
        // This variant always passes bmodelink false, so links get the system prefix instead of
        // mode-specific rewriting, and the result is saved to jspPath.
        tree=Tpp2Jsp( tree, mode, pageType,language, showBorder,false );
        
        tree.save( jspPath );
        return tree;
    }
    
    /**
     * 对 page 中的文本进行处理，用以生成 page 
     * @param   tppPath tpp页面路径
     * @param   jspPath 生成网页的路径
     * @param   mode  区分从不同来源产生的文件的模式
     * @param   bmodelink 是否按模式转换页面内部连接
     */
    public HtmlTree Tpp2Jsp(String tppPath,String jspPath,int mode,String pageType,String language,boolean showBorder,boolean bmodelink) {
        // parseAllTag is enabled before loading so the tree is built with every tag parsed. Saving
        // is skipped when the conversion returns null.
        HtmlTree tree = new HtmlTree();
        tree.setParseAllTag( true );
        tree.load( tppPath );
        tree=Tpp2Jsp( tree, mode, pageType,language, showBorder,bmodelink );
        
        if(tree != null){
            tree.save( jspPath );    
        }
        return tree;
    }
    
    /**
     * option 2 rewrites template resource links with tppNamePrefix. Editable elements lacking a
     * numeric mttagid are then numbered after the highest existing id before the tree is saved to
     * dstPath.
     */
    public void Html2Tpp(String srcPath,String dstPath,int option, String tppNamePrefix){
        HtmlNode node = null;
        HtmlTree tree = new HtmlTree( srcPath );
        
        int maxTagId = -1 ,tempTagId = -1;
        Vector nodes = new Vector(5,5);
        int size = tree.size();
        for(int i=0;i<size;i++){
            node = tree.getNode( i );
            fixMetaCharset(node);
            if(option==2 && node.getType()==0 && node.getHasLink()){
                WebPublish.changeTemplateResourceLink(node,tppNamePrefix);
            }
            if( node.getType()==3 ){
                String mttagid = node.getAttr("mttagid");
                // An empty, missing or unparsable mttagid queues the element for a new id. Parsed
                // ids only raise the running maximum.
                if(mttagid == null || mttagid.equals("")){                    
                    nodes.addElement(node);
                }else{
                    try {
                        tempTagId = Integer.parseInt(mttagid);
                        maxTagId = tempTagId>maxTagId?tempTagId:maxTagId;
                    } catch (Exception e) {
                        nodes.addElement(node);
                    }
                }
            }
        }
        HtmlNode tplTag = null;

        Enumeration e = nodes.elements();
        int i =1;
        while( e.hasMoreElements() ){
            tplTag = (HtmlNode)e.nextElement();
            // With existing ids 3 and 7 and two elements queued, the queued ones get 8 and 9. With
            // no existing id the maximum stays -1, so numbering starts at 0.
            tplTag.setAttr("mttagid",String.valueOf(++maxTagId));
            i++;
        }
        tree.save(dstPath);
    }

    /**
    *set the system url to links modified for the root directory of base URL
    *@param node - The Node
    */
    private void prefixSystemLinks( HtmlNode node ){
        String href;
        for(int i = 0; i < HtmlNode.urlAttr.length; i++)
        {
            // Each attribute listed in HtmlNode.urlAttr that is present on the node is rewritten
            // through toSystemLink; absent ones return null and are skipped.
            href=node.getLinkAttr( HtmlNode.urlAttr[i] );
            if( href!=null ){
                node.setLinkAttr( HtmlNode.urlAttr[i],toSystemLink(href) );
            }
        }
    }
    
    /**
    *modify the links of the node for the given mode
    *@param node - The Node
    */
    private void modifyLinksForMode( HtmlNode node,String requestUrl,int mode ){
        String href;
        for(int i = 0; i < HtmlNode.urlAttr.length; i++)
        {
            href=node.getLinkAttr( HtmlNode.urlAttr[i] );
            if( href!=null ){
                // &amp; is unescaped before WebPublish.modeLink sees the URL.
                href = StringUtil.replace(href, "&amp;", "&");
                
                // modeLink receives the unescaped URL, the page's request URL, the mode and the
                // owner, and its result replaces the attribute value.
                href = WebPublish.modeLink(href,requestUrl,mode,owner);
                node.setLinkAttr( HtmlNode.urlAttr[i],href );
            }
        }
    }
    
    /**
     * modify the relative or absolute links to system absolute link.
     * @param href
     * @return
     */
    private String toSystemLink( String href )
    {
        // A null href becomes empty and backslashes become slashes. Only links that WebPublish
        // judges absolute but not already system-absolute get the system project path prepended;
        // every other link is returned unchanged apart from the slashes.
        href = href != null ? href : "";
        href = href.replace('\\', '/');
        if(WebPublish.isAbsoluteLink(href) && !WebPublish.isSystemAbsoluteLink(href))
        {
            href = siteContext.getSystemWebprj().concat(href);
        }
    
        return href;
    }
        
    private void markTableBorder(HtmlNode node, boolean showBorder){

       // Applies only when showBorder is on and only to start tags. The tag name is compared
       // case-sensitively, so only a lowercase "table" gets border=1.
       if( showBorder && node.getType()==0){
            if( node.getTag().equals( "table" ) ){
                node.setAttr("border","1");
            }
        }
    }

    /**
     * Numbers editable elements the same way as Html2Tpp. The file is rewritten only when
     * maxMttagid ends above -1, meaning at least one id existed or was assigned; the tree is
     * returned either way.
     */
    public HtmlTree resetTppPage( String tppPath ){
        HtmlNode node = null;
        HtmlTree tree = new HtmlTree( tppPath );
      
        int maxMttagid = -1 ,tempMttagid = -1;
        Vector nodes = new Vector(5,5);
        int size = tree.size();
        for(int i=0;i<size;i++){
            node = tree.getNode( i );
            fixMetaCharset(node);
            if( node.getType()==3 ){
                String mttagid = node.getAttr("mttagid");
                if(mttagid == null || mttagid.equals("")){
                    nodes.addElement(node);
                }else{
                    try {
                        tempMttagid = Integer.parseInt(mttagid);
                        maxMttagid = tempMttagid>maxMttagid?tempMttagid:maxMttagid;
                    } catch (Exception e) {
                        e.printStackTrace();
                        nodes.addElement(node);
                    }
                }
            }
        }
        HtmlNode tplTag = null;

        Enumeration e = nodes.elements();
        while( e.hasMoreElements() ){
            tplTag = (HtmlNode)e.nextElement();
            tplTag.setAttr("mttagid",String.valueOf(++maxMttagid));
        }
        
        if(maxMttagid != -1){
            try {
                tree.save(tppPath);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        
        return tree;
    }

    /**
     * getFileString(String path)-
     * get file context string by path
     *
     * @param path The path of file
     */
    public static String getFileString(String path)
    {
        return CalrilinFileSystem.readFile(path);
    }


    /**
     * 从 .bak文件中恢复文件
     * 并将当前文件另存为 .bak 文件
     */
    public static void restoreFile(String path) {
        // Swaps the current file and its .bak through a .temp copy: current to temp, bak over
        // current, temp to bak, then temp is removed. An IOException at any step is swallowed.
        try {
            FileHandle.copyFile(path, path + ".temp");
            FileHandle.copyFile(path + ".bak", path);
            FileHandle.copyFile(path + ".temp", path + ".bak");
            FileHandle.deleteFile(path + ".temp");
        } catch (IOException e) {
        }
    }
    
    /**
     * 从 .bak~Version文件中恢复文件
     * Version,为当前用户可复原的版本号.
     * @param path  tpp文件路径
     * @param version 版本号
     */
    public static void restoreFile( String path,String version ) {
        try {
            // A missing snapshot for the requested version returns silently. Otherwise the
            // snapshot overwrites the page and that version becomes current in the .version file.
            if(!FileHandle.fileExists(path+".bak~"+version)){
                return;
            }
            FileHandle.copyFile( path+".bak~"+version,path );
            setCurVersion(path,version);
        } catch (IOException e) {
            Log.error( "恢复文件错误："+e.toString() );
        }
        
    }

    /**
     * saveStringFile(String path,String in)－
     * save the string to the file toward the path
     *
     * @param path - the path of file
     * @param         in   - the string to be written
     */
    public static void saveFileString(String path, String in) {
        // Delegates with tolocal true, so the text passes through StringUtil.toLocal before
        // encoding.
        saveFileString(path,in,true);
    }
    
    /**
     * save the string to the file toward the path
     * @param path - the path of file
     * @param in   - the string to be written
     * @param tolocal - do the character transform or not, false no.
     */
    public static void saveFileString(String path, String in, boolean tolocal) {
        FileOutputStream fos = null;

        try {
            
            // Content is written to a .temp file first and then copied over path. A history
            // snapshot is taken only after the copy succeeds. Exceptions are logged and the temp
            // file is removed.
            String tempnewfile = path + ".temp";
            fos = new FileOutputStream(path + ".temp");
            if (tolocal) {
                fos.write(StringUtil.toLocal(in).getBytes(
                        CalrilinResources.getLocal()));
            } else {
                fos.write(in.getBytes(
                        CalrilinResources.getLocal()));
            }
            fos.close();
            FileHandle.copyFile(tempnewfile, path);

            FileHandle.deleteFile(tempnewfile);
            // Each successful save creates a new numbered snapshot and moves the current version
            // to it.
            saveFileHistory(path);
        } catch (Exception e) {
            e.printStackTrace();
            Log.error("Error of saving file " + path + ":" + e.toString());
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e2) {
            }
            new File(path + ".temp").delete();
        } finally {
            try {
                // fos may already be closed in the try block or in the catch; closing a closed
                // FileOutputStream again has no effect.
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
    
    /**
     * 保存文件历史版本
     * @param tpppath tpp文件路径
     */
    public static void saveFileHistory(String tpppath){
//      1获得备份版本号,
        int version = nextBakVersion(tpppath);
        
//      2执行备份过程
        CalrilinFileSystem.copyFile(tpppath, tpppath + ".bak~" + version);
//      3执行版本号修改
        setCurVersion(tpppath,version);
    }
    
    /**
     * 获取下一个可用备份文件号，为已有最大备份号加一
     * @param filepath to保存文件（tpp）路径
     * @return
     */
    private static int nextBakVersion(String filepath){
        // Returns 0 when the page or its directory is missing, or when there are no snapshots;
        // otherwise it returns the highest existing number plus one. Snapshots .bak~3 and .bak~7
        // give 8.
        int no = 0;
        
        File f = new File(filepath);
        if(f==null || !f.exists()){
            return no;
        }
        File fpath = f.getParentFile();
        if(fpath == null || !fpath.exists()){
            return no;
        }
        BakFileFilter bff = new BakFileFilter(filepath);
        // The returned array is discarded; the count and the maximum are read from the filter
        // after the directory scan.
        fpath.listFiles(bff);
        if(bff.getNum()==0){
            return no;
        }
        no = bff.getMax()+1;
        return no;
    }
    
    /**
     * 获取 tpp文件 的所有存在的备份文件
     * .bak～Version
     * @param filepath  tpp文件路径
     * @return 按版本降序排序的备份文件数组
     */
    public static File[] getBakFiles(String filepath){
        // Returns an empty array when the page or its parent directory does not exist.
        File[] fs = new File[0];
        
        File f = new File(filepath);
        if(f==null || !f.exists()){
            return fs;
        }
        File fpath = f.getParentFile();
        if(fpath == null || !fpath.exists()){
            return fs;
        }
        BakFileFilter bff = new BakFileFilter(filepath);
        fs = fpath.listFiles(bff);
        
        // Versions are parsed from the file-name suffixes and compared as v2 - v1, so the newest
        // snapshot comes first. A suffix that is not a number makes parseInt throw.
        QuickSort.sort( fs,new calrilin.core.Comparable(){
            //降序

            public int compare(Object file1, Object file2) {
                String v1 = getBakVersion((File)file1);
                String v2 = getBakVersion((File)file2);
                return Integer.parseInt(v2) - Integer.parseInt(v1);
            }
        });
        
        return fs;
    }
    
    /**
     * 获取备份文件的版本号，用于排序备份版本
     * @param f 备份文件
     * @return   备份版本号
     */
    public static String getBakVersion(File f){
        // Returns the text after the last ".bak~", whose length is 5; for example "aa.tpp.bak~12"
        // gives "12". A name without the marker gives "".
        String name = f.getName();
        
        int index = name.lastIndexOf(".bak~");
        if(index == -1){
            return "";
        }

        return name.substring(index + 5);
    }
    
    /**
     * 从保存的版本信息中获取当前发布的版本号
     * 当前发布版本号在 文件.version中的current键对应的值中
     * @param tpppath tpp文件路径
     * @return 当前发布的版本号
     */
    public static int getCurVersion(String tpppath){
        // Returns -1 when the .version file is missing or unreadable, when the current key is
        // absent, or when its value is not an integer.
        Properties p = new Properties();
        InputStream is = null;
        
        try{

            is = new FileInputStream(tpppath + ".version");
            p.load( is );
            String version = p.getProperty("current");
            return version==null? -1:Integer.parseInt(version);
        }catch ( FileNotFoundException ex ){
            //
        }catch ( IOException ex ){
            //
        }catch ( NumberFormatException ex){
            //
        }finally{
            try{
                if(is != null){
                    is.close();
                }
            }catch ( IOException ex ){
                //
            }
        }
        return -1;
    }
    
    /**
     * 取得版本文件的内容
     * 当前发布版本号在 文件.version中
     * @param tpppath tpp文件路径
     * @return 当前发布版本号在 文件.version中的内容
     */
    public static Properties getVersionProperties(String tpppath){
        // A missing or unreadable .version file yields an empty Properties object rather than
        // null.
        Properties p = new Properties();
        InputStream is = null;
        
        try{
            is = new FileInputStream(tpppath + ".version");
            p.load( is );
        }catch ( FileNotFoundException ex ){
            //
        }catch ( IOException ex ){
            //
        }finally{
            try{
                if(is != null){
                    is.close();
                }
            }catch ( IOException ex ){
                //
            }
        }
        return p;
    }


    /**
     * 设置当前发布的版本号
     * @param tpppath  tpp文件路径
     * @param version 版本号
     */
    public static void setCurVersion(String tpppath,int version){
        // Converts the number to its decimal text and delegates to the String variant.
        setCurVersion(tpppath,Integer.toString(version));
    }
    
    /**
     * 设置当前发布的版本号
     * @param tpppath  tpp文件路径
     * @param version 版本号
     */
    public static void setCurVersion(String tpppath,String version){
        // Read-modify-write: an empty file is created if needed and the existing keys are loaded
        // and kept. The code then sets current and a per-version date key before storing. Version
        // "5" sets current=5 and 5.date to the formatted present time, so date entries build up
        // across versions.
        Properties p = new Properties();
        InputStream is = null;
        OutputStream os = null;
        
        try{
            File f = new File(tpppath + ".version");
            if(!f.exists()){
                f.createNewFile();
            }
            is = new FileInputStream(f);
            p.load( is );    
            is.close();
            is = null;
            p.setProperty( "current", version );
            p.setProperty( version+".date", StringUtil.formatDate(new Date()) );
            os = new FileOutputStream(f);
            p.store(os,"Version properties");
            os.close();
            os = null;
        }catch ( FileNotFoundException ex ){
            //
        }catch ( IOException ex ){
            //
        }finally{
            try{
                if(is != null){
                    is.close();
                }
            }catch ( IOException ex ){
                //
            }
            try{
                if(os != null){
                    os.close();
                }
            }catch ( IOException ex ){
                //
            }
        }
    }

    /**
     * 存储文件内容到指定文件中。
     * @param path  文件路径
     * @param in  文件内容
     */
    public static void saveCommonFileString(String path, String in) {
        // Writes directly to the target in the local charset, with no temp file, no snapshot and
        // no version update, unlike saveFileString.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(in.getBytes(
                    CalrilinResources.getLocal()));
            fos.close();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
    
    /**
     * 在设计时删除元素附属的一些"临时"尚未移到正式文件中的MODEL文件
     * 由于用户点击撤消按钮后，在设计界面时看不到弹出panel页中已做的配置，主要是弹出窗口中不止一个tab，出现tab子页关闭就无法
     * 去强行恢复内容（这种交互决定了目前的方法）
     * 所以重新点元素时重新打开时，配置时保留原有配置情况
     * 在打开前在设计时重启动的地方，删除临时文件
     * @param ownerName   user的目录名
     * @param relativePath 相对_webprj目录的相对路径，不包含文件名称
     * @param fileName   相当于tpp网页的名称，包含后缀名称
     */
    public static void deleteConfigModeTpp(String ownerName,String relativePath,String fileName){
        // Builds realpath/_owners/owner/_webprj/relativePath followed by "sys_e_" and fileName.
        // relativePath is concatenated without a separator, so it must end with one: "news/" and
        // "a.tpp" give .../_webprj/news/sys_e_a.tpp.
        String basepath = StringUtil.fixPath( VsbResources.getString("context.realpath") );
        basepath += "_owners"+File.separator+ownerName+File.separator;
        basepath += "_webprj"+File.separator+relativePath;
        basepath += "sys_e_"+fileName;
        CalrilinFileSystem.deleteFile(basepath);
    }
    
    /**
     * tpp2template - 将page文件转换为template文件
     *
     * @param tppPath    String -  页面文件所在的路径
     * @param relativePath     String - 页面文件模板需引用的资源文件路径,即需根据程序调用页面的所在位置进行转换.
     * @return String - 转换后的结果.
     */
    public String tpp2template( String tppPath,String relativePath )
    {
        HtmlNode node = null;
        HtmlTree tree = new HtmlTree( tppPath );

        for(int i = 0; i < tree.size(); i++)
        {
            node = tree.getNode( i);
            fixMetaCharset(node);
            if(node.getType() == 0 &&
                node.getHasLink() )
            {

                String href;

                for(int j = 0; j < HtmlNode.urlAttr.length; j++)
                {
                    href = node.getLinkAttr(HtmlNode.urlAttr[j]);

                    // External links and links under /system are left alone; every other link is
                    // rebased onto relativePath.
                    if(href != null &&
                       !VsbUrl.isExternalLink(href) &&
                       !href.startsWith("/system"))
                    {

                        int pos = 0;
                        int num = 0;

                        // Counts leading "../" segments, allowing one "/" before each. For
                        // "../../img/a.gif" this ends with num 2 and pos 6.
                        while(true)
                        {
                            if(href.startsWith("/",
                                               pos))
                            {
                                ++pos;
                            }

                            if(!href.startsWith("../",
                                           pos))
                            {
                                break;
                            }
                            pos += 3;
                            ++num;
                        }

                        String rootpath = relativePath;
                        int index;
                        // Each counted segment trims one trailing directory from relativePath.
                        // Starting from "/a/b/c/", two steps give "/a/b/" and then "/a/", so the
                        // example link becomes "/a/img/a.gif". Trimming stops early once the path
                        // is shorter than 2 characters or has no earlier slash.
                        for(int m = 0; m < num; m++)
                        {
                            if(rootpath.length() < 2)
                             {
                                 break;
                             }
                              index = rootpath.lastIndexOf("/",
                                                  rootpath.length() - 2);
                             if(index == -1)
                             {
                                 break;
                             }
                             rootpath = rootpath.substring(0, index + 1);
                        }

                        // A link without "../" is simply prefixed: "img/a.gif" or "/img/a.gif"
                        // both become relativePath followed by "img/a.gif".
                        node.setLinkAttr(HtmlNode.urlAttr[j],
                                         rootpath.concat(href.substring(pos)));
                    }
                }
            }

            // An editable element with two following nodes becomes a button input labelled with
            // the next node's text. i+2 is deleted before i+1 so the second index still points at
            // the intended node.
            if(node.getType() == 3 &&
               i + 2 < tree.size())
            {
                String viewid = node.getAttr("viewid");
                viewid = viewid!=null?viewid:"";
                String mttagid = node.getAttr("mttagid");
                mttagid = mttagid!=null?mttagid:"";

                String name = tree.getNode(i + 1).toString();
                node
                        .setHtmlNode("<input type=button name=\"_element\" value=\"" +
                                     name + "\" mttagid=\"" + mttagid +
                                     "\" viewid=\"" +
                                     viewid +
                                     "\" style=\"border:1px dotted #aaaaaa;" +
                                     "background:url(/system/images/com.gif) no-repeat;" +
                                     "background-position-y:1px;" +
                                     "padding-left:15px;" +
                                     "WIDTH: 70px;" +
                                     "HEIGHT:18px;\">");
                tree.delete(i + 2);
                tree.delete(i + 1);
            }
        }

        return tree.toString();
    }

    /**
     * 检查 元素是否发生增加的改变.新生成网页与旧网页比较
     * 如果新网页有新增加的元素网页则为改变.
     * @param tree - 新网页的树型
     * @param path 旧网页的路径
     * @return 是否产生就的改变
     */
    public boolean checkPageChange( HtmlTree tree,String path ){
        // Returns true as soon as any viewid in the new tree is absent from the page saved at
        // path. Elements that were only removed never count as a change.
        ArrayList idNews = collectViewIds( tree );
        ArrayList idOld =collectViewIds( new HtmlTree(path) );
        String id;

        for(int i=0;i<idNews.size();i++){
            id = (String)idNews.get( i );
            if(idOld.indexOf( id )==-1){
                return true;
            }
        }

        return false;
    }

    /**
     * collectViewIds(HtmlTree tree)－
     * @param   tree 网页树型
     * @return  网页中所有元素ID的集合
     */
    private ArrayList collectViewIds( HtmlTree tree ){
        HtmlNode node = null;
        ArrayList ids = new ArrayList();

        // Only non-empty viewids on editable elements are collected. Duplicates are kept, and a
        // null tree gives an empty list.
        for(int i=0;tree!=null && i<tree.size();i++){
            node = tree.getNode( i );
            if(node.getType() == 3){
                String viewid = node.getAttr("viewid");
                if(viewid != null && !viewid.equals("")){
                    ids.add( viewid );
                }
            }
        }

        return ids;
    }
    
    /**
     * Written by template2tpp at the end of each call, reporting whether the converted template
     * added elements that the saved tpp page lacks.
     */
    private boolean comChanged = false;

    /**
     * template2tpp - 将设计模板内容转换为 tpp 页面内容
     *
     * @return String  - 转换后的页面内容.
     */
    public String template2tpp( String tppPath,String relativeFile,String jsptemplate, String serverurl)
    {
        HtmlTree tree = new HtmlTree();
        tree.setParseAllTag( true );
        
        // The designer's template text is parsed from memory with all tags parsed, the same way
        // Tpp2Jsp loads tpp files.
        tree.load( new StringBuffer(jsptemplate) );
        

        HtmlNode node = null;

        ElementTemplate et = new ElementTemplate();
        // The ElementTemplate is bound to the owner's database so that elements created below land
        // in the same store as the wbview updates.
        et.init(dbname);
        for (int i = 0; i < tree.size(); i++) {
            node = tree.getNode( i);
            fixMetaCharset(node);
            if (node.getType() == 3) {
                String viewid = node.getAttr("viewid");
                String name = node.getAttr("name");
                String namechanged = node.getAttr("namechanged");
                String clone = node.getAttr("clone");
                if (viewid != null && !"".equals(viewid)) {
                    // A changed name is written to the wbview row and the flag is cleared, so the
                    // next conversion does not repeat the update.
                    if ("1".equals(namechanged)) {
                        try {
                            // only numeric view ids are put into the statement
                            if (viewid.matches("-?\\d+")) {
                                BasePeer.executeStatement("update wbview set wbviewname='" + StringUtil.toLocal(name).replace("'", "''") + "' where wbviewid="+viewid, dbname);
                            }
                        } catch (Exception ex) {
                        }
                        node.setAttr("namechanged", "");
                    }else if("1".equals(clone)){
                        // A clone request copies the element to get a new viewid, which replaces
                        // the old one on the tag before the name is stored.
                        viewid = Project.copyElement(viewid, dbname, owner);
                        node.setAttr("viewid", viewid);
                        node.setAttr("clone", "");
                        try {
                            if (viewid.matches("-?\\d+")) {
                                BasePeer.executeStatement("update wbview set wbviewname='" + StringUtil.toLocal(name).replace("'", "''") + "' where wbviewid="+viewid, dbname);
                            }
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    String action = node.getAttr("action");
                    String layout = node.getAttr("layout");
                    String contype = node.getAttr("contype");
                    // Elements without a viewid are created when action, layout and name are not
                    // empty strings; a missing attribute also passes these checks. The tag is then
                    // cleared of its creation attributes and gets the new viewid and a fresh
                    // unique tagname.
                    if (!"".equals(action) && !"".equals(layout) && !"".equals(name)) {
                        try {
                            viewid = et.createElement("", action, layout, contype, null, StringUtil.toLocal(name), owner);
                            node.setAttr("action", "");
                            node.setAttr("layout", "");
                            node.setAttr("contype", "");
                            node.setAttr("viewid", viewid);
                            node.setAttr("tagname", GenerateUniqueId.getIdentifier());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if(node.getType() == 0&&"AutoCreate".equals(node.getAttr("vsbcode"))){
                // Removes the start tag, text and end tag of an AutoCreate script that Tpp2Jsp
                // added in mode 1. Stepping i back makes the loop re-check the node that moved
                // into position i.
                if(i + 2 < tree.size()
                   && tree.getNode( i + 1 ).getType()==2
                   && tree.getNode( i + 2 ).getType()==1){
                    tree.delete( i+2 );
                    tree.delete( i+1 );
                    tree.delete( i );
                    --i;
                }
            } else if(node.getType() == 0&&"span".equalsIgnoreCase(node.getTag())&&"_vsb_script".equals(node.getAttr("id"))){
                // The placeholder span is replaced by its script attribute decoded from Base64 as
                // UTF-8, and its closing tag is deleted. A missing attribute yields an empty node.
                if(i + 1 < tree.size() && tree.getNode( i + 1 ).getType() == 1){
                    String script = node.getAttr("script");
                    if(script != null){
                        script = StringUtil.decodeBase64(script,"UTF-8");
                    } else {
                        script = "";
                    }
                    node.setHtmlNode(script);
                    tree.delete( i + 1 );
                }
            } else if(node.getType() == 0){
                if(node.getHasLink()){
                    String href;
                    for(int j = 0; j < HtmlNode.urlAttr.length; j++){
                        href=node.getLinkAttr( HtmlNode.urlAttr[j] );
                        if(href!=null){
                            String basehref = siteContext.getSystemWebprj();
                            String basehref2 = serverurl+basehref;
                            if(href.startsWith( basehref )){
                                href=href.substring(basehref.length());
                            }
                            if(href.startsWith( basehref2 )){
                                href=href.substring(basehref2.length());
                            }
                            if(href.startsWith( serverurl+"/system/resource/pagescript" )){
                                href=href.substring(serverurl.length());
                            }
                            node.setLinkAttr( HtmlNode.urlAttr[j],href );
                        }
                    }
                }
            	
                Vector atts = node.getAttributes();
    			for(int j=0;atts!=null && j<atts.size();j++){
    				Attribute att = (Attribute)atts.elementAt(j);
    				String name = att.getName();
    				// Attribute names carrying the "vsb_event_handler_" prefix lose it, leaving
    				// the plain handler name.
    				if(name .startsWith("vsb_event_handler_")){
    					name = name.substring("vsb_event_handler_".length());
    					att.setName(name);
    				} 	
    			}
    			
            }
        }
        
        //查看页面是否发生变化, 有新元素放入
        setComChanged(this.checkPageChange( tree,tppPath ));

        return tree.toString();
    }

    /**
     * @return Returns the comChanged.
     */
    public boolean isComChanged() {
        // Returns the same flag as getComChanged.
        return comChanged;
    }
    
    /**
     * @return Returns the comChanged.
     */
    public boolean getComChanged() {
        return comChanged;
    }
    
    /**
     * @param comChanged The comChanged to set.
     */
    public void setComChanged(boolean comChanged) {
        this.comChanged = comChanged;
    }
    
    public static void main(String[] args){
        // Records version 80 as current for a fixed local page path through setCurVersion.
        Transform.setCurVersion("D:\\VSB2008\\web\\webapps\\system\\_owners\\sampleuser\\_webinfo\\aa.jsp\\_jsp.tpp","80");
    }
}
