/*
 * Encrypts text with AES in CBC mode under a fixed key and IV, and decrypts hex-encoded
 * ciphertext. The static hex helpers link the two. encrypt pads the text with spaces to a whole
 * number of 16-byte blocks, because the cipher adds no padding of its own. Its raw output goes
 * through toHexString before decrypt, which decodes it with fromHexString. One Cipher object is
 * created once and re-initialized at the start of every call.
 */
package com.norritix;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private String ivText  = "YOUR_AES_IV_16BY";
    private String keyText = "YOUR_AES_KEY_16B";
    private IvParameterSpec ivSpec;
    private SecretKeySpec keySpec;
    private Cipher cipher;

    public AesCipher ()
    {
        // Both specs take the strings' bytes in the platform default charset. AES needs a 16, 24
        // or 32 byte key and a 16 byte IV.
        ivSpec = new IvParameterSpec(ivText.getBytes());
        keySpec = new SecretKeySpec(keyText.getBytes(), "AES");

        // If getInstance fails, the error is only printed and cipher stays null. Later encrypt or
        // decrypt calls then fail inside their try blocks and are rethrown with their prefix.
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch ( NoSuchAlgorithmException e ) {
            e.printStackTrace();
        } catch ( NoSuchPaddingException e ) {
            e.printStackTrace();
        }
    }

    // Encrypt string to a binary array
    public byte[] encrypt(String text) throws Exception
    {
        if ( text == null || text.length() == 0 ) {
            throw new Exception ( "Empty string" );
        }

        byte[] encrypted = null;

        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            encrypted = cipher.doFinal(padToBlock(text).getBytes());
        } catch ( Exception e ) {
            throw new Exception ( "[encrypt] " + e.getMessage() );
        }

        return encrypted;
    }

    // Decrypt a hex string into a binary array
    public byte[] decrypt(String code) throws Exception
    {
        if ( code == null || code.length() == 0 ) {
            throw new Exception ( "Empty string" );
        }

        byte[] decrypted = null;

        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            // The result still ends with the spaces that padToBlock added before encryption.
            decrypted = cipher.doFinal(fromHexString(code));
        } catch ( Exception e ) {
            throw new Exception ( "[decrypt] " + e.getMessage() );
        }

        return decrypted;
    }

    // Render a binary array in hexadecimal notation
    public static String toHexString(byte[] buf)
    {
        StringBuffer strbuf = new StringBuffer();

        for ( int i = 0; i < buf.length; i++ ) {
            strbuf.append(byteToHexString(buf[i]));
        }

        return strbuf.toString();
    }

    // Render a byte value in hexadecimal notation
    public static String byteToHexString(byte ib)
    {
        char[] Digit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] ob = new char[2];

        // Masking after the shift undoes sign extension. Byte -1 (0xff) shifts to -1, masks to 15,
        // and the pair gives "ff".
        ob[0] = Digit[ (ib >> 4) & 0X0F ];
        ob[1] = Digit[ ib & 0X0F ];

        return new String(ob);
    }

    // Decode binary array from an even-length hex string
    public static byte[] fromHexString(String hex) 
    {
        if ( hex == null || hex.length() < 2 ) {
            return null;
        }

        // An odd length drops the final digit. A pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];

        for ( int i = 0; i < bytes.length; i++ ) {
            bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }

        return bytes;
    }

    // Pad input string with spaces up to the next multiple of the block size
    private static String padToBlock(String input)
    {
        int blockSize = 16;
        // A length already on a block boundary gets a full extra block: 5 bytes gets 11 spaces,
        // and 16 bytes gets 16.
        int loops = blockSize - ( input.getBytes().length % blockSize );

        for ( int i = 0; i < loops; i++ ) {
            input = input + " ";
        }

        return input;
    }
}
