/*
 * Hosts the app's fragments in R.id.container and gates them behind a fingerprint dialog or a PIN
 * screen each time the activity resumes. onCreate sets up the environment and tags the push
 * service with the stored user id; onResume then chooses the fingerprint dialog, the PIN lock or
 * MainFragment. Fingerprint setup gets an Android KeyStore, an AES key generator and two
 * AES/CBC/PKCS7 ciphers, checks the lock screen and the enrolled fingerprints, and creates two
 * keys. It then initializes one cipher as the dialog's crypto object. Success callbacks replace
 * the container with MainFragment, and each back press is offered first to the fragment registered
 * through setSelectedFragment.
 */
package com.ixriza.ui;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.ixriza.R;
import com.ixriza.listeners.OnPinCodeEnteredListener;
import com.ixriza.persistence.Persist;
import com.ixriza.service.Constants;
import com.ixriza.service.CurrentEnvironment;
import com.ixriza.service.EnvironmentType;
import com.ixriza.ui.custom.BackHandlerFragment;
import com.ixriza.ui.custom.FingerprintDialog;
import com.ixriza.ui.fragments.MainFragment;
import com.ixriza.ui.fragments.pin.PinEntryFragment;
import com.ixriza.ui.fragments.pin.PinResetFragment;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements BackHandlerFragment.BackHandlerInterface, OnPinCodeEnteredListener {

    private static final String TAG = "MainActivity";

    /**
     * Filled by initFingerprint and used by initCipher and createKey, so those two run only after
     * it has succeeded.
     */
    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;
    /**
     * Both ciphers are created in initFingerprint; cipherNotInvalidated is initialized with the
     * key that survives a new fingerprint enrollment and is handed to the dialog.
     */
    private Cipher defaultCipher;
    private Cipher cipherNotInvalidated;
    /**
     * KeyStore aliases: the first key is created with invalidation by new biometric enrollment on,
     * the second with it off, on API 24 and up.
     */
    private static final String DEFAULT_KEY_NAME = "default_key";
    private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    private static final String SECRET_MESSAGE = "<secret-message>";
    /**
     * Tags let the fragment manager find the dialog and the lock screen again; onResume looks up
     * PIN_LOCK_TAG.
     */
    private static final String DIALOG_FRAGMENT_TAG = "fingerprintFragment";
    private static final String PIN_LOCK_TAG = "pinLock";

    /**
     * Set by fragments through setSelectedFragment; onBackPressed offers each back press to it
     * first.
     */
    private BackHandlerFragment visibleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        CurrentEnvironment.initializeEnvironment(this);
        // Uses the stored user id with a g_ prefix as both the tag key and the tag value.
        OneSignal.sendTag("g_" + Persist.getUserId(), "g_" + Persist.getUserId());
        // Constants.IS_PROD chooses production or staging, after initializeEnvironment has run.
        if (Constants.IS_PROD) {
            CurrentEnvironment.switchToEnvironment(this, EnvironmentType.PRODUCTION);
        } else {
            CurrentEnvironment.switchToEnvironment(this, EnvironmentType.STAGING);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fingerprint takes precedence over PIN when both are enabled. The dialog needs API 23;
        // where it can't be shown, the PIN lock or MainFragment follows.
        if (Persist.fingerprintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && showFingerprintDialog()) {
            Log.e(TAG, "Showing fingerprint!");
        } else if (Persist.pinCodeLockEnabled()) {
            // A PIN or reset screen still up stays, so its failed attempts are kept.
            Fragment lock = getSupportFragmentManager().findFragmentByTag(PIN_LOCK_TAG);
            if (lock != null && lock.isAdded()) return;
            // The transaction is added to the back stack under main, so a back press can reverse
            // it.
            PinEntryFragment fragment = PinEntryFragment.newInstance("main", false);
            fragment.onPinCodeEnteredListener = this;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, PIN_LOCK_TAG).addToBackStack("main").commit();
        } else {
            // With no lock enabled, a new MainFragment replaces whatever is in the container on
            // every resume.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment()).commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Puts MainFragment in the container without a back stack entry, the same step as
     * onPinCodeSuccess.
     */
    public void onAuthSuccess() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        if (visibleFragment == null || !visibleFragment.onBackPressed()) {
            // Custom back handling not implemented in the visible fragment
            // or no visible fragment, default behaviour
            super.onBackPressed();
        }
        // Otherwise the back press was handled
    }

    @Override
    public void setSelectedFragment(BackHandlerFragment backHandlerFragment) {
        this.visibleFragment = backHandlerFragment;
    }

    @Override
    public void onPinCodeFailed() {
        // Only logs; the lock screen stays in place.
        Log.e(TAG, "Pin code failed");
    }

    @Override
    public void onPinCodeSuccess() {
        Log.e(TAG, "Pin code success");
        // Replacing the container removes the tagged lock fragment, so the next onResume with the
        // PIN lock on shows a new PIN screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment()).commit();
    }

    @Override
    public void onPinNeedsReset(String userId) {
        // The reset screen reuses PIN_LOCK_TAG, so onResume leaves it in place instead of adding a
        // new PIN entry over it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, PinResetFragment.newInstance(userId), PIN_LOCK_TAG).commit();
    }

    /**
     * Initializes Keystore for Fingerprint
     * @return true if all checks pass aka lock is secure
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean initFingerprint() {
        try {
            // Any failure to get the keystore, key generator or ciphers returns false, and
            // onResume then falls back to the PIN lock or MainFragment.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
            Log.e(TAG,"Failed to get an instance of KeyStore");
            return false;
        }

        try {
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
            Log.e(TAG,"Failed to get an instance of KeyGenerator");
            return false;
        }

        try {
            // The AES/CBC/PKCS7Padding transformation matches the block mode and padding that
            // createKey gives the keys; keystore keys refuse ciphers with other modes.
            defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipherNotInvalidated = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
            Log.e(TAG,"Failed to get an instance of Cipher");
            return false;
        }

        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);

        if (!keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a fingerprint or lock screen.
            Toast.makeText(this,
                    "Secure lock screen hasn't been set up.\n" +
                            "Go to 'Settings -> Security -> Fingerprint' to set up a fingerprint",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        // A null manager is treated like having no enrolled fingerprints: the toast is shown and
        // false is returned.
        if (fingerprintManager == null || !fingerprintManager.hasEnrolledFingerprints()) {
            Toast.makeText(this,
                    "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        // Both keys are generated again on every call, so each resume with fingerprint enabled
        // replaces the keys stored under these aliases.
        createKey(DEFAULT_KEY_NAME, true);
        createKey(KEY_NAME_NOT_INVALIDATED, false);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            // load(null) comes before getKey on the Android KeyStore; every exception path returns
            // false, which keeps the fingerprint dialog from showing.
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            // The key requires user authentication, so this cipher can encrypt only after the
            // fingerprint dialog authenticates it through the crypto object.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            // Every branch returns false; a permanently invalidated key also prints its stack
            // trace.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                e.printStackTrace();
                return false;

            }else if (e instanceof KeyStoreException ||
                    e instanceof CertificateException ||
                    e instanceof UnrecoverableKeyException ||
                    e instanceof IOException ||
                    e instanceof NoSuchAlgorithmException ||
                    e instanceof InvalidKeyException) {
                return false;

            }
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void tryEncrypt(Cipher cipher) {
        try {
            // Failure shows a toast and logs the exception message; success has no visible effect.
            cipher.doFinal(SECRET_MESSAGE.getBytes());
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Toast.makeText(this,
                    "Failed to encrypt the data with the generated key. "
                            + "Retry the purchase",
                    Toast.LENGTH_LONG).show();
            Log.e(TAG, "Failed to encrypt the data with the generated key." + e.getMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public void createKey(String keyName, boolean invalidatedByEnrollment) {
        // Needs mKeyStore and mKeyGenerator from initFingerprint. Checked keystore and parameter
        // failures are rethrown unchecked, so they propagate out of onResume.
        try {
            mKeyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // This is a workaround to avoid crashes on devices whose API level is < 24
            // because KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
            // visible on API level +24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByEnrollment);
            }
            // init followed by generateKey stores the new key in the Android KeyStore under
            // keyName, replacing any key already held there.
            mKeyGenerator.init(builder.build());
            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean showFingerprintDialog() {
        // initCipher runs only when initFingerprint succeeded, because it uses the keystore set
        // there; returning false lets onResume fall through to the PIN branch.
        if (initFingerprint() && initCipher(cipherNotInvalidated, KEY_NAME_NOT_INVALIDATED)) {

            // Set up the crypto object for later. The object will be authenticated by use
            // of the fingerprint.
            FingerprintDialog mFingerprintDialog = new FingerprintDialog();
            // The crypto object wraps the initialized cipher, so a fingerprint match authorizes
            // this cipher's use of the key.
            mFingerprintDialog.setCryptoObject(new FingerprintManager.CryptoObject(cipherNotInvalidated));
            mFingerprintDialog.setStage(FingerprintDialog.Stage.FINGERPRINT);


            // Show the fingerprint dialog.
            mFingerprintDialog.show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
            // Returning true makes onResume skip the PIN and MainFragment branches; the container
            // stays as it is until a success callback replaces it.
            return true;
        }
        return false;
    }
}
