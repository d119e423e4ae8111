package com.fenterix.clerzk.lb;

import com.fenterix.sw.elements.Element;

/**
 * For any element, contains should be true exactly when getIndexOf returns a non-empty array.
 * Absence is an empty array, never null.
 */
public interface SortedModel {

  /**
   * Checks if object is part of this model.
   * 
   * @param pObject the object
   * @return true if it is, otherwise false
   */
  public boolean contains(Element pObject);

  /**
   * Returns the index(es) of the object, if it is part of this model. If not, an array of size 0
   * will be returned.
   * 
   * @param pObject the object
   * @return an array of size 0 (no index), of size 1 (unique index) or size > 1 (non-unique index)
   */
  public int[] getIndexOf(Element pObject);

}
