/*
 * Converts asymmetric keys to one line of text and back. keyToString writes the key's algorithm
 * name, encoding format and Base64 of its encoded bytes as semicolon-separated name:value pairs.
 * StringTokey splits that line with the same separators and picks a KeyFactory for the named
 * algorithm, optionally from a given provider. It then rebuilds a public key from X.509 bytes or a
 * private key from PKCS#8 bytes. Both methods must agree on the field names algorithm, format and
 * encoded.
 */
package calrilin.core.security.asymmetric;

import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Hashtable;

import calrilin.core.StringUtil;

/**
 * 非对称加密密钥与字符串之间的相互转换
 */

public class KeyUtil {

    /**
     * 获取算法
     * @param key
     * @return
     */
    public static String getAlgorithm(Key key){
        return key.getAlgorithm();
    }

    /**
     * 获取密钥格式
     * @param key
     * @return
     */
    public static String getFormat(Key key){
        return key.getFormat();
    }

    /**
     * 把密匙转化为字符串
     * @param key
     * @return
     */
    public static String keyToString(Key key){
        StringBuffer strbuf = new StringBuffer();

        // Example output for an RSA public key is algorithm:RSA;format:X.509;encoded: followed by
        // the Base64 text. StringTokey relies on these exact labels and separators.
        strbuf.append("algorithm:").append(key.getAlgorithm())
        .append(";format:").append(key.getFormat())
        .append(";encoded:").append(StringUtil.encodeBase64(key.getEncoded()));
        return strbuf.toString();
    }

    /**
     * 把字符串转化为密钥对象
     * @param str
     * @return
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     */
    public static Key StringTokey(String str)throws InvalidKeySpecException, NoSuchAlgorithmException{
    	// A null provider makes the two-argument form take the first installed provider that
    	// supports the algorithm.
    	return StringTokey(str,null);
    }

    /**
     * 把字符串转化为密钥对象,格式不是X.509或PKCS#8时返回null
     * @param str
     * @param provider
     * @return
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     */
    public static Key StringTokey(String str,Provider provider)throws NoSuchAlgorithmException, InvalidKeySpecException{
        Hashtable keyhash = StringUtil.stringToHashtable(str,";",":");

        String algorithm = (String)keyhash.get("algorithm");
        String format = (String)keyhash.get("format");
        byte[] encoded = StringUtil.decodeBase64Bytes(((String)keyhash.get("encoded")).getBytes());

        KeyFactory keyFactory = null;
        // A provider is passed when keys must come from a specific one, as RSAUtil does with
        // BouncyCastle.
        if(provider != null){
        	keyFactory = KeyFactory.getInstance(algorithm,provider);
        }else{
        	keyFactory = KeyFactory.getInstance(algorithm);
        }
        KeySpec keySpec = null;
        // Format names are compared ignoring case, with or without the separator, so X.509 and
        // x509 both take the public-key path.
        if(format.equalsIgnoreCase("X.509") || format.equalsIgnoreCase("X509") ){
            keySpec = new X509EncodedKeySpec(encoded);
            return keyFactory.generatePublic(keySpec);
        }else if(format.equalsIgnoreCase("PKCS#8") || format.equalsIgnoreCase("PKCS8")){
            keySpec = new PKCS8EncodedKeySpec(encoded);
            return keyFactory.generatePrivate(keySpec);
        }
        else{
            // Any other format yields null rather than an exception, so a caller that casts the
            // result gets null back.
            return null;
        }

    }

}
