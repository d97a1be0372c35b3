// Stand-in for the SBLIM CIM client's org.sblim.wbem.client.UserPrincipal: the user name for basic auth.
package org.sblim.wbem.client;

public class UserPrincipal
{
    private final String userName;

    public UserPrincipal(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
