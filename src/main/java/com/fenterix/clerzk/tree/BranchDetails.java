/*
 * Pairs a relative path, resolved from a node's element to find its children, with an open flag
 * that starts false.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.var.path.RelativePath;

public class BranchDetails {

  private RelativePath _path;
  private boolean _open = false;

  public boolean isOpen() {
    return _open;
  }

  public void setOpen(boolean pOpen) {
    _open = pOpen;
  }

  public RelativePath getPath() {
    return _path;
  }

  public void setPath(RelativePath pPath) {
    _path = pPath;
  }
}
