/*
 * Creates, once at class load, the shared socket helper that other classes here call through, a
 * second helper instance, and a jdk value of 3.
 */
package calrilin.core.net;

class CJDKIndependent {
    static CJDKSocketsIndependent cJDKSocketsIndependent;
    static CJDKGuiIndependent cJDKGuiIndependent;
    static int jdk;

    static {
        cJDKSocketsIndependent = new CJDKSocketsIndependent();
        cJDKGuiIndependent = new CJDKGuiIndependent();
        jdk = 3;
    }
}
