/*
 * Signs byte arrays with DSA private keys and checks the signatures with the matching public keys,
 * using the platform's default provider. generateKeyPair makes a new 1024-bit pair. sign and
 * verify each build a new Signature object per call, so calls share no state. main runs a round
 * trip: the keys go through KeyUtil to strings and back, a UTF-8 string is signed, and the
 * signature travels as Base64. It is then verified against the signed bytes and against different
 * bytes.
 */
package calrilin.core.security.asymmetric;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.InvalidKeySpecException;

import calrilin.core.StringUtil;

public class DSAUtil {
    /**
     * 生成密钥对
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static KeyPair generateKeyPair()throws NoSuchAlgorithmException{
        KeyPairGenerator keyPairGen = java.security.KeyPairGenerator.getInstance("DSA");

        // The 1024-bit size fixes the key length, and a new SecureRandom supplies the randomness,
        // so each call yields a different pair.
        keyPairGen.initialize(1024, new SecureRandom());

        KeyPair keyPair = keyPairGen.generateKeyPair();
        return keyPair;
    }

    /**
     * 签名处理
     * @param pk
     * @param data
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws SignatureException
     */
    public static byte[] sign(DSAPrivateKey pk,byte[] data)throws NoSuchAlgorithmException,InvalidKeyException,SignatureException{
        java.security.Signature sign = java.security.Signature.getInstance("DSA");

        // initSign must come before update, and the signature covers every byte of data.
        sign.initSign(pk);
        sign.update(data);
        return sign.sign();
    }

    /**
     * 验证处理
     * @param pk
     * @param data
     * @param signdata
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws SignatureException
     */
    public static boolean verify(DSAPublicKey pk,byte[] data,byte[] signdata)throws NoSuchAlgorithmException,InvalidKeyException,SignatureException{
        java.security.Signature sign = java.security.Signature.getInstance("DSA");
        // The public key must belong to the same pair as the signing private key. A well-formed
        // signature that does not match gives false rather than an exception.
        sign.initVerify(pk);
        sign.update(data);
        return sign.verify(signdata);
    }

    public static void main(String[] args) throws NoSuchAlgorithmException,InvalidKeySpecException,UnsupportedEncodingException, SignatureException, InvalidKeyException {
        KeyPair dsakey = generateKeyPair();
        DSAPrivateKey prikey = (DSAPrivateKey)dsakey.getPrivate();
        DSAPublicKey pubkey = (DSAPublicKey)dsakey.getPublic();
        String prikeystr = KeyUtil.keyToString(prikey);
        String pubkeystr = KeyUtil.keyToString(pubkey);
        System.out.println("priketstr="+prikeystr);
        System.out.println("pubketstr="+pubkeystr);
        // Parsing the strings back shows the text form is reversible. The casts hold because
        // KeyUtil rebuilds public keys from X.509 and private keys from PKCS#8.
        prikey = (DSAPrivateKey)KeyUtil.StringTokey(prikeystr);
        pubkey = (DSAPublicKey)KeyUtil.StringTokey(pubkeystr);


        String test = "1234567890一二三四五六七八九十";
        String signstr = StringUtil.encodeBase64(sign(prikey,test.getBytes("UTF-8")));
        System.out.println("签名="+signstr);
        System.out.println("验证="+verify(pubkey,test.getBytes("UTF-8"),StringUtil.decodeBase64Bytes(signstr.getBytes())));
        test = "0123456789一二三四五六七八九十";
        // The signature is checked against bytes other than those signed, so the printed result is
        // expected to be false.
        System.out.println("修改验证="+verify(pubkey,"test".getBytes("UTF-8"),StringUtil.decodeBase64Bytes(signstr.getBytes())));
    }
}
