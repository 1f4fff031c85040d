/*
 * Host side of Robolectric (stands in for the device's process start): Robolectric leaves
 * nativeLibraryDir null, so SoLoader (Fresco) must be put in test mode before the app's own
 * Application runs. Named in src/test/resources/robolectric.properties.
 */
package stub.host;

import com.facebook.soloader.SoLoader;
import com.miterix.uplusgo.UPlusGoApplication;

public class HostApplication extends UPlusGoApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
