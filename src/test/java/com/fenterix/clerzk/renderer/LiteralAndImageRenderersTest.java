/*
 * Checks the renderers inside a live session of the example app, so that Locales.getCurrent() and
 * the session-scoped renderer resolve as they do in its pages. The literal renderers turn literals
 * into display text plus a Java value, while the expression renderers format parameters in their
 * own locale. The image and style renderers set attributes on a plain Listcell chosen by a value,
 * and each assertion reads the cell back right after a single render call.
 */
package com.fenterix.clerzk.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.zkoss.util.Locales;
import org.zkoss.zul.Listcell;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.epatterns.Boundary;

/**
 * The rules of the literal renderers and of the image renderers choosing an image by value, run
 * in a session of the example app as the components of its pages run them.
 */
public class LiteralAndImageRenderersTest {

	@Test
	public void literalsToTextAndJavaValues() throws Exception {
		ExamplePage.open("/listbox.zul").run(() -> {
			LocaleBasedLiteralRenderer lr = LocaleBasedLiteralRenderer.getSessionInstance();
			// The expected text is built with the same SHORT date format and locale, and the
			// calendar month is zero-based, so 6 stands for the literal's seventh month.
			LiteralValue date = lr.render(new Literal("2012-07-24", XSD.DATE));
			assertEquals(DateFormat.getDateInstance(DateFormat.SHORT, Locales.getCurrent())
					.format(new GregorianCalendar(2012, 6, 24).getTime()), date.getLiteral());
			LiteralValue number = lr.render(new Literal("1234.5", XSD.DECIMAL));
			// The text follows the locale's number format, while the value stays numeric;
			// compareTo is used because BigDecimal.equals would also compare the scale.
			assertEquals(NumberFormat.getInstance(Locales.getCurrent()).format(1234.5), number.getLiteral());
			assertEquals(0, new java.math.BigDecimal("1234.5").compareTo((java.math.BigDecimal) number.getValue()));
			// An untyped literal keeps its lexical form as its text.
			assertEquals("plain", lr.render(new Literal("plain")).getLiteral());
			URIRef ada = new URIRef("http://example.clerzk/ada");
			// A URIRef is not converted: the rendered value is the very same instance.
			assertSame(ada, lr.render(ada).getValue());
			// Null renders as an empty text rather than failing.
			assertEquals("", lr.render(null).getLiteral());

			// The pattern 000 pads to three digits, so 7 becomes 007, and n/a is the text shown
			// for null.
			FormatLiteralRenderer flr = new FormatLiteralRenderer(new DecimalFormat("000"), "n/a");
			assertEquals("007", flr.render(new Literal("7", XSD.INT)).getLiteral());
			// a value the format cannot take keeps its lexical form
			assertEquals("true", flr.render(XSD.TRUE).getLiteral());
			assertEquals("plain", flr.render(new Literal("plain")).getLiteral());
			assertEquals("n/a", flr.render(null).getLiteral());
		});
	}

	@Test
	public void expressionParamsFormattedInTheRenderersLocale() throws Exception {
		ExamplePage.open("/listbox.zul").run(() -> {
			// The renderer's own locale, not the session's, formats the parameter: with %,.2f
			// under Locale.GERMANY, 1234.5 becomes 1.234,50, which then fills the %s of the
			// expression.
			StandaloneLiteral price = new StandaloneLiteral("price", XSD.DECIMAL);
			price.setValue(new Literal("1234.5", XSD.DECIMAL));
			ExpressionTextRenderer text = new ExpressionTextRenderer("%s", Locale.GERMANY);
			text.addParam("%,.2f", price);
			assertEquals("1.234,50", text.render(null));
			// The listbox renderer formats its parameter in the same way and gives the result as a
			// literal value.
			com.fenterix.clerzk.lb.ExpressionRenderer cell = new com.fenterix.clerzk.lb.ExpressionRenderer("%s", Locale.GERMANY);
			cell.addParam("%,.2f", price);
			assertEquals("1.234,50", cell.getLiteralValue(null).getLiteral());
		});
	}

	@Test
	public void imagesChosenByValue() throws Exception {
		ExamplePage.open("/listbox.zul").run(() -> {
			Listcell cell = new Listcell();
			// With the flag true, a null value takes the image for false.
			new BooleanRenderer("yes.png", "no.png", true).renderImage(cell, null);
			assertEquals("no.png", cell.getImage());
			// The hover image is set on its own, apart from the plain image.
			new BooleanRenderer("yes.png", "no.png", false).renderHover(cell, Boolean.TRUE);
			assertEquals("yes.png", cell.getHoverImage());

			DiscreteValueRenderer discrete = new DiscreteValueRenderer();
			discrete.addMapping("a", "a.png");
			// The null key acts as the fallback, so b, which has no mapping, gets none.png.
			discrete.addMapping(null, "none.png");
			discrete.renderImage(cell, "b");
			assertEquals("none.png", cell.getImage());
			discrete.renderImage(cell, "a");
			assertEquals("a.png", cell.getImage());

			// the first interval that matches wins
			IntervalRenderer interval = new IntervalRenderer();
			// Traced: 9 is below 10 and gives low.png; 10 fails LT but meets EQ and gives ten.png;
			// 20 meets LTE 20 and gives mid.png; 21 matches nothing and gives the null value,
			// other.png.
			interval.add(10, Boundary.LT, "low.png");
			interval.add(10, Boundary.EQ, "ten.png");
			interval.add(20, Boundary.LTE, "mid.png");
			interval.setNullValue("other.png");
			for (Object[] expected : new Object[][] { { 9, "low.png" }, { 10, "ten.png" }, { 20, "mid.png" }, { 21, "other.png" } }) {
				interval.renderImage(cell, expected[0]);
				assertEquals(expected[1], cell.getImage());
			}
			try {
				// The limits must not decrease, so 5 after 20 is refused, and the message names
				// the rejected limit.
				interval.add(5, Boundary.GT, "x.png");
				throw new AssertionError("a limit below the last one was taken");
			} catch (IllegalArgumentException e) {
				assertTrue(e.getMessage().contains("5"));
			}

			// The flag selects the attribute: true writes the inline style and false writes the
			// sclass, as the two assertions below show.
			FixedStyleRenderer fixed = new FixedStyleRenderer("color:blue", true);
			CompoundStyleRenderer compound = new CompoundStyleRenderer();
			compound.add(fixed);
			compound.add(new FixedStyleRenderer("odd", false));
			// The compound renderer applies each added renderer to the same cell, so both
			// attributes end up set.
			compound.render(cell, null);
			assertEquals("color:blue", cell.getStyle());
			assertEquals("odd", cell.getSclass());
			// no condition verified: no style
			new ConditionalStyleRenderer().render(cell, null);
			assertNull(cell.getStyle());
		});
	}
}
