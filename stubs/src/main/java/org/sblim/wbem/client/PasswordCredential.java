// Stand-in for the SBLIM CIM client's org.sblim.wbem.client.PasswordCredential: the password for basic auth.
package org.sblim.wbem.client;

public class PasswordCredential
{
    private final char[] password;

    public PasswordCredential(char[] password) {
        this.password = password.clone();
    }

    public char[] getUserPassword() {
        return password.clone();
    }
}
