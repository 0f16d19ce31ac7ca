/*
 * Encrypts and decrypts byte arrays by XOR with the inherited passKey, which repeats from index 0
 * across the whole output. encrypt increments a counter shared by every instance, puts its 8 bytes
 * in front of the data and XORs the combined array. decrypt XORs the whole input with the same key
 * stream and drops the first 8 bytes. Both methods start the key at index 0 on the counter bytes,
 * so the key positions line up, and an encrypted array is always 8 bytes longer than its input.
 */
package calrilin.core.security.weakencryption;

import calrilin.core.security.AbstractStringEncryption;
import calrilin.core.security.ByteArrayCounter;
import calrilin.core.security.ChainedException;

/**
*<p>A very simple implementation.  This class is intended to provide
* a basic level of encryption for sensitive pieces of data, which is
* fast and requires very little local storage.  Here's how basic
* process of encryption works in this class:</p>
*
*<ol>
*<li>A <tt>byte[8]</tt> counter, shared by all instances of this class,
* is incremented by 1 on every request for a new encrypted byte[], and
* its bytes are placed in front of the data to be encrypted
*</li>
*<li>The copy of the passkey (encryption key) in the superclass 
*  will be used 
* to encrypt the counter bytes and the usable data:  The passkey is also 
* a byte array, and if it is shorter than the data to be encrypted
* it will "cycle" through the entire data supplied to <code>encrypt()</code>
*</li>
*<li>Because the counter changes on every call, the resulting byte[] for
* the same data differs from call to call, even if the passkey never changes.
*</li>
*</ol>
*
*/
public class StringEncryption extends AbstractStringEncryption {
	/**
	 * Prefix for the method names built into exception messages.
	 */
	private static final String CLASS_NAME = "calrilin.core.security.weakencryption.StringEncryption";
	
	// Allocate a ByteArrayCounter into the class for
	// use by the encrypt method
	protected static ByteArrayCounter ivCounter = 
		new ByteArrayCounter(8);
	
  public StringEncryption() throws ChainedException {
      super();
  }
  
  /**
   * Decrypts a byte[] array that has been encrypted by this class.
   * Throws <code>IllegalArgumentException</code> if the <code>inputData
   * </code> length is less than 9.
   */
  public byte[] decrypt(byte[] inputData)
	throws ChainedException, 
		   IllegalArgumentException {
  	
  	String myName = CLASS_NAME + ".decrypt(byte)";
  	
  	// An encrypted array holds the 8 counter bytes plus at least one data byte, so anything
  	// shorter than 9 is rejected before any array is sized.
  	if (inputData.length < 9) {
  		throw new IllegalArgumentException(myName +
  		  ":inputData must be at least of length 8");
  	}
  	
  	// byte[8] to copy inputData[0-7] into
  	byte[] ivData = new byte[8];
  	
  	// byte[inputData.length - 8] for the decrypted data
  	byte[] rawData = new byte[inputData.length - 8];

  	// Decrypt the passed in data
  	int pwCounter = 0;

  	// XORs inputData in place, so the caller's array holds the plain bytes after the call; the key
  	// index starts at 0 on the counter bytes to match encrypt, e.g. a 3-byte key over 10 bytes
  	// uses indexes 0,1,2,0,1,2,0,1,2,0.
  	for (int i = 0; i < inputData.length; i++) {
  		inputData[i] ^= passKey[pwCounter];
  		pwCounter++;
  		
  		if (pwCounter == passKey.length) {
  			pwCounter = 0;
  		}
  	}

  	// Take the inputData and populate ivData and rawData accordingly
  	for (int i = 0; i < inputData.length; i++) {
  		// The first 8 bytes are the counter and are dropped; the rest shift down by 8 into
  		// rawData.
  		if (i < 8) {
  			ivData[i] = inputData[i];
  		} else {
  			rawData[i - 8] = inputData[i];
  		}
  	}

   return rawData;
  }

  /**
   * Encrypt the passed-in <code>byte[]</code> data.
   * Method throws:<br><br>
   * <ul>
   * <li><code>ChainedException</code> if a system error occurs.</li>
   * <li><code>IllegalArgumentException</code> if the passed-in
   *     <code>byte[]</code> array is a zero length array</li>
   * </ul>
   */
  public byte[] encrypt(byte[] inputData) 
  	throws ChainedException, IllegalArgumentException  {
  	
  	String myName = CLASS_NAME + ".encrypt(byte)";
  	
  	// An empty input would produce only the counter bytes, which decrypt rejects as shorter than
  	// 9.
  	if (inputData.length == 0) {
  		throw new IllegalArgumentException(myName +
  		   ":inputData must not be zero length");
  	}

    // Increase the counter
  	ivCounter.increment();

  	// Initialize the ivData byte [] with the counter's value
  	byte[] ivData = ivCounter.getBytes();
    
  	// Set up a return byte[]
  	int arrayLength = 8;
  	// For a 2-byte input the output is 10 bytes: 8 counter bytes followed by the data.
  	arrayLength += inputData.length;
  	byte[] finalData = new byte[arrayLength];

  	for (int i = 0; i < finalData.length; i++) {
  		if (i < 8) {
  			finalData[i] = ivData[i];
  		} else {
  			finalData[i] = inputData[i - 8];
  		}
  	}
  	
  	// Now use the passkey to encrypt the returnData array
  	// Cycle through 
  	int pwCounter = 0;

  	// Get the whole finalData array encrypted
  	for (int i = 0; i < finalData.length; i++) {
  		// XOR with the same key byte undoes itself, which is what decrypt relies on to recover
  		// both the counter and the data.
  		finalData[i] ^= passKey[pwCounter];
  		pwCounter++;
      		
  		// Cycle through the passKey when it is shorter than finalData
  		if (pwCounter == passKey.length) {
  			pwCounter = 0;
  		}
  	}

    // And finally make return byte[], so to say..
    return finalData;
  }
}
