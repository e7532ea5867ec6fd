/*
 * React Native bridge module that exposes a Bluetooth lock SDK to JavaScript as promise-returning
 * methods. init builds an SDK session from the current activity, wraps it in an ArgoLockService
 * stored in a field, and attaches a DeviceUpdateEmitter so device updates reach JavaScript. Every
 * later call must come after a successful init: each one checks that field and rejects with code
 * "400" when it is null, then forwards its arguments to the service. Most of them settle the
 * promise from a LockCallback. getConstants exports the Android BLE scan-mode values under fixed
 * names.
 */
package it.evverel.modules.argosdk.react;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import lockservice.client.android.bluetooth.sdk.core.ArgoLockService;
import lockservice.client.android.bluetooth.sdk.core.callback.LockCallback;

import it.evverel.modules.argosdk.react.converter.impl.ConverterRegistry;
import it.evverel.modules.argosdk.react.model.DeviceState;
import it.evverel.modules.argosdk.react.event.DeviceUpdateEmitter;
import it.evverel.modules.argosdk.react.util.NotificationHelper;

import sdk.core.SessionProvider;
import sdk.api.Device;
import sdk.api.InitException;
import sdk.api.SdkConfig;
import sdk.device.credential.CredentialFilter;
import sdk.device.info.OperatingMode;
import sdk.model.CommandException;
import sdk.model.DeviceContext;
import sdk.model.RequestOptions;
import sdk.model.StatusCode;

import java.util.HashMap;
import java.util.Map;

public class RNArgoSdkModule extends ReactContextBaseJavaModule 
{

  /**
   * Kept so that init can hand it to the DeviceUpdateEmitter.
   */
  private ReactApplicationContext reactContext;
  /**
   * Null until init succeeds; a later successful init replaces it with a service over a new
   * session.
   */
  private ArgoLockService 		  lockService;
  //
  private static final String SCAN_MODE_LOW_LATENCY = "SCAN_MODE_LOW_LATENCY";
  private static final String SCAN_MODE_LOW_POWER   = "SCAN_MODE_LOW_POWER";
  private static final String SCAN_MODE_BALANCED    = "SCAN_MODE_BALANCED";

  public RNArgoSdkModule(ReactApplicationContext reactContext)
  {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() 
  {
    // Name under which JavaScript finds this module.
    return "RNArgoSdk";
  }

  @ReactMethod
  public void init(Promise promise)
  {
    // The SDK config builder needs an activity, so without one the promise is rejected with code
    // 400 before any session is made.
    Activity mainActivity = getCurrentActivity();
    if (mainActivity == null)
    {
    	promise.reject("400", "Current activity is null");
      return;
    }
    Device device;
    try 
    {
      // An InitException from creating the session lands in the outer catch and rejects with the
      // exception itself.
      device = SessionProvider.getSession(
        new SdkConfig.Builder(mainActivity).build());
      // 
      try 
      {
        lockService = new ArgoLockService(device);
      }
      catch(Exception e)
      {
      	// Any failure while constructing the service rejects with code 401 and leaves the
      	// lockService field as it was.
      	promise.reject("401", "Could not initialize SDK");
      	return;
      }
      //
      lockService.setListener(new DeviceUpdateEmitter(reactContext));
      promise.resolve(true);
    } 
    catch (InitException e) 
    {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void startScan(Promise promise)
  {
    if (lockService == null)
    {
    	promise.reject("400", "LockService is null, did you run init method?");
      return;
    }
    try 
    {
      // The promise settles when the SDK reports the scan start through the callback; an exception
      // thrown while starting rejects it directly.
      lockService.startScan(new LockCallback<Void>()
      {
        @Override
        public void onError(Exception e)
        {
          promise.reject(e);
        }

        @Override
        public void onSuccess(Void result)
        {
          promise.resolve(null);
        }
      });
    } 
    catch (Exception e)
    {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void stopScan(Promise promise)
  {
    if (lockService == null) 
    {
    	promise.reject("400", "LockService is null, did you run init method?");
      return;
    }
    
   // Resolves as soon as stopScan returns, without waiting for any confirmation from the SDK.
   lockService.stopScan();
   promise.resolve(null);
  }

  @ReactMethod
  public void open(String scanRecordHex, String masterPassword, Promise promise)
  {
    if (lockService == null)
    {
    	promise.reject(
        "400", "LockService is null, did you run init method?");
      return;
    }

    Activity activity = getCurrentActivity();
    if (activity == null)
    {
    	promise.reject("400", "Current activity is null");
      return;
    }
    try
    {
      // A fresh session is built from the current activity on each open call, and it is used only
      // to build the credential filter.
      Device device = SessionProvider.getSession(
        new SdkConfig.Builder(activity).build());
      // The device context captured here supplies the notification type and the credential filter,
      // and later the passage-mode state checked in onError.
      DeviceContext context = lockService.getDeviceContext();
      OperatingMode type = NotificationHelper.getNotificationType(context);
      CredentialFilter credentialFilter = NotificationHelper.buildSettings(device, context);

      lockService.open(scanRecordHex, masterPassword, 
        credentialFilter, type, new LockCallback<Void>()
        {
          @Override
          public void onSuccess(Void result)
          {
            promise.resolve(result);
          }

          @Override
          public void onError(Exception e)
          {
            // Example: with passage mode enabled or active and status
            // CMD_EC_ALREADY_OPEN_PASSAGE_MODE, the promise resolves null; the same status with
            // passage mode off, or any other error, rejects.
            if (e instanceof CommandException)
            {
              CommandException ce = (CommandException)e;
              // In passage mode a lock that is already open counts as opened
              if ((context.getListener().getPassageMode().isEnabled() ||
                context.getListener().getPassageMode().isActive()) &&
                ce.getStatus().equals(
                  StatusCode.CMD_EC_ALREADY_OPEN_PASSAGE_MODE))
              {
                promise.resolve(null);
                return;
              }
            }
            promise.reject(e);
          }
        }
      );
    } 
    catch (InitException e) 
    {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void connect(String deviceId, ReadableMap options, Promise promise)
  {
    if (lockService == null) 
    {
    	promise.reject(
        "400", "LockService is null, did you run init method?");
      return;
    }

    // Null options pass a null RequestOptions to connect; otherwise only the keys present are set,
    // so {timeoutMs: 5000} builds options with just the timeout.
    RequestOptions requestOptions = null;
    if (options != null) 
    {
      RequestOptions.Builder requestOptionsBuilder = new RequestOptions.Builder();
      if (options.hasKey("timeoutMs")) 
      {
        requestOptionsBuilder.setTimeout(options.getInt("timeoutMs"));
      }
      if (options.hasKey("connectRetryCount")) 
      {
        // todo unused?
      }
      if (options.hasKey("syncTimezoneData")) 
      {
        // syncTimezoneData feeds the force flag, and timezone feeds the label of the request
        // options.
        requestOptionsBuilder.setForce(options.getBoolean("syncTimezoneData"));
      }
      if (options.hasKey("timezone")) 
      {
        requestOptionsBuilder.setLabel(options.getString("timezone"));
      }
      requestOptions = requestOptionsBuilder.build();
    }

    try 
    {
      lockService.connect(deviceId, requestOptions, new LockCallback<DeviceContext>() 
      {
          @Override
          public void onSuccess(DeviceContext deviceContext) 
          {
            // The shared converter registry turns the connected DeviceContext into a DeviceState,
            // which is returned to JavaScript as a writable map.
            DeviceState deviceState = 
              ConverterRegistry.getInstance().getDeviceConverter().convert(deviceContext);
            promise.resolve(deviceState.toWritableMap());
          }

          @Override
          public void onError(Exception e)
          {
            promise.reject(e);
          }
      });
    } 
    catch (Exception e) 
    {
      promise.reject(e);
    }
  }

  
  
  
  @ReactMethod
  public void disconnect(Promise promise)
  {
	  if (lockService == null) 
	  {
	      promise.reject("400", "LockService is null, did you run init method?");
	      return;
	  }
	    
	  try 
      {
		// Disconnect and the naming and password methods below share one pattern: resolve null on
		// callback success, and reject with either the callback's exception or one thrown
		// synchronously.
		lockService.disconnect(new LockCallback<Void>() 
	    {
          @Override
          public void onError(Exception e) 
          {
            promise.reject(e);
          }

          @Override
          public void onSuccess(Void result) 
          {
            promise.resolve(null);
          }
      });	
      }
      catch(Exception ex)
      {
    	  promise.reject(ex);
      }
  }
  
  @ReactMethod
  public void unlockAndSetDeviceNameInMaster(String name, Promise promise)
  {
	  if (lockService == null) 
	  {
	      promise.reject("400", "LockService is null, did you run init method?");
	      return;
	  }
    
	  try 
	  {
		lockService.unlockAndSetDeviceNameInMaster(name, new LockCallback<Void>() 
	    {
          @Override
          public void onError(Exception e) 
          {
            promise.reject(e);
          }

          @Override
          public void onSuccess(Void result) 
          {
            promise.resolve(null);
          }
	    });
	  }
	  catch(Exception ex)
	  {
		  promise.reject(ex);
	  }
  }
  
  @ReactMethod
  public void setAndLockDeviceName(String name, String macAddress, Promise promise) 
  {
	  if (lockService == null) 
	  {
	      promise.reject("400", "LockService is null, did you run init method?");
	      return;
	  }
	    
	  try 
      {
		  lockService.setAndLockDeviceName(name, macAddress, new LockCallback<Void>() 
		    {
	          @Override
	          public void onError(Exception e) 
	          {
	            promise.reject(e);
	          }

	          @Override
	          public void onSuccess(Void result) 
	          {
	            promise.resolve(null);
	          }
	      });
      }
	  catch(Exception ex)
      {
    	  promise.reject(ex);
      }
  }

  @ReactMethod
  public void setOemPassword(Boolean isEnabled, String password, Promise promise)
  {
	  if (lockService == null) 
	  {
        promise.reject("400", "LockService is null, did you run init method?");
        return;
	  }
    
    try 
    {
	      // isEnabled is passed through as the boxed Boolean received from the bridge.
	      lockService.setOemPassword(isEnabled, password, new LockCallback<Void>() 
	      {
	        @Override
	        public void onError(Exception e) 
	        {
	            promise.reject(e);
	        }

	        @Override
	        public void onSuccess(Void result)
	        {
	            promise.resolve(null);
	        }
	      });
    }
	catch(Exception ex)
    {
    	  promise.reject(ex);
    }
  }

  @Override
  public Map<String, Object> getConstants() 
  {
    // The values come from android.bluetooth.le.ScanSettings, so JavaScript receives the
    // platform's integer scan modes under the names declared above.
    final Map<String, Object> constants = new HashMap<>();
    constants.put(SCAN_MODE_LOW_POWER,
      android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_POWER);
    constants.put(SCAN_MODE_LOW_LATENCY,
      android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY);
    constants.put(SCAN_MODE_BALANCED,
      android.bluetooth.le.ScanSettings.SCAN_MODE_BALANCED);
    return constants;
  }
}
