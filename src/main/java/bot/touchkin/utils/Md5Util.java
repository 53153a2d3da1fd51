/*
 * Returns the lowercase hex MD5 digest of the string's default-charset bytes, or an empty string
 * if MD5 is unavailable.
 */
package bot.touchkin.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Util {
    public static String md5(String s) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking turns byte -1 into 255 ("ff"), and padding turns 0x0a into "0a". Sixteen
                // digest bytes therefore always give 32 characters.
                String hex = Integer.toHexString(0xFF & digest[i]);
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        return "";
    }

}
