/*
 * Static helpers for RFC 822 message text: doubling line-start dots for transmission, splitting a
 * header line into field name and value, and folding long header text onto continuation lines.
 * They keep no state between calls.
 */
package calrilin.core.net;

class CRfc822String {
    /**
     * Dots after LF are doubled, as is a dot at the very start, so dot a LF dot b becomes two
     * dots, a, LF, two dots, b; a dot after a bare CR is not matched.
     */
    static String getDoubleDoted(String text) {
        int start = 0;
        StringBuffer result = new StringBuffer();
        if (text.indexOf('.') == 0) {
            result.append("..");
            start = 1;
        }
        int dotPos;
        while ((dotPos = text.indexOf("\n.", start)) >= 0) {
            result.append(text.substring(start, dotPos)).append("\n..");
            start = dotPos + 2;
        }
        result.append(text.substring(start));
        return result.toString();
    }

    static String getField(String line) {
        // Empty lines and continuation lines (leading space or tab) have no field name, and a line
        // without a colon is returned whole; Subject: Hi gives Subject.
        if (line.length() == 0 || line.startsWith(" ") || line.startsWith("\t")) {
            return "";
        } else {
            int colon = line.indexOf(':');
            if (colon == -1) {
                colon = line.length();
            }
            return line.substring(0, colon);
        }
    }

    /**
     * Folds at the first space, tab or comma once about width characters have passed since the last
     * break; CR and LF become spaces, a comma stays before the break, and no break is added at the
     * end. Zero means no folding.
     */
    static String getFolded(String text, int width) {
        if (width == 0) {
            return text;
        }
        int remaining = width;
        int length = text.length();
        StringBuffer result = new StringBuffer();
        for (int pos = 0; pos < length; pos++) {
            remaining--;
            char c = text.charAt(pos);
            if (c == '\r' || c == '\n') {
                c = ' ';
            }
            // With width 5, ab cd efgh ij becomes ab cd, CRLF-tab, efgh, CRLF-tab, ij: the space
            // that triggers a break is dropped, and the counter restarts after it.
            if (remaining <= 0 && (c == ' ' || c == '\t' || c == ',')) {
                if (c == ',') {
                    result.append(',');
                }
                // A trigger on the last character adds no break, though a trailing comma is still
                // kept.
                if (pos + 1 >= length) {
                    break;
                }
                result.append("\r\n\t");
                remaining = width;
                continue;
            }
            result.append(c);
        }

        return result.toString();
    }

    static String getValue(String line) {
        // Continuation lines drop only their first character; otherwise the value starts after the
        // first colon. Without a colon, indexOf gives -1, so start is 0 and is moved to the end,
        // yielding an empty value. Subject:  Hi gives Hi.
        int start = (line.startsWith(" ") || line.startsWith("\t")) ? 1 : line.indexOf(':') + 1;
        if (start == 0) {
            start = line.length();
        }
        return line.substring(start).trim();
    }
}
