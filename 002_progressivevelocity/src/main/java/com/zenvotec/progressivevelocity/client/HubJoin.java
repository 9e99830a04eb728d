/*
 * Attaches a HubSession.WorldMode to an object through a paired setter and getter.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.protocol.HubSession;

public interface HubJoin {
    void progressivevelocity$mode(HubSession.WorldMode mode);

    HubSession.WorldMode progressivevelocity$mode();
}
