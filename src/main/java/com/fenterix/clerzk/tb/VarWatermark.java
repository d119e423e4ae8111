package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.LiteralVar;

public class VarWatermark extends AbstractWatermark
{
	private LiteralVar _var;

	public VarWatermark( LiteralVar pVar )
	{
		super();
		// This constructor rejects a null var with IllegalArgumentException.
		this._var = checkNonNull( pVar, "var" );
	}

	/**
	 * @param pVar watermark text to set
	 * @param pColor watermark font color
	 */
	public VarWatermark( LiteralVar pVar, String pColor )
	{
		super( pColor );
		this._var = pVar;
	}

	@Override
	public String getValue()
	{
		Object aux = _var.toJava();
		// A null value gives null. Single quotes are backslash-escaped: it's becomes it\'s.
		return aux == null ? null : String.valueOf( aux ).replace( "'", "\\'" ); 
	}
}
