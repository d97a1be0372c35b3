// Stand-in for the host's topology API (an RMI interface in the host; callers catch its exceptions).
// Implemented by TopoDB.
package com.adventnet.nms.topodb;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.AccessDeniedException;

public interface TopoAPI {

    String addNode(Node node, boolean a, boolean b, boolean c)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    boolean addObject(ManagedObject mo)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    ManagedObject checkOut(String name)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    ManagedObject checkOut(String name, int timeout)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    void deleteObject(ManagedObject mo, boolean a, boolean b)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    boolean deleteObjectAndSubElements(String name)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    ManagedObject getByName(String name)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    String getNodeNameByIP(String ipAddress)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    Vector getObjectNamesWithProps(Properties props)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    boolean isManagedObjectPresent(String name)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    ManagedObject lock(ManagedObject mo, int a, int b)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    void setManaged(String name, boolean managed)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;

    boolean updateObject(ManagedObject mo, boolean a, boolean b)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException;
}
