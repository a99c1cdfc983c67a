/*
 * Authenticates the logged-in user against the server and broadcasts the outcome as AuthState
 * events on the default EventBus. start() posts AUTH_ENTRY and then either AUTH_SUCCESS, when the
 * stored authenticated user id matches the current one, or AUTH_REQ. The AUTH_REQ event comes back
 * to onEventAsync, which runs requestAuth away from the posting thread. requestAuth posts a form
 * to the server and turns the reply into an AuthResult through parseAuthResponse. On success it
 * stores the user id and voip credentials in the preferences, so the next start() skips the
 * request. The singleton only receives its own events after attach has called register2.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.AuthState;
import com.dalvelio.ptt.util.CryptoUtil;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.TimeUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthManager extends ContextService{
	
	private Logger log = Logger.getLogger(AuthManager.class);
	
	/**
	 * Single shared instance; register2 and finalize register and unregister this object, not
	 * whichever instance they are called on.
	 */
	private static AuthManager instance = new AuthManager();
	
	public AuthManager(){
		log.info("Auth#creating LicenseManager");
	}
	
	public static AuthManager getInstance(){
		return instance;
	}
	
	/**
	 * A literal "[]" reply means failure; otherwise fields are read in order, so if a key is
	 * missing the fields read before it keep their values and the rest stay empty, e.g. a reply
	 * with status "success" but no voipPwd yields success with empty password and sub fields; text
	 * that is not JSON leaves status "".
	 */
	private AuthResult parseAuthResponse(String response){
		AuthResult authResult = new AuthResult(this);
		try{
			 if(response.equals("[]")){
				 authResult.setStatus("failure");
			 }else{
				 JSONObject jsonObject = new JSONObject(response);
				 authResult.setStatus(jsonObject.getString("status"));
				 authResult.setVoipId(jsonObject.getString("voipId"));
				 authResult.setVoipPwd(jsonObject.getString("voipPwd"));
				 authResult.setSubAccount(jsonObject.getString("subAccount"));
				 authResult.setSubToken(jsonObject.getString("subToken"));
			 }
		 }catch(JSONException e){
			 e.printStackTrace();
		 }
		 return authResult;
	}
	
	private void requestAuth(){
		LoginPreferences loginPrefs = LoginPreferences.getInstance();
		try {
			// Form POST with 30 s connect and read timeouts; an I/O error or timeout lands in the
			// catch below.
			URL url = new URL("http://" + SystemPreferences.getInstance().getString(ConfigKey.SERVER_ADDRESS) + "/account/auth");
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("connection","Close");
			con.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
			con.setRequestProperty("Accept", "*/*");
			con.setReadTimeout(30000);
			con.setConnectTimeout(30000);
			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			String postData = "account="+loginPrefs.getUserId() + "&password=" + CryptoUtil.hash(loginPrefs.getUserId()).toLowerCase();
			dos.write(postData.getBytes());
			dos.flush();
			dos.close();
			BufferedReader reader=new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuffer sb=new StringBuffer();
			String line=null;
			while( (line=reader.readLine())!=null ){
				sb.append(line);
			}
			// the response carries voip credentials and tokens, so only its size is logged
			log.info("onAuthReq response length %d", sb.length());
			final AuthResult authResult = parseAuthResponse(sb.toString());
			if(authResult.getStatus().equals("success")){
				SystemPreferences.getInstance().setLong(ConfigKey.AUTH_DATE, TimeUtil.now());
				// Checked before AUTH_USERID is written a few lines down, so AUTH_SUCCESS is
				// posted only when the stored id differs from the current user; writing the id
				// first would suppress the event every time.
				if(!isAlreadyAuthed()){
					log.info("onAuthReq success");
					postEvent(AuthState.AUTH_SUCCESS);
				}
				SystemPreferences.getInstance().setString(ConfigKey.AUTH_USERID, LoginPreferences.getInstance().getUserId());
				LoginPreferences.getInstance().setVoipId(authResult.getVoipId());
				LoginPreferences.getInstance().setVoipPwd(authResult.getVoipPwd());
				LoginPreferences.getInstance().setSubAccount(authResult.getSubAccount());
				LoginPreferences.getInstance().setSubToken(authResult.getSubToken());				
			}else if(authResult.getStatus().equals("failure")){
				log.info("onAuthReq failure");
				// Clearing the stored id makes the next start() request authentication again
				// instead of reporting success.
				SystemPreferences.getInstance().setString(ConfigKey.AUTH_USERID, "");
				postEvent(AuthState.AUTH_FAILURE);
			}else{
				if(!loginPrefs.isEntry()){
					log.info("onAuthReq timeout");
					postEvent(AuthState.AUTH_TIMEOUT);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			if(!loginPrefs.isEntry()){
				log.info("onAuthReq exception");
				postEvent(AuthState.AUTH_EXCEPTION);
			}
		}
	}
	
	/**
	 * True when the id saved after the last successful request equals the current login user id.
	 */
	private boolean isAlreadyAuthed(){
		return SystemPreferences.getInstance().getString(ConfigKey.AUTH_USERID).equals(LoginPreferences.getInstance().getUserId());
	}
	
	public void start(){
		postEvent(AuthState.AUTH_ENTRY);		
		if(isAlreadyAuthed()){
			postEvent(AuthState.AUTH_SUCCESS);
		}else{
			postEvent(AuthState.AUTH_REQ);
		}
	}
	
	@Override
	public void register2() {
		// Guards against registering the singleton twice when attach is called more than once.
		if(!EventBus.getDefault().isRegistered(instance))
			EventBus.getDefault().register(instance);
	}
	
	@Override
	public void finalize(){		
		try{
			super.finalize();
			
			EventBus.getDefault().unregister(instance);
		}catch(Throwable e){
			log.error(e.getMessage());
		}	
	}
	
	/**
	 * With this EventBus, onEventAsync handlers run on a background thread, so the blocking HTTP
	 * call in requestAuth stays off the posting thread; only AUTH_REQ starts work, so the other
	 * states this class posts are ignored here.
	 */
	public void onEventAsync(AuthState event){		
		switch(event){
		case AUTH_REQ:
			requestAuth();
			break;
		default:
			break;
		}
	}
}
