/*
 * Blocking HTTP helpers built on HttpURLConnection, each with 5-second connect and read timeouts.
 * httpGet returns the whole body of a 200 response and null on any other status or error; httpPost
 * sends an optional form-encoded body and returns the response lines joined together, or an empty
 * string on failure. Android forbids network calls on the main thread, so HttpGetThread and
 * HttpPostThread wrap these methods and deliver results through HttpUtilsCallBack.
 */
package com.dravelin.CTID.facelivedetection.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

   /**
    * 通过get方式进行 http 请求
    **/
   public static String httpGet(String url) {
       HttpURLConnection con = null;
       InputStream is = null;
       ByteArrayOutputStream bos = null;
       try {
           URL urlObject = new URL(url);
           con = (HttpURLConnection) urlObject.openConnection();
           con.setReadTimeout(5000); //set read timeout
           con.setConnectTimeout(5000);//set http request connection timeout
           con.setRequestMethod("GET");
           con.setRequestProperty("accept", "*/*");
           con.setRequestProperty("connection", "Keep-Alive");
           // getResponseCode sends the request; any status other than 200 reaches the throw below,
           // which the catch swallows so the method returns null.
           int responseCode = con.getResponseCode();
           if (responseCode == HttpURLConnection.HTTP_OK) {
               is = con.getInputStream();
               int len = -1;
               // Reads in 128-byte chunks; toString decodes the collected bytes with the platform
               // default charset.
               byte[] buffer = new byte[128];
               bos = new ByteArrayOutputStream();
               while ((len = is.read(buffer)) != -1) {
                   bos.write(buffer, 0, len);
               }
               bos.flush();
               return bos.toString();
           } else {
               throw new RuntimeException(" responseCode is not 200 ... ");
           }
       } catch (Exception e) {
           e.printStackTrace();
       } finally {
           // Runs on every path, including the early return of the body, so the stream, buffer and
           // connection are released each time.
           try {
               if (is != null)
                   is.close();
           } catch (IOException e) {
           }
           try {
               if (bos != null)
                   bos.close();
           } catch (IOException e) {
           }
           if (con != null)
               con.disconnect();
       }
       return null;
   }

   

   /***
    * 向 url 请求body数据 ; 通过post方式进行 http 请求
    */
   public static String httpPost(String url, String body) {
       BufferedReader br = null;
       PrintWriter pw = null;
       // Stays empty when the request fails before any line is read, so callers cannot tell an
       // empty reply from a failure.
       String result = "";
       try {
           HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
           con.setRequestProperty("accept", "*/*");
           con.setRequestProperty("connection", "Keep-Alive");
           con.setRequestMethod("POST");
           con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
           con.setRequestProperty("charset", "utf-8");
           con.setUseCaches(false);
           // setDoOutput, like every request property here, must be set before getOutputStream or
           // getInputStream opens the connection, or the connection throws.
           con.setDoOutput(true);
           con.setDoInput(true);
           con.setReadTimeout(5000); //set read timeout
           con.setConnectTimeout(5000);//set http request connection timeout
           // A null or whitespace-only body sends no output at all.
           if (body != null && !body.trim().equals("")) {
               pw = new PrintWriter(con.getOutputStream());
               pw.print(body);
               pw.flush();
           }
           br = new BufferedReader(new InputStreamReader(con.getInputStream()));
           String line;
           // readLine drops line breaks, so a reply of "a\nb" comes back as "ab".
           while ((line = br.readLine()) != null) {
               result += line;
           }
       } catch (Exception e) {
           e.printStackTrace();
       } finally {
           if (pw != null) {
               pw.close();
           }
           if (br != null) {
               try {
                   br.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       }
       return result;
   }

   
    /**
     * Called with the response text; the thread wrappers invoke it from their background thread.
     */
    public static  interface  HttpUtilsCallBack{
        /**
         * receive server body
         * @param body  response body data
         */
        void onResult(String body);
    }


}
