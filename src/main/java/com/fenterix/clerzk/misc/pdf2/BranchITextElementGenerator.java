/*
 * Gives container generators their shared tools: filtering visible children, turning hflex into
 * column weights, and building borderless, top-left aligned tables and cells. Rendering recurses
 * through delveIntoComponent, which asks the injected provider for each child's generator, so
 * setProvider must have been called before generate. Cell padding defaults to 5 and is read again
 * each time a cell is built, so a change affects only cells built afterwards.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenterix.clerzk.misc.ITextElementGeneratorProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;

public abstract class BranchITextElementGenerator extends AbstractITextElementGenerator
{
	private float _structuralCellPadding = 5;
	private ITextElementGeneratorProvider _provider;

	public float getStructuralCellPadding()
	{
		return _structuralCellPadding;
	}

	public void setStructuralCellPadding(float pStructuralCellPadding)
	{
		_structuralCellPadding = pStructuralCellPadding;
	}

	@Override
	public boolean requiresProvider()
	{
		return true;
	}

	public ITextElementGeneratorProvider getProvider()
	{
		return _provider;
	}

	@Override
	public void setProvider(ITextElementGeneratorProvider pProvider)
	{
		_provider = pProvider;
	}

	public static int getVisibleChildrenCount(Component pComponent)
	{
		int i = 0;

		for (Component component : checkNonNull(pComponent,"component").getChildren())
		{
			// A child with id __DEBUG_WINDOW is never counted; getVisibleChildren applies the same
			// filter, so the two stay in agreement.
			if ("__DEBUG_WINDOW".equals(component.getId()))
			{
				continue;
			}
			
			if (component.isVisible())
			{
				i++;
			}
		}

		return i;
	}

	public static List<Component> getVisibleChildren(Component pParent)
	{
		checkNonNull(pParent, "parent");

		List<Component> actualChildren = pParent.getChildren();
		// Filtering a copy leaves the component's real child list untouched.
		List<Component> children = new ArrayList<Component>(actualChildren);
		for (Iterator<Component> i = children.iterator(); i.hasNext();)
		{
			Component child = i.next();
			if ("__DEBUG_WINDOW".equals(child.getId()) || !child.isVisible())
			{
				i.remove();
			}
		}
		return children;
	}
	
	/**
	 * Reads hflex as a whole number, so "3" gives 3. Null, non-numeric values such as "min" or
	 * "true", zero and negative values all give 1, as does any component that is not an
	 * HtmlBasedComponent.
	 */
	public static int getRelativeWidth(Component pComponent)
	{
		int rw = 1;
		if (pComponent instanceof HtmlBasedComponent)
		{
			HtmlBasedComponent htc = (HtmlBasedComponent)pComponent;
			String hflex = htc.getHflex();
			
			if (hflex != null)
			{
				try
				{
					rw = Integer.parseInt(hflex);
				}
				catch (Exception ex)
				{
					rw = 1;
				}
			}
			
			if (rw <= 0)
			{
				rw = 1;
			}
		}
		
		return rw;
	}
	
	public Element delveIntoComponent(Component pComponent, PdfWriter pWriter)
	{
		// The provider returns its joker for unmapped classes, so this yields an element for any
		// component unless the chosen generator throws.
		return getProvider().getGeneratorFor(pComponent).generate(pComponent, pWriter);
	}
	
	public PdfPTable distributeHorizontally(Element[] pElements)
	{
		// There is one equal-width column per element, so the result is a single row.
		PdfPTable table = buildStructuralTable(pElements.length);
		for (Element element : pElements)
		{
			PdfPCell c = buildStructuralCell();
			c.addElement(element);
			table.addCell(c);
		}
		
		return table;		
	}
	
	protected PdfPTable buildStructuralTable(int pColumnCount)
	{
		PdfPTable table = new PdfPTable(pColumnCount);
		applyStructuralTableAttributes(table);
		return table;
	}
	
	protected void applyStructuralTableAttributes(PdfPTable pTable)
	{
		pTable.setHorizontalAlignment(Element.ALIGN_LEFT);
		// Default-cell settings apply only to cells added as text or elements, such as the
		// groupbox caption. A PdfPCell passed to addCell keeps its own settings, which is why
		// buildStructuralCell sets border and alignment again.
		pTable.getDefaultCell().setBorder(0);
		pTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_TOP);
		pTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);		
	}
	
	protected PdfPTable buildStructuralTable(float[] pRelativeWidth)
	{
		PdfPTable table = new PdfPTable(pRelativeWidth);
		applyStructuralTableAttributes(table);
		return table;
	}
	
	protected PdfPCell buildStructuralCell()
	{
		PdfPCell c = new PdfPCell();
		c.setBorder(0);
		c.setHorizontalAlignment(Element.ALIGN_LEFT);
		c.setVerticalAlignment(0);
		c.setPadding(getStructuralCellPadding());
		
		return c;
	}
}
