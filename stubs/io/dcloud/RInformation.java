// Stand-in for the DCloud web-app runtime (not served; a host program): the app resources that the runtime uses (drawable/splash).
package io.dcloud;

public class RInformation {
    public static int DRAWABLE_SPLASH;
}
