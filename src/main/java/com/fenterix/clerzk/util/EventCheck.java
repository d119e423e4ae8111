/*
 * Test that an event must pass, as used by name and open-state checks.
 */
package com.fenterix.clerzk.util;

import org.zkoss.zk.ui.event.Event;

public interface EventCheck
{
    public boolean meetsExpectedCondition( Event pEvent );
}
