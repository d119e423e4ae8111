/*
 * Registers the standard generator for each ZK component class and each project subclass. Lookup
 * is by exact class, so each subclass needs its own entry next to its ZK parent. Within each group
 * one generator instance is shared, so a change to its font or padding reaches every class in that
 * group; the two window classes each get their own VboxGenerator. Classes not listed here go to a
 * Joker, which renders their visible children.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.fenterix.clerzk.grid.Grid;
import com.fenterix.clerzk.lb.Listbox;
import com.fenterix.clerzk.misc.ITextElementGenerator2;
import com.fenterix.clerzk.misc.ITextElementGeneratorProvider;
import com.fenterix.clerzk.rg.SRadio;
import com.fenterix.clerzk.tb.Combo;
import com.fenterix.clerzk.tb.Combobox;
import com.fenterix.clerzk.tb.ComboboxByRef;
import com.fenterix.clerzk.tb.Memento;

import org.zkoss.zul.Box;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Decimalbox;
import org.zkoss.zul.Div;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Image;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Longbox;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Separator;
import org.zkoss.zul.Space;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Vbox;
import org.zkoss.zul.Vlayout;
import org.zkoss.zul.Window;

/**
 * Holds the standard mapping from ZK and project component classes to generators.
 */
public class DefaultITextElementGeneratorProvider extends AbstractITextElementGeneratorProvider
{
	/**
	 * Built when the class is initialized and shared by every caller of getInstance. Any generator
	 * reached through it and changed affects every print that uses this instance.
	 */
	private static ITextElementGeneratorProvider INSTANCE = new DefaultITextElementGeneratorProvider();
	
	/**
	 * A provider of its own, with its own generators, for a print whose configuration changes them.
	 */
	public DefaultITextElementGeneratorProvider()
	{
		super(new Joker());
	}

	public static ITextElementGeneratorProvider getInstance()
	{
		return INSTANCE;
	}

	@Override
	protected void init()
	{
		ITextElementGenerator2 g = new BoxGenerator();
		setMapping(Hlayout.class, g);
		setMapping(Vlayout.class, g);	
		// Hbox and Vbox go to the same BoxGenerator, which takes the direction from each box's
		// orient value.
		setMapping(Box.class, g);
		setMapping(Hbox.class, g);
		setMapping(Vbox.class, g);
		setMapping(Groupbox.class, new GroupboxGenerator());
		g = new HboxGenerator();
		// Div and Cell children are laid out side by side in one row.
		setMapping(Div.class, g);
		setMapping(Cell.class, g);
		setMapping(Image.class, new ImageGenerator());
		g = new InputElementGenerator();
		setMapping(Textbox.class, g);
		setMapping(Datebox.class, g);
		setMapping(Intbox.class, g);
		setMapping(Doublebox.class, g);
		setMapping(Decimalbox.class, g);
		setMapping(Longbox.class, g);
		setMapping(com.fenterix.clerzk.tb.Textbox.class, g);
		setMapping(com.fenterix.clerzk.tb.Datebox.class, g);
		setMapping(com.fenterix.clerzk.tb.Intbox.class, g);
		setMapping(com.fenterix.clerzk.tb.Doublebox.class, g);
		setMapping(com.fenterix.clerzk.tb.Decimalbox.class, g);
		setMapping(com.fenterix.clerzk.tb.Longbox.class, g);		
		// All comboboxes, the ZK one included, are printed as plain input text;
		// DropdownListGenerator is not registered here.
		setMapping(Combobox.class, g);
		setMapping(ComboboxByRef.class, g);
		setMapping(Combo.class, g);
		setMapping(Memento.class, g);
		setMapping(org.zkoss.zul.Combobox.class, g);
		g = new LabelGenerator();
		setMapping(Label.class, g);
		setMapping(com.fenterix.clerzk.label.Label.class, g);
		g = new RadioGenerator();
		setMapping(Radio.class, g);
		setMapping(SRadio.class, g);
		g = new SeparatorGenerator();
		setMapping(Separator.class, g);
		setMapping(Space.class, g);
		setMapping(Tabbox.class, new TabboxGenerator());
		g = new TableGenerator();
		setMapping(Grid.class, g);
		setMapping(org.zkoss.zul.Grid.class, g);
		setMapping(Listbox.class, g);
		setMapping(org.zkoss.zul.Listbox.class, g);
		setMapping(Window.class, new VboxGenerator());
		setMapping(com.fenterix.clerzk.misc.Window.class, new VboxGenerator());
	}
}
