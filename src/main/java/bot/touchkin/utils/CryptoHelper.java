package bot.touchkin.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.security.GeneralSecurityException;

/**
 * Must be set up with init, normally from the application class, before getInstance is used.
 */
public class CryptoHelper {
    private static CryptoHelper instance;
    private l4.a_2 aead = null;
    // Loads the stored keyset, or creates and stores a new one
    private CryptoHelper(Context context) {
        try {
            m4.a_2.b();
            // The keyset file is kept in internal storage and reused across launches, so deleting
            // it makes earlier output undecryptable.
            File keysetFile = new File(context.getFilesDir(),"tnkhndl");
            com.google.crypto.tink.f_2 keysetHandle;
            if(keysetFile.exists())
                keysetHandle = com.google.crypto.tink.a_2.a(com.google.crypto.tink.b_2.p(keysetFile));
            else{
                keysetHandle = com.google.crypto.tink.f_2.f(com.google.crypto.tink.d_2.a("AES128_GCM"));
                keysetFile.createNewFile();
                com.google.crypto.tink.a_2.b(keysetHandle,l4.e_2.j(keysetFile));
            }
            aead = keysetHandle.i(l4.a_2.class);
        } catch (Exception e) {
        }
    }
    public static CryptoHelper getInstance(){
        if(instance == null)
            throw new ExceptionInInitializerError("initialize in application class first");
        return instance;
    }
    /**
     * Only the first call's context is used; later calls are ignored.
     */
    public static void init(Context context)
    {
        if(instance ==null)
            instance = new CryptoHelper(context);
    }
    /**
     * Returns "" on failure, so an empty result cannot be told apart from an empty original
     * string.
     */
    public String decrypt(String value){
        try {
            return new String(aead.b(Base64.decode(value,Base64.DEFAULT),null));
        } catch (GeneralSecurityException e) {
            return "";
        }
    }
    public String encrypt(String value){
        try {
            // Uses the default charset and Base64.DEFAULT, matching what decrypt expects.
            return Base64.encodeToString(aead.a(value.getBytes(),null),Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }
}
