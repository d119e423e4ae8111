/*
 * Accepts only open events whose open flag equals the state given at construction, so one instance
 * matches opening and another closing; every other event type fails.
 */
package com.fenterix.clerzk.util;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.OpenEvent;

public class OnOpenCheck
    implements EventCheck
{
    private boolean _open;

    public OnOpenCheck( boolean pOpen )
    {
        _open = pOpen;
    }

    @Override
    public boolean meetsExpectedCondition( Event pEvent )
    {
        return ( pEvent instanceof OpenEvent )
            && ( _open == ( (OpenEvent)pEvent ).isOpen() );
    }

}
