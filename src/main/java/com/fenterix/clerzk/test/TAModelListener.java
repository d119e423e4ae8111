/*
 * Keeps a textbox showing the current model as pretty-printed text in a set syntax, RDF/XML by
 * default. Each model change callback reruns update, which serializes the whole model again.
 * TAListener replaces the model through setModel.
 */
package com.fenterix.clerzk.test;

import com.fenterix.sw.Model;
import com.fenterix.sw.ModelListener;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.serial.dimpl.DefaultSerializer;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.zkoss.zul.Textbox;

public class TAModelListener implements ModelListener {

  private Serializer _s;
  private Textbox _ta;
  private Model _m;
  private Syntax _syntax;

  public TAModelListener(Textbox pTA, Model m) {
    this(pTA, m, Syntax.RDF_XML);
  }

  public TAModelListener(Textbox pTA, Model m, Syntax pSyntax) {
    if (pSyntax == null) {
      throw new IllegalArgumentException("Null syntax not allowed");
    }
    _ta = pTA;
    _m = m;
    _s = new DefaultSerializer();
    _s.setPretty(true);
    _syntax = pSyntax;
  }

  public Textbox getTextarea() {
    return _ta;
  }

  public Model getModel() {
    return _m;
  }

  /**
   * Only swaps the reference; the caller moves this listener from the old model to the new one, as
   * TAListener does.
   */
  public void setModel(Model pModel) {
    _m = pModel;
  }

  @Override
  public void modelChanged(Collection pAdded, Collection pRemoved) {
    update();
  }

  @Override
  public void elementAddition(
      ElementContainer pContainer, Map<Integer, Element> pElements) {
    update();
  }

  @Override
  public void elementRemoval(
      ElementContainer pContainer, Map<Integer, Element> pElements) {
    update();
  }

  public void update() {
    try {
      String value = _s.serialize(_m, _syntax);
      // Each URIRef held in a static field of XSD is found by reflection, and its full text in the
      // output is replaced by xsd: plus its local name, so one with local name string shows as
      // xsd:string.
      for (Field f : XSD.class.getDeclaredFields()) {
        Object actualValue = f.get(null);
        if (actualValue instanceof URIRef) {
          URIRef urir = (URIRef) actualValue;
          value = value.replace(
              urir.toString(), String.format("xsd:%s", urir.getLocalName()));
        }
      }
      _ta.setText(value);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
