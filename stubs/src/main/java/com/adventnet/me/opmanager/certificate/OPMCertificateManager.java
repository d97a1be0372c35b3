// Stand-in for the host's certificate manager. It keeps no trust store of its own, so there is nothing
// to import a device certificate into.
package com.adventnet.me.opmanager.certificate;

public class OPMCertificateManager {

    private static final OPMCertificateManager INSTANCE = new OPMCertificateManager();

    public static OPMCertificateManager getInstance() {
        return INSTANCE;
    }

    public void trustCertificateFromURL(String url, boolean b) {
    }
}
