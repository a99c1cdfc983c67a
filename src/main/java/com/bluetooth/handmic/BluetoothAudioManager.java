/*
 * Drives Bluetooth headset and A2DP audio for devices picked only by name through
 * isHeadsetDeviceName. start() asks the default adapter for both profile proxies.
 * ProfileServiceListener stores those proxies back into the headset and a2dp fields and marks them
 * in profileMask, and stop() closes them and clears the mask. Until the proxies arrive, the
 * connection queries return false and the connect calls do nothing. openScoAudio and closeScoAudio
 * route voice audio through AudioManager's SCO calls or through the headset's connectAudio and
 * disconnectAudio methods reached by reflection, depending on AudioConfig.getAudioMode().
 */
package com.bluetooth.handmic;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.dalvelio.ptt.util.Logger;

public class BluetoothAudioManager {
	Logger logger = Logger.getLogger(BluetoothAudioManager.class);
	Context context = null;
	private AudioManager audioManager = null;
	BluetoothA2dp a2dp = null; //bluetooth A2DP device proxy
	BluetoothHeadset headset = null; //bluetooth headset device proxy
	private TelephonyManager telephonyManager = null;
	
	/**
	 * Bit 0x01 is set while the headset proxy is held and 0x02 while the A2DP proxy is held.
	 * ProfileServiceListener updates it directly and broadcasts once it reaches 0x03.
	 */
	int profileMask = 0;
	//Callback when connecting with bluetooth profile proxy finished.
	private BluetoothProfile.ServiceListener profileListener = new ProfileServiceListener(this);
	
	/**
	 * Both system services are fetched once here, and openScoAudio, closeScoAudio and
	 * disconnectAudio use them without null checks.
	 */
	public BluetoothAudioManager(Context context) {
		this.context = context;
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	//Invoke reflect in order to connect with bluetooth devices 
	private void connectProfile(BluetoothProfile profile, Class clz, BluetoothDevice dev) {
		// Returns without doing anything if no device was given or if the proxy is still null,
		// which is the case before the profile proxies have connected.
		if(dev == null || profile == null) {
			return;
		}
		
		Method connnect = null;
		logger.info("find device " + dev.getName() + " state " +
					profile.getConnectionState(dev));
		// Only a device that is fully disconnected gets a connect request. A device that is
		// connecting or already connected is left alone, so repeated calls don't restart a pending
		// connection.
		if(profile.getConnectionState(dev) == BluetoothProfile.STATE_DISCONNECTED) {
			logger.info("speaker bt device is not connected");
			try {
				Class[] parTypes = new Class[1];
				parTypes[0] = BluetoothDevice.class;
				// connect(BluetoothDevice) is looked up by reflection on the class passed in. If
				// that method is absent, the lookup only logs and returns.
				connnect = clz.getMethod("connect", parTypes);
			}catch(NoSuchMethodException e) {
				logger.info("no such method for connect");
				return;			
			}
			if(connnect == null) {
				return;
			}
			try {
				// Failures are logged and not rethrown, and the caller gets no result either way.
				connnect.invoke(profile, dev);
				logger.info("invoke bt connect, connect to " + dev.getName() + " addr: " + dev.getAddress());
			} catch (IllegalAccessException e) {
				logger.info("bt connect method is accessed illegal, cause:" + e.getMessage());
			} catch (InvocationTargetException e) {
				logger.info("bt connect method is invoked fail,cause: "+ e.getMessage());
			}
		} 
		
	}
	
	//Match bluetooth headset device name, to judge if the headset is bluetooth puck or not.
	private boolean isHeadsetDeviceName(String name) {
		// Matching is by substring, so any name that contains either pattern counts. Every caller
		// checks the name for null before calling this.
		if(name.contains("VL-100") || name.contains("WL-")) {
			return true;
		}
		return false;
	}
	
	//Get bluetooth profile proxy connected status.
	private boolean isProfileConnected(BluetoothProfile profile, int profileId) {
		 // Returns true only when the adapter reports this profile connected and at least one
		 // connected device on this proxy has a matching name. Any exception is logged and yields
		 // false.
		 boolean isConnected = false;
         BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
         
		logger.info("is device connected ?");
		if(profile != null && adapter != null) {
			try {
				// The adapter-wide state is checked first, so the device list is read only when
				// some device is connected on that profile.
				if(adapter.getProfileConnectionState(profileId) == BluetoothProfile.STATE_CONNECTED) {
					List<BluetoothDevice> list = profile.getConnectedDevices();
					if(list != null) {
						for(BluetoothDevice device : list) {
							String name = device.getName();
							if(name != null && this.isHeadsetDeviceName(name)) {
								isConnected = true;
								logger.info(device.getName() + " is connected to " + profileId);
								break;
							}						
						}
					}
				}
			}catch(Exception e) {
				logger.error(e.getMessage());
			}
		}
		if(!isConnected) {
			logger.info("profile " + profileId + " is not connected");
		}
		return isConnected;
	}

	//Measure bluetooth A2DP profile proxy connected status.
	private boolean isA2dpConnected() {
		return isProfileConnected(this.a2dp, BluetoothProfile.A2DP);
	}

	//Measure bluetooth Headset profile proxy  server connected status.
	boolean isHeadsetConnected() {
		return isProfileConnected(this.headset, BluetoothProfile.HEADSET);
	}
	
	/**
	 * Returns true at once if audio already runs to the matching headset device. Otherwise it
	 * invokes BluetoothHeadset.connectAudio() by reflection and returns its Boolean result. It
	 * returns false when there is no proxy, no matching device, no such method, or when the call
	 * throws.
	 */
	private boolean connectAudio() {
		Method connect = null; //bluetooth headset connectAudio method
		boolean connected  = false;
		logger.info("connectAudio");
		if(null != this.headset) {
			BluetoothDevice device = getHeadsetDevice();
			if(device == null) {
				return false;
			}
			if(this.headset.isAudioConnected(device)) {
				return true;
			} 
		
			try {
				connect = BluetoothHeadset.class.getMethod("connectAudio");
				logger.info("connectAudio connect Audio with headset");
			} catch (NoSuchMethodException e) {
				logger.info("connot find connectAudio method." + e.getMessage());
				return false;        
			}
			try {
				if(connect != null) {
					connected = (Boolean) connect.invoke(this.headset);
				}
			} catch (IllegalAccessException e) {
				logger.info("illegal access " + e.getMessage());
			} catch (InvocationTargetException e) {
				logger.info("invocation target excetion " + e.getMessage());
			} 
		} 
		return connected;
	}
	
    /**
     * The result starts as true, so it stays true when audio is already off or a call is active
     * and nothing is done. It is false when there is no proxy or device, when the method is
     * absent, or when the reflected call throws. Otherwise it is the Boolean that
     * disconnectAudio() returns.
     */
    private boolean disconnectAudio() {
		Method connect = null; //bluetooth headset disconnectAudio method
		boolean connected  = true;
		logger.info("disconnectAudio");
		if(null != this.headset) {
			BluetoothDevice device = getHeadsetDevice();
			if(device == null) {
				return false;
			}
			if(this.headset.isAudioConnected(device)) {
				// Audio is left connected while the telephony call state is ringing or off-hook.
				if(telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
						logger.info("disconnect Audio with call");
				}else {
					try {
						connect = BluetoothHeadset.class.getMethod("disconnectAudio");
						logger.info("disconnect Audio with headset");
					} catch (NoSuchMethodException e) {
						logger.info("connot find disconnectAudio method." + e.getMessage());
						return false;        
					}
					try {
						if(connect != null) {
							connected = (Boolean) connect.invoke(this.headset);
						}
					} catch (IllegalAccessException e) {
						logger.info("illegal access " + e.getMessage());
						connected = false;
					} catch (InvocationTargetException e) {
						logger.info("invocation target excetion " + e.getMessage());
						connected = false;
					} 
				}
			} 
		} else {
			connected = false;
		}
		return connected;
	}  

    /**
     * Checks only the first matching device that getHeadsetDevice returns.
     */
    private boolean isAudioConnected() {	
		boolean connected = false;
		logger.info("isAudioConnected");
		if(null != this.headset) {
			BluetoothDevice device = getHeadsetDevice();
			if(device == null) {
				return false;
			}
			connected = this.headset.isAudioConnected(device);
		}
		return connected;
	}

	/**
	 * Resets profileMask, then requests a proxy for each profile not yet held and sets the bit
	 * directly for each one already held. Requested proxies arrive later through profileListener.
	 */
	public void start() {
		logger.info("start bt headset process");
		profileMask = 0;
		if(this.headset == null) {
			logger.info("bluetoothHeadset is null");
			// getProfileProxy only starts the request, so headset stays null until
			// onServiceConnected runs.
			BluetoothAdapter.getDefaultAdapter().getProfileProxy(context.getApplicationContext(),
						this.profileListener, BluetoothProfile.HEADSET);
		} else {
			profileMask |= 0x01;
		}
		if(this.a2dp == null) {
			logger.info("bluetoothA2dp is null");
			BluetoothAdapter.getDefaultAdapter().getProfileProxy(context.getApplicationContext(),
						this.profileListener, BluetoothProfile.A2DP);
		} else {
			profileMask |= 0x02;
		}
	}
	
	/**
	 * Nulls each field after closing its proxy, so a later start() requests fresh proxies instead
	 * of reusing closed ones.
	 */
	public void stop() {
		logger.info("close bt headset process");
		if(this.headset != null) {
			logger.info("bluetoothHeadset is not null");
			BluetoothAdapter.getDefaultAdapter().
						closeProfileProxy(BluetoothProfile.HEADSET, this.headset);
			this.headset = null;
		}
		
		if(this.a2dp != null) {
			logger.info("bluetoothA2dp is not null");
			BluetoothAdapter.getDefaultAdapter().
						closeProfileProxy(BluetoothProfile.A2DP,this.a2dp);
			this.a2dp = null;
		}
		profileMask = 0;
	}
	
	public boolean isHeadsetAndA2dpConnected() {
		return (this.isHeadsetConnected() && this.isA2dpConnected());	
	}
	
	public boolean isOnlyOneProfileConnected() {
		// XOR is true when exactly one profile has a matching connected device. For example,
		// headset true and A2DP false gives true, while both true gives false.
		return (this.isHeadsetConnected() ^ this.isA2dpConnected());
	}
	
	/**
	 * Scans bonded devices for the first matching name and asks both profiles to connect to it.
	 * Nothing happens when no bonded device matches.
	 */
	public void connectBondedDevice() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> deviceSet = adapter.getBondedDevices();
		
		logger.info("connect bt device");
		//just connect the first matching device currently.
		BluetoothDevice device = null;
		Iterator<BluetoothDevice> iterator = deviceSet.iterator();
		while(iterator.hasNext()){
			device = iterator.next();
			logger.info("bonded dev name: " + device.getName());
			String name = device.getName();
			if(name != null && isHeadsetDeviceName(name)) {
				break;
			} else {
				// Reset on each non-match, so device is non-null after the loop only when a break
				// found a match.
				device = null;
			}
		}	
		
		if(device != null) {
			logger.info("find device " + device.getName());
			logger.info("connect to headset");
			// Headset is requested before A2DP. Each request is skipped inside connectProfile if
			// its proxy is still null.
			this.connectProfile(this.headset, BluetoothHeadset.class, device);
			logger.info("connect to a2dp");
			this.connectProfile(this.a2dp, BluetoothA2dp.class, device);
		}
	}
	
	/**
	 * Returns the first connected device on the headset proxy whose name matches. It returns null
	 * when there is no proxy, no list or no match.
	 */
	public BluetoothDevice getHeadsetDevice() {
		BluetoothDevice device = null;
		logger.info("get bt headset device");

		while(this.headset != null) {
			List<BluetoothDevice> list  = this.headset.getConnectedDevices();
			if(list != null) {
				for(BluetoothDevice dev : list) {
					String name = dev.getName();
					if(name != null && this.isHeadsetDeviceName(name)) {
						logger.info("find headset device " + name + " addr: " + 
									dev.getAddress());
						device = dev;
						break;
					}
				}
			}
			// Ends the loop after one pass, so the body runs at most once.
			break;
		}
		if(device == null) {
			logger.info("get null headset device");
		}
		return device;
	}
	
	/**
	 * disable() and enable() are issued back to back, and neither call waits for the adapter state
	 * to change.
	 */
	public void restartBluetoothAdapter() { 
		BluetoothAdapter.getDefaultAdapter().disable();
		BluetoothAdapter.getDefaultAdapter().enable();
	 }
	
    /**
     * Mode 1 stops any running SCO first, then starts SCO only when off-call SCO is available.
     * Mode 2 turns the speakerphone off and returns the result of connectAudio(). Any other mode
     * returns false.
     */
    public boolean openScoAudio() {
    	boolean res = false;
    	logger.info("openScoAudio");
    	if(AudioConfig.getAudioMode() == 1)
    	{
    		if(this.audioManager.isBluetoothScoOn())
    		{
    			logger.info("openScoAudio first to stop sco if it started.");
    			this.audioManager.stopBluetoothSco();
    		}
    		if (this.audioManager.isBluetoothScoAvailableOffCall()) {
    			audioManager.setBluetoothScoOn(true);
    			// For example, SDK_INT 17 or lower takes MODE_IN_CALL, and 18 or higher takes
    			// MODE_IN_COMMUNICATION.
    			if (Build.VERSION.SDK_INT <= 17) {
    				audioManager.setMode(AudioManager.MODE_IN_CALL);
    			} else {
    				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    			}
    			audioManager.startBluetoothSco();
    			// True means SCO was requested, but startBluetoothSco connects asynchronously, so
    			// the link may not be up yet.
    			res = true;
    			logger.info("openScoAudio startBluetoothSco" );
    		} else {
    			logger.info("openScoAudio Not supprt Start Sco" );
    			res = false;
    		}
    	}else if(AudioConfig.getAudioMode() == 2){
    		this.audioManager.setSpeakerphoneOn(false);
    		res = this.connectAudio();
    	}
		return res;
    }

	/**
	 * Returns true for modes 1 and 2 whatever happened, and false for any other mode.
	 */
	public boolean closeScoAudio() {
		boolean res = false;
    	logger.info("closeScoAudio");
    	if(AudioConfig.getAudioMode() == 1)
    	{
		    // While a call is not idle, nothing is changed here, which leaves SCO and the audio
		    // mode as the call set them.
		    if(this.telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			   logger.info("closeScoAudio audio with call");
		    }else {
				if (this.audioManager.isBluetoothScoOn()) {
					logger.info("closeScoAudio stopBluetoothSco");
					audioManager.stopBluetoothSco();
					audioManager.setBluetoothScoOn(false);
				}
				// The mode is reset to normal even when SCO was not on.
				audioManager.setMode(AudioManager.MODE_NORMAL);
		    }
			res = true;
    	}else if(AudioConfig.getAudioMode() == 2){
    		// The speakerphone is turned back on only when audio was up on the matching device,
    		// the reverse of the mode-2 branch of openScoAudio.
    		if(isAudioConnected()){
    			this.disconnectAudio();
    			this.audioManager.setSpeakerphoneOn(true);
    		}
    		res = true;
    	}
    	
		return res;
    }
}
