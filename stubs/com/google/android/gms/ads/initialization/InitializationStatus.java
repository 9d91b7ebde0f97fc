// Stand-in for AdMob's InitializationStatus, handed to the completion listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
