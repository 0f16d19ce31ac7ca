package calrilin.core.menu;

import org.apache.crimson.tree.XmlDocument;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

import calrilin.core.resources.CalrilinResources;

/** 
 * Cet objet permet de fabriquer un XmlDocument à partir d'un fichier Text ou 
 * d'un input stream dans le format suivant (champs termines par le separateur) :
 *  
 *      level1;titre1;href1;target1;icon1;
 *      level2;titre2;href2;target2;icon2;
 *      level3;titre3;href3;target3;icon3;
 *      ...
 */

public class SmartMenuText
{
    /**
     * Constructeur
     * Définition des TAGs XML utilisés par defaut
     */

    public SmartMenuText()
    {
        this("TREE","ITEM","TITLE","HREF","TARGET","ICON");
    }

    /**
     * Constructeur
     * Définition des TAGs XML utilisés
     * @param treeTag   nom du TAG racine
     * @param itemTag   nom du TAG item
     * @param titleTag  nom du TAG title
     * @param hrefTag   nom du TAG href
     * @param targetTag nom du TAG target
     * @param iconTag   nom du TAG icon
     */

    public SmartMenuText(String treeTag,  String itemTag,
            String titleTag, String hrefTag,
            String targetTag, String iconTag)
    {
        // Tag names are only checked when elements are created, so a name the DOM rejects surfaces
        // as a SmartMenuException during generate, not here.
        this.rootTag = treeTag;
        this.itemTag = itemTag;
        this.titleTag = titleTag;
        this.hrefTag = hrefTag;
        this.targetTag = targetTag;
        this.iconTag = iconTag;

        this.doc = new XmlDocument();

    }

    /**
     *  Ajout d'un element "fils" ayant pour valeur un TITLE, HREF, TARGET ou ICON
     *  A partir du champ suivant du fichier
     * 
     * @param node     noeud parent
     * @param tagName  tag à ajouter
     * @param tagLabel title,href, target ou icon */

    private void addTextChild(Element node, String tagName, String tagLabel) throws SmartMenuException {

        try
        {
            Element e = doc.createElement(tagName);
            Text  t = doc.createTextNode(nextField());
            e.appendChild(t);

            node.appendChild(e);
        }
        catch(Exception e)
        {
            // Any failure lands here, including a line that runs out of fields in nextField. A
            // short line is therefore reported as an invalid tag name rather than as "line not
            // correct".
            throw new SmartMenuException("Invalid "+ tagLabel +" tag name");
        }

    }
    /* addTextChild */


    /**
     * Ajoute les champs de l'entree de menu
     * Les prochains elements de la ligne sont TITLE, HREF, TARGET et ICON
     * @param node  noeud auquel ajouter les champs
     */

    private void addItemFields(Element node) throws SmartMenuException
    {
        // Each call consumes the next field, so this order must match the field order on a line
        // and the sequence declared in the DTD.
        addTextChild (node, titleTag,  "TITLE");
        addTextChild (node, hrefTag, "HREF");
        addTextChild (node, targetTag, "TARGET");
        addTextChild (node, iconTag, "ICON");
    }
    /* addItemFields */


    /**
     * Ajout d'une sous entree de menu en tant que fils du noeud d'entree
     * @param node  noeud parent
     * @return l'element ajoute
     */

    private Element addItem(Element node) throws SmartMenuException
    {
        Element e = null;
        try
        {
            e = doc.createElement(itemTag);
            node.appendChild(e);

        }
        catch(Exception ex)
        {
            throw new SmartMenuException("Invalid ITEM tag name");
        }

        return e;
    }
    /* addItem */

    /**
     * Ajoute l'element racine
     */
    private Element addRoot() throws SmartMenuException
    {
        Element e = null;
        try
        {
            // rootElement is kept because buildTree walks down from it when a line climbs back up
            // the tree.
            rootElement = doc.createElement(rootTag);
            e = (Element) doc.appendChild(rootElement);

        }
        catch(Exception ex)
        {
            throw new SmartMenuException("Invalid ROOT tag name");
        }
        return e;
    }
    /* addRoot */

    /**
     * regenere le document XML
     * @param inputStream  input stream source
     * @param sep          separateur de champs
     */
    public void generate(InputStream inputStream, String sep) throws Exception
    {
        separator = sep;

        // The stream is decoded with the platform default charset, as FileReader does in the file
        // variant.
        reader = new BufferedReader(
                new InputStreamReader(inputStream));
        if (dumpInput.equalsIgnoreCase("yes"))
        {
            try {
                FileOutputStream fs1=new FileOutputStream("e:\\bufferread.htm");
                new FileOutputStream("e:\\input.htm");
                InputStream ins = null;
                ins = inputStream;
                reader.mark(1);
                String str = reader.readLine();
                fs1.write(str.getBytes(CalrilinResources.getLocal()));
                str = reader.readLine();
                fs1.write(str.getBytes(CalrilinResources.getLocal()));
                reader.reset();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        // Sets the doctype and then builds the whole tree, so the document is complete when
        // generate returns.
        writeDoctype();

    }
    /* generate */

    /**
     * Calcule l'arbre du menu a partir du fichier
     * @param fileName  nom du fichier
     * @param sep       separateur de champs
     */
    public void generate(String fileName, String sep)
            throws Exception
    {
        separator = sep;
        reader = new BufferedReader(
                new FileReader (fileName));
        writeDoctype();

    }
    /* generate */


    private void writeDoctype() throws Exception
    {
        String dtdStr = "";

        // The root and the items share one content model: the four fields in order, then any
        // number of child items. buildTree keeps this by adding an entry's fields before any of
        // its children.
        dtdStr += "    <!ELEMENT "+ rootTag +" ("+ titleTag +", "+hrefTag+", "+ targetTag +", "+ iconTag + ", " + itemTag + "*)>\r\n";
        dtdStr += "    <!ELEMENT "+ itemTag +" ("+ titleTag +", "+hrefTag+", "+ targetTag +", "+ iconTag + ", " + itemTag + "*)>\r\n";
        dtdStr += "    <!ELEMENT "+ titleTag +" " +"(#PCDATA)>\r\n";
        dtdStr += "    <!ELEMENT "+ hrefTag +" " + "(#PCDATA)>\r\n";
        dtdStr += "    <!ELEMENT "+ targetTag +" " + "(#PCDATA)>\r\n";
        dtdStr += "    <!ELEMENT "+ iconTag +" " + "(#PCDATA)>\r\n";

        doc.setDoctype(null, null, dtdStr);
        // For the root entry the node and level arguments are ignored; both come from the first
        // line.
        buildTree(null, -1, true);
    }

    /**
     * Construit l'arbre du menu à partir du fichier
     * @param node      noeud auquel ajouter
     * @param level     niveau
     * @param rootEntry indique si l'entree est la racine
     */
    private  void buildTree(Element node, int level, boolean rootEntry) throws Exception
    {

        // Each call handles one line and then recurses for the next, so the call depth grows by
        // one per line. oldNode is the parent of the entry being added and becomes the parent
        // again when the next line is a sibling.
        Element oldNode = node;
        if (rootEntry==false)
            // les entrees sont ajoutees comme fils
        {
            node = addItem(node);
        }
        else
        {
            currentLine = readNonBlankLine();

            if (currentLine==null)
            {
                throw new SmartMenuException("Empty text file or input stream");
            }
            // The first line's level fixes savedLevel, and every later line must be strictly
            // greater. A non-numeric level throws NumberFormatException.
            savedLevel = Integer.parseInt(nextField());
            level = savedLevel;

            node = addRoot();
        }

        addItemFields(node);

        if ((currentLine = readNonBlankLine()) != null) {
            int currentLevel = Integer.parseInt (nextField());

            // The next level may run from savedLevel+1 to level+1. A line may go down by only one
            // level but can climb back by any number. A second line at root level is rejected, so
            // there is exactly one root.
            if ((currentLevel >= level + 2) ||
                    (currentLevel <= savedLevel))
            {
                throw new SmartMenuException("Invalid text file or input stream : error on levels");
            }

            if (currentLevel  == level)
                // ajout du niveau precedant
                buildTree(oldNode, currentLevel, false);
            else if (currentLevel > level)
                // ajout d'un niveau d'arborescence
            {

                buildTree(node, currentLevel, false);
            }
            else
                // recherche du dernier fils pour ajouter une autre entree
            {
                // Walks down last children from the root to the entry at level currentLevel-1.
                // Item elements come after the four field elements, so the last child is the most
                // recent item. Example with root level 0: a next line at level 2 runs the loop
                // once and gets the latest level-1 item. A line at level 1 runs it zero times, and
                // the root is the parent.
                Element curFather = rootElement;
                for (int i = savedLevel; i < currentLevel - 1; i++)
                    curFather = (Element) curFather.getLastChild();

                buildTree(curFather, currentLevel, false);
            }
        }
    }
    /* build tree */



    /**
     * Accès au DOM document.
     * @return l'arbre au format DOM
     */
    public XmlDocument getDocument()
    {
        return doc;
    }

    /**
     * @return le champ courant encadre par le separeur
     */
    private String nextField() throws SmartMenuException
    {
        // Returns the text before the next separator and removes that text and the separator from
        // currentLine. Example with ";": "1;Home;" yields "1" and leaves "Home;". Text after the
        // last separator is never returned, so every field needs a trailing separator.
        int pos = currentLine.indexOf(separator);
        if (pos == -1)
        {
            throw new SmartMenuException("line not correct");
        }
        String elem = currentLine.substring(0,pos);

        currentLine = currentLine.substring(pos + separator.length());

        return elem;
    }
    public static void main(String args[]) throws Exception {
        SmartMenuText smt = new SmartMenuText();
        smt.generate("c://acme2.txt", ";");

    }

    /**
     * @return la prochain ligne non blanche du fichier
     */
    private String readNonBlankLine() throws IOException
    {
        // Empty or whitespace-only lines are skipped. A null result means the input has ended.
        String line=null;
        try {
            while (((line = reader.readLine()) != null) && (line.trim().equals("")));

        } catch (Exception e) {
            System.out.println("erreur readline : " + e.getMessage());
        }

        return line;
    }

    /**
     * Ecriture de l'arbre sous forme XML dans un fichier encodé
     * avec l'encodage par défaut (ISO-8859-1)
     * @param fileOutputName  Nom du fichier
     */
    public void write(String fileOutputName) throws IOException
    {
        this.write(fileOutputName,"ISO-8859-1");
    }

    /**
     * Ecriture de l'arbre sous forme XML dans un fichier encodé
     * @param fileOutputName  Nom du fichier
     * @param encoding        Encodage du fichier (ISO-8859-1, ISO-8859-2,ISO-8859-8,...)
     */
    public void write(String fileOutputName, String encoding) throws IOException
    {

        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            fos = new FileOutputStream (fileOutputName);
            osw = new OutputStreamWriter(fos, encoding);
            doc.write(osw, encoding);
        } finally {
            try {
                // The writer is closed before the underlying stream so its buffered characters
                // reach fos first.
                if (osw!=null) osw.close();
            } catch (IOException ex1) {}
            try {
                if (fos!=null) fos.close();
            } catch (IOException ex) {}
        }
    }

    private String dumpInput="no";       // Écriture de l'Inputstream dans un fichier (Debug)
    private String separator;            // Séparateur champs

    private String currentLine;           // Ligne en cours de décomposition dans le fichier
    private int savedLevel;              // Niveau de la racine dans l'arborescence
    private int rootLevel;


    private String rootTag;              // Nom du TAG contenant les informations racine
    private String itemTag;              // Nom du TAG d'entrée de menu
    private String titleTag;             // Tag pour le titre du menu
    private String hrefTag;              // Tag pour la référence du menu
    private String targetTag;            // Tag contenant la ressource cible

    private String iconTag;              // TAG icone

    private BufferedReader reader = null;
    private XmlDocument doc;
    private Element rootElement = null;

}
