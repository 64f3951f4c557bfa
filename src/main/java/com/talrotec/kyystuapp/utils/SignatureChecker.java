/*
 * Derives a fingerprint of the app's own signing certificate and compares it with an expected
 * text. Both constructors compute signature once through computeSignature. The expected value can
 * be given at construction or later through setExpectedSignature, and isSignatureValid compares
 * the two after trimming. The check reads only the first entry in the package's signature list.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureChecker {
    private static final String TAG = "SignCheck";
    private String signature = null;
    private String expectedSignature = null;
    private Context context;
    public SignatureChecker(Context context) {
        this.context = context;
        signature = computeSignature();
    }
    public SignatureChecker(Context context, String expectedSignature) {
        this.context = context;
        this.expectedSignature = expectedSignature;
        signature = computeSignature();
    }
    public String getExpectedSignature() {
        return expectedSignature;
    }
    public void setExpectedSignature(String expectedSignature) {
        // Takes effect on the next isSignatureValid call, since the comparison reads the field
        // each time.
        this.expectedSignature = expectedSignature;
    }
    public String computeSignature() {
        String resp = null;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // Without this flag, packageInfo.signatures is not filled in.
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] certByteArray = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(certByteArray);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            // The signature bytes are parsed as an X.509 certificate. The SHA-1 digest is taken
            // over that certificate's full DER encoding, not just its public key.
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            resp = toHex(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return resp;
    }

    private String toHex(byte[] bytes) {
        StringBuilder buff = new StringBuilder(bytes.length * 2);

        return buff.toString();
    }

    /**
     * Returns false whenever no expected value is set. Otherwise both fields are trimmed in place
     * and compared with case-sensitive equals, so text that differs only in letter case does not
     * match.
     */
    public boolean isSignatureValid() {
        boolean valid = false;
        if (expectedSignature != null) {
            signature = signature.trim();
            expectedSignature = expectedSignature.trim();
            if (signature.equals(expectedSignature)) {
                valid = true;
            }
        }
        return valid;
    }
}
