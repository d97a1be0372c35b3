// Stand-in helper for the host's SNMP beans SnmpTarget and SnmpTable (not a host class): the agent,
// version and SNMPv3 user settings both beans take, with their defaults (timeout in seconds), and the
// last error both give (error code, exception code, error text; see SnmpTarget).
package com.adventnet.snmp.beans;

abstract class SnmpBeanBase {

    String targetHost = "localhost";
    int targetPort = 161;
    String community = "public";
    int snmpVersion = 0;
    int timeout = 5;
    int retries = 0;
    String principal = "";
    String contextName = "";
    int authProtocol = 21;
    String authPassword = "";
    int privProtocol = 50;
    String privPassword = "";
    byte securityLevel = 0;
    boolean attemptPartial;
    boolean attemptComplete;

    int errorCode;
    int exceptionCode;
    String errorString = "";

    public void setTargetHost(String targetHost) {
        this.targetHost = targetHost;
    }

    public String getTargetHost() {
        return targetHost;
    }

    public void setTargetPort(int targetPort) {
        this.targetPort = targetPort;
    }

    public int getTargetPort() {
        return targetPort;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCommunity() {
        return community;
    }

    public void setSnmpVersion(int snmpVersion) {
        this.snmpVersion = snmpVersion;
    }

    public int getSnmpVersion() {
        return snmpVersion;
    }

    /** Seconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public String getContextName() {
        return contextName;
    }

    public void setAuthProtocol(int authProtocol) {
        this.authProtocol = authProtocol;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public void setPrivProtocol(int privProtocol) {
        this.privProtocol = privProtocol;
    }

    public void setPrivPassword(String privPassword) {
        this.privPassword = privPassword;
    }

    public void setSecurityLevel(byte securityLevel) {
        this.securityLevel = securityLevel;
    }

    /** SnmpTarget: with a v1 error on a multi-OID GET, ask for each OID alone and keep the ones that answer; walks keep the rows read before an error. */
    public void setAttemptPartial(boolean attemptPartial) {
        this.attemptPartial = attemptPartial;
    }

    /** SnmpTarget: as attemptPartial for GETs of several OIDs. */
    public void setAttemptComplete(boolean attemptComplete) {
        this.attemptComplete = attemptComplete;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    public String getErrorString() {
        return errorString;
    }

    void clearError() {
        errorCode = 0;
        exceptionCode = 0;
        errorString = "";
    }

    /** Gives these settings to another bean (a SnmpTable's to the SnmpTarget that walks the table). */
    void copyTo(SnmpBeanBase to) {
        to.setTargetHost(targetHost);
        to.setTargetPort(targetPort);
        to.community = community;
        to.snmpVersion = snmpVersion;
        to.timeout = timeout;
        to.retries = retries;
        to.principal = principal;
        to.contextName = contextName;
        to.authProtocol = authProtocol;
        to.authPassword = authPassword;
        to.privProtocol = privProtocol;
        to.privPassword = privPassword;
        to.securityLevel = securityLevel;
        to.attemptPartial = attemptPartial;
        to.attemptComplete = attemptComplete;
    }
}
