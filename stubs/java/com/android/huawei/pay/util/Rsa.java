// Stand-in for Huawei pay's Rsa: SHA256withRSA with Base64 keys (PKCS#8 private, X.509 public)
// and a Base64 signature, done with the JDK.
package com.android.huawei.pay.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Any exception, such as malformed Base64 in a key, makes sign return null and doCheck return
 * false instead of throwing.
 */
public class Rsa {
	public static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (Exception e) {
			return false;
		}
	}
}
