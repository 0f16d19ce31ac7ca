/*
 * Byte-array helpers: a straightforward search for one byte sequence inside another, plus a thin
 * wrapper around System.arraycopy.
 */
package calrilin.core;

public class ByteUtil {
    public ByteUtil() {
    }

    public static int indexOf(byte[] buf,byte[]find){
        return indexOf(buf,find,0);
    }
    public static int indexOf(byte[] buf,byte[]find,int start){
        if(buf==null||find==null)
            return -1;
        // A null or empty buf or find, or a negative start, gives -1. A start at or past
        // buf.length skips the loop and also gives -1.
        if(buf.length==0||find.length==0)
            return -1;
        if(start<0)
            return -1;
        int index=0;
        for(int i=start;i<buf.length;i++){
            if(buf[i]==find[index]){
                // When the last byte of find matches, the method returns where the match began.
                // For example, buf {1,2,3} with find {2,3} matches at i=2 and returns 2-2+1 = 1.
                if(index+1==find.length)
                    return   i-find.length+1;
                index++;
            }
            else{
                // restart the match one byte after where the partial match began
                i-=index;
                index=0;
            }
        }
        return -1;
    }
    public static void copy(byte[]src,int pos,byte[]dest,int destPos,int length){
        System.arraycopy(src,pos,dest,destPos,length);
    }
    public static void main(String[] args) {
        new ByteUtil();
    }
}
