/*
 * Computes facts about the integer keys of an element map: whether they run without gaps, and
 * which is the smallest and which the largest. Each method sorts a copy of the key set, leaving
 * the map unchanged, and rejects a null map with IllegalArgumentException.
 */
package com.fenterix.clerzk.util;

import com.fenterix.sw.elements.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Helper to derive index information from {@link Map map}s of
 * {@link Element elements} keyed by index.
 */
public class ElementAR
{
    /**
     * Sorted keys are consecutive when no two neighbours differ by more than one: {3,4,5} and a
     * single key pass, {1,2,4} fails at 4 minus 2, and an empty map passes.
     */
    public static boolean isConsecutive( Map<Integer, Element> pElements )
    {
        if( pElements == null )
        {
            throw new IllegalArgumentException( "Null not allowed" );
        }

        if( pElements.isEmpty() )
        {
            return true;
        }

        List<Integer> indices = order( pElements );
        Integer previous = indices.get( 0 );
        boolean consecutive = true;

        for( int i = 1; i < indices.size(); i++ )
        {
            if( ( indices.get( i ).intValue() - previous.intValue() ) > 1 )
            {
                consecutive = false;
                break;
            }
            else
            {
                previous = indices.get( i );
            }
        }

        return consecutive;
    }

    private static List<Integer> order( Map<Integer, Element> pElements )
    {
        List<Integer> indices = new ArrayList<Integer>( pElements.keySet() );
        Collections.sort( indices );
        return indices;
    }

    public static Integer getLowerIndex( Map<Integer, Element> pElements )
    {
        return getIndex( pElements, true );
    }

    public static Integer getUpperIndex( Map<Integer, Element> pElements )
    {
        return getIndex( pElements, false );
    }

    /**
     * Returns the first or the last of the sorted keys, or -1 for an empty map; for keys {5,2,9}
     * the lower index is 2 and the upper is 9. Map keys are unique, so the last position of the
     * sorted list is the map size minus one.
     */
    private static Integer getIndex( Map<Integer, Element> pElements, boolean pLower )
    {
        if( pElements == null )
        {
            throw new IllegalArgumentException( "Null not allowed" );
        }

        if( pElements.isEmpty() )
        {
            return -1;
        }
        else if( pElements.isEmpty() )
        {
            return -1;
        }
        else
        {
            return order( pElements ).get( pLower ? 0 : ( pElements.size() - 1 ) );
        }
    }
}
