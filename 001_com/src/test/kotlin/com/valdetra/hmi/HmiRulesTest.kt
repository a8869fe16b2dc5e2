package com.valdetra.hmi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the vehicle HMI rests on. */
class HmiRulesTest {

    @Test
    fun messagesAndEventsArePackedAsThePagesReadThem() {
        val manager = InfoManager.manager
        assertEquals("{\"type\":1,\"event\":\"vehicle_speed\",\"value\":\"60\"}", manager.packMessage("vehicle_speed", "60"))
        assertEquals("{\"type\":1,\"event\":\"request_state\"}", manager.packMessage("request_state"))
        assertEquals("{\"position\":1,\"isTurn\":true,\"event\":\"vehicle_turn\"}", manager.packEvent(TurnState(1, true)))
    }

    @Test
    fun signalerTakesAValueOnlyWhenItIsSeenMaxCntTimesInARow() {
        val lane = Signaler(0, 3)
        assertEquals(listOf(false, false, true), List(3) { lane.update(1) })
        // one other value in between starts the count again
        assertEquals(listOf(false, false, false, false, false, true), listOf(2, 2, 1, 2, 2, 2).map { lane.update(it) })
        assertEquals(2, lane.current())
        lane.reset(5, 3)
        assertTrue(lane.check(5))
    }
}
