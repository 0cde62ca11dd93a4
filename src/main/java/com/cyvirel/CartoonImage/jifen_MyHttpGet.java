/*
 * Fetches a URI with a blocking HTTP GET and returns the response body as bytes only when the
 * status is 200. Any other status, or any exception during the request, yields null, with
 * exceptions logged under "updateWebSite". A new client is built for each call and shut down in
 * finally, so one instance can be called repeatedly. Requests send the URI itself as the Referer
 * header and use ten-second connection and read timeouts, with stale-connection checking enabled.
 */
package com.cyvirel.CartoonImage;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class jifen_MyHttpGet {
	
	private String uri;
	
	public jifen_MyHttpGet(String uri){
		this.uri = uri;
	}
	public byte[] httpGet(){
		byte[] result = null;
        //构造HTTPParameters 对象并设定超时
        HttpParams httpParameters = new BasicHttpParams();  
        // 10000 ms is ten seconds each, for waiting on data and for opening the connection.
        httpParameters.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 10000)
                .setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000)
                .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, true);

		DefaultHttpClient httpclient = new DefaultHttpClient();


        //创建HttpGet 对象   
        HttpGet httpRequest = new HttpGet(uri);
        httpRequest.setHeader("Referer",uri);
        httpclient.setParams(httpParameters);
        try{  
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // A 404 or a redirect left unfollowed returns null with nothing logged.
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
            	result = EntityUtils.toByteArray(httpResponse.getEntity());
            }
       }catch(ClientProtocolException e){
    	 Log.e("updateWebSite", e.getMessage(), e);

       }catch(IOException e){  
    	 Log.e("updateWebSite", e.getMessage(), e);

       } catch (Exception e) {
		   Log.e("updateWebSite", e.getMessage(), e);
	   } finally {
		   // The body has already been copied into a byte array, so shutting the connection
		   // manager down here releases the connection on both the success and failure paths.
		   httpclient.getConnectionManager().shutdown();
	   }
        return result;
	}
}
