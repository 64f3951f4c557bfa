/*
 * Performs HTTP GET and POST requests that return the whole response body as a byte array, or null
 * for any status other than 200 and for any exception. fetchUrl and postData both send the
 * instance's cookie map, user agent and extra headers. On a 200 response both copy Set-Cookie
 * values back into that map, so cookies set by one call go out with later calls on the same
 * instance. A 401 from either method invokes the optional UnauthorizedCallback before null is
 * returned. getWithClient goes through the Apache client instead and uses only the user agent and
 * extra headers.
 */
package com.talrotec.kyystuapp.data;

import com.talrotec.kyystuapp.utils.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkClient {

    /**
     * Invoked synchronously on the calling thread when fetchUrl or postData receives status 401;
     * getWithClient never invokes it.
     */
    public interface UnauthorizedCallback{
        void onUnauthorized();
    }

    /**
     * Extra headers from addHeader, applied after the user agent on every request, so a
     * "User-Agent" entry here replaces the userAgent field.
     */
    private Map<String, String> requestHeaders = new HashMap<String, String>();

    /**
     * Maps cookie name to value. It is filled from Set-Cookie response headers and sent back as
     * one Cookie header; this class only adds or replaces entries and never clears them.
     */
    private Map<String, String> cookies = new HashMap<String, String>();

    private String userAgent = "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)";

    /**
     * Stays null when the no-argument constructor is used, in which case a 401 simply yields null.
     */
    private UnauthorizedCallback callback;

    public NetworkClient(){

    }

    public NetworkClient(UnauthorizedCallback callback){
        this.callback = callback;
    }

    public byte[] fetchUrl(String url) {
        try {
            URL objURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)objURL.openConnection();
            //设置URL Connection对象
            conn.setDoOutput(false);//GET 不输出请求体，否则连接会改用 POST
            conn.setRequestMethod("GET");//使用指定的方法
            conn.setUseCaches(false);//不使用缓冲
            // With redirects off, a 3xx response is neither 200 nor 401, so the method returns
            // null without calling the callback.
            conn.setInstanceFollowRedirects(false);//不跟随重定向

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoInput(true);//使用 URL 连接进行输入
            // Builds one header value from all stored cookies, each preceded by a space and ended
            // with a semicolon. With sid=abc and lang=en it yields " sid=abc; lang=en;" in HashMap
            // iteration order. An empty map adds no Cookie header.
            if (cookies !=null) {
                String cookieString="";
                for(Iterator<String> it=cookies.keySet().iterator();it.hasNext();) {
                    String cookieName=(String)it.next();
                    cookieString+=" "+cookieName+"="+(String)cookies.get(cookieName)+";";
                }
                if (cookieString.length()>0) {
                    AppLogger.logInfo(" request cookie:"+cookies.keySet());
                    conn.addRequestProperty("Cookie", cookieString);
                }
            }
            conn.setRequestProperty("User-Agent", userAgent);
            if (requestHeaders != null) {
                Iterator iterator = requestHeaders.keySet().iterator();
                while(iterator.hasNext()) {
                    String name = (String)iterator.next();
                    conn.setRequestProperty(name, requestHeaders.get(name));
                }
            }
            // getResponseCode sends the request and blocks until the status line arrives. Connect
            // or read failures surface as IOException and end in a null return.
            int responseCode = conn.getResponseCode();
            AppLogger.logInfo("resp code is:" + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //只有在服务器返回数据的时候才可获取输入流对象
                InputStream is = conn.getInputStream();
                int MAX_BUFFER_SIZE = 1024;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] bytes = new byte[MAX_BUFFER_SIZE];
                int readSize = -1;
                // Reads in 1024-byte chunks until read returns -1, collecting the whole body in
                // memory before it is returned.
                while ((readSize = is.read(bytes, 0, MAX_BUFFER_SIZE)) != -1) {
                    bos.write(bytes, 0, readSize);
                }
                // Stores cookies from the response. Only header names exactly equal to
                // "Set-Cookie" are read. Only the part before the first ";" is kept, split at its
                // first "=". Example: "sid=abc; Path=/" stores sid -> abc, and "sid=" stores an
                // empty value. A later cookie with the same name replaces the earlier one.
                Map<String, List<String>> headFields = conn.getHeaderFields();
                // HttpURLConnection lists the status line under a null key, which never equals
                // "Set-Cookie", so it is skipped.
                for (Iterator<String> it = headFields.keySet().iterator();it.hasNext();) {
                    String key = it.next();
                    List<String> vfields = headFields.get(key);
                    for (int j = 0; j < vfields.size(); j++) {
                        String value = vfields.get(j);
                        AppLogger.logInfo("+++++ head, key="+key);
                        if("Set-Cookie".equals(key)){
                            String[] parts = value.split(";");
                            String[] pairs = parts[0].split("=", 2);
                            cookies.put(pairs[0], pairs[1]);
                            AppLogger.logInfo("add cookie, name="+pairs[0]);
                        }

                    }

                }
                is.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray on the next line
                // still returns the collected bytes.
                bos.close();
                byte[] data = bos.toByteArray();
                return data;
            }else if(responseCode == 401){
                // A 401 only triggers the callback; control then falls through to the final null
                // return.
                if(callback != null){
                    callback.onUnauthorized();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }
        // Reached for every non-200 status, after the 401 callback, and after any caught
        // exception.
        return null;
    }

    public byte[] getWithClient(String url){
        // Sends no Cookie header, stores no cookies from the response, and does not pass a 401 to
        // the callback. Each call builds a new DefaultHttpClient.
        try{
            HttpGet get = new HttpGet(url);
            get.setHeader("User-Agent", userAgent);
            if (requestHeaders != null) {
                Iterator iterator = requestHeaders.keySet().iterator();
                while(iterator.hasNext()) {
                    String name = (String)iterator.next();
                    get.setHeader(name, requestHeaders.get(name));
                }
            }

            DefaultHttpClient dClient=new DefaultHttpClient();
            HttpResponse response = dClient.execute(get);
            // Only status 200 yields a body; every other status falls through to the null return.
            if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                InputStream is = response.getEntity().getContent();
                int MAX_BUFFER_SIZE = 1024;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] bytes = new byte[MAX_BUFFER_SIZE];
                int readSize = -1;
                while ((readSize = is.read(bytes, 0, MAX_BUFFER_SIZE)) != -1) {
                    bos.write(bytes, 0, readSize);
                }

                is.close();
                bos.close();
                byte[] data = bos.toByteArray();
                return data;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public byte[] postData(String url, byte[] content) {
        // Writes content as the request body and returns the response body on 200. A null content
        // throws when its length is read, and the catch turns that into a null return.
        try {
            URL objUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection)objUrl.openConnection();
            urlConnection.setUseCaches(false);  //禁止使用缓存
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            // setFollowRedirects is a static setting inherited from HttpURLConnection. It changes
            // the default for every connection opened afterwards in the process, though fetchUrl
            // still turns redirects off for its own connection.
            HttpsURLConnection.setFollowRedirects(true);

            if (cookies !=null) {
                String cookieString="";
                for(Iterator<String> it=cookies.keySet().iterator();it.hasNext();) {
                    String cookieName=(String)it.next();
                    cookieString+=" "+cookieName+"="+(String)cookies.get(cookieName)+";";
                }
                if (cookieString.length()>0) {
                    AppLogger.logInfo(" request cookie:"+cookies.keySet());
                    urlConnection.addRequestProperty("Cookie", cookieString);
                }
            }
            urlConnection.setRequestProperty("User-Agent", userAgent);
            urlConnection.setRequestProperty("Content-Length", ""+content.length);
            for (String key : requestHeaders.keySet()) {
                urlConnection.setRequestProperty(key, requestHeaders.get(key));
            }

            // Must run before the output stream is opened, because request properties can no
            // longer be read once the connection is made. This loop logs the name of each header
            // about to be sent.
            Map<String, List<String>> headFields = urlConnection.getRequestProperties();
            for (Iterator<String> it = headFields.keySet().iterator();it.hasNext();) {
                String key = it.next();
                List<String> vfields = headFields.get(key);
                for (int j = 0; j < vfields.size(); j++) {
                    String value = vfields.get(j);
                    AppLogger.logInfo("+++++request head, key="+key);
                    if("Set-Cookie".equals(key)){
                        String[] parts = value.split(";");
                        String[] pairs = parts[0].split("=", 2);
                        cookies.put(pairs[0], pairs[1]);
                        AppLogger.logInfo("add cookie, name="+pairs[0]);
                    }

                }

            }

            AppLogger.logInfo("@@@ url="+url+", postContent length="+content.length);
            // Opening the output stream connects and sends the headers, so every header has to be
            // set above this line.
            urlConnection.getOutputStream().write(content, 0, content.length);
            urlConnection.getOutputStream().flush();
            urlConnection.getOutputStream().close();

            // The body is read only for 200; any other code, including the 401 handled below,
            // returns null.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = urlConnection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                AppLogger.logInfo("######### response code="+urlConnection.getResponseCode());
                int MAX_BUFFER_SIZE = 1024;
                byte[] bytes = new byte[MAX_BUFFER_SIZE];

                int readSize = -1;
                while ((readSize = is.read(bytes, 0, MAX_BUFFER_SIZE)) != -1) {
                    bos.write(bytes, 0, readSize);
                }

                // Response cookies are parsed the same way as in fetchUrl and merged into the
                // shared map, replacing earlier values with the same name.
                Map<String, List<String>> responseHeadFields = urlConnection.getHeaderFields();
                for (Iterator<String> it = responseHeadFields.keySet().iterator();it.hasNext();) {
                    String key = it.next();
                    List<String> vfields = responseHeadFields.get(key);
                    for (int j = 0; j < vfields.size(); j++) {
                        String value = vfields.get(j);
                        AppLogger.logInfo("+++++ head, key="+key);
                        if("Set-Cookie".equals(key)){
                            String[] parts = value.split(";");
                            String[] pairs = parts[0].split("=", 2);
                            cookies.put(pairs[0], pairs[1]);
                            AppLogger.logInfo("add cookie, name="+pairs[0]);
                        }

                    }

                }
                return bos.toByteArray();
            }else if(urlConnection.getResponseCode() == 401){
                if(callback != null){
                    callback.onUnauthorized();
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }


    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Takes effect from the next request. The default is a fixed desktop browser string.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Stores or replaces a header by name. It applies to every later request from this instance,
     * not just the next one.
     */
    public void addHeader(String s, String s1){
        requestHeaders.put(s, s1);
    }

}
