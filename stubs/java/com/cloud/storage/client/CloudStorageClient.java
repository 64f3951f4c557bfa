/*
 * Stand-in for an object-storage client SDK (not served). It uploads the bytes with an HTTP PUT to
 * <baseUrl>/<bucket>/<objectKey> on the storage that the login's oss_info names (here the stand-in
 * server's /oss), sending the account in the X-Oss-Account header, and returns the stored object's
 * MD5 as the server reports it, or null when the upload fails.
 */
package com.cloud.storage.client;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CloudStorageClient {

    private String baseUrl;
    private String userName;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String uploadBytes(String bucket, String objectKey, byte[] data) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(baseUrl + "/" + bucket + "/" + objectKey).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("X-Oss-Account", userName);
            conn.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            String md5 = body.toString("UTF-8").trim();
            return md5.isEmpty() ? null : md5;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
