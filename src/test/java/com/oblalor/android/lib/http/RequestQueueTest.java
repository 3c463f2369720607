/*
 * A single cancellation test for the shared RequestQueue: 40 house-map loads are each cancelled
 * just after a worker takes them from the queue. A 41st load must still get its answer within 15
 * seconds. This shows the cancelled loads did not keep the workers from their connections.
 */
package com.oblalor.android.lib.http;

import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.request.MapHousingInfoRequest;
import com.oblalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertTrue;

/** Loads that are cancelled on their way, as the house map cancels its last load when it moves. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    /**
     * Every load asks for the same fixed corners and carries the given listener.
     */
    private static MapHousingInfoRequest mapLoad(CompletionListener listener) {
        MapHousingInfoRequest request = new MapHousingInfoRequest();
        request.northWestCorner = "39.93,116.39";
        request.southEastCorner = "39.90,116.42";
        request.setListener(listener);
        return request;
    }

    @Test
    public void loadsCancelledOnTheirWayLeaveTheNextLoadsToRun() throws Exception {
        BackendServer server = StandIn.start();
        RequestQueue queue = RequestQueue.getInstance();
        long start = System.currentTimeMillis();
        // more than the twelve workers' connections to one server
        for (int i = 0; i < 40; i++) {
            MapHousingInfoRequest load = mapLoad(request -> { });
            queue.enqueue(load);
            // cancelled once a worker has sent it
            while (true) {
                synchronized (queue) {
                    if (!queue.queue.contains(load)) {
                        break;
                    }
                }
            }
            // The flag is set only after a worker owns the load, so the cancel hits a load already
            // on its way.
            load.cancelled = true;
        }
        AtomicBoolean answered = new AtomicBoolean();
        queue.enqueue(mapLoad(request -> answered.set(true)));
        assertTrue(Screens.await(answered::get));
        // a worker kept from its connections waits 15 s for one
        assertTrue(System.currentTimeMillis() - start < 15000);
        server.stop();
    }
}
