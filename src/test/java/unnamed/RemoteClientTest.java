/*
 * Starts two clients on one fixed port. Until the first registers a handler, the second's
 * connection check throws RemoteException. Afterwards, the second's call hands its parameter map
 * to the first's handler, whose true result comes back to the caller.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.RemoteException;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RemoteClientTest {

    @Test
    void secondStartHandsItsParametersToTheFirst() throws Exception {
        RemoteClient.port = 47117;
        RemoteClient first = new RemoteClient(), second = new RemoteClient();
        assertThrows(RemoteException.class, second::isConnected);
        String[] got = new String[1];
        first.register(p -> {
            got[0] = p.get("file");
            return true;
        });
        assertTrue(second.isConnected());
        assertTrue(second.call(Map.of("file", "a.prj")));
        assertEquals("a.prj", got[0]);
        first.disconnect();
    }
}
