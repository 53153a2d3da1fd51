/*
 * Declares one FeatureDescriptor for client telemetry and gathers it into the allFeatures array.
 */
package app.rpc;

import features.FeatureDescriptor;

public abstract class Features {

    public static final FeatureDescriptor
        clientTelemetry = new FeatureDescriptor("CLIENT_TELEMETRY", 1L);

    public static final FeatureDescriptor[] allFeatures = {
        clientTelemetry
    };
}
