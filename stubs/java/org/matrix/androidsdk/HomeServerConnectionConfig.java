/*
 * Stand-in for the Matrix Android SDK's HomeServerConnectionConfig (not served): where a session's
 * homeserver is and the credentials it logged in with. Kept as JSON by the SDK's config store.
 */
package org.matrix.androidsdk;

import android.net.Uri;

import org.matrix.androidsdk.rest.model.login.Credentials;

import java.util.List;

public class HomeServerConnectionConfig {
    private Uri hsUri;
    private Uri identityServerUri;
    private Credentials credentials;

    public HomeServerConnectionConfig(Uri hsUri, Uri identityServerUri, Uri antiVirusServerUri,
                                      List<?> allowedFingerprints, boolean pin) {
        // Drops the anti-virus URI, fingerprints and pin flag, which the SDK keeps.
        this.hsUri = hsUri;
        this.identityServerUri = identityServerUri;
    }

    public Uri getHomeserverUri() {
        return hsUri;
    }

    public Uri getIdentityServerUri() {
        return identityServerUri;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }
}
