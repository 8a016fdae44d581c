/*
 * Runs three directory loaders one after another through StandIn.run against the local server.
 * Each listener appends its result list to the shared ended list, so positions 0, 1 and 2 hold the
 * countries, the top stations and the favourites in the order the tasks ran. The favourites
 * request is built from the ids of the first two top stations and must return them in that order.
 */
package com.caltetix.fm.radio.fmradio.asyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.interfaces.CategoryListener;
import com.caltetix.fm.radio.fmradio.interfaces.RadioListener;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The directory loaders that no screen test reaches, against the directory stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    private StandInServer server;
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    private final List<Object> ended = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a station listener that appends each delivered list to ended.
     */
    private RadioListener radios() {
        return new RadioListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemRadio> arrayList) {
                ended.add(arrayList);
            }
        };
    }

    /**
     * The cast is unchecked: the caller must ask for the element type that was actually stored at
     * position i.
     */
    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> list(int i) {
        return (ArrayList<T>) ended.get(i);
    }

    @Test
    public void directoryCountriesStationsAndFavourites() throws Exception {
        StandIn.run(new LoadCountry(new CategoryListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemCategory> arrayList) {
                ended.add(arrayList);
            }
        }, null));
        // The query asks for stations ordered by votes, highest first, from offset 0 with limit 3,
        // hence the three results checked below.
        StandIn.run(new LoadOnlineRadio(radios(), "?order=votes&reverse=true&offset=0&limit=3"));
        assertFalse(list(0).isEmpty());
        ArrayList<ItemRadio> top = list(1);
        assertEquals(3, top.size());
        // Sends the ids joined by a comma, for example "a,b" for the first two top stations.
        StandIn.run(new LoadOnlineFav(radios(), top.get(0).getId() + "," + top.get(1).getId()));
        ArrayList<ItemRadio> favourites = list(2);
        assertEquals(2, favourites.size());
        // Position 1 matching the second top station shows the favourites come back in the order
        // their ids were sent.
        assertEquals(top.get(1).getRadioTitle(), favourites.get(1).getRadioTitle());
    }
}
