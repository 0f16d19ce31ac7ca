package calrilin.core.net;

class CRfc822String {
    /**
     * Doubles a leading dot and every dot after a newline: ".x\n.y" becomes "..x\n..y".
     */
    static String getDoubleDoted(String s) {
        int i = 0;
        StringBuffer stringbuffer = new StringBuffer();
        if (s.indexOf('.') == 0) {
            stringbuffer.append("..");
            i = 1;
        }
        int j;
        while ((j = s.indexOf("\n.", i)) >= 0) {
            stringbuffer.append(s.substring(i, j)).append("\n..");
            i = j + 2;
        }
        stringbuffer.append(s.substring(i));
        return stringbuffer.toString();
    }

    /**
     * Continuation lines starting with space or tab have no field name; a line without a colon is
     * all field name.
     */
    static String getField(String s) {
        if (s.length() == 0 || s.startsWith(" ") || s.startsWith("\t")) {
            return "";
        } else {
            int i = s.indexOf(':');
            if (i == -1) {
                i = s.length();
            }
            return s.substring(0, i);
        }
    }

    /**
     * Folds at the first space, tab or comma once about i characters have passed since the last
     * break; CR and LF become spaces, a comma stays before the break, and no break is added at the
     * end. Zero means no folding.
     */
    static String getFolded(String s, int i) {
        if (i == 0) {
            return s;
        }
        int j = i;
        int l = s.length();
        StringBuffer stringbuffer = new StringBuffer();
        for (int i1 = 0; i1 < l; i1++) {
            j--;
            char c = s.charAt(i1);
            if (c == '\r' || c == '\n') {
                c = ' ';
            }
            if (j <= 0 && (c == ' ' || c == '\t' || c == ',')) {
                if (c == ',') {
                    stringbuffer.append(',');
                }
                if (i1 + 1 >= l) {
                    break;
                }
                stringbuffer.append("\r\n\t");
                j = i;
                continue;
            }
            stringbuffer.append(c);
        }

        return stringbuffer.toString();
    }

    /**
     * Continuation lines lose only their first character; a line with no colon yields "".
     * "Subject: hi" gives "hi".
     */
    static String getValue(String s) {
        int i = (s.startsWith(" ") || s.startsWith("\t")) ? 1 : s.indexOf(':') + 1;
        if (i == 0) {
            i = s.length();
        }
        return s.substring(i).trim();
    }
}
