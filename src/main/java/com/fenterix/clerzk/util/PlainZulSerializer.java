/*
 * Turns a ZK component tree into ZUL-like markup that holds only tags and plain attribute values.
 * When the class loads, a reflection pass over a fixed set of component classes builds an entry
 * for each exact class. Each entry holds a tag, which is the lower-case simple name, and a map
 * from attribute names to no-argument getters that return strings, booleans or numbers, minus a
 * global exclusion list and a per-class one. render walks the tree depth first, writing an opening
 * tag with each non-empty allowed value, then the children, then the closing tag. The lookup maps
 * are built once and afterwards only read.
 */
package com.fenterix.clerzk.util;

import com.fenterix.clerzk.label.Label;
import com.fenterix.clerzk.misc.Window;
import com.fenterix.clerzk.rg.SRadio;
import com.fenterix.clerzk.rg.SRadiogroup;
import com.fenterix.clerzk.tab.Tab;
import com.fenterix.clerzk.tb.ComboboxByRef;
import com.fenterix.clerzk.tb.Memento;
import com.fenterix.clerzk.tb.Textbox;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.A;
import org.zkoss.zul.Area;
import org.zkoss.zul.Audio;
import org.zkoss.zul.Auxhead;
import org.zkoss.zul.Auxheader;
import org.zkoss.zul.Bandbox;
import org.zkoss.zul.Bandpopup;
import org.zkoss.zul.Borderlayout;
import org.zkoss.zul.Box;
import org.zkoss.zul.Button;
import org.zkoss.zul.Calendar;
import org.zkoss.zul.Captcha;
import org.zkoss.zul.Caption;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Center;
import org.zkoss.zul.Chart;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Column;
import org.zkoss.zul.Columns;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Decimalbox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Div;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Doublespinner;
import org.zkoss.zul.East;
import org.zkoss.zul.Filedownload;
import org.zkoss.zul.Fileupload;
import org.zkoss.zul.Flash;
import org.zkoss.zul.Flashchart;
import org.zkoss.zul.Foot;
import org.zkoss.zul.Footer;
import org.zkoss.zul.Frozen;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Group;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Groupfoot;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Html;
import org.zkoss.zul.Iframe;
import org.zkoss.zul.Image;
import org.zkoss.zul.Imagemap;
import org.zkoss.zul.Include;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Layout;
import org.zkoss.zul.LayoutRegion;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listfoot;
import org.zkoss.zul.Listfooter;
import org.zkoss.zul.Listgroup;
import org.zkoss.zul.Listgroupfoot;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listheader;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Longbox;
import org.zkoss.zul.Menu;
import org.zkoss.zul.Menubar;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Menuseparator;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.North;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Panelchildren;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Progressmeter;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;
import org.zkoss.zul.Separator;
import org.zkoss.zul.Slider;
import org.zkoss.zul.South;
import org.zkoss.zul.Space;
import org.zkoss.zul.Span;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Splitter;
import org.zkoss.zul.Style;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Tabpanels;
import org.zkoss.zul.Tabs;
import org.zkoss.zul.Timebox;
import org.zkoss.zul.Timer;
import org.zkoss.zul.Toolbar;
import org.zkoss.zul.Toolbarbutton;
import org.zkoss.zul.Tree;
import org.zkoss.zul.Treecell;
import org.zkoss.zul.Treechildren;
import org.zkoss.zul.Treecol;
import org.zkoss.zul.Treecols;
import org.zkoss.zul.Treefoot;
import org.zkoss.zul.Treefooter;
import org.zkoss.zul.Treeitem;
import org.zkoss.zul.Treerow;
import org.zkoss.zul.Vbox;
import org.zkoss.zul.Vlayout;
import org.zkoss.zul.West;

/**
 * Serializes ZUL (ZK pages) in a PLAIN WAY,
 * without associated information to data-binding capabilities.
 */
public class PlainZulSerializer {

	private static final Logger LOG = LoggerFactory.getLogger( PlainZulSerializer.class );

	/**
	 * Keyed by exact runtime class, so a subclass of a listed component has no entry, and _render
	 * drops it along with everything under it.
	 */
	private static Map<Class,PlainZulComponentInfo> COMP_2_TAG = initComp2TagMap();

	/**
	 * Values that are left out even when a getter returns them, keyed by attribute name for every
	 * component. The check calls contains on the boxed getter result, so the Integer 0 matches an
	 * int getter returning 0 but not a Long 0.
	 */
	private static Map<String,Collection<Object>> FORBIDDEN_ATT_VALUES =
		initForbiddenAttValues();

	private PlainZulSerializer() {
	}

	@SuppressWarnings("unchecked")
	private static Map<String,Collection<Object>> initForbiddenAttValues() {
		Map<String,Collection<Object>> forbiddenAttValues =
			new HashMap<String,Collection<Object>>();

		// A cols of 0 writes nothing, while cols 3 writes cols='3'.
		forbiddenAttValues.put( "cols", Collections.singleton((Object)0) );

		return forbiddenAttValues;
	}

	/**
	 * Reads the public no-argument getters of each listed class, turns getFoo and isFoo into foo,
	 * keeps the names allowed by both exclusion lists, and records the tag plus
	 * attribute-to-getter pairs.
	 */
	private static Map<Class,PlainZulComponentInfo> initComp2TagMap() {

		// Only getters returning these types become attributes.
		Set<Class<?>> validReturnTypes = new HashSet<Class<?>>();
		validReturnTypes.add( String.class );
		validReturnTypes.add( Boolean.class );
		// The TYPE entries are needed because getReturnType reports the primitive int, not
		// Integer, for a getter declared as returning int.
		validReturnTypes.add( Boolean.TYPE );
		validReturnTypes.add( Integer.class );
		validReturnTypes.add( Integer.TYPE );
		validReturnTypes.add( Long.class );
		validReturnTypes.add( Long.TYPE );
		validReturnTypes.add( Float.class );
		validReturnTypes.add( Float.TYPE );
		validReturnTypes.add( Double.class );
		validReturnTypes.add( Double.TYPE );
		validReturnTypes.add( BigInteger.class );
		validReturnTypes.add( BigDecimal.class );

		// These are matched against the derived attribute name, not the method name, so both getId
		// and an isId would be excluded as id.
		Set<String> forbiddenAtts = new HashSet<String>();
		forbiddenAtts.add( "active" );
		forbiddenAtts.add( "autodisable" );
		forbiddenAtts.add( "bgRGB" );
		forbiddenAtts.add( "childable" );
		forbiddenAtts.add( "collapsible" );
		forbiddenAtts.add( "columnIndex" );
		forbiddenAtts.add( "container" );
		forbiddenAtts.add( "deferrable" );
		forbiddenAtts.add( "draggable" );
		forbiddenAtts.add( "droppable" );
		forbiddenAtts.add( "empty" );
		forbiddenAtts.add( "emptyStringEqualsNull" );
		forbiddenAtts.add( "fontRGB" );
		forbiddenAtts.add( "groupCount" );
		forbiddenAtts.add( "groupfootIndex" );
		forbiddenAtts.add( "horizontal" );
		forbiddenAtts.add( "id" );
		forbiddenAtts.add( "imageAssigned" );
		forbiddenAtts.add( "imgTag" );
		forbiddenAtts.add( "index" );
		forbiddenAtts.add( "intHeight" );
		forbiddenAtts.add( "intWidth" );
		forbiddenAtts.add( "invalidated" );
		forbiddenAtts.add( "itemCount" );
		forbiddenAtts.add( "level" );
		forbiddenAtts.add( "listgroupfootIndex" );
		forbiddenAtts.add( "loaded" );
		forbiddenAtts.add( "name" );
		forbiddenAtts.add( "nullSelectionAllowed" );
		forbiddenAtts.add( "nullValue" );
		forbiddenAtts.add( "nullValueRepresentation" );
		forbiddenAtts.add( "pageCount" );
		forbiddenAtts.add( "rawText" );
		forbiddenAtts.add( "rawValue" );
		forbiddenAtts.add( "renderdefer" );
		forbiddenAtts.add( "roundingMode" );
		forbiddenAtts.add( "selectedCount" );
		forbiddenAtts.add( "selectedIndex" );
		forbiddenAtts.add( "stubonly" );
		forbiddenAtts.add( "text" );
		forbiddenAtts.add( "topmost" );
		forbiddenAtts.add( "uuid" );
		forbiddenAtts.add( "valid" );
		forbiddenAtts.add( "vertical" );
		forbiddenAtts.add( "visibleItemCount" );
		// Both spellings are listed because only the first letter is lowered: getZIndex derives
		// zIndex and getZindex derives zindex.
		forbiddenAtts.add( "zIndex" );
		forbiddenAtts.add( "zindex" );

		// forbiddenAttsByComponent: each component may have its own forbidden attributes.
		Map<Class<?>,Set<String>> forbiddenAttsByComponent =
			new HashMap<Class<?>,Set<String>>();

		// One set is shared by the plain ZUL typed boxes and the same-named tb classes, so adding
		// a name to it excludes that name for all of them.
		Set<String> typedInputBoxForbiddenAtts =
			new HashSet<String>();
		typedInputBoxForbiddenAtts.add( "multiline" );
		typedInputBoxForbiddenAtts.add( "type" );
		typedInputBoxForbiddenAtts.add( "realFormat" );
		forbiddenAttsByComponent.put( Intbox.class    , typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( com.fenterix.clerzk.tb.Intbox.class, typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( Datebox.class    , typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( com.fenterix.clerzk.tb.Datebox.class, typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( Decimalbox.class , typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( com.fenterix.clerzk.tb.Decimalbox.class, typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( Doublebox.class  , typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( com.fenterix.clerzk.tb.Doublebox.class, typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( Longbox.class    , typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( com.fenterix.clerzk.tb.Longbox.class, typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( Spinner.class    , typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( com.fenterix.clerzk.tb.Spinner.class, typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( Timebox.class    , typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( com.fenterix.clerzk.tb.Timebox.class, typedInputBoxForbiddenAtts );
		forbiddenAttsByComponent.put( Doublespinner.class, typedInputBoxForbiddenAtts );

		// Popups are written without their visible state.
		forbiddenAttsByComponent.put( Menupopup.class  , Collections.singleton( "visible" ) );
		forbiddenAttsByComponent.put( Popup.class      , Collections.singleton( "visible" ) );
		forbiddenAttsByComponent.put( Tabpanel.class   , Collections.singleton( "selected" ) );
		forbiddenAttsByComponent.put( Splitter.class   , Collections.singleton( "orient" ) );
		// Items and cells have a read-only maxlength. The label and image of an item or a tree row
		// are its first cell's, which are written with the cell.
		forbiddenAttsByComponent.put( Listitem.class   , new HashSet<String>( Arrays.asList( "label", "image", "src", "maxlength" ) ) );
		forbiddenAttsByComponent.put( Listcell.class   , Collections.singleton( "maxlength" ) );
		forbiddenAttsByComponent.put( Listgroup.class  , Collections.singleton( "maxlength" ) );
		forbiddenAttsByComponent.put( Listgroupfoot.class, Collections.singleton( "maxlength" ) );
		forbiddenAttsByComponent.put( Treecell.class   , Collections.singleton( "maxlength" ) );
		forbiddenAttsByComponent.put( Treeitem.class   , new HashSet<String>( Arrays.asList( "label", "image", "src" ) ) );
		forbiddenAttsByComponent.put( Treerow.class    , new HashSet<String>( Arrays.asList( "label", "image" ) ) );
		// Layout regions have a read-only position.
		for ( Class<?> region : new Class<?>[] { LayoutRegion.class, North.class, South.class, East.class, West.class, Center.class } ) {
			// The exclusion lookup uses the exact class, so North does not inherit the
			// LayoutRegion entry, and each region class needs its own entry.
			forbiddenAttsByComponent.put( region, Collections.singleton( "position" ) );
		}

		// The ZUL classes and the com.fenterix.clerzk classes with the same simple name get the same
		// tag, so both render as, for example, label.
		Set<Class<?>> components = new HashSet<Class<?>>();
		components.add( A.class );
		components.add( Area.class );
		components.add( Audio.class );
		components.add( Auxhead.class );
		components.add( Auxheader.class );
		components.add( Bandbox.class );
		components.add( Bandpopup.class );
		components.add( Borderlayout.class );
		components.add( Box.class );
		components.add( Button.class );
		components.add( Calendar.class );
		components.add( Captcha.class );
		components.add( Caption.class );
		components.add( Cell.class );
		components.add( Center.class );
		components.add( Chart.class );
		components.add( Checkbox.class );
		components.add( Column.class );
		components.add( Columns.class );
		components.add( Combobox.class );
		components.add( ComboboxByRef.class );
		components.add( Comboitem.class );
		components.add( com.fenterix.clerzk.tb.Datebox.class );
		components.add( Datebox.class );
		components.add( com.fenterix.clerzk.tb.Decimalbox.class );
		components.add( Decimalbox.class );
		components.add( Detail.class );
		components.add( Div.class );
		components.add( Doublebox.class );
		components.add( com.fenterix.clerzk.tb.Doublebox.class );
		components.add( Doublespinner.class );
		components.add( East.class );
		components.add( Filedownload.class );
		components.add( Fileupload.class );
		components.add( Flash.class );
		components.add( Flashchart.class );
		components.add( Foot.class );
		components.add( Footer.class );
		components.add( Frozen.class );
		components.add( Grid.class );
		components.add( Group.class );
		components.add( Groupbox.class );
		components.add( Groupfoot.class );
		components.add( Hbox.class );
		components.add( Hlayout.class );
		components.add( Html.class );
		components.add( Iframe.class );
		components.add( Image.class );
		components.add( Imagemap.class );
		components.add( Include.class );
		components.add( com.fenterix.clerzk.tb.Intbox.class );
		components.add( Intbox.class );
		components.add( Label.class           ); // my impl of Label
		components.add( org.zkoss.zul.Label.class );
		components.add( Layout.class );
		components.add( LayoutRegion.class );
		components.add( Listbox.class );
		components.add( Listcell.class );
		components.add( Listfoot.class );
		components.add( Listfooter.class );
		components.add( Listgroup.class );
		components.add( Listgroupfoot.class );
		components.add( Listhead.class );
		components.add( Listheader.class );
		components.add( Listitem.class );
		components.add( com.fenterix.clerzk.tb.Longbox.class );
		components.add( Longbox.class );
		components.add( Memento.class );
		components.add( Menu.class );
		components.add( Menubar.class );
		components.add( Menuitem.class );
		components.add( Menupopup.class );
		components.add( Menuseparator.class );
		components.add( Messagebox.class );
		components.add( North.class );
		components.add( Panel.class );
		components.add( Panelchildren.class );
		components.add( Popup.class );
		components.add( Progressmeter.class );
		components.add( SRadio.class     ); // my impl of Radio
		components.add( Radio.class      );
		components.add( SRadiogroup.class     ); // my impl of Radiogroup
		components.add( Radiogroup.class      );
		components.add( Row.class        );
		components.add( Rows.class       );
		components.add( Separator.class       );
		components.add( Slider.class       );
		components.add( South.class       );
		components.add( Space.class       );
		components.add( Span.class       );
		components.add( Spinner.class       );
		components.add( Splitter.class       );
		components.add( Style.class       );
		components.add( Tab.class           ); // my impl of Tab
		components.add( org.zkoss.zul.Tab.class     );
		components.add( Tabbox.class         );
		components.add( Tabpanel.class       );
		components.add( Tabpanels.class      );
		components.add( Tabs.class           );
		components.add( Textbox.class        ); // my impl of Textbox
		components.add( org.zkoss.zul.Textbox.class  );
		components.add( com.fenterix.clerzk.tb.Timebox.class        );
		components.add( Timebox.class        );
		components.add( Timer.class        );
		components.add( Toolbar.class          );
		components.add( Toolbarbutton.class    );
		components.add( Tree.class           );
		components.add( Treecell.class         );
		components.add( Treechildren.class     );
		components.add( Treecol.class          );
		components.add( Treecols.class         );
		components.add( Treefoot.class         );
		components.add( Treefooter.class       );
		components.add( Treeitem.class         );
		components.add( Treerow.class          );
		components.add( Vbox.class             );
		components.add( Vlayout.class          );
		components.add( West.class             );
		components.add( Window.class           ); // my impl of Window
		components.add( org.zkoss.zul.Window.class     );

		// Filled locally and returned whole, so COMP_2_TAG is assigned only once every class is
		// processed.
		Map<Class,PlainZulComponentInfo> map = new HashMap<Class,PlainZulComponentInfo>();
		for ( Class<?> clazz : components ) {
			PlainZulComponentInfo cinfo = new PlainZulComponentInfo();

			// get the tag name by using the lower case class name
			cinfo.setTag( clazz.getSimpleName().toLowerCase() );

			// getMethods includes inherited public methods, so attributes come from the whole
			// class hierarchy, not just the class's own declarations.
			for ( Method method : clazz.getMethods() ) {
				String methodName = method.getName();
				// The length test rejects names like isX of length 3, while getX of length 4
				// passes and becomes x.
				if ( methodName.length() > 3 &&
				     method.getParameterTypes().length == 0 &&
				     validReturnTypes.contains( method.getReturnType() ) )
				{
					StringBuilder aux = new StringBuilder(methodName);
					if ( methodName.startsWith( "get" ) ) {
						// e.g.: getValue -> value
						aux.delete( 0, 3 );
					}
					else if ( methodName.startsWith( "is" ) ) {
						// e.g.: isAssigned -> assigned
						aux.delete( 0, 2 );
					} else {
						// A no-argument String method such as toString passes the type test but is
						// skipped here because it has neither prefix.
						continue;
					}

					// Only the first letter is lowered, e.g. getBgRGB gives bgRGB and isDisabled
					// gives disabled.
					aux.setCharAt( 0, Character.toLowerCase( aux.charAt( 0 ) ) );
					String att = aux.toString();

					// An attribute is kept only if it is absent from the global set and from this
					// exact class's own set, when it has one.
					if ( !forbiddenAtts.contains( att ) &&
					     (!forbiddenAttsByComponent.containsKey( clazz ) ||
					      !forbiddenAttsByComponent.get( clazz ).contains( att )) )
					{
						// put overwrites, so if both getFoo and isFoo exist, the one getMethods
						// lists later decides which getter is called for foo.
						cinfo.setAtt( att, methodName );
					}
				}
			}
			map.put( clazz, cinfo );
		}

		// special ones:
		map.get( ComboboxByRef.class ).setTag( "combobox" );
		// These simple names do not match their ZUL tags, so the derived tag is replaced. map.get
		// must find an entry, so each class named here also has to be in components.
		map.get( SRadiogroup.class ).setTag( "radiogroup" );
		map.get( SRadio.class ).setTag( "radio" );

		return map;
	}

	/**
	 * Returns the markup for pRoot and its descendants with no declaration, whitespace or
	 * namespace. The result is an empty string when the root itself is skipped.
	 */
	public static String render(Component pRoot)
	{
		StringBuilder buffer = new StringBuilder();
		_render( pRoot, buffer );
		return buffer.toString();
	}

	private static void _render(Component pComp, StringBuilder pBuffer)
	{
		// A component with this id is omitted together with all of its children.
		if ( "__DEBUG_WINDOW".equals( pComp.getId() ) ) {
			return;
		}

		// An unmapped class ends the walk for this branch, so its children are not rendered even
		// when their own classes are mapped.
		PlainZulComponentInfo compInfo = COMP_2_TAG.get( pComp.getClass() );
		if ( compInfo == null ) {
			return;
		}

		// Opening, then children, then closing gives the nesting. Elements are never self-closing,
		// e.g. an empty label becomes <label></label>.
		open( pComp, compInfo, pBuffer );

		for ( Component child : pComp.getChildren() ) {
			_render( child, pBuffer );
		}

		close( compInfo, pBuffer );
	}

	private static void open(Component pComp, PlainZulComponentInfo pCompInfo,
	                         StringBuilder pBuffer)
	{
		pBuffer.append( '<' );
		pBuffer.append( pCompInfo.getTag() );

		// Attributes come out in HashMap iteration order, which is not the order in which they
		// were found.
		for ( Map.Entry<String,String> entry : pCompInfo.getAtt2Method().entrySet() ) {
			writeAttribute( pComp, entry.getKey(), entry.getValue(), pBuffer );
		}

		pBuffer.append( '>' );
	}

	private static void writeAttribute(Component pComp,
	                                   String pAttName, String pGetter,
	                                   StringBuilder pBuffer)
	{
		try {
			// The getter is found again by name on the runtime class for each attribute. getMethod
			// finds public methods only, which matches the getMethods scan.
			Object attValue = pComp.getClass().getMethod( pGetter ).invoke( pComp );
			// An unset value and an empty string both write nothing, while false and 0 are still
			// written, apart from the forbidden values checked next.
			if ( attValue == null || "".equals( attValue ) ) {
				return;
			}

			if ( FORBIDDEN_ATT_VALUES.containsKey( pAttName ) &&
			     FORBIDDEN_ATT_VALUES.get( pAttName ).contains( attValue ) )
			{
				// forbidden value
				return;
			}

			pBuffer.append(' ');
			pBuffer.append(pAttName);
			pBuffer.append('=');
			// Single quotes delimit the value, which is why the apostrophe is the quote that gets
			// escaped. Ampersand is replaced first so the new entities are not escaped again: it's
			// <b> & c becomes 'it&apos;s &lt;b> &amp; c'.
			pBuffer.append('\'');
			// escape markup characters so the value cannot break out of the attribute
			pBuffer.append(String.valueOf(attValue).replace("&", "&amp;")
				.replace("<", "&lt;").replace("'", "&apos;"));
			pBuffer.append('\'');

		} catch (Exception ex) {
			// An exception from the lookup or the getter is logged and only that attribute is left
			// out, because the appends for it come after the invoke. The element and the rest of
			// the tree still render.
			LOG.error( ex.getMessage(), ex );
		}
	}

	private static void close(PlainZulComponentInfo pCompInfo, StringBuilder pBuffer)
	{
		// Uses the same tag as open, so each element is closed with a matching name.
		pBuffer.append( '<' ).append( '/' );
		pBuffer.append( pCompInfo.getTag() );
		pBuffer.append( '>' );
	}

	/**
	 * Rendering data for one component class: its tag and its attribute-to-getter map. Both are
	 * filled while the lookup map is built and only read during rendering.
	 */
	private static class PlainZulComponentInfo
	{
		private String _tag;
		private Map<String,String> _att2Method = new HashMap<String,String>(3);

		public String getTag() {
			return _tag;
		}

		public void setTag(String pTag) {
			_tag = pTag;
		}

		public Map<String,String> getAtt2Method() {
			return _att2Method;
		}

		public void setAtt(String pAtt, String pMethod) {
			// A later call for the same attribute replaces the earlier getter name.
			_att2Method.put( pAtt, pMethod );
		}
	}
}
