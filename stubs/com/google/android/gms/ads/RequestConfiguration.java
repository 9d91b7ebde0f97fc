// Stand-in for AdMob's RequestConfiguration: holds the test device ids it is given.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    /**
     * There is no public getter, unlike AdMob's getTestDeviceIds.
     */
    final List<String> testDeviceIds;

    RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class Builder {
        private List<String> testDeviceIds;

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
