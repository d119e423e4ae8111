/*
 * Holds one process-wide default decimal format. It is refreshed from the active project's UI
 * configuration whenever an index LOAD event reaches a listener instance. Decimal boxes read the
 * format through get when they have no format of their own.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;

public class DefaultDecimalNumberFormat implements IndexListener{

    /**
     * Static, so every instance writes the same value. The volatile modifier makes each new value
     * visible to other threads. The value starts out as an empty string.
     */
    private static volatile String VALUE = "";
    private Configuration _conf;

    public DefaultDecimalNumberFormat( Configuration pConf ) {
        _conf = checkNonNull( pConf, "configuration" );
    }

    public static String get(){
        return VALUE;
    }

    @Override
    public void onEvent( IndexEvent pEvent ) {
        switch ( pEvent.getType() ) {
            case LOAD:
                // On a LOAD event, the format is read through the configuration's web context; a
                // null result is stored as an empty string.
                String value = _conf.getWebContext().getActiveProject().getUiConf().getDecimalNumberFormat();
                VALUE = value == null ? "" : value;
                break;
        }
    }

    /**
     * Replaces the stored value directly, without the null-to-empty mapping that LOAD applies.
     */
    public static void set( String pNewValue ) {
        VALUE = pNewValue;
    }

    protected static <T> T checkNonNull( T t, String pParamName ) {
        if (t == null) {
            throw new IllegalArgumentException( "Null " + pParamName + "not allowed" );
        }
        return t;
    }

}
