/*
 * Loads element, action and layout definitions from xml files under a config folder and writes
 * them out. loadAll reads folder/elements without descending into subfolders to build
 * WbElementContext objects, then walks folder/layouts and folder/actions recursively into their
 * own contexts. save stores elements first, then actions, then layouts. Element contexts are
 * rebuilt on every loadAll, while action and layout contexts keep growing across calls on one
 * instance. installElement runs this for the exports folder, and ElementSetup.setup runs it for
 * temp.
 */
package calrilin.vsb.site.element;

import java.io.File;
import java.util.ArrayList;

import calrilin.core.BaseFileSystem;
import calrilin.vsb.DebugInit;
import calrilin.vsb.site.file.SiteFileFilter;

/**
 * <p>
 * 单元组件工厂类
 * </p>
 */
public class Elements {
    /**
     * Null until the first loadAll; before that, getElementList returns null and saveElements
     * skips its loop.
     */
    private ArrayList elementContexts;

    /**
     * Never reset, so a second loadAll on the same instance adds its actions to the first batch
     * and save stores both; layoutContexts behaves the same way.
     */
    private ArrayList actionContexts = new ArrayList();

    private ArrayList layoutContexts = new ArrayList();

    private ElementEnvir envir;

    /**
     * The config root of the given environment is the base that every folder name is resolved
     * against.
     */
    public Elements(ElementEnvir elementEnvir) {
        envir = elementEnvir;
    }

    public Elements() {
        envir = new ElementEnvir();
    }

    /**
     * 获取本架构中的所有的单元信息
     *
     * @return
     */
    public ArrayList getElementList() {
        return elementContexts;
    }

    /**
     * Resolves configRoot/folderName/elements, for example root/temp/elements; after
     * checkFatherDirExist it still throws if that path is missing or is a plain file.
     */
    private File getElementsDir(String folderName) throws Exception {
        String path = envir.getConfigRoot();
        path = new StringBuffer().append(path).append(File.separator).append(
                folderName).append(File.separator).append("elements").toString();

        BaseFileSystem.checkFatherDirExist(path);

        File file = new File(path);

        if (!file.exists()) {

            throw new Exception(new StringBuffer().append(" the path: ").append(
                    path).append(" not exists!").toString());
        }
        if (!file.isDirectory()) {
            throw new Exception(new StringBuffer().append(
                    " the path is file : ").append(path).toString());
        }

        return file;
    }

    public void loadAll(String folderName) throws Exception {
        File file = getElementsDir(folderName);

        SiteFileFilter filefilter = new SiteFileFilter();

        filefilter.setAllowFileType("xml");

        // Only entries at the top level are read here, and directories among them are skipped,
        // unlike the recursive walk over actions and layouts.
        File[] files = file.listFiles(filefilter);

        elementContexts = new ArrayList();

        for (int i = 0; i < files.length; i++) {

            if (!files[i].isDirectory()) {
                WbElementContext wbElementContext = new WbElementContext(envir);
                wbElementContext.loadFromFile(files[i]);
                elementContexts.add(wbElementContext);
            }
        }

        // The actions and layouts paths go through checkFatherDirExist before they are walked.
        BaseFileSystem.checkFatherDirExist(new StringBuffer().append(
                envir.getConfigRoot()).append(File.separator).append(folderName)
                .append(File.separator).append("actions").toString());
        BaseFileSystem.checkFatherDirExist(new StringBuffer().append(
                envir.getConfigRoot()).append(File.separator).append(folderName)
                .append(File.separator).append("layouts").toString());
        File actionFile = new File(new StringBuffer().append(
                envir.getConfigRoot()).append(File.separator).append(folderName)
                .append(File.separator).append("actions").toString());
        File layoutFile = new File(new StringBuffer().append(
                envir.getConfigRoot()).append(File.separator).append(folderName)
                .append(File.separator).append("layouts").toString());

        System.out.println("正在将数据导入到wblayout表中...........");
        // Layouts are loaded before actions; both only fill lists here, and nothing is written
        // until save runs.
        loadLayout(layoutFile);
        // 加载actions
        System.out.println("正在将数据导入到wbaction表中...........");
        loadAction(actionFile);
    }

    private boolean isXmlFile(File f) {
        String name = f.getName();
        if (name.toLowerCase().endsWith(".xml")) {
            return true;
        }
        return false;
    }

    /**
     * Recurses through subfolders and ignores any file that does not end in .xml.
     */
    public void loadAction(File actionFile) {

        if (actionFile.isDirectory()) {
            File files[] = actionFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                loadAction(files[i]);
            }
        } else if (isXmlFile(actionFile)) {
            WbActionContext wbActionContext = new WbActionContext(envir);
            wbActionContext.loadFromFile(actionFile);
            actionContexts.add(wbActionContext);
        }

    }

    public void loadLayout(File layoutFile) throws Exception {
        if (layoutFile.isDirectory()) {
            File files[] = layoutFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                loadLayout(files[i]);
            }
        } else if (isXmlFile(layoutFile)) {
            WbLayoutContext wbLayoutContext = new WbLayoutContext(envir);
            wbLayoutContext.loadFromFile(layoutFile);
            layoutContexts.add(wbLayoutContext);
        }

    }

    /**
     * Loads from configRoot/exports and saves in one step, and errors from either step propagate.
     */
    public void installElement() throws Exception {

        // 装载exports目录下的单元、Action和Layout
        loadAll("exports");
        save();
        System.out.println("数据导入完成！");
    }

    /**
     * Writes run in a fixed order: elements, then actions, then layouts; an exception from an
     * element save stops the rest.
     */
    public void save() throws Exception {
        saveElements();
        saveActions();
        saveLayouts();
    }

    private void saveElements() throws Exception {
        System.out.println("正在将数据导入到wbelement表中...........");
        for (int i = 0; (elementContexts != null) && (i < elementContexts.size()); i++) {
            WbElementContext wbElementContext = (WbElementContext) elementContexts.get(i);
            wbElementContext.save();
        }
    }

    private void saveActions() {
        for (int i = 0; (actionContexts != null) && (i < actionContexts.size()); i++) {
            WbActionContext wbActionContext = (WbActionContext) actionContexts.get(i);
            wbActionContext.save();
        }
    }

    private void saveLayouts() {
        for (int i = 0; (layoutContexts != null) && (i < layoutContexts.size()); i++) {
            WbLayoutContext wbLayoutContext = (WbLayoutContext) layoutContexts.get(i);
            wbLayoutContext.save();
        }
    }

    /**
     * Debug entry that installs everything under the default exports folder and prints any
     * failure.
     */
    public static void main(String args[]) throws Exception {
        DebugInit.init();
        ElementEnvir elementEnvir = new ElementEnvir();
        Elements elementFactory = new Elements(elementEnvir);
        try {
            elementFactory.installElement();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
