/*
 * Discovers HP EVA arrays through the sssu command-line tool. It reads connection settings from
 * deviceProps and confirms sssu is on the PATH. It then runs a select-manager and show-system
 * command and parses the system names from the output with EVAParser. Discovery succeeds when at
 * least one listed system is not yet a managed object in the topology; the credentials, the
 * millisecond timeout, the raw response and the system list are then written back into
 * deviceProps. Failure reasons are stored in errorMsg as localized strings, and a null response is
 * handed to writeResp, which saves a fresh sssu output to a file.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.SANWriter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.EVAParser;
import com.me.opstor.utils.HPEVAUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class HPEVARaidDiscovery implements SANDiscoveryInterface {
    static SANLogger out = new SANLogger(HPEVARaidDiscovery.class.getName());
    private String errorMsg = "";

    @Override
    public boolean discover(Properties deviceProps, StorageException exception) {
        out.info("[HPEVARaidDiscovery] Inside discover() method");
        boolean discovered = false;
        try {
            // Values are cast from Properties.get. A missing timeout or a non-String value throws,
            // the outer catch logs it, and false is returned with errorMsg unchanged.
            String ipAddress = (String) deviceProps.get("ipAddress");
            String username = (String) deviceProps.get("username");
            String password = (String) deviceProps.get("password");
            String timeout = (String) deviceProps.get("timeout");
            String prompt = (String) deviceProps.get("prompt");
            // The timeout is given in seconds and converted to milliseconds. For example, "30"
            // becomes 30000, and the string form "30000" is what gets stored back on success.
            int time = new Integer(timeout);
            time = time * 1000;
            timeout = (new Integer(time)).toString();
            // This check runs before any command is built. If it fails, errorMsg is the localized
            // sssu error with the product title substituted in.
            if (!HPEVAUtil.isSSSUExistsInPath(time)) {
                out.warning("[HPEVARaidDiscovery] 'sssu' is not available in the PATH");
                String rebStr = NmsUtil.GetString("opstor.rebrand.product.title");
                String messageTxt = NmsUtil.GetString("opstor.server.discovery.sssuerror");
                this.errorMsg = MessageFormat.format(messageTxt, new String[]{rebStr});
                discovered = false;
            } else {
                String resp = null;
                // The keys here are lowercase ("ipaddress"), unlike the "ipAddress" key read from
                // deviceProps.
                Map<String, String> props = new HashMap<String, String>();
                props.put("username", username);
                props.put("password", password);
                props.put("ipaddress", ipAddress);
                props.put("port", deviceProps.getProperty("port"));
                props.put("prompt", prompt);
                String[] command = {"sssu", "select manager " + ipAddress + " username=" + username + " password=" + password, "show system", "exit"};
                // This configures HPEVAUtil with the connection map before getLocalInfo runs; its
                // return value is not used.
                HPEVAUtil.getInstance(props);
                // sssu receives the manager login line, then "show system", then "exit", with the
                // millisecond timeout.
                resp = HPEVAUtil.getLocalInfo(command, time);
                out.info("[HPEVARaidDiscovery] Response :: \n" + resp);
                if (resp != null) {
                    // This marker in the output means sssu could not reach the manager. Parsing is
                    // attempted only when the marker is absent.
                    if (resp.indexOf("EMCLIENTAPISOCKET_CONNECT_ERROR") == -1) {
                        ArrayList systemList = new EVAParser().getListOfSubElements(resp);
                        if (systemList != null && systemList.size() > 0) {
                            String[] systemNameArray = (String[]) systemList.toArray(new String[0]);
                            TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
                            // The loop stops at the first system not already in the topology,
                            // since one new system is enough. For example, with systems A and B,
                            // where A is managed and B is not, the result is true at B.
                            for (int sys = 0; sys < systemNameArray.length; ++sys) {
                                String systemName = systemNameArray[sys];
                                if (!topoApi.isManagedObjectPresent(systemName)) {
                                    discovered = true;
                                    break;
                                }
                            }
                            // When every listed system is already managed, nothing is written back
                            // and errorMsg explains that the arrays exist.
                            if (discovered) {
                                // Credentials are stored under cmdview-prefixed keys, and the
                                // timeout is stored in milliseconds.
                                deviceProps.setProperty("cmdviewusername", username);
                                deviceProps.setProperty("cmdviewpassword", password);
                                deviceProps.setProperty("timeout", timeout);
                                deviceProps.setProperty("response", resp);
                                // put is used instead of setProperty because the value is the
                                // parsed list, not a String.
                                deviceProps.put("listOfSystems", systemList);
                            } else {
                                this.errorMsg = NmsUtil.GetString("opstor.server.discovery.sssuerror1");
                                out.warning("[HPEVARaidDiscovery] Array(s) were discovered already");
                            }
                        } else {
                            this.errorMsg = NmsUtil.GetString("opstor.server.discovery.sssuerror2");
                            out.warning("[HPEVARaidDiscovery] No Systems Available in this manager");
                        }
                    } else {
                        this.errorMsg = NmsUtil.GetString("opstor.server.discovery.sssuerror3");
                        out.warning("[HPEVARaidDiscovery] Cannot establish socket connection with the server");
                    }
                } else {
                    out.warning("[HPEVARaidDiscovery] SSSU Response is NULL");
                    // Only writeResp sets errorMsg on this path, and the file path it returns is
                    // not used here.
                    this.writeResp(deviceProps);
                }
            }
        } catch (Exception e) {
            out.warning("[HPEVARaidDiscovery] Exception occured in discovery process...");
            out.throwing(e);
        }
        out.info("[HPEVARaidDiscovery] HP EVA(CLI) raid discovery completed successfully... :: " + discovered);
        return discovered;
    }

    @Override
    public String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * Rereads the settings from props. On the null-response path the timeout there is still in
     * seconds, so the multiplication by 1000 matches discover. It runs the same sssu command
     * again, writes the output through a SANWriter named "sssu", and builds errorMsg from a
     * support-email link, the tool name and the installation folder. It returns the written file
     * path, or an empty string if any step throws; in that case errorMsg is left as it was.
     */
    private String writeResp(Properties props) {
        String ipAddress = props.getProperty("ipAddress");
        String username = props.getProperty("username");
        String password = props.getProperty("password");
        String prompt = props.getProperty("prompt");
        Map<String, String> props1 = new HashMap<String, String>();
        props1.put("username", username);
        props1.put("password", password);
        props1.put("ipaddress", ipAddress);
        props1.put("port", props.getProperty("port"));
        props1.put("prompt", prompt);
        int time = new Integer(props.getProperty("timeout")) * 1000;
        String[] command = {"sssu", "select manager " + ipAddress + " username=" + username + " password=" + password, "show system", "exit"};
        String name = "sssu";
        String path = "";
        try {
            HPEVAUtil.getInstance(props1);
            String resp = HPEVAUtil.getLocalInfo(command, time);
            SANWriter sw = new SANWriter(name);
            sw.writeOutputIntoFile(resp);
            path = sw.getFilePath();
            String rebStr = "<a href=\"mailto:" + NmsUtil.GetString("opstor.rebrand.support.email") + "\">" + NmsUtil.GetString("opstor.rebrand.support.email") + "</a>";
            String rebStr1 = NmsUtil.GetString("opstor.rebrand.installationfolder");
            String messageTxt = NmsUtil.GetString("opstor.server.discovery.writeresperror2");
            this.errorMsg = MessageFormat.format(messageTxt, new String[]{rebStr, name, rebStr1});
        } catch (Exception exp) {
        }
        return path;
    }
}
