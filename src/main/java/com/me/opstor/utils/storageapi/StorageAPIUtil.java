/*
 * Sends HTTP requests to storage device endpoints through Apache HttpClient and assembles the
 * device and credential properties that pollers need, recording request and parsing failures in a
 * shared StorageException instead of throwing them. The GET, POST and DELETE overloads each funnel
 * into one full-argument method per verb. That method builds a fresh client through getHttpClient,
 * copies headers from a Properties object, checks the status line in handleResponseCode, reads the
 * body and shuts the client down in finally. The printDeviceResponse flag gates URL and response
 * logging and also decides how transport errors are classified. The getMODetails family looks up a
 * managed object's model, address and stored API, SMI or SNMP credentials and flattens them into
 * Properties, while the remaining helpers convert sizes, versions, hashes, XML and collected
 * statistics.
 */
package com.me.opstor.utils.storageapi;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.certificate.OPMCertificateManager;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;
import com.me.opstor.performance.testconnection.MonitorInstanceCacheHandler;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.statistics.StatisticsModel;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.io.ByteArrayInputStream;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The exception, builder and printDeviceResponse fields are shared by every call on one instance,
 * so errors from all requests and lookups made through the same object accumulate in the same
 * StorageException.
 */
public class StorageAPIUtil {

	/**
	 * The logger takes its name from StorageAdapter rather than from this class, so its output
	 * appears under that adapter's logger name.
	 */
	private SANLogger out = new SANLogger(StorageAdapter.class.getName());
	protected APIUtil apiUtil = APIUtil.getInstance();
	/**
	 * When non-null, sendGET stores here the first response header matching headerKey. sendPOST
	 * and sendDelete write to the builder passed as an argument instead.
	 */
	public StorageInstanceBuilder builder = null;
	/**
	 * The catch blocks and handleCommunicationError call this without a null check, so the
	 * constructor argument must be non-null for any failing call. Only handleResponseCode
	 * tolerates a null exception.
	 */
	public StorageException exception = null;

	public StorageAPIUtil(StorageException exception) {
		this.exception = exception;
	}

	/**
	 * Defaults to true. Besides logging each URL and response body, it prefixes the URL to
	 * recorded errors and makes handleCommunicationError file transport failures as communication
	 * errors rather than critical ones.
	 */
	public boolean printDeviceResponse = true;

	/**
	 * Flips the flag rather than setting it, so a caller has to know the current state; two calls
	 * restore the original behaviour.
	 */
	public void toggleResponsePrint() {
		printDeviceResponse = !printDeviceResponse;
	}

	/**
	 * Uses no HttpContext, the default hostname verification, no header capture, no credentials
	 * provider and no redirect handling. Every sendGET overload ends in the nine-argument version.
	 */
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds) throws Exception {
		return this.sendGET(url, requestHeader, timeoutinSeconds, null, false, null, null, null);
	}

	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, boolean ignoreHostNameVerifier)
			throws Exception {
		return this.sendGET(url, requestHeader, timeoutinSeconds, null, ignoreHostNameVerifier, null, null, null);
	}

	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext,
			boolean ignoreHostNameVerifier) throws Exception {
		return this.sendGET(url, requestHeader, timeoutinSeconds, localContext, ignoreHostNameVerifier, null, null,
				null);
	}

	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext,
			boolean ignoreHostNameVerifier, CredentialsProvider provider) throws Exception {
		return this.sendGET(url, requestHeader, timeoutinSeconds, localContext, ignoreHostNameVerifier, null, null,
				provider);
	}

	/**
	 * The header argument is never sent. The full method overwrites its local copy with the
	 * response header, so only headerKey controls what gets captured.
	 */
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext,
			Header header, String headerKey) throws Exception {
		return this.sendGET(url, requestHeader, timeoutinSeconds, localContext, false, header, headerKey, null);
	}

	/**
	 * This is the only overload that can turn on redirect handling. That works because it passes
	 * ignoreHostNameVerifier as false, and only that client path reads handleRedirects.
	 */
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext,
			Header header, String headerKey, boolean handleRedirects) throws Exception {
		return this.sendGET(url, requestHeader, timeoutinSeconds, localContext, false, header, headerKey, null,
				handleRedirects);
	}

	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext)
			throws Exception {
		return this.sendGET(url, requestHeader, timeoutinSeconds, localContext, false, null, null, null);
	}

	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext,
			boolean ignoreHostNameVerifier, Header header, String headerKey, CredentialsProvider provider)
			throws Exception {
		return this.sendGET(url, requestHeader, timeoutinSeconds, localContext, ignoreHostNameVerifier, header,
				headerKey, provider, false);
	}

	/**
	 * Returns the response body as a string, or null if the request failed before the body was
	 * read or the response had no entity. An HTTP error status still returns the body, and the
	 * status is only recorded in the exception.
	 */
	public String sendGET(String url, Properties requestHeader, int timeoutinSeconds, HttpContext localContext,
			boolean ignoreHostNameVerifier, Header header, String headerKey, CredentialsProvider provider,
			boolean handleRedirects) throws Exception {
		if (printDeviceResponse) {
			this.out.info("url : " + url);
		}
		String content = null;
		// The client is built outside the try, so an exception while creating it reaches the
		// caller instead of being recorded.
		HttpClient client = this.getHttpClient(timeoutinSeconds, ignoreHostNameVerifier, provider, handleRedirects);
		try {
			HttpGet getMethod = new HttpGet(url);
			// Every name returned by propertyNames, including those from the Properties defaults,
			// becomes a request header with its string value.
			if (requestHeader != null) {
				Enumeration en = requestHeader.propertyNames();
				while (en != null && en.hasMoreElements()) {
					String key = (String) en.nextElement();
					getMethod.addHeader(key, requestHeader.getProperty(key));
				}
			}
			HttpResponse response = null;

			// Passing a context lets state held in it, such as cookies or authentication, carry
			// over between successive calls.
			if (localContext != null) {
				response = client.execute(getMethod, localContext);
			} else {
				response = client.execute(getMethod);
			}
			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				// The status is checked before the body is read, so an error code is recorded even
				// when the body is still returned to the caller.
				this.handleResponseCode(response.getStatusLine(), this.exception, url);
				if (responseEntity != null) {
					// EntityUtils.toString reads the whole entity using the charset from
					// Content-Type. consumeQuietly then releases the connection back before
					// shutdown.
					content = EntityUtils.toString(responseEntity);
					EntityUtils.consumeQuietly(responseEntity);
				}
				// The header is stored only when both headerKey and the builder field are set.
				// Reassigning the parameter does not change the caller's reference.
				if (headerKey != null) {
					header = response.getFirstHeader(headerKey);
					if (this.builder != null && header != null) {
						this.builder.header = header;
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.handleCommunicationError(url, e);
		} finally {
			// Each call shuts down its own client's connection manager, so no connection is reused
			// across requests.
			this.closeHttpClient(client);
		}
		if (printDeviceResponse) {
			this.out.info("Response : " + content);
		}
		return content;
	}

	/**
	 * Every public sendPOST overload delegates to the private ten-argument version with either a
	 * body entity or a parameter map, never both.
	 */
	public String sendPOST(String url, Properties requestHeader, int timeoutinSeconds, HttpEntity requestBody)
			throws Exception {
		return this.sendPOST(url, requestHeader, requestBody, null, timeoutinSeconds, null, false, null, null, null);
	}

	public String sendPOST(String url, Properties requestHeader, Map<String, String> parametersMap, int timeoutinSeconds)
			throws Exception {
		return this.sendPOST(url, requestHeader, null, parametersMap, timeoutinSeconds, null, false, null, null, null);
	}

	public String sendPOST(String url, Properties requestHeader, Map<String, String> parametersMap, int timeoutinSeconds,
			HttpContext localContext, boolean ignoreHostNameVerifier) throws Exception {
		return this.sendPOST(url, requestHeader, null, parametersMap, timeoutinSeconds, localContext,
				ignoreHostNameVerifier, null, null, null);
	}

	public String sendPOST(String url, Properties requestHeader, int timeoutinSeconds, HttpEntity requestBody,
			HttpContext localContext) throws Exception {
		return this.sendPOST(url, requestHeader, requestBody, null, timeoutinSeconds, localContext, false, null, null,
				null);
	}

	public String sendPOST(String url, Properties requestHeader, int timeoutinSeconds, HttpEntity requestBody,
			HttpContext localContext, boolean ignoreHostNameVerifier) throws Exception {
		return this.sendPOST(url, requestHeader, requestBody, null, timeoutinSeconds, localContext,
				ignoreHostNameVerifier, null, null, null);
	}

	public String sendPOST(String url, Properties requestHeader, int timeoutinSeconds, HttpEntity requestBody,
			HttpContext localContext, boolean ignoreHostNameVerifier, StorageInstanceBuilder builder, String headerKey)
			throws Exception {
		return this.sendPOST(url, requestHeader, requestBody, null, timeoutinSeconds, localContext,
				ignoreHostNameVerifier, builder, headerKey, null);
	}

	public String sendPOST(String url, Properties requestHeader, int timeoutinSeconds, HttpEntity requestBody,
			HttpContext localContext, boolean ignoreHostNameVerifier, CredentialsProvider provider) throws Exception {
		return this.sendPOST(url, requestHeader, requestBody, null, timeoutinSeconds, localContext,
				ignoreHostNameVerifier, null, null, provider);
	}

	public String sendPOST(String url, Properties requestHeader, Map<String, String> parametersMap, int timeoutinSeconds,
			HttpContext localContext) throws Exception {
		return this.sendPOST(url, requestHeader, null, parametersMap, timeoutinSeconds, localContext, false, null, null,
				null);
	}

	/**
	 * Builds the client without redirect handling. It returns the body, or null on failure or an
	 * empty entity, with the same status and error handling as sendGET.
	 */
	private String sendPOST(String url, Properties requestHeader, HttpEntity requestBody,
			Map<String, String> parametersMap, int timeoutinSeconds, HttpContext localContext,
			boolean ignoreHostNameVerifier, StorageInstanceBuilder instbuilder, String headerKey,
			CredentialsProvider provider) throws Exception {
		if (printDeviceResponse) {
			this.out.info("url : " + url);
		}
		String content = null;
		HttpClient client = this.getHttpClient(timeoutinSeconds, ignoreHostNameVerifier, provider);
		try {
			HttpPost postMethod = new HttpPost(url);
			if (parametersMap != null) {
				URIBuilder builder = new URIBuilder(url);
				for (String key : parametersMap.keySet()) {
					builder.addParameter(key, parametersMap.get(key));
				}
				postMethod = new HttpPost(builder.build());
			} else if (requestBody != null) {
				postMethod.setEntity(requestBody);
			}
			if (requestHeader != null) {
				Enumeration en = requestHeader.propertyNames();
				while (en != null && en.hasMoreElements()) {
					String key = (String) en.nextElement();
					postMethod.addHeader(key, requestHeader.getProperty(key));
				}
			}
			HttpResponse response = null;
			if (localContext != null) {
				response = client.execute(postMethod, localContext);
			} else {
				response = client.execute(postMethod);
			}
			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				this.handleResponseCode(response.getStatusLine(), this.exception, url);
				if (responseEntity != null) {
					content = EntityUtils.toString(responseEntity);
					EntityUtils.consumeQuietly(responseEntity);
				}
				// A non-null headerKey requires a non-null instbuilder. If instbuilder is null,
				// the NullPointerException is caught below and recorded as a communication error
				// even though the request itself succeeded.
				if (headerKey != null) {
					instbuilder.header = response.getFirstHeader(headerKey);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.handleCommunicationError(url, e);
		} finally {
			this.closeHttpClient(client);
		}
		if (printDeviceResponse) {
			this.out.info("Response : " + content);
		}
		return content;
	}

	/**
	 * The response body is only consumed, never read, and nothing is returned. Callers learn about
	 * failures only through the status or communication entries in the exception.
	 */
	public void sendDelete(String url, Properties requestHeader, Map<String, String> parametersMap, int timeoutinSeconds,
			HttpContext localContext, boolean ignoreHostNameVerifier, StorageInstanceBuilder instbuilder,
			String headerKey, CredentialsProvider provider) throws Exception {
		if (printDeviceResponse) {
			this.out.info("url : " + url);
		}
		HttpClient client = this.getHttpClient(timeoutinSeconds, ignoreHostNameVerifier, provider);
		try {
			HttpDelete deleteMethod = new HttpDelete(url);
			// Query parameters are supported as in sendPOST. A DELETE here carries no entity.
			if (parametersMap != null) {
				URIBuilder builder = new URIBuilder(url);
				for (String key : parametersMap.keySet()) {
					builder.addParameter(key, parametersMap.get(key));
				}
				deleteMethod = new HttpDelete(builder.build());
			}
			if (requestHeader != null) {
				Enumeration en = requestHeader.propertyNames();
				while (en != null && en.hasMoreElements()) {
					String key = (String) en.nextElement();
					deleteMethod.addHeader(key, requestHeader.getProperty(key));
				}
			}
			HttpResponse response = null;
			if (localContext != null) {
				response = client.execute(deleteMethod, localContext);
			} else {
				response = client.execute(deleteMethod);
			}
			if (response != null) {
				HttpEntity responseEntity = response.getEntity();
				this.handleResponseCode(response.getStatusLine(), this.exception, url);
				if (responseEntity != null) {
					EntityUtils.consumeQuietly(responseEntity);
				}
				if (headerKey != null) {
					instbuilder.header = response.getFirstHeader(headerKey);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.handleCommunicationError(url, e);
		} finally {
			this.closeHttpClient(client);
		}
	}

	/**
	 * Defaults redirect handling to off.
	 */
	protected HttpClient getHttpClient(int timeoutinSeconds, boolean ignoreHostNameVerifier,
			CredentialsProvider provider) throws Exception {
		return this.getHttpClient(timeoutinSeconds, ignoreHostNameVerifier, provider, false);
	}

	protected HttpClient getHttpClient(int timeoutinSeconds, boolean ignoreHostNameVerifier,
			CredentialsProvider provider, boolean handleRedirects) throws Exception {
		// This path uses the builder-style client with AllowAllHostnameVerifier, which accepts a
		// certificate whose host name differs from the requested one. Content compression is
		// disabled, so responses are not gzip-negotiated or decompressed. The handleRedirects
		// argument is not applied on this path.
		if (ignoreHostNameVerifier) {
			// Seconds are converted to milliseconds for connect, pool lease and socket read
			// timeouts; for example, 30 becomes 30000 for each.
			RequestConfig config = RequestConfig.custom().setConnectTimeout(timeoutinSeconds * 1000)
					.setConnectionRequestTimeout(timeoutinSeconds * 1000).setSocketTimeout(timeoutinSeconds * 1000)
					.build();
			HttpClient client = null;
			CloseableHttpClient closeableClient;
			// The credentials provider, when given, is installed as the client default so servers
			// that challenge for authentication receive its credentials.
			if (provider != null) {
				closeableClient = HttpClients.custom()
						.setHostnameVerifier(new AllowAllHostnameVerifier())
						.setDefaultRequestConfig(config).disableContentCompression()
						.setDefaultCredentialsProvider(provider).build();
			} else {
				closeableClient = HttpClients.custom()
						.setHostnameVerifier(new AllowAllHostnameVerifier())
						.setDefaultRequestConfig(config).disableContentCompression().build();
			}
			return (HttpClient) closeableClient;
		}
		// The legacy client keeps its default hostname verification. Redirect handling and the
		// connect and socket timeouts are set through HttpParams, and the provider argument is
		// applied only in the branch above.
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpParams httpParams = ((HttpClient) defaultHttpClient).getParams();
		httpParams.setParameter("http.protocol.handle-redirects", Boolean.valueOf(handleRedirects));
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutinSeconds * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutinSeconds * 1000);
		return (HttpClient) defaultHttpClient;
	}

	/**
	 * Shutting down the connection manager closes every connection the client opened. Errors are
	 * only logged because this runs from finally blocks.
	 */
	protected void closeHttpClient(HttpClient client) {
		try {
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			this.out.throwing(e);
		}
	}

	/**
	 * Delegates unchanged to addCertificateFromURL and does no proxy handling of its own.
	 */
	public void addCertificateFromURLWithProxy(String url) throws Exception {
		this.addCertificateFromURL(url);
	}

	/**
	 * Asks OPMCertificateManager to trust the certificate presented at the URL. On failure, it
	 * logs a hint to import the certificate manually and records a communication error instead of
	 * throwing.
	 */
	public void addCertificateFromURL(String url) throws Exception {
		try {
			OPMCertificateManager cert = OPMCertificateManager.getInstance();
			cert.trustCertificateFromURL(url, true);
			this.out.info("SSL Certificate added for URL " + url);
		} catch (Exception e) {
			this.out.info("Certificate not added to this URL " + url + " Manually import the certificate");
			this.out.throwing(e);
			this.handleCommunicationError(url, e);
		}
	}

	/**
	 * Returns null when the map is null or lacks the key. Because String.valueOf is used, a key
	 * present with a null value yields the text "null" rather than null.
	 */
	public String getStringFromMap(Map map, String key) {
		if (map != null && map.containsKey(key)) {
			return String.valueOf(map.get(key)).trim();
		}
		return null;
	}

	/**
	 * The cast throws ClassCastException if the stored value is not a List; getMapFromMap has the
	 * same rule for Map.
	 */
	public List getListFromMap(Map map, String key) {
		if (map != null && map.containsKey(key)) {
			return (List) map.get(key);
		}
		return null;
	}

	public Map getMapFromMap(Map map, String key) {
		if (map != null && map.containsKey(key)) {
			return (Map) map.get(key);
		}
		return null;
	}

	/**
	 * Only the upper bound is checked, so a negative index still throws from list.get. The list
	 * getters below share this rule.
	 */
	public Map getMapFromList(List list, int index) {
		if (list != null && list.size() > index) {
			return (Map) list.get(index);
		}
		return null;
	}

	public List getListFromList(List list, int index) {
		if (list != null && list.size() > index) {
			return (List) list.get(index);
		}
		return null;
	}

	public String getStringFromList(List list, int index) {
		if (list != null && list.size() > index) {
			return String.valueOf(list.get(index)).trim();
		}
		return null;
	}

	/**
	 * Resolves the managed object from the agent of the first PolledData and returns null when
	 * TopoAPI is unavailable, the object is unknown or no storage API credentials exist. An
	 * exception after that point returns the partly filled Properties instead.
	 */
	public Properties getMODetails(Vector pdatas) {
		Properties props = new Properties();
		TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		if (topoApi == null) {
			return null;
		}
		// pdatas must be non-empty, because elementAt runs outside the try and an empty vector
		// throws to the caller.
		PolledData pdata = (PolledData) pdatas.elementAt(0);
		String agent = pdata.getAgent();
		ManagedObject mo = null;
		try {
			mo = topoApi.getByName(agent);
			if (mo == null) {
				return null;
			}
			String moName = mo.getName();
			String modelID = new CommonServiceHelperImpl().getModelIdFromMoName(moName);
			Properties credential = CredentialsUtil.getInstance().getOpStorStorageAPIDeviceCredentials(mo.getMoID());
			if (credential == null || credential.isEmpty()) {
				return null;
			}
			// Additional properties are written first, so the fixed keys written afterwards
			// overwrite any stored row with the same name.
			this.setAdditionalProps(props, mo);
			props.put("moName", moName);
			props.setProperty("moid", String.valueOf(mo.getMoID()));
			props.put("name", mo.getDisplayName());
			props.put("agent", moName);
			props.put("modelId", modelID);
			OpManagerDBUtil.getInstance();
			props.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			// An empty string marks a model that has no entry in the poller list.
			props.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelID, ""));
			// Properties rejects null values, so a credential missing this key throws here. The
			// catch records a parser error and returns the keys written so far.
			props.put("username", credential.get("username"));
			props.put("ssl", credential.get("ssl"));
			props.put("password", credential.get("password"));
			props.put("timeout", credential.get("timeout"));
			props.put("port", credential.get("port"));
			// The polling type is stored as an enum object, not a String, so getProperty returns
			// null for it and readers must use get.
			props.put("pollingType", StorageException.PollingType.DataCollection);
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(e.getMessage());
		}

		return props;
	}

	/**
	 * Performs the same lookup for an already known managed object but tags the result as a status
	 * poll. A null mo throws inside the try and returns the empty Properties.
	 */
	public Properties getMODetails(ManagedObject mo) {
		Properties props = new Properties();
		try {
			String moName = mo.getName();
			String modelID = new CommonServiceHelperImpl().getModelIdFromMoName(moName);
			Properties credential = CredentialsUtil.getInstance().getOpStorStorageAPIDeviceCredentials(mo.getMoID());
			if (credential == null || credential.isEmpty()) {
				return null;
			}
			this.setAdditionalProps(props, mo);
			props.put("moName", moName);
			props.setProperty("moid", String.valueOf(mo.getMoID()));
			props.put("name", mo.getDisplayName());
			props.put("agent", moName);
			props.put("modelId", modelID);
			OpManagerDBUtil.getInstance();
			props.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			props.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelID, ""));
			props.put("username", credential.get("username"));
			props.put("ssl", credential.get("ssl"));
			props.put("password", credential.get("password"));
			props.put("timeout", credential.get("timeout"));
			props.put("port", credential.get("port"));
			props.put("pollingType", StorageException.PollingType.StatusPoll);
			props.put("isStatusPoll", "true");
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(e.getMessage());
		}

		return props;
	}

	/**
	 * The SMI variant copies SMI user, password, namespace and server address instead of API
	 * credentials. It does not load the stored additional properties.
	 */
	public Properties getMODetailsForSMI(Vector pdatas) {
		Properties props = new Properties();
		TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		if (topoApi == null) {
			return null;
		}
		PolledData pdata = (PolledData) pdatas.elementAt(0);
		String agent = pdata.getAgent();
		ManagedObject mo = null;
		try {
			mo = topoApi.getByName(agent);
			if (mo == null) {
				return null;
			}
			String moName = mo.getName();
			String modelID = new CommonServiceHelperImpl().getModelIdFromMoName(moName);
			Properties credential = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(mo.getMoID());
			if (credential == null || credential.isEmpty()) {
				return null;
			}
			props.put("moName", moName);
			props.setProperty("moid", String.valueOf(mo.getMoID()));
			props.put("name", mo.getDisplayName());
			props.put("agent", moName);
			props.put("modelId", modelID);
			OpManagerDBUtil.getInstance();
			props.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			props.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelID, ""));
			props.put("smiusername", credential.get("smiusername"));
			props.put("ssl", credential.get("ssl"));
			props.put("smipassword", credential.get("smipassword"));
			props.put("timeout", credential.get("timeout"));
			props.put("port", credential.get("port"));
			props.put("namespace", credential.get("namespace"));
			props.put("smiServerIP", credential.get("smiServerIP"));
			props.put("pollingType", StorageException.PollingType.DataCollection);
		} catch (Exception e) {
			this.out.warning("Exception while fetching mo from pdats for smi, message : " + e.getMessage());
			this.out.throwing(e);
			this.exception.addParserException(e.getMessage());
		}
		return props;
	}

	/**
	 * Like the Vector variant but for a status poll. It also merges in any SNMP credentials
	 * through getSNMPCredDetails.
	 */
	public Properties getMODetailsForSMI(ManagedObject mo) {
		Properties props = new Properties();
		try {
			String moName = mo.getName();
			String modelID = new CommonServiceHelperImpl().getModelIdFromMoName(moName);
			Properties credential = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(mo.getMoID());
			if (credential == null || credential.isEmpty()) {
				return null;
			}
			props.put("moName", moName);
			props.setProperty("moid", String.valueOf(mo.getMoID()));
			props.put("name", mo.getDisplayName());
			props.put("agent", moName);
			props.put("modelId", modelID);
			OpManagerDBUtil.getInstance();
			props.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			props.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelID, ""));
			props.put("smiusername", credential.get("smiusername"));
			props.put("ssl", credential.get("ssl"));
			props.put("smipassword", credential.get("smipassword"));
			props.put("timeout", credential.get("timeout"));
			props.put("port", credential.get("port"));
			props.put("namespace", credential.get("namespace"));
			props.put("smiServerIP", credential.get("smiServerIP"));
			props.put("pollingType", StorageException.PollingType.StatusPoll);
			props.put("isStatusPoll", "true");
			this.getSNMPCredDetails(mo, props);
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(e.getMessage());
		}

		return props;
	}

	/**
	 * Sets isSNMP to "false" and adds nothing else when no SNMP credentials exist, so callers can
	 * test that flag before reading SNMP keys.
	 */
	private void getSNMPCredDetails(ManagedObject mo, Properties props) {
		try {
			Properties snmpcred = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(mo.getMoID());
			if (snmpcred == null || snmpcred.isEmpty()) {
				props.setProperty("isSNMP", "false");
				return;
			}
			props.setProperty("isSNMP", "true");
			String snmpVersion = (String) snmpcred.get("snmpversion");
			props.put("snmpversion", snmpVersion);
			// Only the exact text "SNMP V3" selects the user-based branch; any other version takes
			// the community branch. A missing version throws and is recorded as a parser error.
			if (snmpVersion.equals("SNMP V3")) {
				props.setProperty("USERNAME", (String) snmpcred.get("USERNAME"));
				props.setProperty("CONTEXTNAME", (String) snmpcred.get("CONTEXTNAME"));
				props.setProperty("AUTHPROTOCOL", (String) snmpcred.get("AUTHPROTOCOL"));
				props.setProperty("AUTHPASSWORD", (String) snmpcred.get("AUTHPASSWORD"));
				// The privacy protocol and password are copied only as a pair, so a credential
				// holding just one of them contributes neither.
				if (snmpcred.containsKey("PRIVPROTOCOL") && snmpcred.containsKey("PRIVPASSWORD")) {
					props.setProperty("PRIVPROTOCOL", (String) snmpcred.get("PRIVPROTOCOL"));
					props.setProperty("PRIVPASSWORD", (String) snmpcred.get("PRIVPASSWORD"));
				}
				props.setProperty("PORT", String.valueOf(snmpcred.get("PORT")));
				if (snmpcred.containsKey("SECURITYLEVEL")) {
					props.setProperty("SECURITYLEVEL", String.valueOf(snmpcred.get("SECURITYLEVEL")));
				}
				props.setProperty("TIMEOUT", String.valueOf(snmpcred.get("TIMEOUT")));
				props.setProperty("RETRIES", String.valueOf(snmpcred.get("RETRIES")));
			} else {
				props.setProperty("PORT", String.valueOf(snmpcred.get("PORT")));
				props.setProperty("COMMUNITY", String.valueOf(snmpcred.get("COMMUNITY")));
				props.setProperty("TIMEOUT", String.valueOf(snmpcred.get("TIMEOUT")));
				props.setProperty("RETRIES", String.valueOf(snmpcred.get("RETRIES")));
				// The write community is optional and is copied only when present.
				if (snmpcred.get("WRITECOMMUNITY") != null) {
					props.setProperty("WRITECOMMUNITY", String.valueOf(snmpcred.get("WRITECOMMUNITY")));
				}
			}
		} catch (Exception ex) {
			this.out.throwing(ex);
			this.exception.addParserException(ex.getMessage());
		}
	}

	/**
	 * Builds status-poll properties from SNMP credentials alone and returns null when none are
	 * stored. Unlike the other variants it writes no agent key and loads no additional properties.
	 */
	public Properties getMODetailsForSNMP(ManagedObject mo) {
		Properties toRet = new Properties();
		try {
			String moName = mo.getName();
			String modelId = new CommonServiceHelperImpl().getModelIdFromMoName(moName);
			Properties credential = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(mo.getMoID());
			if (credential == null || credential.isEmpty()) {
				return null;
			}
			toRet.put("moName", moName);
			toRet.put("modelId", modelId);
			toRet.put("moid", String.valueOf(mo.getMoID()));
			toRet.put("name", mo.getDisplayName());
			OpManagerDBUtil.getInstance();
			toRet.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			toRet.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelId, ""));
			String snmpVersion = (String) credential.get("snmpversion");
			toRet.put("snmpversion", snmpVersion);
			if (snmpVersion.equals("SNMP V3")) {
				toRet.setProperty("USERNAME", (String) credential.get("USERNAME"));
				toRet.setProperty("CONTEXTNAME", (String) credential.get("CONTEXTNAME"));
				toRet.setProperty("AUTHPROTOCOL", (String) credential.get("AUTHPROTOCOL"));
				toRet.setProperty("AUTHPASSWORD", (String) credential.get("AUTHPASSWORD"));
				if (credential.containsKey("PRIVPROTOCOL") && credential.containsKey("PRIVPASSWORD")) {
					toRet.setProperty("PRIVPROTOCOL", (String) credential.get("PRIVPROTOCOL"));
					toRet.setProperty("PRIVPASSWORD", (String) credential.get("PRIVPASSWORD"));
				}
				toRet.setProperty("PORT", String.valueOf(credential.get("PORT")));
				if (credential.containsKey("SECURITYLEVEL")) {
					toRet.setProperty("SECURITYLEVEL", String.valueOf(credential.get("SECURITYLEVEL")));
				}
				toRet.setProperty("TIMEOUT", String.valueOf(credential.get("TIMEOUT")));
				toRet.setProperty("RETRIES", String.valueOf(credential.get("RETRIES")));
			} else {
				toRet.setProperty("PORT", String.valueOf(credential.get("PORT")));
				toRet.setProperty("COMMUNITY", String.valueOf(credential.get("COMMUNITY")));
				toRet.setProperty("TIMEOUT", String.valueOf(credential.get("TIMEOUT")));
				toRet.setProperty("RETRIES", String.valueOf(credential.get("RETRIES")));
				if (credential.get("WRITECOMMUNITY") != null) {
					toRet.setProperty("WRITECOMMUNITY", String.valueOf(credential.get("WRITECOMMUNITY")));
				}
			}
			toRet.put("pollingType", StorageException.PollingType.StatusPoll);
			toRet.put("isStatusPoll", "true");
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(e.getMessage());
		}
		return toRet;
	}

	/**
	 * Copies each StorageAdditionalProps row as a name and value pair, then adds the secondary
	 * credential name and provider type. A failure here is recorded as a database error and leaves
	 * the properties copied so far.
	 */
	private void setAdditionalProps(Properties toReturn, ManagedObject mo) {
		try {
			DataObject dataObj = SANUtil.getStorageAdditionalProps(mo.getMoID());
			if (dataObj != null) {
				Iterator<Row> iter = dataObj.getRows("StorageAdditionalProps");
				while (iter.hasNext()) {
					Row row = iter.next();
					toReturn.put(row.get("PROPNAME"), row.get("PROPVAL"));
				}
			}
			DataObject data = CredentialsUtil.getInstance().getStorageSecondaryCredentialDO(mo.getMoID());
			if (data != null) {
				Iterator<Row> iter = data.getRows("CredentialManager");
				while (iter.hasNext()) {
					Row row = iter.next();
					// If several CredentialManager rows exist, each overwrites the previous one,
					// so the last row's values remain.
					toReturn.put("secondaryCredential", "" + row.get("CREDENTIALNAME"));
					toReturn.put("secondaryProvider", row.get("TYPE") + "");
				}
			}
		} catch (Exception ex) {
			this.out.throwing(ex);
			this.exception.addDBException(ex.getMessage());
		}
	}

	/**
	 * Null, empty, "Not Available" and "Not-Available" all return "0" with no unit. Any other
	 * non-numeric text throws NumberFormatException to the caller.
	 */
	public static String bytesToReadable(String bytes, int digits) {
		if (bytes != null && !"Not Available".equals(bytes) && !"".equals(bytes) && !"Not-Available".equals(bytes)) {
			double b = Double.parseDouble(bytes);
			return bytesToReadable(b, digits);
		}
		return "0";
	}

	/**
	 * Divides by 1024 until the value drops below 1024 and picks the matching unit. For example,
	 * 1536 with digits 2 gives 1.50 KB, and 5368709120 gives 5.00 GB.
	 */
	public static String bytesToReadable(double bytes, int digits) {
		String[] dictionary = { "bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB" };
		int index = 0;
		while (index < dictionary.length) {
			if (bytes < 1024.0D) {
				break;
			}
			bytes /= 1024.0D;
			index++;
		}
		return String.format("%." + digits + "f", new Object[] { Double.valueOf(bytes) }) + " " + dictionary[index];
	}

	/**
	 * Turns each collected data group into one StatisticsModel stamped with the given time and
	 * stores it for moName. Instances that the monitor cache marks as ignored are skipped.
	 */
	public void processCollectedData(List<StorageDataCollectionObject> sdcoList, long time, String moName)
			throws Exception {
		if (sdcoList == null || sdcoList.isEmpty()) {
			return;
		}
		StatisticsPollUtil statisticsUtil = new StatisticsPollUtil(null, null);
		// The formatter rounds half up to whole numbers with the default locale's grouping.
		// Formatting then parsing therefore rounds without losing the value; 1234.6 formats as
		// "1,235" and parses back to 1235.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setRoundingMode(RoundingMode.HALF_UP);
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);
		MonitorInstanceCacheHandler mich = MonitorInstanceCacheHandler.getInstance();
		for (StorageDataCollectionObject sdco : sdcoList) {
			try {
				List<Map> dataList = sdco.getDataList();
				if (dataList == null || dataList.isEmpty()) {
					continue;
				}
				StatisticsModel statsModel = new StatisticsModel(sdco.graphName, new HashMap(), new HashMap(), null);
				statsModel.setTime(time);
				if (sdco.isSaveAbsolutes != null) {
					statsModel.setIsSaveAbsolutes(sdco.isSaveAbsolutes);
				}
				// The PolledData lookup is needed only for the ignored-instance check; if it is
				// null, every instance is kept.
				PolledData pd = SANUtil.getPD(moName, sdco.graphName);
				for (Map dataMap : dataList) {
					Object instanceValue = dataMap.get("InstanceValue");
					String instanceName = String.valueOf(dataMap.get("InstanceName"));
					if (pd != null && mich.isInstanceIgnored(pd.getId(), instanceName)) {
						this.out.fine(sdco.graphName + "Rejected Instance : " + instanceName + " - " + instanceValue);
					} else {
						String value = null;
						if (sdco.isNumeric) {
							// Numeric strings are parsed first. A string that is not a number
							// throws, which abandons the whole group in the catch below.
							if (instanceValue instanceof String) {
								instanceValue = Double.valueOf(Double.parseDouble((String) instanceValue));
							}
							// For example, "12.5" becomes 12.5, formats as "13" and is stored as
							// "13".
							value = nf.parse(nf.format(instanceValue)).toString();
							statsModel.getInstanceValueMap().put(instanceName, value);
						} else {
							// A null instance value throws here and, as above, abandons the whole
							// group.
							value = instanceValue.toString();
							statsModel.getStringValueMap().put(instanceName, value);
						}
						this.out.fine(sdco.graphName + "Instance : " + instanceName + " - " + value);
					}
				}
				// Stored once per group after every instance has been added, so a failure midway
				// stores nothing for that group.
				statisticsUtil.storeStatistcisInfo(moName, statsModel);
			} catch (Exception e) {
				this.out.throwing(e);
				this.exception.addMonitorException(sdco.graphName + " : " + e.getMessage());
			}
		}
	}

	/**
	 * Removes every carriage return, line feed and tab before parsing, including those inside text
	 * values, so indentation between tags never appears as text nodes. A null response throws.
	 */
	public Document parseXMLString(String response) throws Exception {
		return XmlUtil.parseXML(new ByteArrayInputStream(
				response.replaceAll("\\r\\n|\\r|\\n|\\t", "").getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Compares dot-separated numeric parts from the left and returns the input with the first
	 * larger part. For example, "1.10.2" beats "1.9" because 10 > 9. When the shared parts are
	 * equal, the longer string wins, as "2.1.0" over "2.1". A null input returns the other one,
	 * and a non-numeric part throws.
	 */
	public String getLatestVersion(String version_1, String version_2) throws Exception {
		if (version_1 == null || version_2 == null) {
			return (version_1 != null) ? version_1 : version_2;
		}
		String[] versionArray_1 = version_1.split("\\.");
		String[] versionArray_2 = version_2.split("\\.");
		for (int i = 0; i < versionArray_1.length && i < versionArray_2.length; ) {
			int v1 = Integer.parseInt(versionArray_1[i]);
			int v2 = Integer.parseInt(versionArray_2[i]);
			if (v1 == v2) {
				i++;
				continue;
			}
			if (v1 < v2) {
				return version_2;
			}
			return version_1;
		}
		if (versionArray_1.length < versionArray_2.length) {
			return version_2;
		}
		return version_1;
	}

	/**
	 * Works on a clone, so the caller's header set is not changed. Adds an Authorization header
	 * holding "Basic " and Base64 of "user:password", encoded with the platform default charset;
	 * for example, "a" and "b" give "Basic YTpi".
	 */
	public Properties processHTTPBasicAuthentication(String userName, String password, Properties requestHeader)
			throws Exception {
		requestHeader = (requestHeader == null) ? new Properties() : (Properties) requestHeader.clone();
		String key = userName + ":" + password;
		requestHeader.setProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString(key.getBytes()));
		return requestHeader;
	}

	/**
	 * A null key is returned as null. Other keys are encoded from their platform-default-charset
	 * bytes.
	 */
	public String base64Encoder(String key) {
		if (key != null) {
			key = Base64.getEncoder().encodeToString(key.getBytes());
		}
		return key;
	}

	/**
	 * Returns the SHA-256 of the UTF-8 bytes as 64 lowercase hex characters, or null if hashing
	 * fails, which includes a null key.
	 */
	public String getSHA256Key(String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] hash = md.digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder hexString = new StringBuilder();
			for (byte b : hash) {
				// Masking with 0xFF keeps negative bytes positive, and a single digit gets a
				// leading zero; for example, byte 0x0A becomes "0a".
				String hex = Integer.toHexString(0xFF & b);
				if (hex.length() == 1) {
					hexString.append('0');
				}
				hexString.append(hex);
			}
			return hexString.toString();
		} catch (Exception e) {
			this.out.throwing(e);
			return null;
		}
	}

	/**
	 * Looks only at the first child. It returns that text or CDATA unchanged when it holds more
	 * than whitespace, and null otherwise, including when there is no child.
	 */
	public String getCDATAFromNode(Node element) {
		Node node = element.getFirstChild();
		if (node instanceof CharacterData) {
			CharacterData child = (CharacterData) node;
			String data = child.getData();
			if (data != null && data.trim().length() > 0) {
				return child.getData();
			}
		}
		return null;
	}

	/**
	 * Matches units case-insensitively in the order pb, tb, gb, mb, kb, multiplying by 1024 for
	 * each step. The result is Double text, so "1.5 GB" returns "1.610612736E9". Empty input
	 * returns "0", and a parse failure records a parser error and also returns "0".
	 */
	public String convertReadableSizeToBytes(String size) {
		try {
			if (size == null || size.isEmpty()) {
				return "0";
			}
			size = size.toLowerCase();
			if (size.contains("pb")) {
				size = size.replace("pb", "").trim();
				size = String.valueOf(Double.parseDouble(size) * 1024.0D * 1024.0D * 1024.0D * 1024.0D * 1024.0D);
			} else if (size.contains("tb")) {
				size = size.replace("tb", "").trim();
				size = String.valueOf(Double.parseDouble(size) * 1024.0D * 1024.0D * 1024.0D * 1024.0D);
			} else if (size.contains("gb")) {
				size = size.replace("gb", "").trim();
				size = String.valueOf(Double.parseDouble(size) * 1024.0D * 1024.0D * 1024.0D);
			} else if (size.contains("mb")) {
				size = size.replace("mb", "").trim();
				size = String.valueOf(Double.parseDouble(size) * 1024.0D * 1024.0D);
			} else if (size.contains("kb")) {
				size = size.replace("kb", "").trim();
				size = String.valueOf(Double.parseDouble(size) * 1024.0D);
			} else {
				// Without a known unit, every character other than digits and dots is removed; for
				// example, "512 bytes" becomes "512", and text with no digits becomes "0".
				Pattern pt = Pattern.compile("[^0-9.]");
				Matcher match = pt.matcher(size);
				while (match.find()) {
					String s = match.group();
					size = size.replace(s, "");
				}
				if (size.isEmpty()) {
					size = "0";
				}
			}
			return size;
		} catch (Exception ex) {
			this.out.throwing(ex);
			this.exception.addParserException(ex.getMessage());
			return "0";
		}
	}

	/**
	 * Combines API credentials, stored under apitimeout and apiport, with SNMP credentials for a
	 * status poll.
	 */
	public Properties getMODetailsForStorageAPISNMP(ManagedObject mo) {
		Properties toReturn = new Properties();
		try {
			String moName = mo.getName();
			String modelID = new CommonServiceHelperImpl().getModelIdFromMoName(moName);
			Properties credential = CredentialsUtil.getInstance().getOpStorStorageAPIDeviceCredentials(mo.getMoID());
			// Missing API credentials return an empty Properties, but missing SNMP credentials
			// further down return null, so callers must handle both results.
			if (credential == null) {
				return toReturn;
			}
			toReturn.put("moName", moName);
			toReturn.setProperty("moid", String.valueOf(mo.getMoID()));
			toReturn.put("name", mo.getDisplayName());
			toReturn.put("agent", moName);
			toReturn.put("modelId", modelID);
			OpManagerDBUtil.getInstance();
			toReturn.put("ipAddress", OpManagerDBUtil.getIPAddress(moName));
			toReturn.put("PollerName", StorageAPIConstants.API_POLLERLIST.getOrDefault(modelID, ""));
			toReturn.put("username", credential.get("username"));
			toReturn.put("ssl", credential.get("ssl"));
			toReturn.put("password", credential.get("password"));
			toReturn.put("apitimeout", credential.get("timeout"));
			toReturn.put("apiport", credential.get("port"));
			toReturn.put("pollingType", StorageException.PollingType.StatusPoll);
			Properties snmpcredential = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(mo.getMoID());
			if (snmpcredential == null || snmpcredential.isEmpty()) {
				return null;
			}
			String snmpVersion = (String) snmpcredential.get("snmpversion");
			toReturn.put("snmpversion", snmpVersion);
			if (snmpVersion.equals("SNMP V3")) {
				toReturn.setProperty("USERNAME", (String) snmpcredential.get("USERNAME"));
				toReturn.setProperty("CONTEXTNAME", (String) snmpcredential.get("CONTEXTNAME"));
				toReturn.setProperty("AUTHPROTOCOL", (String) snmpcredential.get("AUTHPROTOCOL"));
				toReturn.setProperty("AUTHPASSWORD", (String) snmpcredential.get("AUTHPASSWORD"));
				if (snmpcredential.containsKey("PRIVPROTOCOL") && snmpcredential.containsKey("PRIVPASSWORD")) {
					toReturn.setProperty("PRIVPROTOCOL", (String) snmpcredential.get("PRIVPROTOCOL"));
					toReturn.setProperty("PRIVPASSWORD", (String) snmpcredential.get("PRIVPASSWORD"));
				}
				toReturn.setProperty("PORT", String.valueOf(snmpcredential.get("PORT")));
				if (snmpcredential.containsKey("SECURITYLEVEL")) {
					toReturn.setProperty("SECURITYLEVEL", String.valueOf(snmpcredential.get("SECURITYLEVEL")));
				}
				toReturn.setProperty("TIMEOUT", String.valueOf(snmpcredential.get("TIMEOUT")));
				toReturn.setProperty("RETRIES", String.valueOf(snmpcredential.get("RETRIES")));
			} else {
				toReturn.setProperty("PORT", String.valueOf(snmpcredential.get("PORT")));
				toReturn.setProperty("COMMUNITY", String.valueOf(snmpcredential.get("COMMUNITY")));
				toReturn.setProperty("TIMEOUT", String.valueOf(snmpcredential.get("TIMEOUT")));
				toReturn.setProperty("RETRIES", String.valueOf(snmpcredential.get("RETRIES")));
				if (snmpcredential.get("WRITECOMMUNITY") != null) {
					toReturn.setProperty("WRITECOMMUNITY", String.valueOf(snmpcredential.get("WRITECOMMUNITY")));
				}
			}
			toReturn.put("isStatusPoll", "true");
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(e.getMessage());
		}
		return toReturn;
	}

	/**
	 * Only a status code greater than 300 is recorded, with its reason phrase and, when printing
	 * is on, the URL.
	 */
	private void handleResponseCode(StatusLine statusLine, StorageException exception, String url) {
		if (statusLine != null && exception != null) {
			if (statusLine.getStatusCode() > 300) {
				StringBuilder builder = new StringBuilder("");
				if (printDeviceResponse) {
					builder.append(url + " : ");
				}
				builder.append("Response Code :" + statusLine.getStatusCode() + " :: Message : "
						+ statusLine.getReasonPhrase());
				exception.addCommunicationException(builder.toString());
			}
		}
	}

	/**
	 * With printing on, the error is filed as a communication error prefixed by the URL. With
	 * printing off, it becomes a critical COMMUNICATION error holding only the message.
	 */
	private void handleCommunicationError(String url, Exception e) {
		StringBuilder builder = new StringBuilder("");
		if (printDeviceResponse) {
			builder.append(url + " : ");
		}
		builder.append(e.getMessage());
		if (!printDeviceResponse) {
			this.exception.addCriticalException(StorageAPIConstants.COMMUNICATION, builder.toString());
		} else {
			this.exception.addCommunicationException(builder.toString());
		}
	}

	/**
	 * Returns the names of storage devices in the RAID, FCSwitch and TapeLibrary categories. A
	 * null isManaged applies no filter, true keeps managed devices and false keeps unmanaged ones.
	 */
	public List<String> getAllStorageDevices(Boolean isManaged) {
		StringBuilder query = new StringBuilder();
		query.append(
				"select OpManagerObject.NAME from OpManagerObject, ManagedObject where OpManagerObject.NAME = ManagedObject.NAME and CATEGORY in ('RAID','FCSwitch','TapeLibrary')");
		if (isManaged != null && isManaged) {
			query.append(" and ManagedObject.MANAGED='true'");
		} else if (isManaged != null) {
			query.append(" and ManagedObject.MANAGED='false'");
		}
		Statement stmt = null;
		ResultSet rs = null;
		List<String> list = new ArrayList<>();
		try {
			stmt = ConnectionPool.getInstance().getConnection().createStatement();
			rs = stmt.executeQuery(query.toString());
			while (rs.next()) {
				String name = rs.getString(1);
				list.add(name);
			}
		} catch (Exception e) {
			// Errors are only printed, so the caller gets whatever names were read before the
			// failure, possibly an empty list.
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
