package com.kp.vortex.publish;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the OSS client: Android tells a numeric address from a host name
 * (InetAddresses.isNumericAddress); on the JVM that platform call answers wrongly, which sends
 * the OSS client's calls to an endpoint by name without their Host header. Given as a shadow to
 * every run (src/test/resources/robolectric.properties), the start included.
 */
@Implements(InetAddresses.class)
public class OssHost {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
