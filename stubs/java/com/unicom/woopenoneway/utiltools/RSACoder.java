// Stand-in for the WoOpen one-way payment SDK's RSACoder: verify checks a SHA1withRSA signature
// against an X.509 public key in Base64; a signature that does not check out (or is empty) verifies false.
package com.unicom.woopenoneway.utiltools;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class RSACoder {
	public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
		signature.update(data);
		try {
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (SignatureException e) {
			return false;
		}
	}
}
