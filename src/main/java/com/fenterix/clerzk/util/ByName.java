/*
 * Accepts an event exactly when its name equals the name given at construction, compared
 * case-sensitively with String.equals.
 */
package com.fenterix.clerzk.util;

import org.zkoss.zk.ui.event.Event;

public class ByName
    implements EventCheck
{
    private String _eventName;

    public ByName( String pEventName )
    {
        _eventName = pEventName;
    }

    @Override
    public boolean meetsExpectedCondition( Event pEvent )
    {
        return _eventName.equals( pEvent.getName() );
    }

}
