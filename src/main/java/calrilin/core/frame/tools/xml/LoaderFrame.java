/*
 * A small Swing dialog that asks for a configuration path and a database name and, on OK, loads
 * that database's tables into the owning MainFrame. OK checks both fields and starts a worker
 * thread that calls Loader.instance(config, dbName). The worker then fills the MainFrame's item
 * tree and foreign-key table combo box on the event thread. The frame hides itself right after
 * starting the worker, so setMainFrame must be called before OK is pressed, because the fill reads
 * parent.
 */
package calrilin.core.frame.tools.xml;

/**
 * 
 * 说明:输入webberconf路径和dbName, 然后加载数据库的table信息
 *
 */
public class LoaderFrame extends javax.swing.JFrame {
    
    /**
     * Creates new form LoaderFrame
     */
    public LoaderFrame() {
        // initComponents must run first, because action() adds listeners to the buttons it
        // creates.
        initComponents();
        action();
    }
    
    protected javax.swing.JButton cmdExit;
    protected javax.swing.JButton cmdOK;
    protected javax.swing.JLabel jLabel1;
    protected javax.swing.JLabel jLabel2;
    protected javax.swing.JTextField txtConfig;
    protected javax.swing.JTextField txtDbName;

    
    /**
     * Builds the two labelled fields and the OK and Cancel buttons and lays them out with the
     * org.jdesktop GroupLayout.
     */
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        txtConfig = new javax.swing.JTextField();
        txtDbName = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        cmdOK = new javax.swing.JButton();
        cmdExit = new javax.swing.JButton();

        // After the listener hides the frame, DISPOSE_ON_CLOSE releases it; the editor's Open shows
        // it again. Cancel only hides the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeWindow(evt);
            }
        });

        jLabel1.setText("Webberconf");

        jLabel2.setText("dbName");

        cmdOK.setText("OK");

        cmdExit.setText("Cancel");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels share one column and fields another. txtConfig starts at 329 pixels and stretches
        // with the window, while txtDbName stays at 96. The buttons sit at the trailing edge,
        // followed by a fixed 52-pixel gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtConfig, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                            .add(txtDbName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(cmdOK)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cmdExit)
                        .add(52, 52, 52))))
        );
        // Each row aligns label and field on their baseline; the gap above the buttons is at least
        // 9 pixels and absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtConfig, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtDbName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 9, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cmdOK)
                    .add(cmdExit)))
        );
        
        // pack must follow the layout so the window takes the preferred sizes just set.
        pack();
    }
    
    private void closeWindow(java.awt.event.WindowEvent evt)
    {
        // Only hides the frame; the Loader and MainFrame are left untouched.
        setVisible(false);
    }
    

    public static void main(String args[]) {
        // The frame is created and shown on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new LoaderFrame().setVisible(true);
            }
        });
    }
    
    void action(){
        cmdExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                setVisible(false);
            }
        });
        
        cmdOK.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                // Only a completely empty field is refused; a field of spaces passes on to Loader.
                // The title bar serves as the message line.
                if("".equals(txtConfig.getText()) || "".equals(txtDbName.getText())) {
                    setTitle("请输入webberconf路径和dbname信息!!");
                    return ;
                }
                
                // Loading runs off the event thread so the window stays responsive. The tree and
                // combo box are filled on the event thread, which the worker waits for.
                new Thread() {
                    public void run() {
                        try {
                            // Replaces the shared Loader, so later calls to Loader.instance()
                            // elsewhere get this loaded one. Loader logs its own loading errors
                            // instead of throwing them, so a bad path or name does not reach the
                            // catch below; the fill then gets whatever tables were wrapped.
                            final Loader loader = Loader.instance(txtConfig.getText(), txtDbName.getText());
                            java.awt.EventQueue.invokeAndWait(new Runnable() {
                                public void run() {
                                    /*
                                     * 加载Tree
                                     */
                                    TreeUtil.fill(parent.getItemTree(), loader);
                                    /*
                                     * 加载cbForeignKeyTable
                                     */
                                    ListUtil.fillComboBoxWithTableNames(parent.getCbForeignKeyTable(), loader);
                                }
                            });
                        } catch (Exception e) {
                            // By this time the frame is usually hidden, so the message is visible
                            // only if the frame is shown again. A failure of the filling comes
                            // wrapped by invokeAndWait; its cause is shown.
                            Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                            setTitle("" + t);
                            t.printStackTrace();
                        }
                    }
                }.start();
                
                // Runs right after the worker starts, without waiting for loading to finish.
                setVisible(false);
            }
        });
        
        
    }
    
    /**
     * The MainFrame whose tree and combo box OK fills; null until setMainFrame is called.
     */
    protected MainFrame parent = null;

    public void setMainFrame(MainFrame parent){
        this.parent = parent;
    }
    public MainFrame getMainFrame() {
        return this.parent;
    }
}
