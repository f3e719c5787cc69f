/*
 * Marker event posted on the EventBus to ask for a reload of the DI bill list; getSource returns
 * null.
 */
package com.galdenix.bee.window.event;

import org.bushe.swing.event.EventServiceEvent;

public class RefreshDaftarKamarEvent implements EventServiceEvent{

    @Override
    public Object getSource() {
        return null;
    }

}
