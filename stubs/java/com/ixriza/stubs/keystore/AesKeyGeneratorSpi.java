// Part of the AndroidKeyStore stand-in (see AndroidKeyStoreProvider.java): an AES key generator
// that, like Android's, must be initialised with a KeyGenParameterSpec and stores the key it
// makes under the spec's alias, replacing any earlier key there.
package com.ixriza.stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesKeyGeneratorSpi extends KeyGeneratorSpi {

    private KeyGenParameterSpec spec;
    private SecureRandom random;

    @Override
    protected void engineInit(SecureRandom random) {
        throw new InvalidParameterException("A KeyGenParameterSpec must be provided");
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        throw new InvalidParameterException("A KeyGenParameterSpec must be provided");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec must be provided");
        }
        int size = ((KeyGenParameterSpec) params).getKeySize();
        if (size != -1 && size != 128 && size != 192 && size != 256) {
            throw new InvalidAlgorithmParameterException("Unsupported AES key size: " + size);
        }
        this.spec = (KeyGenParameterSpec) params;
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (spec == null) {
            throw new IllegalStateException("Not initialized");
        }
        // Android's default AES key size is 128 bits.
        int size = spec.getKeySize() == -1 ? 128 : spec.getKeySize();
        byte[] bytes = new byte[size / 8];
        random.nextBytes(bytes);
        // This key is a plain SecretKeySpec, so getEncoded gives its bytes. Android's key-store
        // keys return null there and never leave the store.
        SecretKey key = new SecretKeySpec(bytes, "AES");
        synchronized (AndroidKeyStoreProvider.KEYS) {
            AndroidKeyStoreProvider.KEYS.put(spec.getKeystoreAlias(), key);
        }
        return key;
    }
}
