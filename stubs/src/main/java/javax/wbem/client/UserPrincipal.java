// Stand-in for the WBEM client library's javax.wbem.client.UserPrincipal: the user name for basic auth.
package javax.wbem.client;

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
