/*
 * Rejects a ZK component value when the persistence manager's exists check finds that typed
 * literal already stored for the property behind the component's derived literal. The constructor
 * fetches the persistence manager from the web app's "pico" container. validate reads the
 * component's variable through a reflective getVar and builds the typed literal. It then asks the
 * manager about the owner's type, property, value, owner and session user context. Only a null
 * value, a failed conversion or a positive exists result throw; every other path lets the value
 * through.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.dvar.DerivedLiteral;
import com.fenterix.clerk.pfe.api.var.path.PropertyPath;
import com.fenterix.sw.Model;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import org.picocontainer.PicoContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Sessions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.mesg.MZul;

/**
 * Rejects values that are already stored for the same property of another owner.
 */
public class UniquenessConstraint implements Constraint
{
	private static final Logger LOG = LoggerFactory.getLogger( UniquenessConstraint.class );

	private URIRef _datatype;
	private CorePersistenceManager _pm;

	/**
	 * @param pDatatype datatype used to type the validated value
	 */
	public UniquenessConstraint( URIRef pDatatype )
	{
		_datatype = pDatatype;

		// Executions.getCurrent() is set only during a ZK execution, so this constraint must be
		// constructed while a request is being handled.
		PicoContainer pico = (PicoContainer) Executions.getCurrent().getDesktop().getWebApp().getAttribute( "pico" );
		_pm = pico.getComponent( CorePersistenceManager.class );
	}

	/**
	 * @see org.zkoss.zul.Constraint#validate(org.zkoss.zk.ui.Component,
	 *      java.lang.Object)
	 */
	@Override
	public void validate( Component pComponent, Object pObject )
	{
		LOG.debug( "--> validate( {}, {} )", pComponent, pObject );

		// A null value fails even when no datatype was given.
		if(pObject == null)
		{
			throw new WrongValueException( pComponent, MZul.ILLEGAL_VALUE, pObject );
		} else if(_datatype != null)
		{
			Variable var = getVar( pComponent );
			// Variables other than DerivedLiteral, including a null from getVar, are only warned
			// about and the value is accepted.
			if(!(var instanceof DerivedLiteral))
			{
				LOG.warn("Uniqueness constraint {} does not make sense on non-rw-derived literal {}",
						this, var);
			}
			else
			{
				boolean exists = false;
				try
				{
					@SuppressWarnings( "unchecked" )
					DerivedLiteral dvar = (DerivedLiteral)var;
	        		PropertyPath propertyPath = dvar.getRefProvider();
					// The raw component value is converted to a literal of the configured
					// datatype; if conversion gives no value, the input is rejected.
					Literal lvalue = DatatypeMappings.getInstance().toTypedLiteral( pObject, _datatype );
					Element powner = propertyPath.getPropertyOwner();
					if(lvalue == null || lvalue.getValue() == null)
					{
						throw new WrongValueException( pComponent, MZul.ILLEGAL_VALUE, pObject );
					}
					// With no property owner or no model, exists stays false and the value passes
					// unchecked.
					if(powner != null)
					{
						Model model = dvar.getDerivedFrom().getValue();
						if(model != null)
						{
							URIRef ownerType = model.getType( powner ).asURIRef();
							exists = _pm.exists( 
									ownerType,
									propertyPath.getProperty().asURIRef(),
									lvalue, 
		        					powner.asURIRef(),
		        					(UserContext)Sessions.getCurrent().getAttribute( "userContext" ),
		        					NativeDataSourceType.OnlineReadOnly);
							LOG.debug("pm.exists( {}, {}, {} ) returns {}", new Object[]{
									propertyPath.getProperty().asURIRef(),
									lvalue,
									powner.asURIRef(),
									exists });
						}
					}
				} catch (PersistenceException e)
				{
					// A persistence failure is logged only, so the value is accepted.
					LOG.error( e.getMessage(), e );
				}
				if(exists)
				{
					throw new WrongValueException( pComponent, MZul.ILLEGAL_VALUE, pObject );
				}
			}
		}
		LOG.debug( "<-- validate" );
	}

	/**
	 * Handle procedural variable for component.
	 * @param pComponent component to get procedural variable from.
	 * @return procedural variable associated to pComponent; null if not found.
	 */
	private static Variable getVar( Component pComponent )
	{
		Variable var = null;
		try
		{
			// Any component class with a public no-argument getVar works here; a missing method or
			// failed call is logged and gives null.
			var = (Variable)pComponent.getClass().getMethod( "getVar", new Class<?>[] {} )
						.invoke( pComponent );
		} catch (Exception e)
		{
			LOG.error( e.getMessage(), e );
		}
		return var;
	}

}
