/*
 * Builds a 32-byte pass key from the configured "cryptoKey" value, or from DEFAULT_KEY when that
 * value is empty. The constructor then marks the object initialized. Subclasses supply the
 * byte-level encrypt and decrypt. encryptString and decryptString wrap those two methods, turning
 * text into bytes and back with the charset named by CalrilinResources.getLocal(). When that
 * charset is unsupported, they fall back to the platform default charset. Both string methods
 * refuse to run until initialized is true, so passKey is always filled before any subclass
 * encryption is reached through them.
 */
package calrilin.core.security;

import java.io.UnsupportedEncodingException;

import calrilin.core.Log;
import calrilin.core.resources.CalrilinResources;

public abstract class AbstractStringEncryption {

    /**
     * Prefix for the IllegalStateException message in encryptString and for the log entry written
     * by decryptString.
     */
    private final static String CLASS_NAME ="calrilin.core.security.AbstracStringEncryption";

    /**
     * An initial key which is used to encryption/decryption data
     * when no "cryptoKey" property is configured.
     * It is very important to keep this string the same
     * after changing it additionally it is necessary to re-crypt all data
     * by this new key.
     * */
    private final static String DEFAULT_KEY = "DEFAULT_KEY_PLACEHOLDER";

    /**
     * A 32 bytes password key derived from the configured "cryptoKey"
     * property or, if that is empty, from DEFAULT_KEY.
     * */
    protected byte [] passKey = null;

    /**
     * set this to true if we were sucessfully initialized.
     */
    boolean initialized = false;

    /**
     * Creates a new StrEncrypter instance.
     * */
    public AbstractStringEncryption() throws ChainedException {
    	// Runs before any subclass constructor body, so passKey is already filled when a subclass
    	// sets up its cipher state. If this throws, the constructor fails and no object is
    	// returned.
    	preparePassKey();
        initialized = true;
    }

    /**
     * Encrypt <code>input</code> using the MODE of this class.
     * @param input Is a data for encryption.
     * @return output Is encrypted data.
     */
    public abstract byte[] encrypt(byte[] input) throws ChainedException;

    /**
     * Decrypt <code>input</code> using the MODE of this class.
     * @param input Is a data for decryption.
     * @return Decrypted data.
     */
    public abstract byte[] decrypt(byte[] input) throws ChainedException;

    /**
     * Encrypt readable <code>inputData</code> into encrypted binaray data.
     * This method uses encrypt(byte[] input) for making encryption.
     *
     * @param inputData A readable text for encryption.
     * @return Encrypted data.
     * */
    public byte[] encryptString(String inputData)
            throws IllegalStateException, IllegalArgumentException, ChainedException {
        String myName = CLASS_NAME + ".encryptString";

        if (initialized == false) {
            throw new IllegalStateException(myName + ":StringEncryptionClass is not initialized!");
        }

        // Null and empty input both return an empty array without calling encrypt, so encrypt
        // never sees a zero-length input from this path.
        if ((inputData == null) ||
                (inputData.length() == 0)) {
            return "".getBytes();
        }

        try {
            // The same charset fallback is used in decryptString, so a string survives a round
            // trip only when both sides resolve to the same charset.
            return encrypt(inputData.getBytes(CalrilinResources.getLocal()));
        } catch (java.io.UnsupportedEncodingException ex) {
            return encrypt(inputData.getBytes());
        }
    }

    /**
     * Decrypt the encrypted binary data <code>inputData</code> into readable string.
     * This method uses the decrypt(byte[] input) method for making the decryption.
     *
     * @param inputData Encrypted data for decryption.
     * @return Readeble string.
     * */
    public String decryptString(byte[] inputData)
            throws IllegalStateException {
        // This state check sits outside the try block, so it reaches the caller; every other
        // failure below is caught.
        if (initialized == false) {
            throw new IllegalStateException("StringEncryptionClass is not initialized!");
        }

        try {
            // Unlike encryptString, empty or null input is an error here. It is thrown inside the
            // try, so it ends up logged and turned into "" like any decryption failure.
            if (inputData == null) {
                throw new IllegalArgumentException("inputData should not be null");
            } else if (inputData.length == 0) {
                throw new IllegalArgumentException("inputData should be of length > 0");
            }

            byte[] decrypted = decrypt(inputData);
            try {
                return new String(decrypted, CalrilinResources.getLocal());
            } catch (UnsupportedEncodingException ex) {
                return new String(decrypted);
            }
        } catch (Exception e) {
            // Any exception, including a ChainedException from decrypt, is logged and mapped to an
            // empty string. Callers therefore cannot tell a failure from a decrypted empty string.
            Log.error(CLASS_NAME+".decryptString(byte)", e);
            return "";
        }
    }


    /**
     * creates a valid pass key from the key supplied,
     * by altering the key to be an array of 32 bytes, which can
     * be used to generate the encrypting key.
     *
     *  */
    public void preparePassKey() throws ChainedException  {

        // A null and an empty "cryptoKey" are treated alike, and both fall back to DEFAULT_KEY, so
        // pw is never empty when its bytes are taken below.
        String pw = "";
    	if(ConfigManager.getProperty("cryptoKey")==null)
        	pw = "";
        else
        	pw = ConfigManager.getProperty("cryptoKey");

        if (pw.length() == 0) {
            pw = DEFAULT_KEY;
        }

        passKey = new byte[32];

        byte [] hash = null;
        try {
            // hash holds the encoded bytes of the password as they are; no digest is computed.
            hash = pw.getBytes(CalrilinResources.getLocal());
        } catch (java.io.UnsupportedEncodingException ex) {
            hash = pw.getBytes();
        }
        //copy the pass key into the 32 bytes array
        int n = 0, m;
        // For a 10-byte key, m = 3 and int_ys = 2, so three full copies fill bytes 0 to 29 and the
        // key's first 2 bytes fill bytes 30 and 31. A 32-byte key gives m = 1 and int_ys = 0,
        // which is one exact copy.
        int int_ys = passKey.length % hash.length;
        m = passKey.length / hash.length;

        // m is 0 only when the key is longer than 32 bytes. Bytes after the 32nd are ignored, so
        // keys that differ only there produce the same passKey.
        if (m < 1) {
            // key is longer than the pass key: use its first bytes only
            for (int i = 0; i < passKey.length; i++) {
                passKey[i] = hash[i];
            }
        } else {
            for (int j = 0; j < m; j++) {
                for (int i = 0; i < hash.length; i++) {
                    passKey[n] = hash[i];
                    n++;
                }
            }

            // int_ys is always smaller than hash.length, so this tail copy stays within the key
            // and n ends at exactly 32.
            for (int i = 0; i < int_ys; i++) {
                passKey[n] = hash[i];
                n++;
            }
        }
    }
}
