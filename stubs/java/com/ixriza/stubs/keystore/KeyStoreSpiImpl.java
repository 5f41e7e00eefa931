// Part of the AndroidKeyStore stand-in (see AndroidKeyStoreProvider.java): the key store, secret
// keys by alias, in memory. It needs no stream or password.
package com.ixriza.stubs.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import javax.crypto.SecretKey;

public final class KeyStoreSpiImpl extends KeyStoreSpi {

    @Override
    public Key engineGetKey(String alias, char[] password) {
        synchronized (AndroidKeyStoreProvider.KEYS) {
            return AndroidKeyStoreProvider.KEYS.get(alias);
        }
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
        if (!(key instanceof SecretKey)) {
            throw new KeyStoreException("Only secret keys are kept");
        }
        synchronized (AndroidKeyStoreProvider.KEYS) {
            AndroidKeyStoreProvider.KEYS.put(alias, (SecretKey) key);
        }
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Encoded keys are not accepted");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        throw new KeyStoreException("Certificates are not kept");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        synchronized (AndroidKeyStoreProvider.KEYS) {
            AndroidKeyStoreProvider.KEYS.remove(alias);
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        synchronized (AndroidKeyStoreProvider.KEYS) {
            return Collections.enumeration(new java.util.ArrayList<>(AndroidKeyStoreProvider.KEYS.keySet()));
        }
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        synchronized (AndroidKeyStoreProvider.KEYS) {
            return AndroidKeyStoreProvider.KEYS.containsKey(alias);
        }
    }

    @Override
    public int engineSize() {
        synchronized (AndroidKeyStoreProvider.KEYS) {
            return AndroidKeyStoreProvider.KEYS.size();
        }
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return engineContainsAlias(alias);
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return null;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        // Gives the time of the call, not when the key was made, which is what Android reports.
        return engineContainsAlias(alias) ? new Date() : null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("AndroidKeyStore cannot be written to a stream");
    }

    /**
     * Any stream or password passed here is ignored. Android's key store accepts only null for
     * both.
     */
    @Override
    public void engineLoad(InputStream stream, char[] password) {
        // Nothing to read: the keys live in memory.
    }
}
