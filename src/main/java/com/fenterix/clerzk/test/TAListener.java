/*
 * Parses a textbox's text, in a syntax fixed at construction (RDF/XML by default), into a fresh
 * model whenever a ZK event fires, and then installs that model. It shares the textbox and the
 * current model with a TAModelListener, which turns model changes back into text.
 */
package com.fenterix.clerzk.test;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;

public class TAListener implements EventListener {

  private ModelBuilder _mb;
  private TAModelListener _taml;
  private Container _ctn;
  private Syntax _syntax;

  public TAListener(TAModelListener taml, Container pContainer) {
    this(taml, pContainer, Syntax.RDF_XML);
  }

  public TAListener(TAModelListener taml, Container pContainer, Syntax pSyntax) {
    if (pSyntax == null) {
      throw new IllegalArgumentException("Null syntax not allowed");
    }
    _taml = taml;
    _mb = new MemMultiIndexModelBuilder();
    _mb.setContainersAsTriples(false);
    _ctn = pContainer;
    _syntax = pSyntax;
  }

  @Override
  public void onEvent(Event e) {
    try {
      Model m = _mb.newModelFromString(_syntax, _taml.getTextarea().getText());
      // Moving the listener before setValue keeps the old model from rewriting the textbox.
      _taml.getModel().removeModelListener(_taml);
      _taml.setModel(m);
      m.addModelListener(_taml);
      _ctn.setValue(m);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }
}
