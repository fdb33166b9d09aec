/*
 * Runs host name and address lookups on their own threads, each held in a slot of a fixed table of
 * 1000 until it finishes. startLookup claims a free slot and starts the thread. When done, the
 * thread takes the shared lock and, if not cancelled, stores its result in the resolver's fields,
 * frees its slot, decrements count and notifies the listener. The blocking resolve methods poll
 * doEvents until their slot no longer holds their thread. The set methods only start a lookup and
 * leave the result to the fields and listener callbacks.
 */
package $core$teltetix$50$852;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Class that does asynchronous DNS lookups.
 **/
public class NameResolver extends NetBase
{
    /**
     * Upper bound on concurrent lookups; startLookup refuses a new one once count reaches it.
     */
    private static final int MAX_LOOKUPS = 1000;
    private static final int LOOKUP_HOST = 1;
    private static final int LOOKUP_ALL = 2;

    /**
     * Slot of the most recently started lookup; the next free-slot search begins here.
     */
    private int nextSlot = 0;
    // number of lookups outstanding.
    int count = 0;
    /**
     * A non-null entry is a lookup still running and not cancelled. Each entry is set or cleared
     * under lock together with a change to count, so count equals the number of such entries.
     */
    LookupThread[] lookups = new LookupThread[MAX_LOOKUPS];
    protected String hostName = "";
    protected String address = "";
    protected String addresses = "";

    private RequestListener listener = null;

    /**
     * Creates a new Resolver component.
     * @param control The object controlling this component.
     **/
    public NameResolver(Object control, Object recvSize)
    {
        super(recvSize);
        if (control instanceof RequestListener)
        {
            listener = (RequestListener) control;
        }
    }

    /**
     * Resolves an address to its host name and returns it.
     **/
    public String resolveAddress(String host) throws ProtocolException
    {
        // Host-name lookup: returns getHostName of InetAddress.getByName for the input, or an
        // empty string if the lookup failed or was cancelled.
        return waitForLookup(startLookup(host, LOOKUP_HOST));
    }

    /**
     * Resolves a host name and returns its first address.
     **/
    public String resolveName(String host) throws ProtocolException
    {
        // All-addresses lookup: returns the first address as text, and the rest go to
        // getOtherAddresses. Failure or cancellation gives an empty string; errors reach only the
        // listener.
        return waitForLookup(startLookup(host, LOOKUP_ALL));
    }

    // Starts a lookup in a free slot and returns it.
    private LookupThread startLookup(String host, int type) throws ProtocolException
    {
        synchronized (lock)
        {
            // Because the table is not full, at least one slot is null, so the circular search
            // below always ends.
            if (count == MAX_LOOKUPS)
            {
                throw new ProtocolException(ProtocolException.REQUEST_QUEUE_FULL);
            }
            // Searches from nextSlot and wraps from 999 back to 0.
            int i = nextSlot;
            while (lookups[i] != null)  // search for available entry
            {
                if (++i == MAX_LOOKUPS)
                {
                    i = 0;
                }
            }
            nextSlot = i;
            count++;
            lookups[nextSlot] = new LookupThread(this, host, type, nextSlot);
            lookups[nextSlot].start();
            return lookups[nextSlot];
        }
    }

    // Waits until the lookup completes or is cancelled, and returns its result.
    private String waitForLookup(LookupThread lookup) throws ProtocolException
    {
        // Polls without the lock. The slot is cleared either by the thread on completion or by
        // setPendingRequests on cancellation, and either ends the loop. If the slot is reused
        // later, it holds a different thread object.
        while (lookups[lookup.slot] == lookup)
            doEvents();
        synchronized (lock)
        {
            // result stays empty for a cancelled lookup, because the thread writes it only while
            // active.
            return lookup.result;
        }
    }

    /**
     * Starts a host-name lookup without waiting. Its result appears in getHostName, not
     * getHostAddress, and fireRequestComplete reports completion with the slot id.
     */
    public void setHostAddress(String host) throws ProtocolException
    {
        startLookup(host, LOOKUP_HOST);
    }

    public String getHostAddress()
    {
        synchronized (lock)
        {
            return address;
        }
    }

    public String getHostAliases()
    {
        return "";
    }

    /**
     * Starts an all-addresses lookup without waiting; the results appear in getHostAddress and
     * getOtherAddresses.
     */
    public void setHostName(String host) throws ProtocolException
    {
        startLookup(host, LOOKUP_ALL);
    }

    /**
     * Returns the host name found by the last completed host name lookup.
     * @return The host name from the last lookup.
     **/
    public String getHostName()
    {
        synchronized (lock)
        {
            return hostName;
        }
    }

    /**
     * Returns the basic machine hostname of the local host.
     * @return basic machine hostname of the local host.
     **/
    public String getLocalHost()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (IOException ex)
        {
        }
        return "";
    }

    /**
     * Addresses after the first from the last all-addresses lookup, each followed by a space.
     */
    public String getOtherAddresses()
    {
        synchronized (lock)
        {
            return addresses;
        }
    }

    /**
     * Cancels running lookups until at most pendingLookups remain, with a negative value treated
     * as 0. The scan starts at the slot after nextSlot and wraps, so the most recently started
     * lookup is the last one cancelled. For example, with count 3 and pendingLookups 1, the first
     * two occupied slots found are cancelled. A cancelled thread keeps running but discards its
     * result.
     */
    public void setPendingRequests(int pendingLookups)
    {
        if (pendingLookups < 0)
        {
            pendingLookups = 0;
        }

        synchronized (lock)
        {
            int offset = nextSlot;

            while (count > pendingLookups)
            {
                if (++offset == MAX_LOOKUPS)
                {
                    offset = 0;
                }
                if (lookups[offset] != null)
                {
                    lookups[offset].cancel();  // active flag = false
                    lookups[offset] = null;
                    count--;
                }
            }
        }
    }

    /**
     * Returns the number of outstanding lookups.
     * @return The number of outstanding lookups.
     **/
    public int getPendingRequests()
    {
        synchronized (lock)
        {
            return count;
        }
    }

    /**
     * Returns the slot used by the last lookup.
     * @return The slot used by the last lookup.
     **/
    public int getRequestId()
    {
        // This is also the slot id passed to fireRequestComplete for that lookup.
        synchronized (lock)
        {
            return nextSlot;
        }
    }

    public String getServiceAliases()
    {
        return "";
    }

    public String getServiceName()
    {
        return "";
    }

    public void setServiceName(String value) throws ProtocolException
    {
        throw new ProtocolException(ProtocolException.NOT_AVAILABLE);
    }

    public int getServicePort()
    {
        return 0;
    }

    public void setServicePort(int value) throws ProtocolException
    {
        throw new ProtocolException(ProtocolException.NOT_AVAILABLE);
    }

    public String getServiceProtocol()
    {
        return "";
    }

    public void setServiceProtocol(String value) throws ProtocolException
    {
        throw new ProtocolException(ProtocolException.NOT_AVAILABLE);
    }

    // Waits up to 50 ms on the lock.
    public void waitBriefly() throws ProtocolException
    {
        // Returns after 50 ms, or earlier if the lock is notified; an interrupt is swallowed.
        synchronized (lock)
        {
            try
            {
                lock.wait(50);
            }
            catch (InterruptedException ex)
            {
            }
        }
    }

    //###################
    // event notifiers
    //###################

    public void notifyComplete(int lookupSlot, ProtocolException ex)
    {
        // Code 0 with text OK reports success; on failure the exception's code and message are
        // passed on.
        if (listener != null)
        {
            if (ex != null)
            {
                listener.fireRequestComplete(lookupSlot, ex.getCode(), ex.getMessage());
            }
            else
            {
                listener.fireRequestComplete(lookupSlot, 0, "OK");
            }
        }
    }

    public void notifyError(ProtocolException ex)
    {
        if (listener != null)
        {
            if (ex != null)
            {
                listener.fireError(ex.getCode(), ex.getMessage());
            }
            else
            {
                listener.fireError(0, "OK");
            }
        }
    }

    //################################
    //
    //  Resolver Thread Class
    //
    //################################
    static class LookupThread extends Thread
    {
        private String host;
        private int type;
        private int slot;
        // Result of this lookup, written under owner.lock when it completes uncancelled.
        String result = "";
        private boolean active;
        private final NameResolver owner;

        LookupThread(NameResolver owner, String host, int type, int slot)
        {
            this.owner = owner;
            active = true;
            this.host = host;
            this.type = type;
            this.slot = slot;
        }

        /**
         * When called under owner.lock, as setPendingRequests does, the thread either has already
         * published everything or sees false and publishes nothing.
         */
        void cancel()
        {
            active = false;
        }

        public void run()
        {
            ProtocolException exi = null;
            InetAddress[] addrs;
            switch (type)
            {
                case LOOKUP_HOST:
                    String hostName = "";
                    try
                    {
                        hostName = InetAddress.getByName(host).getHostName();
                    }
                    catch (IOException ex)
                    {
                        exi = new ProtocolException(ex);
                    }

                    // The active check, field writes, slot release and count decrement happen
                    // together under owner.lock. Listener callbacks also run on this thread while
                    // the lock is held.
                    synchronized (owner.lock)
                    {
                        if (active)
                        {
                            owner.hostName = hostName;
                            result = hostName;
                            owner.count--;
                            owner.lookups[slot] = null;
                            // On failure the error is fired first, then completion with the same
                            // code. hostName was left empty and still overwrites the previous
                            // value.
                            if (exi != null)
                            {
                                owner.notifyError(exi);
                            }
                            owner.notifyComplete(slot, exi);
                        }
                    }
                    break;

                case LOOKUP_ALL:
                    String canonicalName = "", addressesStr = "";
                    try
                    {
                        addrs = InetAddress.getAllByName(host);
                        int count = addrs.length;
                        StringBuffer sb = new StringBuffer();
                        // the first address is kept apart from the others
                        for (int i = 1; i < count; i++)
                        {
                            // Skips index 0. For example, addresses A, B and C give address "A"
                            // and addresses "B C ".
                            sb.append(addrs[i].getHostAddress()).append(" ");
                        }
                        addressesStr = sb.toString();
                        canonicalName = count > 0 ? addrs[0].getHostAddress() : "";
                    }
                    catch (IOException ex)
                    {
                        exi = new ProtocolException(ex);
                    }

                    synchronized (owner.lock)
                    {
                        if (active)
                        {
                            owner.address = canonicalName;
                            result = canonicalName;
                            owner.addresses = addressesStr;
                            owner.count--;
                            owner.lookups[slot] = null;
                            if (exi != null)
                            {
                                owner.notifyError(exi);
                            }
                            owner.notifyComplete(slot, exi);
                        }
                    }
                    break;
            }
        }
    }


}
