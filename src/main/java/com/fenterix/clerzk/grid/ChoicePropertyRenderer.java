/*
 * Shows a property of a container's element as a drop-down list whose options come from a
 * collection variable, and writes the user's pick back. Each constructor stores the choices and
 * wraps the single cell renderer in a one-element array. Creation builds a select-mold listbox
 * bound to the choices; its onSelect listener sets the property to the selected item's value while
 * _active is cleared. specificRender resolves the current property value and selects the matching
 * row of the list model.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.lb.CellRenderer;
import com.fenterix.clerzk.lb.LItemRenderer;
import com.fenterix.clerzk.lb.Listbox;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import org.zkoss.zk.ui.event.Event;

public class ChoicePropertyRenderer extends AbstractColPropertyRenderer<Listbox>
{
  /**
   * Options offered by the list; every constructor passes it through checkNonNull.
   */
  private CollectionVar _choices;
  
  /**
   * Holds exactly one cell renderer; the array form is what is passed to LItemRenderer.
   */
  private CellRenderer[] _cellRenderer;
  
  public ChoicePropertyRenderer( CollectionVar pChoices,
		  						CellRenderer pCellRenderer,
                                Container pContainer,
                                URIRef... pProperties )
  {
    super( pContainer, pProperties );
    _choices = checkNonNull( pChoices );
    _cellRenderer = new CellRenderer[] { checkNonNull(pCellRenderer) };
  }
  
  public ChoicePropertyRenderer( CollectionVar pChoices,
		  						CellRenderer pCellRenderer,
		  						LiteralRenderer pLiteralRenderer,
                                Container pContainer,
                                URIRef... pProperties )
  {
    super( pLiteralRenderer,
           pContainer, 
           pProperties );
    _choices = checkNonNull( pChoices );
    _cellRenderer = new CellRenderer[] { checkNonNull(pCellRenderer) };
  }
  
  public ChoicePropertyRenderer( CollectionVar pChoices,
		  						CellRenderer pCellRenderer,
                                Container pContainer,
                                RelativePath pPath )
  {
    super( pContainer, pPath );
    _choices = checkNonNull( pChoices );
    _cellRenderer = new CellRenderer[] { checkNonNull(pCellRenderer) };
  }
  
  public ChoicePropertyRenderer( CollectionVar pChoices,
		  						CellRenderer pCellRenderer,
		  						LiteralRenderer pLiteralRenderer,
                                Container pContainer,
                                RelativePath pPath )
  {
    super( pLiteralRenderer, pContainer, pPath );
    _choices = checkNonNull( pChoices );
    _cellRenderer = new CellRenderer[] { checkNonNull(pCellRenderer) };
  }

  @Override
  protected Listbox _createComponent(final Element pValue)
  {
  	try
  	{
	    Listbox lb = new Listbox();
	    // The select mold shows the listbox as a drop-down rather than a list.
	    lb.setMold( "select" );
	    // The collection is cast to Variable, so the object passed in must also be a Variable or
	    // this throws ClassCastException.
	    lb.setModelVar( (Variable) _choices );
	    lb.setRenderer( new LItemRenderer( _cellRenderer ) );
	    lb.addEventListener( "onSelect",
                             new SerializableEventListener() {
	private static final long serialVersionUID = -3254727997459921204L;

	public void onEvent( Event event ) throws Exception
        { 
        	_active = false;
        	try {
        		// The selected item's value must be an Element for this cast; _active is restored
        		// in finally even if the write fails.
        		getPropertyRenderer().setValue(pValue, 
              (Element) lb.getSelectedItem().getValue() );
        	}
        	finally{
        		_active = true;
        	}
        }
      } );
	    lb.afterCompose();
	    return lb;
  	}	
  	catch(Exception e) {
  		throw new RuntimeException( "Shouldn't happen" );
  	}
  }

  @Override
  protected void specificRender( Listbox pListbox, Element pValue )
  {
    Element aux = getPropertyRenderer().resolveOne( pValue );
    // When the current value is not among the choices nothing is selected, so the listbox keeps
    // its previous selection.
    if ( _choices.contains( aux ) )
      for ( int i = 0; i < pListbox.getModel().getSize(); i++ )
      {
        Object o = pListbox.getModel().getElementAt( i );
        // Matches by identity or by equals, so a null value can only match a null model entry.
        // Example: with model [a, b, c] and a value equal to b, index 1 is selected and the loop
        // stops there.
        if ( aux == o || ( aux != null && aux.equals( o ) ) )
        {
          pListbox.setSelectedIndex( i );
          break;
        }
      }
  }
}
