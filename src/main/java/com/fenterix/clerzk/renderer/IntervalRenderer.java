/*
 * Picks an image source for a value by testing it against a list of limits, each paired with a
 * boundary comparison and an image. add appends to three parallel lists after rejecting a limit
 * below the previous one. _getImage walks those lists in insertion order and returns the image of
 * the first limit whose test the value passes, or the renderer's null value when none passes or
 * the value is not Comparable.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.sw.epatterns.Boundary;

import java.util.ArrayList;
import java.util.List;

public class IntervalRenderer
   extends ImageLiteralRenderer
{
   /**
    * Parallel lists: index i of _intervals, _intervalBoundaries and _images together describe one
    * interval, so add must append to all three in step.
    */
   private List<Comparable> _intervals = new ArrayList<Comparable>(5);
   private List<Boundary> _intervalBoundaries = new ArrayList<Boundary>(5);
   private List<String> _images = new ArrayList<String>(5);

   private static final long serialVersionUID = -2381143647407350386L;

   public void add(Comparable pLimit,
                   Boundary pBoundary,
                   String pImageSrc)
   {
      //-- SANITY CHECKS --//
      checkNonNull(pLimit);
      checkNonNull(pBoundary);
      if(!_intervals.isEmpty()){
         int last = _intervals.size()-1;
         Comparable c = _intervals.get(last);
         // Limits must be non-decreasing in insertion order; an equal limit is accepted, so two
         // intervals may share a limit with different boundaries.
         int newLimitComparedTo = pLimit.compareTo(c);
         if(newLimitComparedTo < 0)
            throw new IllegalArgumentException(String.format("Limit %s must be greater than or equal to previous limit %s", pLimit, c));
         Boundary b = _intervalBoundaries.get(last);
         if(newLimitComparedTo == 0){ //-- equal limits
            switch(b){
               default:
                  break;
            }
         }else{ //-- not equal limits
            switch(b){
               default:
                  break;
            }
         }
      }
      //-- END OF SANITY CHECKS --//
      _intervals.add(pLimit);
      _intervalBoundaries.add(pBoundary);
      _images.add(pImageSrc);
   }

   private static void raiseIncoherentBoundaryException(Boundary pLast, Boundary pNew)
   {
      throw new IllegalArgumentException(
            String.format(
               "Attempt to create a new interval involving boundary %s, incoherent with previous boundary %s",
               pLast, pNew
            )
      );
   }

   @Override
   protected String _getImage(Object pNonNull)
   {
      String ret = getNullValue();
      if(pNonNull instanceof Comparable){
         Comparable c = (Comparable) pNonNull;
         // First match wins, so insertion order sets precedence: with limits 10 LT "a" then 20 LT
         // "b", the value 5 passes both tests but gets "a", while 15 fails the first and gets "b".
         for(int i = 0; i < _intervals.size(); i++){
            int comparisonResult = c.compareTo(_intervals.get(i));
            boolean found = false;
            // Any boundary other than the five handled here leaves found false, so that interval
            // never matches.
            switch(_intervalBoundaries.get(i)){
               case EQ:
                  found = comparisonResult == 0;
                  break;
               case GT:
                  found = comparisonResult > 0;
                  break;
               case GTE:
                  found = comparisonResult >= 0;
                  break;
               case LT:
                  found = comparisonResult < 0;
                  break;
               case LTE:
                  found = comparisonResult <= 0;
                  break;
            }
            if(found){
               ret = _images.get(i);
               break;
            }
         }
      }
      return ret;
   }
}
