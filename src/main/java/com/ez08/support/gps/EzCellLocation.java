/*
 * Builds a position estimate from the phone's current cell. collectCellInfo reads the network
 * type, cell identity and operator code into CellIDInfo records. queryGeocodeLocation posts the
 * first record as JSON to a web endpoint and turns the reply's location object into an Android
 * Location. getLocation chains the two using EzApp's shared context. The telephony manager and
 * listener live in static fields that each call overwrites. An empty list or a JSON, encoding or
 * I/O failure gives null.
 */
package com.ez08.support.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.ez08.support.EzApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EzCellLocation {
	private static PhoneStateListener phoneStateListener = null;
	private static TelephonyManager telephonyManager = null;
	
	public static Location getLocation() {
		return queryGeocodeLocation(collectCellInfo(EzApp.zContext));		
	}
	/**
	 * Returns null when no usable cell location is found or the operator code has fewer than five
	 * characters. Returns an empty list for a network type outside both branches, such as EVDO_0.
	 */
	private static ArrayList collectCellInfo(Context context) {
	    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);	       
	    phoneStateListener = new PhoneStateListener(); 
	    // LISTEN_NONE subscribes to no events, so this listener never receives callbacks.
	    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	    ArrayList listCIDs = new ArrayList();

	    // This record is created before branching but is only added on the GSM path.
	    CellIDInfo cidInfo = new CellIDInfo();
	    
	    int type = telephonyManager.getNetworkType();
	    
	    // NETWORK_TYPE_UNKNOWN takes the GSM path too; a phone that reports another location type
	    // there, or no operator, gives null.
	    if (type == TelephonyManager.NETWORK_TYPE_EDGE
	            || type == TelephonyManager.NETWORK_TYPE_GPRS
	            || type == TelephonyManager.NETWORK_TYPE_HSDPA
	            || type == TelephonyManager.NETWORK_TYPE_UMTS
	            || type == TelephonyManager.NETWORK_TYPE_HSUPA
	            || type == TelephonyManager.NETWORK_TYPE_HSPA
	            || type == TelephonyManager.NETWORK_TYPE_HSPAP
	            || type == TelephonyManager.NETWORK_TYPE_LTE
	            || type == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
	        GsmCellLocation location = telephonyManager.getCellLocation() instanceof GsmCellLocation
	                ? (GsmCellLocation) telephonyManager.getCellLocation() : null;
	        
	        // The five-character check keeps the substring calls below in range.
	        if (location == null || telephonyManager.getNetworkOperator().length() < 5){
	            return null;	            
	        }
	        
	        int cid = location.getCid();
	        int lac = location.getLac();
	        // Operator string is MCC then MNC, e.g. "46000" gives MCC "460" and MNC "00"; a
	        // three-digit MNC is cut to two.
	        String strMCC = telephonyManager.getNetworkOperator().substring(0, 3);
	        String strMNC = telephonyManager.getNetworkOperator().substring(3, 5);

	        cidInfo.cellId = cid;
	        // Integer.valueOf drops leading zeros, so MNC "00" becomes 0.
	        cidInfo.mobileCountryCode = Integer.valueOf(strMCC);
	        cidInfo.mobileNetworkCode = Integer.valueOf(strMNC);
	        cidInfo.locationAreaCode=lac;
	        cidInfo.radioType="gsm";
	        
	        /**把自己给添加上去了*/
	        listCIDs.add(cidInfo);	

	        /**把周边的基站的信息填上去.*/
	        List<NeighboringCellInfo> infoLists= telephonyManager.getNeighboringCellInfo();
	        // getNeighboringCellInfo can return null, which gives no neighbours.
	        int count=infoLists == null ? 0 : infoLists.size();
	        // Each neighbour keeps its own cid but reuses the serving cell's LAC, MCC and MNC; its
	        // radioType stays null.
	        for (int index=0;index<count;index++){
	        	CellIDInfo neighbourInfo=new CellIDInfo();
	        	neighbourInfo.cellId=infoLists.get(index).getCid();
	        	neighbourInfo.mobileCountryCode=Integer.valueOf(strMCC);
	        	neighbourInfo.mobileNetworkCode=Integer.valueOf(strMNC);
	        	neighbourInfo.locationAreaCode=lac;

	        	listCIDs.add(neighbourInfo);
	        }	        
	        		
	    }else if
	        (type == TelephonyManager.NETWORK_TYPE_CDMA
	        || type == TelephonyManager.NETWORK_TYPE_1xRTT
	        || type == TelephonyManager.NETWORK_TYPE_EVDO_A) {
	     
	        CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation();

	        if (location == null){
	            return null;
	        }
	        // The cell location is read a second time and checked together with the operator
	        // length, which the first check did not cover.
	        location = (CdmaCellLocation) telephonyManager.getCellLocation();    //这里需要转换为CDMA的
	        if(location==null || telephonyManager.getNetworkOperator().length() < 5)
	        	return null;
	        	
	        int systemID = location.getSystemId();//移动国家网络码，需要根据不同运营商连接的基站做相应判断
	        int bassStationID = location.getBaseStationId();
	        int networkId = location.getNetworkId();
	          
	        CellIDInfo cdmaInfo=new CellIDInfo();
	        /**说来我这边并不是很了解CDMA的网络，只是猜测到这可能是他们需要的东东。*/
	        cdmaInfo.cellId=bassStationID;
	        // For CDMA the base station id fills cellId, the network id fills the LAC slot, and
	        // the system id fills mobileNetworkCode.
	        cdmaInfo.locationAreaCode=networkId;
	        cdmaInfo.mobileNetworkCode=systemID;
	        
	        String strMCC = telephonyManager.getNetworkOperator().substring(0, 3);
	        String strMNC = telephonyManager.getNetworkOperator().substring(3, 5);
	        cdmaInfo.mobileCountryCode=Integer.valueOf(strMCC);
	        // This replaces the system id set above with the operator's MNC digits, so the system
	        // id does not reach the request.
	        cdmaInfo.mobileNetworkCode=Integer.valueOf(strMNC);
	        cdmaInfo.radioType="cdma";
	        
	        /**同样也把自己给添加上去*/
	        listCIDs.add(cdmaInfo);
	    }

 		return listCIDs;
	}
	
	/**
	 * A null or empty list returns null before any network call. Only entry 0 goes into the
	 * request, both as the home codes and as the single tower, so neighbour entries in the list
	 * are not sent.
	 */
	private static Location queryGeocodeLocation(ArrayList lists) {
		HttpPost post=null;
		DefaultHttpClient client=null;
		HttpResponse response=null;
		HttpEntity entity=null;
		
		if(lists==null ||lists.size()==0)
			return null;
		
		client=new DefaultHttpClient();
		post=new HttpPost("https://maps.googleapis.com/maps/api/geocode/json");
		
		JSONObject jsonObject=new JSONObject(); //创建一个空的JOSNObject对象
		
		try {
			jsonObject.put("version", "1.1.0"); //键值对
			jsonObject.put("host", "maps.google.com");
			// For operator "46000" this sends home_mobile_country_code 460 and
			// home_mobile_network_code 0.
			jsonObject.put("home_mobile_country_code", ((CellIDInfo)(lists.get(0))).mobileCountryCode);
			jsonObject.put("home_mobile_network_code", ((CellIDInfo)(lists.get(0))).mobileNetworkCode);            
			jsonObject.put("radio_type", ((CellIDInfo)(lists.get(0))).radioType);

			JSONArray mArray = new JSONArray(); //创建Json的数组对象.
			JSONObject tempObject=new JSONObject();
			tempObject.put("cell_id", ((CellIDInfo)lists.get(0)).cellId);				            
			tempObject.put("location_area_code", ((CellIDInfo)lists.get(0)).locationAreaCode);
			tempObject.put("mobile_country_code",((CellIDInfo)lists.get(0)).mobileCountryCode);
			tempObject.put("mobile_network_code",((CellIDInfo)lists.get(0)).mobileNetworkCode);              
			mArray.put(tempObject);    

			jsonObject.put("cell_towers", mArray);
			
			// The StringEntity constructor can throw UnsupportedEncodingException, which is
			// handled below.
			StringEntity stringEntity = new StringEntity(jsonObject.toString());  //要进行内容的封装				        
			Log.e("Location send",jsonObject.toString());               				        
			post.setEntity(stringEntity);          				        
			// execute blocks the calling thread until the response arrives.
			response = client.execute(post); //执行POST方法				        
			entity=response.getEntity(); //获得响应的实例
	
			// readLine strips line breaks, so the buffer holds the body as one line, which still
			// parses as JSON.
			BufferedReader buffReader = new BufferedReader(new InputStreamReader(entity.getContent()));
			StringBuffer strBuff = new StringBuffer(); // 一个简单的字符串缓冲区。 				       
			String result = null; 				        
			while ((result = buffReader.readLine()) != null) {  // 读取流，直到没有为止。
				Log.i("EzCellLocation", result);
				strBuff.append(result); // 添加到缓冲区。
			}
				    	

			JSONObject jsonTemp=new JSONObject(strBuff.toString());        //得到返回的json对象				        
			Log.d("-", strBuff.toString());
			// If the reply has no "location" key, get throws JSONException and the method returns
			// null.
			JSONObject jsonLocation=(JSONObject) jsonTemp.get("location");    //得到location的json对象
			Location location=new Location(LocationManager.NETWORK_PROVIDER);
			
			location.setLatitude((Double)jsonLocation.get("latitude"));
			location.setLongitude((Double)jsonLocation.get("longitude"));
			// Accuracy is parsed from its string form, so both integer and decimal JSON values
			// work.
			location.setAccuracy(Float.parseFloat(jsonLocation.get("accuracy").toString()));
			// The fix is stamped with the device clock at the time the reply is received, not with
			// a server time.
			location.setTime(System.currentTimeMillis());
			
			return location;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {				
			e.printStackTrace();
		}
		
		
		Log.d("-","null 1"); 
		return null;
	}
}
