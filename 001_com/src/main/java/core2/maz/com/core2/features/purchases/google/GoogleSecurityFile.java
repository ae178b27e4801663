/*
 * verifyPurchase rebuilds the RSA public key from its base64 X.509 encoding. It then checks the
 * base64 signature over the bytes of signedData with SHA1withRSA. Empty key, data or signature is
 * refused before any decoding.
 */
package core2.maz.com.core2.features.purchases.google;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a Google Play purchase was signed by Google Play with the app's licence key (the
 * base64 RSA public key of the app). Anything that cannot be checked counts as not valid.
 */
public class GoogleSecurityFile {

    private static final String TAG = "GoogleSecurityFile";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "verifyPurchase: missing key, data or signature");
            return false;
        }
        // Bad base64 throws IllegalArgumentException and a key that does not parse throws
        // InvalidKeySpecException. Both, like the other caught errors, end in false rather than an
        // exception reaching the caller.
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            // verify returns false for a signature that does not match, so altered purchase data
            // fails here without an exception.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | NoSuchAlgorithmException | InvalidKeySpecException
                | InvalidKeyException | SignatureException e) {
            Log.w(TAG, "verifyPurchase: " + e.getMessage());
            return false;
        }
    }
}
