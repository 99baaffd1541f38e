/*
 * Generates RSA key pairs, rebuilds keys from encoded bytes or Base64 text, and encrypts or
 * decrypts single blocks with OAEP padding. Keys from generateKeyPair or from the from-bytes and
 * from-string methods feed encrypt and decrypt directly. Each call builds a fresh Cipher, so no
 * cipher state is shared. Generation, encryption and decryption report failure by returning null,
 * while key parsing throws; the string variants rewrap errors into a plain Exception.
 */
package com.calvora.sdk.account;

import android.annotation.SuppressLint;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.calvora.sdk.crypto.Base64;

public class RsaUtils{

	/***
	 * RSA算法，非对称加密，密钥默认长度为2048，加解密用OAEP填充
	 * ***/
	private static String TAG = "RSAUtils";
	private static String ALGORITHM = "RSA";
	/**
	 * OAEP with SHA-1 costs 42 bytes per block, so a 2048-bit key (256 bytes) can encrypt at most
	 * 256 - 2*20 - 2 = 214 bytes in one call.
	 */
	private static String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";

	/**
	 * 生成密钥对,密钥长度默认为2048
	 * 
	 * @return 密钥对
	 */
	public static KeyPair generateKeyPair() {
		return generateKeyPairOfSize(2048);
	}

	/**
	 * 生成密钥对
	 * 
	 * @param keyLength
	 *            密钥长
	 * @return 密钥对，失败时为null
	 */
	@SuppressLint("TrulyRandom")
	public static KeyPair generateKeyPairOfSize(int keyLength) {
		try {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance(ALGORITHM);
			// A size the provider does not support throws InvalidParameterException, which is not
			// caught here.
			kpg.initialize(keyLength);
			return kpg.genKeyPair();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 加密
	 * 
	 * @param content
	 *            加密内容字节
	 * @param publicKey
	 *            公钥
	 * @return 密文，失败时为null
	 */
	public static byte[] encrypt(byte[] content, PublicKey publicKey) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// Input over the block limit makes doFinal throw; the exception is printed and null is
			// returned.
			return cipher.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解密
	 * 
	 * @param content
	 *            解密内容字节
	 * @param privateKey
	 *            私钥
	 * @return 明文，失败时为null
	 */
	public static byte[] decrypt(byte[] content, PrivateKey privateKey) {

		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			// A wrong key or damaged ciphertext throws inside doFinal. The error is swallowed
			// without logging and null comes back.
			return cipher.doFinal(content);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 从公钥字节获得公钥
	 * 
	 * @param keyBytes
	 * @return 公钥
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PublicKey publicKeyFromBytes(byte[] keyBytes)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Expects X.509 SubjectPublicKeyInfo DER bytes. Other encodings throw
		// InvalidKeySpecException to the caller.
		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
				keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(RsaUtils.ALGORITHM);
		PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
		return publicKey;
	}

	/**
	 * 从私钥字节获得私钥
	 * 
	 * @param keyBytes
	 * @return 私钥
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PrivateKey privateKeyFromBytes(byte[] keyBytes)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Expects PKCS#8 DER bytes, the private-key counterpart of the X.509 form above.
		PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(
				keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(RsaUtils.ALGORITHM);
		PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
		return privateKey;
	}

	/**
	 * 公钥字符串
	 * 
	 * @param keyString
	 * @return 公钥
	 * @throws Exception
	 */
	public static PublicKey publicKeyFromString(String keyString) throws Exception {
		try {
			// Decoding uses the package's own Base64 class. The resulting bytes must be
			// X.509-encoded, as in publicKeyFromBytes.
			final byte[] keyBytes = Base64.decode(keyString);
			final KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
			final PublicKey publicKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(keyBytes));
			return publicKey;
		} catch (NoSuchAlgorithmException e) {
			// Each caught case becomes a plain Exception with a fixed message, and the original
			// cause is not attached.
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("公钥非法");
		} catch (NullPointerException e) {
			throw new Exception("公钥数据为空");
		}
	}

	/**
	 * 私钥字符串
	 * 
	 * @param keyString
	 *            字符串
	 * @return 私钥
	 * @throws Exception
	 */
	public static PrivateKey privateKeyFromString(String keyString)
			throws Exception {
		try {
			// Same flow as publicKeyFromString, but the bytes are parsed as PKCS#8.
			final byte[] keyBytes = Base64.decode(keyString);
			final PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
			final KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
			final PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
			return privateKey;
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("私钥非法");
		} catch (NullPointerException e) {
			throw new Exception("私钥数据为空");
		}
	}

	/**
	 * 打印公钥信息
	 * 
	 * @param publicKey
	 */
	public static void printPublicKey(PublicKey publicKey) {
		// The cast throws ClassCastException for a key that is not RSA.
		RSAPublicKey rsaPublicKey = (RSAPublicKey) publicKey;
		System.out.println("----------RSAPublicKey----------");
		System.out.println("Modulus.length="
				+ rsaPublicKey.getModulus().bitLength());
		System.out.println("Modulus=" + rsaPublicKey.getModulus().toString());
		System.out.println("PublicExponent.length="
				+ rsaPublicKey.getPublicExponent().bitLength());
		System.out.println("PublicExponent="
				+ rsaPublicKey.getPublicExponent().toString());
	}

	/**
	 * 打印私钥信息
	 * 
	 * @param privateKey
	 */
	public static void printPrivateKey(PrivateKey privateKey) {
		// Prints the modulus and private exponent in full to standard output.
		RSAPrivateKey rsaPrivateKey = (RSAPrivateKey) privateKey;
		System.out.println("----------RSAPrivateKey ----------");
		System.out.println("Modulus.length="
				+ rsaPrivateKey.getModulus().bitLength());
		System.out.println("Modulus=" + rsaPrivateKey.getModulus().toString());
		System.out.println("PrivateExponent.length="
				+ rsaPrivateKey.getPrivateExponent().bitLength());
		System.out.println("PrivatecExponent="
				+ rsaPrivateKey.getPrivateExponent().toString());
	}

}
