/*
 * Binds a ZK combobox both ways to a LiteralVar and lists the texts the current user entered
 * before, kept per remember key in the "memento" cache. Var changes arrive through notify, which
 * posts onVarChange so that onEvent shows the value later in the event queue. User edits reach
 * onEvent as other events and are captured into the var. setRemember supplies the model and table
 * that onEvent adds new entries to, so it has to run before user input, and setVar registers the
 * listeners.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.aa.Utils;
import com.fenterix.clerk.cache.ClerkCacheManagerImpl;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Literal;

import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.ListModelList;

/**
 * Special combobox remembering values individually from user to user.
 */
public class Memento extends org.zkoss.zul.Combobox implements VarListener, EventListener
{
	private static final Logger LOG = LoggerFactory.getLogger(Memento.class);

	private LiteralVar _var;
	private MementoTable _table;
	/**
	 * _active is what isActive reports; onEvent sets it to false only while it captures a user
	 * value.
	 */
	private boolean _emptyStringEqualsNull = true, _active = true;
	private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();

	public Memento()
	{
		ComponentUtils.setUpFocusManagement(this);
	}

	/**
	 * Decides whether the null value representation
	 * should be considered as null when
	 * transporting the UI value to the pfd variable instance.
	 */
	public void setEmptyStringEqualsNull(boolean pEmptyStringEqualsNull) {_emptyStringEqualsNull = pEmptyStringEqualsNull;}

	/**Defines what exactly the null value should look like.*/
	public void setNullValueRepresentation(String pNullValueRepresentation)
	{
		_nullValueRepresentation = checkNonNull(pNullValueRepresentation, "null value representation");
	}

	/**
	 * True when no var is bound or the bound var has exactly one listener.
	 */
	public boolean isDeferrable()
	{
		return _var == null || _var.getListeners().size() == 1;
	}

	/**
	 * Attaches the combo to custom memory (of type {@link MementoTable}).
	 */
	@SuppressWarnings("unchecked")
	public void setRemember(String pRemember)
	{
		// Every combo using the same remember key shares one MementoTable; the first call for a
		// key creates it and stores it in the cache.
		Cache cache = ClerkCacheManagerImpl.getCacheManager().getCache("memento");
		Element element = cache.get(checkNonNull(pRemember, "remember"));
		if (element == null)
		{
			element = new Element(pRemember, new MementoTable());
			cache.put(element);
		}

		// The model shows the texts of the current user's literals only.
		_table = (MementoTable)element.getValue();
		List<String> values = new ArrayList<String>();
		for (Literal l : _table.get(Utils.fetchUserDetails().getUsername())) values.add(l.getValue());
		setModel(new ListModelList(values, true));
	}

	public void setVar(LiteralVar pVar)
	{
		// Binding the same var again returns at once, so the event listeners below are not added a
		// second time.
		if (pVar == _var) return;

		if (_var != null) _var.detach(this);
		_var = pVar;
		if (_var == null) return;

		ClientConstraintBuilder.dealWithVarConstraints(this, _var);

		_var.attach(this);
		addEventListener("onChange", this);
		addEventListener("onVarChange", this);

		// A null var value leaves the combo text as it is.
		if (_var.getValue() != null) updateValue();
		if (_var.isReadOnly()) setReadonly(true);
	}

	@Override
	public void onEvent(Event event)
	{
		// Any event other than onVarChange, such as onChange, is treated as user input.
		if ("onVarChange".equals(event.getName()))
			newVarValue((Literal)event.getData());
		else if (_var != null)
		{
			String
				aux = getValue();
			// For example, after setNullValueRepresentation("-"), a box showing "-" makes the var
			// capture null instead of the text.
			aux = _emptyStringEqualsNull && _nullValueRepresentation.equals(aux) ? null : aux;
			// The finally block turns listening back on even when capture throws.
			setListening(false);
			try
			{
				_var.capture(aux);

				// Only text that was typed rather than picked from the list (no selected index) is
				// remembered, and the table stores the var's literal after capture, not the raw
				// text.
				if (aux != null && getSelectedIndex() == -1)
				{
					final ListModelList
						lml = getModel();

					// New entries go to the top, in the model and in the user's table; the 17th
					// entry drops the oldest, so the list holds at most 16.
					if (!lml.contains(aux)) 
					{
						lml.add(0, aux);
						_table.add(Utils.fetchUserDetails().getUsername(), _var.getValue());
						if (lml.getSize() == 17) lml.remove(16);
					}
				}
			}
			catch (Exception ex)
			{
				// When capture fails, the error is logged and the rejected text is flagged on the
				// component.
				LOG.error(ex.getMessage(), ex);
				ComponentUtils.onWrongValue(this, aux);
			}
			finally
			{
				setListening(true);
			}
		}
	}

	@Override
	public ListModelList getModel() { return (ListModelList) super.getModel();}

	public boolean isActive() { return _active;}

	public void notify(VarEvent event) { updateValue();}

	protected void updateValue()
	{
		// Posting the event, rather than setting the text here, leaves the display to onEvent.
		Events.postEvent("onVarChange", this, _var.getValue());
	}

	protected void setListening(boolean pEnabled) {_active = pEnabled;}

	private void newVarValue(Literal pValue)
	{
		// Shows the label, validates it and selects the equal model entry; a null value leaves
		// nothing selected.
		getModel().clearSelection();

		if (pValue != null)
		{
			final String
				label = pValue.getValue();

			setRawValue(label);
			validate(getRawValue());
			getModel().addToSelection(label);
		}
		else setSelectedIndex(-1);
	}

	protected static <T> T checkNonNull(T t, String pParamName)
	{
		if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		else return t;
	}
}
