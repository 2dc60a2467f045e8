/*
 * Sends a signed form POST asynchronously through AsyncHttpClient to the static url and only logs
 * the JSON reply. getAuthCode joins con, act, time and a fixed salt and passes the result to
 * MD5.encryption. getRequestParam puts that code next to the other fields, and iqi_post sends
 * them. TAG and mContext are static, so each construction overwrites them for every instance.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class Iqi_AsyncClienPost {

	private static String TAG = "";
	private static Context mContext = null;
	public static String url = "http://api.vendor.example";

	public static long mDownloadId;

	public Iqi_AsyncClienPost(Context context){
		TAG = "-bzn-"+getClass().getSimpleName();
		mContext = context;
	}

	public String getAuthCode(String con,String act,String time){
		String auth_code="";
		// The order con, act, time, salt fixes the signed input, so reordering the arguments
		// produces a different code.
		String encrypte_text = con + act + time + "YOUR_AUTH_SALT";
		Log.i(TAG,encrypte_text);
		try {
			auth_code = MD5.encryption(encrypte_text.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG,auth_code);
		return auth_code;
	}

	public RequestParams getRequestParam(String con,String act,String time,String regid,
			String alias,String topic,String account,String type){
		RequestParams iqi_requestParams = new RequestParams();
		String auth_code = getAuthCode(con,act,time);
		iqi_requestParams.put("con", con);
		iqi_requestParams.put("act", act);
		iqi_requestParams.put("time", time);
		iqi_requestParams.put("auth_code", auth_code.trim());
		iqi_requestParams.put("regid", regid);
		iqi_requestParams.put("alias", alias);
		iqi_requestParams.put("topic", topic);
		iqi_requestParams.put("useraccount", account);
		iqi_requestParams.put("type", type);
		return iqi_requestParams;
	}

	public void iqi_post( String con,String act,String time,String regid,String alias,String topic,
			String account,String type ){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = getRequestParam(con,act,time,regid,alias,topic,account,type);
		// The value is in milliseconds, so 300000 is a five-minute connect timeout.
		client.setConnectTimeout(300000);                            //设置连接超时
        client.setLoggingEnabled(true);
		client.setURLEncodingEnabled(true);
		// post returns at once and the handler runs later, so iqi_post gives its caller no result.
		client.post(url,rp, new JsonHttpResponseHandler(){
			@Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i(TAG,"onFailure-"+responseString);
            }
			@Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                    	Log.i(TAG,"onSuccess-"+response.toString()+"-headers-");
						// getString throws when "error" is absent, and the catch below swallows
						// it. Values other than "0" are ignored.
						String error = response.getString("error");
						if ("0".equals(error)) {
							Log.i(TAG,"参数接受成功");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

                }
		});
	}
}
