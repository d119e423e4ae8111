/*
 * Base for generators that render one component without recursing into children. The font starts
 * as plain 9-point Helvetica, and no provider is needed, so setProvider ignores its argument.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.fenterix.clerzk.misc.ITextElementGeneratorProvider;

public abstract class LeafITextElementGenerator extends AbstractITextElementGenerator
{
	protected LeafITextElementGenerator()
	{
		setFont(HELVETICA_9_BLACK);
	}

	@Override
	public boolean requiresProvider()
	{
		return false;
	}

	@Override
	public void setProvider(ITextElementGeneratorProvider pProvider)
	{
	}
}
