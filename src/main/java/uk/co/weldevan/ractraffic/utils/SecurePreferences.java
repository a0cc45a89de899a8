package uk.co.weldevan.ractraffic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences under the given name whose values are stored AES encrypted, with a key derived
 * from secureKey (SHA-256). With encryptKeys the keys are stored as their HMAC, so they too cannot
 * be read, while the same key always finds its value.
 */
public class SecurePreferences {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private final SharedPreferences mPreferences;
	private final SecretKeySpec mKey;
	private final boolean mEncryptKeys;
	private final SecureRandom mRandom = new SecureRandom();

	public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
		mPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		mEncryptKeys = encryptKeys;
		try {
			byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(secureKey.getBytes("UTF-8"));
			mKey = new SecretKeySpec(keyBytes, "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A null value removes the key.
	 */
	public void put(String key, String value) {
		if (value == null) {
			mPreferences.edit().remove(toKey(key)).apply();
		} else {
			mPreferences.edit().putString(toKey(key), encrypt(value)).apply();
		}
	}

	/**
	 * Returns null when the key is absent or its value cannot be decrypted with this key.
	 */
	public String getString(String key) {
		String stored = mPreferences.getString(toKey(key), null);
		if (stored == null) {
			return null;
		}
		try {
			byte[] data = Base64.decode(stored, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private String toKey(String key) {
		if (!mEncryptKeys) {
			return key;
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(mKey);
			return Base64.encodeToString(mac.doFinal(key.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A fresh random IV per value, stored in front of the cipher text.
	 */
	private String encrypt(String value) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			mRandom.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
			byte[] data = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
