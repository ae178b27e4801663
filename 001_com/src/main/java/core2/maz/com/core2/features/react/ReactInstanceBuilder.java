package core2.maz.com.core2.features.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.shell.MainReactPackage;

import core2.maz.com.core2.constants.AppConfig;

/**
 * The one React Native instance of the app (the onboarding screens), made on first use from the
 * JS bundle in the app's assets.
 */
public class ReactInstanceBuilder {

    private static ReactInstanceManager instance;

    public static ReactInstanceManager getInstance(Activity activity, Application application) {
        if (instance == null) {
            instance = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModuleName("index.android")
                    .addPackage(new MainReactPackage())
                    .setUseDeveloperSupport(AppConfig.IS_STAGING)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        }
        return instance;
    }
}
