/*
 * Renders a component that has no registered generator through its visible children. With none it
 * gives an empty chunk, with one it passes the child's element through without a wrapping table,
 * and with two or more it builds a row of equal-width columns.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfWriter;

import java.util.List;

import org.zkoss.zk.ui.Component;

public class Joker extends BranchITextElementGenerator
{
	@Override
	public Element generate(Component pComp, PdfWriter pWriter)
	{
		Element e;
		
		List<Component> visibleChildren = getVisibleChildren(pComp);
		
		switch (visibleChildren.size())
		{
			case 0:
			{
				e = new Chunk();
			}
			break;
			default:
			{
				Element[] childrenAsElements = new Element[visibleChildren.size()];
				for (int i=0;i<childrenAsElements.length;++i)
				{
					childrenAsElements[i] = delveIntoComponent(visibleChildren.get(i), pWriter);
				}
						
				e = distributeHorizontally(childrenAsElements);
			}
			break;
			// Although default comes before this case, a size of 1 still takes this branch.
			case 1:
			{
				e = delveIntoComponent(visibleChildren.get(0), pWriter);				
			}
			break;		
		}

		return e;
	}
}
