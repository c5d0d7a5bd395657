/*
 * Tests Factory against the in-memory grids. setUp recreates both grids under the names
 * ObjectGridSession looks up, defines "sms-clients" on each with a key index on the replication
 * side, and initializes the factory. Tests commit through plain Sessions, then check what reached
 * the watches, the event grid's copy and the client-side index. Each commit calls the replication
 * listeners before it returns, so waitWatch with a 0 timeout can check a watch right after commit.
 */
package com.syrerio.am.sms.map.objectgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.websphere.objectgrid.ObjectGrid;
import com.ibm.websphere.objectgrid.ObjectGridManager;
import com.ibm.websphere.objectgrid.ObjectGridManagerFactory;
import com.ibm.websphere.objectgrid.ObjectMap;
import com.ibm.websphere.objectgrid.Session;
import com.syrerio.am.sms.map.SMSMapUpdate;
import com.syrerio.am.sms.map.WatchMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FactoryTest
{
    private ObjectGrid   _events;
    private ObjectGrid   _replication;
    private Factory      _factory = new Factory();
    /**
     * Every update the watch filter was offered, in arrival order.
     */
    private List         _updates = new ArrayList();
    private EntryKey     _entry = new EntryKey("clients","c1");
    private PropertyKey  _property = new PropertyKey("clients","c1","colour");

    @Before
    public void setUp() throws Exception
    {
        ObjectGridManager manager = ObjectGridManagerFactory.getObjectGridManager();
        // createObjectGrid replaces the previous test's grid of the same name, so each test starts
        // with empty maps.
        _events = manager.createObjectGrid("sms-events");
        _replication = manager.createObjectGrid("sms-replication");
        _events.defineMap("sms-clients");
        EntryIndex serverIndex = new EntryIndex();
        serverIndex.setAttributeName("SMSMapKey");
        _replication.defineMap("sms-clients").addMapIndexPlugin(serverIndex);
        _factory.initialize(null,null);
    }

    @After
    public void tearDown()
    {
        _factory.shutdown(false);
    }

    private Object watch(WatchMap watches)
    {
        // List.add returns true, so this filter records each update and accepts it.
        return watches.addWatch("c1",u -> _updates.add(u));
    }

    private static void commit(ObjectGrid grid,String op,Object key,Object value) throws Exception
    {
        Session session = grid.getSession();
        session.begin();
        ObjectMap map = session.getMap("sms-clients");
        if ( op.equals("insert") )
            map.insert(key,value);
        else if ( op.equals("update") )
            map.update(key,value);
        else
            map.remove(key);
        session.commit();
    }

    private Object nearCache(Object key) throws Exception
    {
        return _events.getSession().getMap("sms-clients").get(key);
    }

    @Test
    public void replicationGridCommitsReachTheWatchWithTheirOp() throws Exception
    {
        WatchMap watches = _factory.addWatchedMap("sms-clients","clients");
        // Ordered so the op types come out 1 to 5: entry insert, property insert, update, entry
        // delete, property delete.
        Object[][] steps = { {"insert",_entry,"v1"}, {"insert",_property,"red"}, {"update",_entry,"v2"},
                             {"remove",_entry,null}, {"remove",_property,null} };
        for ( int i = 0; i < steps.length; i++ ) {
            // A new watch per step, so each wait reflects only this step's commit.
            Object watch = watch(watches);
            commit(_replication,(String) steps[i][0],steps[i][1],steps[i][2]);
            assertTrue(watches.waitWatch(watch,0));
            assertEquals(i + 1,((SMSMapUpdate) _updates.get(i)).getOpType());
        }
        SMSMapUpdate property = (SMSMapUpdate) _updates.get(1);
        assertEquals("colour",property.getPropertyName());
        assertEquals("red",property.getAfter());
        SMSMapUpdate update = (SMSMapUpdate) _updates.get(2);
        // The update's before is the "v1" the insert left, and the delete's before is the updated
        // "v2".
        assertEquals("v1",update.getBefore());
        assertEquals("v2",update.getAfter());
        assertEquals("v2",((SMSMapUpdate) _updates.get(3)).getBefore());
    }

    @Test
    public void otherQualifiersAndNonSMSKeysTriggerNothing() throws Exception
    {
        WatchMap watches = _factory.addWatchedMap("sms-clients","clients");
        Object watch = watch(watches);
        // A different qualifier and a plain String key, neither of which should reach a "clients"
        // watch. removeWatch returns false for a watch that never fired.
        commit(_replication,"insert",new EntryKey("others","c1"),"v");
        commit(_replication,"insert","c1","v");
        assertFalse(watches.removeWatch(watch));
        assertTrue(_updates.isEmpty());
    }

    @Test
    public void deletesAndUnwatchedNameMapUpdatesLeaveTheNearCache() throws Exception
    {
        _factory.addWatchedMap("sms-clients","clients");
        EntryKey name = new EntryKey("nameMap","n1");
        commit(_events,"insert",_entry,"v");
        commit(_events,"insert",name,"v");
        commit(_replication,"insert",_entry,"v");
        commit(_replication,"insert",name,"v");
        // Inserting a "nameMap" key into the replication grid leaves the grid 0 copy, but the
        // update below is expected to drop it.
        assertEquals("v",nearCache(name));
        commit(_replication,"update",name,"w");
        assertNull(nearCache(name));
        // The watched entry's insert left its copy; only its remove clears it.
        assertEquals("v",nearCache(_entry));
        commit(_replication,"remove",_entry,null);
        assertNull(nearCache(_entry));
    }

    @Test
    public void shutdownStopsReplicationUntilInitializedAgain() throws Exception
    {
        SMSObjectTransformer transformer = new SMSObjectTransformer();
        _events.getMap("sms-clients").setObjectTransformer(new SMSObjectTransformer());
        _replication.getMap("sms-clients").setObjectTransformer(transformer);
        _factory.initialize(null,null);
        // After the second initialize, Factory takes the transformer of the replication grid's
        // map, not the event grid's.
        assertSame(transformer,_factory.getTransformer("sms-clients"));
        // A map defined in neither grid must not stop the next watched map from working.
        _factory.addWatchedMap("sms-missing","clients");
        WatchMap watches = _factory.addWatchedMap("sms-clients","clients");
        Object watch = watch(watches);
        _factory.shutdown(false);
        commit(_replication,"insert",_entry,"v");
        // After shutdown the commit reaches no watch.
        assertFalse(watches.waitWatch(watch,0));
        _factory.initialize(null,null);
        // After the factory is initialized again, a new watched map receives updates again.
        watches = _factory.addWatchedMap("sms-clients","clients");
        watch = watch(watches);
        commit(_replication,"update",_entry,"w");
        assertTrue(watches.waitWatch(watch,0));
    }

    @Test
    public void failedReplicationStartIsTriedAgainOnTheNextWatch() throws Exception
    {
        // sms-later is not defined yet, so this first call can't start replication on it.
        _factory.addWatchedMap("sms-later","clients");
        _replication.defineMap("sms-later");
        // Once the map exists and it is asked again, the factory is expected to start replication.
        WatchMap watches = _factory.addWatchedMap("sms-later","clients");
        Object watch = watch(watches);
        Session session = _replication.getSession();
        session.begin();
        session.getMap("sms-later").insert(_entry,"v");
        session.commit();
        assertTrue(watches.waitWatch(watch,0));
    }

    @Test
    public void clientSideIndexFollowsReplicationGridCommits() throws Exception
    {
        _factory.addClientSideIndex("sms-clients");
        _factory.addWatchedMap("sms-clients","clients");
        EntryIndex index = (EntryIndex) _factory.getClientSideIndex("sms-clients");
        assertEquals("SMSMapKey",index.getAttributeName());
        commit(_replication,"insert",_entry,"v");
        commit(_replication,"insert",_property,"red");
        // Both keys share getSMSMapKey() "c1". They come back in insert order, which EntryIndex's
        // LinkedHashSet keeps.
        assertEquals(Arrays.asList(_entry,_property),index.findAll("c1"));
        commit(_replication,"remove",_entry,null);
        // Removing the entry drops only its key; the property key stays indexed.
        assertEquals(Arrays.asList(_property),index.findAll("c1"));
    }
}
