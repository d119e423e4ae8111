/*
 * Wraps one Variable as a Param, paired with a printf-style format string that is "%s" unless one
 * is given.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.elements.Element;

public class StandaloneParam implements Param {

    private Variable _var;
    private String _format = "%s";

	private static final long serialVersionUID = -173076641182691180L;

    public StandaloneParam(Variable pLvar) {
        this("%s", pLvar);
    }

    public StandaloneParam(String pFormat, Variable pLvar) {
        _var = pLvar;
        _format = pFormat;
    }

    public Variable getVar() {
        return _var;
    }

    @Override
    public Object toJava(Element pElement) {
        // The element argument is ignored; the value depends only on the wrapped variable.
        return _var.toJava();
    }

    @Override
    public String getFormat() {
        return _format;
    }

}
