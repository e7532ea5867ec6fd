/*
 * Registers the RNArgoSdk bridge module with React Native and contributes no native views.
 */
package it.evverel.modules.argosdk.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNArgoSdkPackage implements ReactPackage 
{

	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) 
	{
		// Each call creates a fresh RNArgoSdkModule bound to the given context.
		return Arrays.<NativeModule>asList(new RNArgoSdkModule(reactContext));
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) 
	{
		// There are no view managers, so the package adds only the native module.
		return Collections.emptyList();
	}

}
