/*
 * Builds both grids with an "sms-clients" map, starts the Factory with a client-side index and a
 * watched map, and watches "alice" and "bob". It then commits alice's entry and one of its
 * properties to the replication grid. It prints which watches fired, what the index holds, and
 * whether a later remove also cleared the event grid's copy.
 */
package com.syrerio.am.sms.map.objectgrid;

import com.ibm.websphere.objectgrid.BackingMap;
import com.ibm.websphere.objectgrid.ObjectGrid;
import com.ibm.websphere.objectgrid.ObjectGridManager;
import com.ibm.websphere.objectgrid.ObjectGridManagerFactory;
import com.ibm.websphere.objectgrid.Session;
import com.syrerio.am.sms.map.WatchMap;
import com.syrerio.am.sms.util.SMSVersion;

/**
 * \brief   Sets the map layer going on the in-memory grid of stubs/ and prints what it sees
 *
 * It sits in the Factory's package to read the client-side index, as the listener does.
 */
public class SMSExample
{
    public static final String CLASSNAME = "com.syrerio.am.sms.map.objectgrid.SMSExample";

    public static void main(String[] args) throws Exception
    {
        // The grid's part: both grids define the map, and grid 1's has the server's index
        ObjectGridManager manager = ObjectGridManagerFactory.getObjectGridManager();
        // These names match ObjectGridSession's EVENT_GRID and REPLICATION_GRID. Its initialize
        // throws DSessException if either grid is missing, so the grids must be created before
        // factory.initialize.
        ObjectGrid events = manager.createObjectGrid("sms-events");
        ObjectGrid replication = manager.createObjectGrid("sms-replication");
        // Grid 0 needs the map too, since Session.getMap throws ObjectGridException for an
        // undefined map.
        events.defineMap("sms-clients");
        BackingMap clients = replication.defineMap("sms-clients");
        EntryIndex serverIndex = new EntryIndex();
        serverIndex.setName("sms-entries");
        // The index reads getSMSMapKey(), so alice's EntryKey and PropertyKey share the index
        // value "alice".
        serverIndex.setAttributeName("SMSMapKey");
        clients.addMapIndexPlugin(serverIndex);
        clients.setObjectTransformer(new SMSObjectTransformer());

        // The caller's part
        Factory factory = new Factory();
        factory.initialize(null,null);
        factory.addClientSideIndex("sms-clients");
        WatchMap watches = factory.addWatchedMap("sms-clients","clients");
        Object aliceWatch = watches.addWatch("alice",null);
        Object bobWatch = watches.addWatch("bob",null);

        EntryKey alice = new EntryKey("clients","alice");
        Session nearCache = events.getSession();
        nearCache.begin();
        // Alice is in grid 0 before the replication commit, so the remove below has a copy there
        // to clear.
        nearCache.getMap("sms-clients").insert(alice,"session of alice");
        nearCache.commit();
        Session session = replication.getSession();
        session.begin();
        session.getMap("sms-clients").insert(alice,"session of alice");
        session.getMap("sms-clients").insert(new PropertyKey("clients","alice","lastAccess"),"10:45");
        session.commit();
        System.out.println("alice watch triggered: "+watches.waitWatch(aliceWatch,1000));
        // No commit uses key "bob", so this watch is expected to stay untriggered.
        System.out.println("bob watch triggered: "+watches.waitWatch(bobWatch,100));
        EntryIndex index = (EntryIndex) factory.getClientSideIndex("sms-clients");
        System.out.println("client-side index finds for alice: "+index.findAll("alice"));

        session.begin();
        session.getMap("sms-clients").remove(alice);
        session.commit();
        System.out.println("alice gone from grid 0: "+(events.getSession().getMap("sms-clients").get(alice) == null));

        System.out.println("SMS version "+SMSVersion.getSMSVersion()+" build "+SMSVersion.getSMSBuild());
        factory.shutdown(false);
    }
}
