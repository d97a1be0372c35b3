/*
 * Builds the connection settings for one storage device poll from a Properties bag. The
 * constructor requires ipAddress and modelId, then copies the identifiers and timeouts and picks
 * http or https from the ssl key. It assembles the base url against an SMI server, an API port or
 * the device port, logs the toString summary, and loads the device Model for modelId. When both
 * secondaryIP and secondaryCredential are present, it looks up stored credentials to fill the
 * secondary fields. The session, cookie, header, context, provider and pfh fields start null and
 * are not set by this class.
 */
package com.me.opstor.constants;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.MetaDataXMLUtil;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;

import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.protocol.HttpContext;

public class StorageInstanceBuilder
{
    private final SANLogger out               = new SANLogger(StorageInstanceBuilder.class.getName());
    public String           modelId           = null;
    public String           ipAddress         = null;
    public String           moName            = null;
    public long             moid              = -1;
    public Properties       deviceProps       = null;
    public String           moDisplayName     = null;
    public TopoAPI          topoApi           = null;
    public String           sessionToken      = null;
    public String           url               = null;
    public int              timeout           = 10;
    /**
     * Stays -1 unless the apiport key is present; in that case it takes the apitimeout property,
     * defaulting to 10.
     */
    public int              apitimeout        = -1;
    public String           port              = null;
    public String           protocol          = "http";
    /**
     * The literal $version placeholder is kept as is; nothing in this class substitutes it.
     */
    public String           urlPrefix         = "/api/$version/";
    public Properties       requestHeader;
    public HttpContext      localContext      = null;
    public CookieStore      cookieStore       = null;
    public Header           header            = null;
    public StorageException.PollingType pollType = StorageException.PollingType.TestConnection;
    public String           smiServerIP       = null;
    public Model            model             = null;
    public boolean          isStatusPoll      = false;
    public CredentialsProvider provider       = null;
    public PerformanceFormulaHelper pfh       = null;
    public String           secondaryUrl = null;
    public String           secondaryIpAddress = null;
    public Properties       secondaryCredentialProps = null;
    public String           secondaryProvider = null;
    public String           secondaryCredential = null;
    public boolean              ignoreHostNameVerifier = false;
    
    public StorageInstanceBuilder(Properties deviceProps) throws Exception
    {
        if (deviceProps.containsKey("ipAddress") && deviceProps.containsKey("modelId"))
        {
            this.ipAddress   = deviceProps.getProperty("ipAddress");
            this.modelId     = deviceProps.getProperty("modelId");
            this.deviceProps = deviceProps;
            this.moName      = deviceProps.getProperty("moName", null);
            // Long.parseLong throws on a non-numeric moid, and the same applies to timeout below,
            // so a malformed value aborts construction.
            this.moid        = Long.parseLong(deviceProps.getProperty("moid", "-1"));
            this.moDisplayName = deviceProps.getProperty("name", null);
            this.timeout     = Integer.parseInt(deviceProps.getProperty("timeout", "10"));
            if(deviceProps.containsKey("topoApi"))
            {
                // topoApi and pollingType are stored as objects with put, not as strings, so they
                // are read with get; Properties.getProperty returns null for non-String values.
                this.topoApi  = (TopoAPI)deviceProps.get("topoApi");
            }
            this.port        = deviceProps.getProperty("port", "80");
            if (deviceProps.containsKey("ssl"))
            {
                String ssl = deviceProps.getProperty("ssl");
                // A value starting with "http" is used verbatim as the scheme, and "enabled" in
                // any case maps to https. Any other value leaves the default http.
                if (ssl.startsWith("http")) {
                    protocol = ssl;
                }
                else {
                    if (ssl.equalsIgnoreCase("enabled")) {
                        protocol = "https";
                    }
                }
            }
            if (deviceProps.containsKey("smiServerIP"))
            {
                this.smiServerIP = deviceProps.getProperty("smiServerIP");
                // smiServerIP takes precedence over both apiport and ipAddress, and it is combined
                // with the port field.
                url = protocol+"://" + smiServerIP + ":" + port;
            }
            else
            {
                if (deviceProps.containsKey("apiport"))
                {
                    url = protocol+"://" + ipAddress + ":" + deviceProps.getProperty("apiport", "443");
                    this.apitimeout = Integer.parseInt(deviceProps.getProperty("apitimeout", "10"));
                }
                else {
                    url = protocol+"://" + ipAddress + ":" + port;
                }
            }
            // Boolean.valueOf returns true only for "true" in any case; every other value means
            // false.
            this.isStatusPoll = Boolean.valueOf(deviceProps.getProperty("isStatusPoll", "false"));
            if(deviceProps.containsKey("pollingType"))
            {
                this.pollType = (StorageException.PollingType) deviceProps.get("pollingType");
            }
            // The summary is logged before the metadata load, so it reaches the log even if
            // loadDeviceMetadata throws.
            out.info(toString());
            this.model  = MetaDataXMLUtil.loadDeviceMetadata(modelId);
            if(deviceProps.containsKey("secondaryIP") && deviceProps.containsKey("secondaryCredential")) {
                secondaryCredentialProps = new Properties();
                secondaryProvider     = deviceProps.getProperty("secondaryProvider");
                secondaryIpAddress    = deviceProps.getProperty("secondaryIP");
                secondaryCredential   = deviceProps.getProperty("secondaryCredential");
                Row credentialRow     = CredentialsUtil.getInstance().getOpStorCredentials(secondaryProvider,secondaryCredential);
                // Only the StorageAPI provider fills the credential properties and secondaryUrl;
                // other providers leave an empty Properties and a null secondaryUrl.
                if("StorageAPI".equalsIgnoreCase(secondaryProvider)) {
                    secondaryCredentialProps.put("username", credentialRow.get("USERNAME"));
                    secondaryCredentialProps.put("password", String.valueOf(credentialRow.get("PASSWORD")));
                    secondaryCredentialProps.put("timeout", String.valueOf(credentialRow.get("TIMEOUT")));
                    secondaryUrl         = credentialRow.get("SSL")+"://"+secondaryIpAddress+":"+credentialRow.get("PORT");
                }
            }
        }
        else
        {
            throw new Exception("ipAddress/modelId is missing from device Properties");
        }
    }
    @Override
    public String toString(){
        return "Polling Type : "+pollType+"\n"+"URL : "+url+"\n"+"MoName : "+moName+"\n"+"Moid : "+moid+"\n"+"DisplayName : "+moDisplayName;
    }
}
