/*
 * Tells whether an attribute name is an HTML event handler by comparing it, trimmed and without
 * regard to case, against a fixed list.
 */
package calrilin.core.html;

/**
 * HTML 标记的事件处理属性（onclick、onload 等）。
 */
public class EventHandler {

    private static final String[] HANDLERS = { "onabort", "onblur", "onchange", "onclick",
            "oncontextmenu", "ondblclick", "onerror", "onfocus", "onkeydown", "onkeypress",
            "onkeyup", "onload", "onmousedown", "onmouseenter", "onmouseleave", "onmousemove",
            "onmouseout", "onmouseover", "onmouseup", "onreset", "onresize", "onscroll",
            "onselect", "onsubmit", "onunload", "onbeforeunload" };

    /**
     * 属性名是否为事件处理属性，不分大小写。
     */
    public static boolean isEventHandler(String name) {
        // A null name is not a handler; " OnClick " is, since it is trimmed before the comparison.
        if (name == null)
            return false;
        name = name.trim();
        for (int i = 0; i < HANDLERS.length; i++)
            if (HANDLERS[i].equalsIgnoreCase(name))
                return true;
        return false;
    }
}
