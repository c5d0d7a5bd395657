/*
 * Checks WatchMap directly: a watch fires only for an update to its own key that its filter, if
 * any, accepts.
 */
package com.syrerio.am.sms.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WatchMapTest
{
    private static SMSMapUpdate update(String key,Object after)
    {
        return new SMSMapUpdate("clients",key,3,null,after);
    }

    @Test
    public void updateFromAnotherThreadTriggersTheWatchOnItsKeyOnly() throws Exception
    {
        final WatchMap map = new WatchMap("clients");
        Object watch = map.addWatch("c1",null);
        Object other = map.addWatch("c2",null);
        // The notify may land before or during the 5000 ms wait; either way waitWatch should
        // return true.
        Thread notifier = new Thread(() -> map.notify(update("c1","v")));
        notifier.start();
        assertTrue(map.waitWatch(watch,5000));
        notifier.join();
        assertTrue(map.removeWatch(watch));
        assertFalse(map.waitWatch(other,50));
        assertFalse(map.removeWatch(other));
    }

    @Test
    public void watchRejectedByItsFilterWaitsForALaterUpdate()
    {
        WatchMap map = new WatchMap("clients");
        Object watch = map.addWatch("c1",u -> "wanted".equals(u.getAfter()));
        map.notify(update("c1","other"));
        // A 0 timeout checks without waiting. The filter rejected the "other" update, so the watch
        // is still unset.
        assertFalse(map.waitWatch(watch,0));
        map.notify(update("c1","wanted"));
        assertTrue(map.waitWatch(watch,0));
    }
}
