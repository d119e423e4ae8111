/*
 * Combines several ZK constraints into one, on both server and client. Server validation runs each
 * member in insertion order. The client form is a single JavaScript expression that builds a
 * compound constraint from the members that have a client-side form.
 */
package com.fenterix.clerzk.tb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.ClientConstraint;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.SimpleConstraint;

public class CompoundConstraint implements Constraint, ClientConstraint, Serializable {

    private List<Constraint> _constraints = new ArrayList<Constraint>(3);

    public CompoundConstraint add( Constraint pConstraint ) {
        if (pConstraint == null) { throw new IllegalArgumentException("Null not allowed"); }
        _constraints.add( pConstraint );
        return this;
    }

    public boolean remove( Constraint pConstraint ) {
        return _constraints.remove( pConstraint );
    }

    /**
     * Returns the backing list itself, so changes made through it alter the constraints that are
     * validated.
     */
    public List<Constraint> getConstraints(){
        return _constraints;
    }

    @Override
    public void validate( Component comp, Object value ) {
        // The first member that throws stops validation, so later members are not checked for that
        // value.
        for (Constraint constraint : _constraints ) {
            constraint.validate( comp, value );
        }
    }

    @Override
    public String getClientConstraint() {
        StringBuilder sb = new StringBuilder();
        for (Constraint cst : _constraints ) {
            // Members without a client form are skipped; they are still enforced on the server by
            // validate.
            if (! (cst instanceof ClientConstraint) ) { continue; }
            ClientConstraint cc = (ClientConstraint) cst;
            String aux = cc.getClientConstraint();
            // Quoted simple constraints are wrapped into a client-side SimpleConstraint
            if (cc instanceof SimpleConstraint) {
                // A client constraint that starts with a quote is wrapped. For example, 'no empty'
                // becomes new zul.inp.SimpleConstraint( 'no empty' ).
                if (aux.charAt( 0) == '\'') {
                    aux = String.format( "new zul.inp.SimpleConstraint( %s )", aux );
                }
            }
            sb.append( aux );
            sb.append( ',' );
        }
        // Removes the trailing comma. With two members the result reads [a,b]; with none it reads
        // [].
        if (sb.length() > 0) {
            sb.setLength( sb.length() - 1 );
        }
        return String.format( "new com.clerzk.constraint.CompoundConstraint( [%s] )", sb.toString() );
    }

    @Override
    public String getClientPackages(){
        // Lists the client packages that the generated expression refers to.
        return "com.clerzk.constraint,zul.db,zul.inp";
    }

}
