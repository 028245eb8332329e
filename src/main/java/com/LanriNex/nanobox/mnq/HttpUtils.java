/*
 * Sends form-encoded HTTP POST requests and returns the response body as a string. httpPost builds
 * the body with urlParamsFormat, writes it, and reads the reply only on status 200; any other
 * status or any exception gives null, with the cause logged.
 */
package com.lanrinex.nanobox.mnq;

import android.text.TextUtils;

import com.lanrinex.nanobox.log.NaNoLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

    public static String httpPost(String url,Map<String,String> params) {
        String result = null;
        HttpURLConnection connection = null;
		InputStreamReader in = null;
		try {
		   NaNoLog.i("the POST request url is :["+url+"]; params is ["+params+"]");
           // With null params the body stays empty, but the POST is still sent.
           String urlParams = "";
           if(params != null){
        	   urlParams = urlParamsFormat(params, "UTF-8");
           }
           connection = (HttpURLConnection) new URL(url).openConnection();
           // Connect and read are each capped at 5000 ms; a timeout throws and ends in a null
           // result.
           connection.setConnectTimeout(5000);
           connection.setReadTimeout(5000);
           connection.setDoInput(true);
           connection.setDoOutput(true);
           //设置为POST方式
           connection.setRequestMethod("POST");
           connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
           connection.setRequestProperty("Charset", "utf-8");
           DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
           // writeBytes keeps only the low byte of each char, and the URL-encoded body is ASCII,
           // so no characters are lost.
           dos.writeBytes(urlParams);
           dos.flush();
           dos.close();
           if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){    

				in = new InputStreamReader(connection.getInputStream());
				BufferedReader bufferedReader = new BufferedReader(in);
				StringBuffer strBuffer = new StringBuffer();
				String line = null;  
				// readLine strips line terminators and they are not added back, so a multi-line
				// body comes back joined into one line.
				while ((line = bufferedReader.readLine()) != null) {  
				    strBuffer.append(line);  	
				}  
				result = strBuffer.toString();
				 NaNoLog.i("the POST request result is ["+result+"]");
			}else{
				NaNoLog.e("get connection failed. the response code is["+connection.getResponseCode()+"]; url is ["+url+"]");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
    }

	/**
	 * Joins the pairs as key=value with "&" between them, URL-encoding both sides in the given
	 * charset, in the map's key iteration order. Pairs with a null or empty key or value are
	 * dropped. Example: {a: "x y", b: ""} gives "a=x+y".
	 */
	public static String urlParamsFormat(Map<String,String> params,String charset) throws UnsupportedEncodingException{
		StringBuilder builder = new StringBuilder();
		Set<String> keySet = params.keySet();
		for(String key : keySet) {
			String val = params.get(key);
			if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)){
				key = URLEncoder.encode(key, charset);	
				val = URLEncoder.encode(val, charset);
				if (builder.length() > 0) {
					builder.append("&");
				}
				builder.append(key).append("=").append(val);
			}
		}

		return builder.toString();
	}
}
