/*
 * Orders combo items by their label text, with a single shared instance for callers.
 */
package com.fenterix.clerzk.tb;

import java.util.Comparator;

public class ComboitemComparator implements Comparator<org.zkoss.zul.Comboitem>{
    
    public static ComboitemComparator INSTANCE = new ComboitemComparator();

    @Override
    public int compare( org.zkoss.zul.Comboitem ci1, org.zkoss.zul.Comboitem ci2 ) {
        String lbl1 = ci1.getLabel();
        String lbl2 = ci2.getLabel();
        int ret = 0;
        // A null label sorts before any non-null label, and two null labels compare equal. For
        // example, null against "A" gives -1, and "A" against "B" gives the sign of
        // "A".compareTo("B"), which is negative.
        if (lbl1 == null && lbl2 != null) {
            ret = -1;
        } else if (lbl2 == null && lbl1 !=null ) {
            ret = 1;
        } else {
            ret = lbl1 == null ? 0 : lbl1.compareTo( lbl2 );
        }
        return ret;
    }

}
