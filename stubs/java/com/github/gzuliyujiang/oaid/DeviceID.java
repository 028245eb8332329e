/*
 * Stand-in for the OAID device identifier library (com.github.gzuliyujiang.oaid), not its code:
 * only the members that the project calls. No vendor identifier service is asked; the id is derived from ANDROID_ID.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceID {
    public static IDeviceId with(final Context context) {
        return new IDeviceId() {
            @Override
            public boolean supportOAID() {
                // Always true here; the library's answer depends on the device's vendor.
                return true;
            }

            @Override
            public void doGet(IOAIDGetter getter) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId == null) {
                    getter.onOAIDGetError(new IllegalStateException("no ANDROID_ID"));
                } else {
                    getter.onOAIDGetComplete(UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString());
                }
            }
        };
    }
}
