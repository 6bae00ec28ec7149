/*
 * Stands in for the device's native loading in android.app.NativeActivity: Robolectric cannot run
 * NativeActivity.onCreate, which casts the class loader to dalvik's BaseDexClassLoader to find and
 * load the native library. This shadow runs only Activity.onCreate. Registered in
 * robolectric.properties.
 */
package shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
    @RealObject
    private NativeActivity realActivity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        // The real NativeActivity.onCreate also takes the window's surface and input queue and
        // loads native code; this shadow skips all of that.
        reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
