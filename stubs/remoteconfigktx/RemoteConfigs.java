/*
 * Stand-in for the Remote Config Kotlin extensions (firebase-config-ktx is not served): the client
 * of the Firebase root, and the settings builder.
 */
package remoteconfigktx;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import remoteconfigsettings.ConfigSettings;

public final class RemoteConfigs {
    private RemoteConfigs() {
    }

    public static FirebaseRemoteConfig get(Firebase firebase) {
        return FirebaseRemoteConfig.getInstance();
    }

    public static ConfigSettings settings(Function1<ConfigSettings.Builder, Unit> init) {
        ConfigSettings.Builder builder = new ConfigSettings.Builder();
        init.invoke(builder);
        return builder.build();
    }
}
