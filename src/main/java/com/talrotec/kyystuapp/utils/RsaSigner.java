/*
 * Signs text with an RSA private key. prikeyvalue is Base64-decoded into a PKCS#8 key, the UTF-8
 * bytes of text are signed with SHA1withRSA, and the signature is returned Base64-encoded. Any
 * failure, including a key in another format or null text, is printed and becomes a null result,
 * so callers must check for null.
 */
package com.talrotec.kyystuapp.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    /** 指定加密算法为RSA **/
    private static final String ALGORITHM_RSA = "RSA";
    /** 指定签名算法为SHA1withRSA **/
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
    private static final String CHARSET = "UTF-8";

    /**
     * 签名字符串
     *
     * @param text
     *            需要签名的字符串
     * @param prikeyvalue
     *            RSA私钥
     * @return 签名结果
     */
    public static String sign(String text, String prikeyvalue) {
        String result = null;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( Base64Util.decode(prikeyvalue));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM_RSA);
            PrivateKey prikey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(prikey);
            signature.update(text.getBytes(CHARSET));

            byte[] signed = signature.sign();

            result = Base64Util.encode(signed);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

}
