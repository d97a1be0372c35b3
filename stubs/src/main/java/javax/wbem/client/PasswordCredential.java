// Stand-in for the WBEM client library's javax.wbem.client.PasswordCredential: the password for basic auth.
package javax.wbem.client;

public class PasswordCredential
{
    private final String password;

    public PasswordCredential(String password) {
        this.password = password;
    }

    public String getUserPassword() {
        return password;
    }
}
