package com.me.opstor.datacollector;

/**
 * Connection settings of an SMI-S provider, built from the device credential properties.
 */
public class SMISConnectionParam {

    private String userName;
    private String password;
    private String ssl;
    private String nameSpace;
    private String smiServerIP;
    /**
     * 0 unless setPort is called, and the URI then carries ":0".
     */
    private int port;

    public void setIpAddress(String ipAddress) {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsl(String ssl) {
        this.ssl = ssl;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setSmiServerIP(String smiServerIP) {
        this.smiServerIP = smiServerIP;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * The provider URI, for example "https://10.1.1.5:5989/root/cimv2". Any ssl value other than
     * "Disabled", in any letter case, selects https.
     */
    public String getHost() {
        String protocol = "https";
        // A null ssl also selects https, because the call is made on the constant.
        if ("Disabled".equalsIgnoreCase(ssl)) {
            protocol = "http";
        }
        // Nothing is checked, so an unset nameSpace or smiServerIP appears in the URI as the text
        // "null".
        return protocol + "://" + smiServerIP + ":" + port + "/" + nameSpace;
    }
}
