/*
 * Sends box-like containers to a horizontal or a vertical layout generator. A Box goes vertical
 * only when its orient is "vertical" in any letter case; an Hlayout always goes horizontal and a
 * Vlayout always vertical. Any other component throws IllegalArgumentException.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenterix.clerzk.misc.ITextElementGenerator2;
import com.fenterix.clerzk.misc.ITextElementGeneratorProvider;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Box;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Vlayout;

public class BoxGenerator implements ITextElementGenerator2
{
	private HboxGenerator _hgen = new HboxGenerator();
	private VboxGenerator _vgen = new VboxGenerator();

	@Override
	public Element generate(Component pComp, PdfWriter pWriter)
	{
		ITextElementGenerator2 gen;
		if (pComp instanceof Box)
		{
			gen = "vertical".equalsIgnoreCase(((Box)pComp).getOrient()) ? _vgen : _hgen;
		}
		else if (pComp instanceof Hlayout)
		{
			gen = _hgen;
		}
		else if (pComp instanceof Vlayout)
		{
			gen = _vgen;
		}
		else
			throw new IllegalArgumentException("Cannot handle"+pComp);

		return gen.generate(pComp, pWriter);
	}

	@Override
	public boolean requiresProvider()
	{
		return true;
	}

	@Override
	public void setProvider(ITextElementGeneratorProvider pProvider)
	{
		// Both inner generators need the provider for their child recursion. Without this
		// forwarding, their delveIntoComponent calls would dereference a null provider.
		_hgen.setProvider(pProvider);
		_vgen.setProvider(pProvider);
	}
}
