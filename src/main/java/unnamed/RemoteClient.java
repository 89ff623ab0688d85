package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * The hand-over between two running copies of the program over RMI on the loopback address: the first copy
 * registers its handle, a second one connects and passes its parameters to it.
 */
public class RemoteClient {

    /** What a running copy offers to the next one. */
    public interface Handle extends Remote {
        /** Takes the parameters of a later start; true if this copy deals with them. */
        boolean call(Map<String, String> params) throws RemoteException;
    }

    static int port = 47017;
    static final String NAME = Handle.class.getName();
    private static final RMIServerSocketFactory LOOPBACK = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());

    private Handle remote;
    private Handle own;
    private Registry registry;

    private static Registry lookupRegistry() throws RemoteException {
        return LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), port);
    }

    /** Whether a running copy has registered; RemoteException when none is listening. */
    public boolean isConnected() throws RemoteException {
        try {
            remote = (Handle) lookupRegistry().lookup(NAME);
            return true;
        } catch (NotBoundException e) {
            remote = null;
            return false;
        }
    }

    /** Passes params to the running copy; true if it deals with them. */
    public boolean call(Map<String, String> params) throws RemoteException {
        return remote != null && remote.call(new HashMap<>(params));
    }

    /** Offers handle to later copies. */
    public void register(Handle handle) {
        try {
            Handle stub = (Handle) UnicastRemoteObject.exportObject(handle, 0, null, LOOPBACK);
            try {
                registry = LocateRegistry.createRegistry(port, null, LOOPBACK);
            } catch (RemoteException e) {
                registry = lookupRegistry();
            }
            registry.rebind(NAME, stub);
            own = handle;
        } catch (RemoteException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** Withdraws this copy's handle. */
    public void disconnect() {
        if (own == null) return;
        try {
            registry.unbind(NAME);
        } catch (RemoteException | NotBoundException e) {
            Log.logger.debug(e.getMessage());
        }
        try {
            UnicastRemoteObject.unexportObject(own, true);
            if (registry != null) UnicastRemoteObject.unexportObject(registry, true);
        } catch (IOException e) {
            Log.logger.debug(e.getMessage());
        }
        own = null;
    }
}
