/*
 * Checks how RideGetCardTaskResp picks its parts from the frames list that Gson parses. The first
 * frame tagged funId qrks_ping gives the cards and the level-up note. The first tagged
 * riding_task_info gives the tasks, and later frames are ignored. Without tags, frames are
 * classified by content. A null frame and a frame with an empty card list are passed over. A
 * missing frames array gives null.
 */
package com.didi.ride.biz.data.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ride cards board: the first card frame, the first task frame and the level-up note of one answer. */
@RunWith(RobolectricTestRunner.class)
public class RideGetCardTaskRespTest {

    /**
     * A plain Gson is used, so the JSON names must match the response class's fields exactly.
     */
    private static RideGetCardTaskResp read(String json) {
        return new Gson().fromJson(json, RideGetCardTaskResp.class);
    }

    @Test
    public void eachPartOfTheBoardComesFromTheFirstFrameOfItsKind() {
        RideGetCardTaskResp resp = read("{\"frames\":["
                + "{\"trackingInfo\":{\"funId\":\"riding_task_info\"},\"creativity\":{\"mainTaskResultList\":[{\"id\":7}],"
                + "\"extInfo\":{\"k\":\"v\"}}},"
                + "{\"trackingInfo\":{\"funId\":\"qrks_ping\"},\"creativity\":{\"list\":[{},{}],\"moreUrl\":\"https://example.org/cards\","
                + "\"tip\":\"2 cards\",\"userCardStatus\":1,\"grade\":\"V2\",\"comingUpgradeDisplayContext\":\"1 ride to V3\"}},"
                + "{\"creativity\":{\"list\":[{}],\"tip\":\"later cards\"}}]}");

        // The untagged third frame also has a card list and tip but comes later, so the tagged
        // second frame's 2 cards and tip are read.
        RideGetRideCardsResult cards = resp.getFirstCardsResp();
        assertEquals(2, cards.list.size());
        assertEquals("https://example.org/cards", cards.moreUrl);
        assertEquals("2 cards", cards.tip);
        assertEquals(1, cards.userCardStatus);

        RideGetCardTaskResp.Tasks tasks = resp.getFirstTasksResp();
        assertEquals(1, tasks.list.size());
        assertEquals(7L, tasks.list.get(0).id);
        assertEquals("v", tasks.extInfo.get("k"));

        assertEquals("V2", resp.getComingUpgradeDisplayContext().grade);
        assertEquals("1 ride to V3", resp.getComingUpgradeDisplayContext().comingUpgradeDisplayContext);
    }

    @Test
    public void withoutTrackingInfoTheContentDecidesAndEmptyFramesGiveNothing() {
        RideGetCardTaskResp untagged = read("{\"frames\":[null,{\"creativity\":{\"list\":[]}},"
                + "{\"creativity\":{\"mainTaskResultList\":[{\"id\":3}]}},{\"creativity\":{\"list\":[{}],\"tip\":\"t\"}}]}");
        assertEquals("t", untagged.getFirstCardsResp().tip);
        assertEquals(3L, untagged.getFirstTasksResp().list.get(0).id);
        // Content alone finds cards and tasks but not the level-up note, which is null without a
        // qrks_ping frame.
        assertNull(untagged.getComingUpgradeDisplayContext());

        RideGetCardTaskResp empty = read("{}");
        assertNull(empty.getFirstCardsResp());
        assertNull(empty.getFirstTasksResp());
    }
}
