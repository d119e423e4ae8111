/*
 * A timeline band that follows two observed variables, one for its date and one for its time zone.
 * Each setter moves the listener registration from the old variable to the new one and applies the
 * current value at once. notify routes change events to the matching update, and isActive reports
 * false while an event is handled. A date change also scrolls the client widget to centre on the
 * new date.
 */
package com.fenterix.clerzk.reporting;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import java.util.Date;
import java.util.TimeZone;

import org.zkforge.timeline.util.TimelineUtil;
import org.zkoss.zk.ui.util.Clients;

/**
 * Based on {@link org.zkforge.timeline.Bandinfo}
 * Not synchronized!
 */
public class Bandinfo extends org.zkforge.timeline.Bandinfo implements VarListener {

    private Variable _dateVar;
    private Variable _timezoneVar;
    
    private boolean _active = true;
    
    public void setDate(Variable pDateVar) {
        if (_dateVar != null)
            _dateVar.detach(this);
        _dateVar = pDateVar;
        if (_dateVar != null) {
            _dateVar.attach(this);
            // Applied at once so the band shows the variable's current value without waiting for a
            // change event.
            updateDate();
        }
    }
    
    public void setTimeZone(Variable pTimezoneVar) {
        if (_timezoneVar != null)
            _timezoneVar.detach(this);
        _timezoneVar = pTimezoneVar;
        if (_timezoneVar != null) {
            _timezoneVar.attach(this);
            updateTimezone();
        }
    }

    @Override
    public boolean isActive() {
        return _active;
    }

    @Override
    public void notify(VarEvent event) {
        try {
            _active = false;
            Variable eventSource = event.getSource();
            // Compared by reference; an event from neither current variable changes nothing.
            if (eventSource == _dateVar) {
                updateDate();
            } else if (eventSource == _timezoneVar) {
                updateTimezone();
            }
        } finally {
            _active = true;
        }
    }
    
    private void updateDate() {
        // Accepts a Date or a Long taken as epoch milliseconds; any other value, null included,
        // leaves the band unchanged.
        Object aux = _dateVar.toJava();
        Date date = null;
        if (aux instanceof Date) {
            date = (Date) aux;
        } else if (aux instanceof Long) {
            date = new Date(((Long) aux).longValue());
        }
        if (date != null) {
            // The Date argument selects the inherited setDate(Date) overload, not the Variable
            // setter above.
            setDate(date);
            // After the date changes, the client widget, found by its uuid, is scrolled to center
            // on it.
            Clients.evalJavaScript(
                String.format("zk.Widget.$( '#%s' ).scrollToCenter( '', '%s' )",getUuid(),TimelineUtil.formatDateTime(date)));
        }
    }
    
    private void updateTimezone() {
        Object timezone = _timezoneVar.toJava();
        if (timezone instanceof TimeZone)
            setTimeZone((TimeZone) timezone);
    }
  
}
