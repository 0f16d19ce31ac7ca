package calrilin.vsb.hardware;

/**
 * 取得机器信息
 */
public class HardSN {
  boolean m_loadlib = false;
  public native long getBisoSN(byte[] cpuid,long maxlen);
  public native long getCpuID(byte[] cpuid,long maxlen);
  public native long getDiskSN(byte[] cpuid,long maxlen);

  public synchronized boolean init() {
    if (this.m_loadlib) {
      return true;
    }
    try {
      System.loadLibrary("VSBHardSN");
      this.m_loadlib = true;
      return true;
    } catch (UnsatisfiedLinkError e) {
      System.out.println("Can't find library VSBHardSN.DLL");
      return false;
    }
  }

  public static void main(String[] args) throws Exception {
    HardSN hardsn = new HardSN();
    hardsn.init();
    byte[] buf = new byte[1024];
    long len = hardsn.getCpuID(buf, 1024);
    String cpuid = new String(buf, 0, (int)len, "GBK");

    len = hardsn.getBisoSN(buf, 1024);
    String biossn = new String(buf, 0, (int)len, "GBK");

    len = hardsn.getDiskSN(buf, 1024);
    String disksn = new String(buf, 0, (int)len, "GBK");
    System.out.println(cpuid);
    System.out.println(biossn);
    System.out.println(disksn);
  }
}
