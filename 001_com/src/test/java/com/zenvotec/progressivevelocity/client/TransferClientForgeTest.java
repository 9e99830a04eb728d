package com.zenvotec.progressivevelocity.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenvotec.progressivevelocity.protocol.TransferFrame;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Transfer capabilities on Forge: LoginListenerMixin answers the transfer query with loader bit 2. */
@Tag("forge")
class TransferClientForgeTest {
    @Test
    void capabilitiesCarryTheForgeBit() throws Exception {
        TransferClientTest.join();
        assertEquals(new TransferFrame(2, 77, 0x19 | 2, ""), TransferClientTest.capabilities);
    }
}
