/*
 * Holds one process-wide Tink AEAD primitive that turns strings into Base64 ciphertext and back.
 * init must run once before getInstance, which throws until then. The constructor reuses a JSON
 * keyset stored in the app's files directory, or generates an AES128_GCM keyset and writes it
 * there for later runs. Both directions use null associated data and turn every crypto failure
 * into an empty string. If setup failed, the primitive stays null and both calls return an empty
 * string.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.util.Base64;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.JsonKeysetReader;
import com.google.crypto.tink.JsonKeysetWriter;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;

import java.io.File;
import java.security.GeneralSecurityException;

public class CryptoHelper {
    private static CryptoHelper instance;
    /**
     * Stays null if loading or creating the keyset throws, and encrypt and decrypt then
     * short-circuit to an empty string.
     */
    private Aead aead = null;
    // Loads the stored keyset, or creates and stores a new one
    private CryptoHelper(Context context) {
        try {
            // Registers Tink's AEAD key managers; getPrimitive below cannot build an Aead without
            // this registration.
            AeadConfig.register();
            File keysetFile = new File(context.getFilesDir(),"tnkhndl");
            KeysetHandle keysetHandle;
            // Reusing the stored keyset keeps text encrypted in earlier runs decryptable, because
            // a freshly generated key could not read it.
            if(keysetFile.exists())
                keysetHandle = CleartextKeysetHandle.read(JsonKeysetReader.withFile(keysetFile));
            else{
                keysetHandle = KeysetHandle.generateNew(KeyTemplates.get("AES128_GCM"));
                keysetFile.createNewFile();
                CleartextKeysetHandle.write(keysetHandle, JsonKeysetWriter.withFile(keysetFile));
            }
            aead = keysetHandle.getPrimitive(Aead.class);
        } catch (Exception e) {
            // The exception is only logged, so construction still completes and the instance
            // exists with a null primitive.
            Logger.log("EXCEPTION", e.getMessage());
        }
    }
    /**
     * Throws ExceptionInInitializerError while init has not yet created the instance.
     */
    public static CryptoHelper getInstance(){
        if(instance == null)
            throw new ExceptionInInitializerError("initialize in application class first");
        return instance;
    }
    /**
     * Only the first call builds the instance; later calls and their contexts are ignored.
     */
    public static void init(Context context)
    {
        if(instance ==null)
            instance = new CryptoHelper(context);
    }
    /**
     * Expects Base64 produced by encrypt. Ciphertext from another key or altered bytes makes Tink
     * throw, which returns an empty string, indistinguishable from an encrypted empty string.
     * Bytes are decoded with the platform default charset.
     */
    public String decrypt(String value){
        if (aead == null)
            return "";
        try {
            return new String(aead.decrypt(Base64.decode(value,Base64.DEFAULT),null));
        } catch (GeneralSecurityException e) {
            return "";
        }
    }
    /**
     * Bytes come from the platform default charset. Base64.DEFAULT output includes line breaks,
     * which Base64.decode in decrypt accepts.
     */
    public String encrypt(String value){
        if (aead == null)
            return "";
        try {
            return Base64.encodeToString(aead.encrypt(value.getBytes(),null),Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }
}
