/*
 * Runs a desktop tool for generating code. The user fills in the config path, package, db-map and
 * output folder. Load reads value classes through ValueClass.load, and Create Files then renders
 * each loaded class with three generators in turn. The frame holds the loaded classes in
 * valueClasses, which Load replaces and Create reads, so Create does nothing until a Load has
 * produced at least one class. Progress and errors go to standard output and standard error, and
 * the window title reports the counts.
 */
package calrilin.core.frame.tools.code.frame;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import calrilin.core.frame.tools.code.ValueClass;
import calrilin.core.frame.tools.code.generator.HtmlCodeGenerator;
import calrilin.core.frame.tools.code.generator.JavaCodeGenerator;
import calrilin.core.frame.tools.code.generator.ListGenerator;
import calrilin.core.frame.util.StringHelper;

/**
 * AWT window that loads value classes from a calrilin config and a db-map, lists them by class name,
 * and writes a form page, a list page and a Java source for each class into the output folder.
 */
public class GeneratorFrame extends Frame
{
    private TextField calrilinConfField = new TextField();
    private TextField dbMapField = new TextField();
    private TextField packageField = new TextField();
    private TextField outputField = new TextField();
    private List classList = new List();
    private Button loadButton = new Button( "Load" );
    private Button createButton = new Button( "Create Files" );
    
    /**
     * Raw list of ValueClass objects. It starts empty, so create and fillClassList do nothing
     * before the first successful load, and fillClassList sorts it in place.
     */
    private ArrayList valueClasses = new ArrayList( 0 );
    
    public GeneratorFrame() 
    {
        setLayout( new BorderLayout() );
        Panel p = new Panel();
        
        // Four rows of label and field, filled row by row in add order with each label in the left
        // cell.
        p.setLayout( new GridLayout( 4,2 ) );
        p.add( new Label( "webberconf路径" ) );
        p.add( calrilinConfField );
        p.add( new Label( "包名称" ) );
        p.add( packageField );
        p.add( new Label( "db-map" ) );
        p.add( dbMapField );
        p.add( new Label( "输出文件夹" ) );
        p.add( outputField );
        add( p,BorderLayout.NORTH );
        
        p = new Panel();
        p.setLayout( new GridLayout( 1,1 ) );
        p.add( classList );
        add( p,BorderLayout.CENTER );
        
        p = new Panel();
        p.setLayout( new GridLayout( 1,2 ) );
        p.add( loadButton );
        p.add( createButton );
        add( p,BorderLayout.SOUTH );
        
        addWindowListener( new WindowListener()
        {
            public void windowActivated( WindowEvent event )
            {
            }
            
            public void windowClosed( WindowEvent event )
            {
            }
            
            // Closing the window ends the process outright; every other listener method here is
            // empty.
            public void windowClosing( WindowEvent event )
            {
                System.exit( 0 );
            }
            
            public void windowDeactivated( WindowEvent event )
            {
            }
            
            public void windowDeiconified( WindowEvent event )
            {
            }
            
            public void windowIconified( WindowEvent event )
            {
            }
            
            public void windowOpened( WindowEvent event )
            {
            }
        } );
        
        loadButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                fillValueList();    
            }
        } );
        
        createButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                create();    
            }
        } );
    }
    
    /**
     * Needs an existing output folder; if the folder is missing, the method reports it and writes
     * nothing. For each class, the same ValueClass is pointed at the form, list and Java
     * generators in that order, and createFile runs after each swap. The generator therefore has
     * to be set before each createFile call.
     */
    protected void create()
    {
        if( valueClasses.size() > 0 )
        {
            File f = new File( outputField.getText() );
            if( ! f.exists() )
            {
                System.err.println( "Out-put Folder " + outputField.getText() + " does not exist!!" );
                return;
            }
            ValueClass vc = null;
            for( int i = 0;i < valueClasses.size();i ++ )
            {
                vc = (ValueClass)valueClasses.get( i );
                // One try covers all three outputs of a class. A failure in the form step skips
                // that class's list and Java files and logs the class name, and the loop continues
                // with the next class.
                try
                {
                    System.out.println( "output form " + vc.getClassName() );
                    vc.setCg( new HtmlCodeGenerator( outputField.getText() ) );
                    vc.createFile();
                    
                    System.out.println( "output list " + vc.getClassName() );
                    vc.setCg( new ListGenerator( outputField.getText() ) );
                    vc.createFile();
                    
                    System.out.println( "output java " + vc.getClassName() );
                    vc.setCg( new JavaCodeGenerator( outputField.getText() ) );
                    vc.createFile();
                }
                catch( Exception e )
                {
                    System.err.println( "生成:" + vc.getClassName() + "失败！" );
                }
            }
            setTitle( "完成,共生成" + ( valueClasses.size() * 2 ) + "个文件" );
        }
    }
    
    /**
     * Clears the visible list first. On missing parameters the list stays empty, while
     * valueClasses and the title keep their earlier contents.
     */
    protected void fillValueList()
    {
        classList.clear();
        try
        {
            if( ! hasRequiredParams() )
            {
                System.err.println( "Invalidate Parameters Found!" );
                return;
            }
            // The fourth argument is passed as null. If load throws, the stack trace is printed
            // and the assignment never happens, so the list below is rebuilt from the previous
            // classes.
            valueClasses = (ArrayList)ValueClass.load( 
                    calrilinConfField.getText(),
                    packageField.getText(),
                    dbMapField.getText(),
                    null );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        fillClassList();
        setTitle( "完成,共加载" + valueClasses.size() + "项" );
    }
    
    private void fillClassList()
    {
        if( valueClasses.size() > 0 )
        {
            // Sorting reorders valueClasses itself, so the order in the list box matches the order
            // in which create generates files.
            Collections.sort( valueClasses,new Comparator()
            {
                public int compare( Object src,Object target )
                {
                    return StringHelper.compare(
                            ( (ValueClass)src ).getClassName(),
                            ( (ValueClass)target ).getClassName() );
                }
            } );
            for( int i = 0;i < valueClasses.size();i ++ )
            {
                classList.add( ( (ValueClass)valueClasses.get( i ) ).getClassName() );
            }
        }
    }
    
    /**
     * Only the config path and db-map must be non-empty. The package name is not checked at all,
     * and the output folder is checked later by create.
     */
    private boolean hasRequiredParams()
    {
        if( calrilinConfField.getText().length() != 0 
                && dbMapField.getText().length() != 0 ) return true;
        return false;    
    }
    
    public static void main( String[] args )
    {
        GeneratorFrame gf = new GeneratorFrame();
        gf.setSize( new Dimension( 500,600 ) );
        gf.setLocation( 20,30 );
        gf.show();
    }
}
