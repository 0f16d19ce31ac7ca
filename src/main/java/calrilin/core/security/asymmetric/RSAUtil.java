/*
 * Creates RSA keys and encrypts and decrypts block by block through the BouncyCastle provider,
 * with a new provider instance in each method. Keys come either from generateKeyPair, at 2048
 * bits, or from raw modulus and exponent bytes. A Cipher with PKCS#1 padding is built once per key
 * and direction. The Cipher-taking encrypt and decrypt cut their input into blocks of the cipher's
 * block size and join the per-block results. The Key-taking overloads build a fresh Cipher on
 * every call. main times cipher setup, encryption with the private key and decryption with the
 * public key.
 */
package calrilin.core.security.asymmetric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RSAUtil {
    /**
     * 密钥长度
     */
    private static final int KEY_SIZE = 2048;

    /**
     * 生成密钥对
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static KeyPair generateKeyPair()throws NoSuchAlgorithmException{
        KeyPairGenerator keyPairGen = java.security.KeyPairGenerator.getInstance("RSA",new BouncyCastleProvider());
        keyPairGen.initialize(KEY_SIZE, new SecureRandom());

        KeyPair keyPair = keyPairGen.generateKeyPair();

        return keyPair;
    }

    /**
     * 通过系数和密匙创建公匙
     * @param modulus
     * @param publicExponent
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static RSAPublicKey generateRSAPublicKey(byte [] modulus,byte [] publicExponent)throws NoSuchAlgorithmException, InvalidKeySpecException{
        KeyFactory keyFac = null;
        keyFac = KeyFactory.getInstance("RSA",new BouncyCastleProvider());
        // new BigInteger(byte[]) reads the bytes as big-endian two's complement. A modulus whose
        // top bit is set therefore needs a leading zero byte, or it is read as a negative number.
        RSAPublicKeySpec pubKeySpec = new RSAPublicKeySpec( new BigInteger(modulus),  new BigInteger(publicExponent)); 
        return (RSAPublicKey) keyFac.generatePublic(pubKeySpec);
    }

    /**
     * 通过系数和密匙创建私匙
     * @param modulus
     * @param privateExponent
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static RSAPrivateKey generateRSAPrivateKey(byte [] modulus,byte [] privateExponent)throws NoSuchAlgorithmException, InvalidKeySpecException{
        KeyFactory keyFac = KeyFactory.getInstance("RSA",new BouncyCastleProvider());
        // The key built here holds only the modulus and private exponent, with no CRT values. The
        // same two's-complement reading of the byte arrays applies.
        RSAPrivateKeySpec priKeySpec = new RSAPrivateKeySpec(new BigInteger(modulus), new BigInteger(privateExponent));
        return (RSAPrivateKey) keyFac.generatePrivate(priKeySpec);
    }

	/**
	 * 加密填充方式<br>
	 * RSA/None/PKCS1Padding: 1024位密钥时单块加密明文长度为117 byte，密文长度为128 byte
	 */
    private static final String TRANSFORMATION = "RSA/NONE/PKCS1Padding";
	
    /**
     * 通过公匙或私匙获取到加密用的Cipher<br>
     * @param pk
     * @return
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static Cipher generateEncryptCipher(Key pk)throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException{
    	Cipher cipher = Cipher.getInstance(TRANSFORMATION,new BouncyCastleProvider());
    	// Either key of the pair may be used. Data encrypted with one is decrypted with the other,
    	// as main does with the private key and then the public key.
    	cipher.init(Cipher.ENCRYPT_MODE, pk);
    	return cipher;
    }
    
    /**
     * 通过公匙或私匙获取到解密用的Cipher<br>
     * @param pk
     * @return
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static Cipher generateDecryptCipher(Key pk)throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException{
    	Cipher cipher = Cipher.getInstance(TRANSFORMATION,new BouncyCastleProvider());
    	cipher.init(Cipher.DECRYPT_MODE, pk);
    	return cipher;
    }
    
    /**
     * 通过公匙或私匙进行加密处理,<br>
     * 该方法为手工分块加密,每次都生成Cipher有点耗费时间<br>
     * 建议使用 encrypt(Cipher,byte[])方法<br>
     * @param pk
     * @param data
     * @return
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws IOException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] encrypt(Key pk,byte[] data)throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IOException, IllegalBlockSizeException, BadPaddingException{
        return encrypt(generateEncryptCipher(pk), data);
    }

    /**
     * 通过公匙或私匙进行分块加密,Java RSA最大加密内容与KEY的长度有关,1024的密匙单块最多只能处理117 byte<br>
	 * @param encryptcipher
     * @param data
     * @return
     * @throws IOException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] encrypt(Cipher encryptcipher,byte[] data)throws IOException, IllegalBlockSizeException, BadPaddingException{
    	//RSA java对RAW数据的加密长度是受限的 明确的，例如密钥长度为512位，那么最多加:64-11个字节，1024位的秘钥，最多加:128-11个字节

    	int blockSize = encryptcipher.getBlockSize();
    	// getOutputSize of the whole input only presizes the stream's capacity; the stream grows
    	// if the per-block output is larger.
    	ByteArrayOutputStream bout = new ByteArrayOutputStream(encryptcipher.getOutputSize(data.length));
    	// Take 600 bytes and a block size of 245 as an example: (600+244)/245 = 3 rounds, at
    	// offsets 0, 245 and 490. The last round takes min(245, 600-490) = 110 bytes. An empty
    	// array runs zero rounds and returns an empty result.
    	for(int i=0;i<(data.length+blockSize-1)/blockSize;i++){ //块数向上取整,比如 23/10 =2.3 +0.9 15/10=1.5+0.9
    		// Each doFinal pads and encrypts one block on its own and leaves the cipher
    		// initialised, so the same Cipher goes on to the next block. Each output block has the
    		// full key length.
    		bout.write(encryptcipher.doFinal(data,i*blockSize,Math.min(blockSize,data.length-i*blockSize)));
    	}
    	return bout.toByteArray();
    }
    
    /**
     * 通过私匙或公匙进行解密处理,<br>
     * 该方法为手工分块解密,每次都生成Cipher有点耗费时间<br>
     * 建议使用 decrypt(Cipher,byte[])方法<br>
     * @param pk
     * @param raw
     * @return
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws IOException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] decrypt(Key pk,byte[] raw)throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IOException, IllegalBlockSizeException, BadPaddingException{
        return decrypt(generateDecryptCipher(pk), raw);
    }
    
    /**
     * 使用rsa私匙或公匙进行分块解密
     * @param decryptcipher
     * @param raw
     * @return
     * @throws IOException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] decrypt(Cipher decryptcipher,byte[] raw)throws IOException, IllegalBlockSizeException, BadPaddingException {
        // Ciphertext is cut into slices of the cipher's block size. Each slice must be exactly one
        // block written by encrypt, so raw has to be the unaltered concatenation of those blocks.
        int blockSize = decryptcipher.getBlockSize();
        ByteArrayOutputStream bout = new ByteArrayOutputStream(decryptcipher.getOutputSize(raw.length));
        for(int i=0;i<(raw.length+blockSize-1)/blockSize;i++){
        	// doFinal strips the PKCS#1 padding from each block. Input from the wrong key or
        	// damaged input usually fails here with BadPaddingException.
        	bout.write(decryptcipher.doFinal(raw,i*blockSize,Math.min(blockSize,raw.length-i*blockSize)));
        }
        return bout.toByteArray();
    }

    public static void main(String[] args) throws Exception{
        KeyPair rsakey = generateKeyPair();
        RSAPrivateKey prikey = (RSAPrivateKey)rsakey.getPrivate();
        RSAPublicKey pubkey = (RSAPublicKey)rsakey.getPublic();
        prikey.getModulus().toString();
        prikey.getPrivateExponent().toString();
        pubkey.getPublicExponent().toString();

        String prikeystr = KeyUtil.keyToString(prikey);
        String pubkeystr = KeyUtil.keyToString(pubkey);
        System.out.println("priketstr="+prikeystr);
        System.out.println("pubketstr="+pubkeystr);
        // The BouncyCastle provider is passed so the rebuilt keys come from the same provider that
        // made them. The casts rely on X.509 giving a public key and PKCS#8 a private key.
        prikey = (RSAPrivateKey)KeyUtil.StringTokey(prikeystr,new BouncyCastleProvider());
        pubkey = (RSAPublicKey)KeyUtil.StringTokey(pubkeystr,new BouncyCastleProvider());


        // Each repeat of ten digits plus ten escaped CJK characters takes 10 + 10 × 3 = 40 UTF-8
        // bytes. The whole input therefore runs to several hundred bytes and needs more than one
        // RSA block.
        String test = "1234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53411234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53411234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53411234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53411234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53411234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53411234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53411234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53411234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53411234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53411234567890\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341";
	
        long t = 0;
        
        t = System.currentTimeMillis();
        // Cipher setup is timed apart from the work because it is the costly step that the
        // Cipher-taking overloads let callers do once.
        Cipher encip = generateEncryptCipher(prikey);
        Cipher decip = generateDecryptCipher(pubkey);
        System.out.println("创建Cipher耗时："+(System.currentTimeMillis()-t)+"毫秒");
        
        t = System.currentTimeMillis();
		byte[] en_test = encrypt(encip,test.getBytes("UTF-8"));
        System.out.println("加密耗时："+(System.currentTimeMillis()-t)+"毫秒");
        
        t = System.currentTimeMillis();
        // The public key reverses encryption done with the private key of the same pair, so the
        // printed text should equal test.
        byte[] de_test = decrypt(decip,en_test);
        System.out.println("解密耗时："+(System.currentTimeMillis()-t)+"毫秒");
        System.out.println(new String(de_test,"UTF-8"));

    }
}
