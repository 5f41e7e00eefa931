// Stand-in for Android's "AndroidKeyStore" JCA provider, part of the phone's OS and absent under
// Robolectric. It offers a KeyStore keeping secret keys by alias in memory, an AES KeyGenerator
// taking a KeyGenParameterSpec (the key is stored under the spec's alias) and the cipher
// "AES/CBC/PKCS7Padding" that Android names and the JDK calls AES/CBC/PKCS5Padding. The host
// (tests, the start command) installs it with install(), as the OS would; the app never does.
package com.ixriza.stubs.keystore;

import java.security.Provider;
import java.security.Security;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.SecretKey;

public final class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    // The keys generated so far, by alias.
    static final Map<String, SecretKey> KEYS = new LinkedHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, 1.0, "Stand-in for the Android key store");
        put("KeyStore." + NAME, KeyStoreSpiImpl.class.getName());
        put("KeyGenerator.AES", AesKeyGeneratorSpi.class.getName());
        put("Cipher.AES/CBC/PKCS7Padding", Pkcs7CipherSpi.class.getName());
    }

    // Adds the provider unless this copy is installed already; one loaded by another class
    // loader (another Robolectric sandbox) is replaced.
    public static synchronized void install() {
        Provider installed = Security.getProvider(NAME);
        if (installed != null && installed.getClass() == AndroidKeyStoreProvider.class) {
            return;
        }
        if (installed != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }
}
