/*
 * Static helpers for ZK components: client-side setup sent to the browser as jQuery calls, widget
 * overrides or widget listeners (input masks, watermarks, focus tracking), server-side focus
 * moves, navigation by tab index, ctrl-key matching, lookup of the component that uses a popup,
 * and construction of a typed editor for a literal from its datatype. Focus is handled in two
 * steps: getFocusable classifies an element after checking its own and its ancestors' visibility,
 * and focus(element, kind) acts on that kind, which for a listbox means selecting an item,
 * focusing it and sending onSelect. Reflection reads tab indexes and calls formatValue on any
 * component class that has those methods. Invalid input goes through onWrongValue, which may set a
 * pageflow flag and then either throws or shows an error window, depending on a session attribute.
 * Beyond a logger and a message bundle the class holds no state.
 */
package com.fenterix.clerzk.util;

import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerzk.cb.Checkbox;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.clerzk.misc.Window;
import com.fenterix.clerzk.tb.Doublebox;
import com.fenterix.clerzk.tb.Intbox;
import com.fenterix.clerzk.tb.Longbox;
import com.fenterix.clerzk.tb.Textbox;
import com.fenterix.clerzk.tb.Watermark;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.elements.XSD;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.util.Locales;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.KeyEvent;
import org.zkoss.zk.ui.event.SelectEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Button;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Decimalbox;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Separator;
import org.zkoss.zul.Timebox;
import org.zkoss.zul.Tree;
import org.zkoss.zul.Vbox;
import org.zkoss.zul.impl.InputElement;
import org.zkoss.zul.impl.XulElement;

public class ComponentUtils
{

    private ComponentUtils()
    {
        super();
    }

    /**
     * Outcome of getFocusable: NO leaves focus alone, YES calls focus() plainly, AS_INPUT_BOX also
     * selects the box's text, and AS_NON_EMPTY_LB selects an item and focuses that item instead of
     * the listbox.
     */
    public enum Focusable
    {
        YES, NO, AS_NON_EMPTY_LB, AS_INPUT_BOX;
    }

    private static final Logger LOG = LoggerFactory.getLogger( ComponentUtils.class );

    /**
     * Empty parameter list for the reflective lookup of the no-argument getTabindex.
     */
    private static final Class<?>[] NO_ARGS = new Class<?>[0];

    /**
     * Loaded once when the class initialises, so a missing bundle makes the whole class fail to
     * initialise.
     */
    public static final ResourceBundle MESSAGES =
        ResourceBundle.getBundle( "com.fenterix.clerzk.messages" );

    public static Locale getLocale()
    {
        return Locales.getCurrent();
    }

    public static void setUpMask( Component pComp, String pMask )
    {
        setUpMask( pComp, pMask, null );
    }

    /**
     * Sends a jQuery call to the browser that applies an input mask to the widget with the
     * component's ID; a null mask sends nothing. A non-empty readable mask becomes the placeholder
     * option, so mask 99/99 with readable mask dd/mm on component c1 gives jq('$c1').mask('99/99',
     * { placeholder: 'dd/mm'}).
     */
    public static void setUpMask( Component pComp, String pMask, String pReadableMask )
    {
        if( pMask == null )
        {
            return;
        }

        String aux = "";

        // Date and time boxes, and any component in the rounded mold, wrap their editable field,
        // so the selector descends to the inner input element; other components are masked
        // directly.
        if( pComp instanceof Datebox ||
            pComp instanceof Timebox ||
            "rounded".equals( pComp.getMold() ) )
        {
            aux = " input";
        }

        Clients.evalJavaScript(
            String.format(
                "jq('$%s%s').mask('%s'%s);",
                pComp.getId(),
                aux,
                pMask,
                pReadableMask != null && !pReadableMask.isEmpty()
                    ? String.format( ", { placeholder: '%s'}", pReadableMask ) : ""
            )
        );
    }

    /**
     * Shows watermark text on the client widget and lets that text pass client validation; nothing
     * is sent when the watermark or its value is null.
     */
    public static void setUpWatermark( Component pComp, Watermark pWmk )
    {
        if( pWmk == null )
        {
            return;
        }

        String wmkValue = pWmk.getValue();

        if( wmkValue != null )
        {
            Clients
                .evalJavaScript(
                    String.format(
                        "jq( '$%s' ).Watermark('%s','%s');",
                        pComp.getId(),
                        wmkValue,
                        pWmk.getColor()
                    )
                );

            // The widget's _validate is replaced by a wrapper that returns a value equal to the
            // watermark text unchanged and passes anything else to the original _validate, so a
            // field showing only its watermark is not rejected by its constraint.
            pComp
                .setWidgetOverride(
                    "_validate",
                    String
                        .format(
                            "function( value ) { return value == '%s'? value : this.$_validate( value ); }",
                            wmkValue
                        )
                );
        }
    }

    /**
     * Appends to the client onFocus listener a statement that stores the focused widget as
     * __focusOwner on this.$o(), keeping any listener code already there.
     */
    public static void setUpFocusManagement( XulElement pComp )
    {
        String possiblyExistingListener = pComp.getWidgetListener( "onFocus" );

        if( possiblyExistingListener == null )
        {
            possiblyExistingListener = "";
        }

        // A separator is added only when the existing code ends in neither '}' nor ';', so 'doX()'
        // becomes 'doX();this.$o().__focusOwner=this;' while 'doX();' gets no second semicolon.
        // Calling this twice appends the statement twice.
        if( !possiblyExistingListener.isEmpty() )
        {
            char lastChar = possiblyExistingListener.charAt( possiblyExistingListener.length() - 1 );
            if( lastChar != '}' && lastChar != ';' )
            {
                possiblyExistingListener = possiblyExistingListener + ';';
            }
        }

        pComp
            .setWidgetListener(
                "onFocus",
                possiblyExistingListener + "this.$o().__focusOwner=this;"
            );
    }

    /**
     * Focuses a component with listboxes treated apart: a select-mold listbox is focused as is, a
     * non-empty one has its current item (or the first when none is selected) selected and
     * focused, and an empty one hands focus to pNextNonLbComponent when given, otherwise nothing
     * happens. Other components are focused and, if they are input elements, their text is
     * selected.
     */
    public static void focus( XulElement pComp, XulElement pNextNonLbComponent )
    {
        if( Listbox.class.isAssignableFrom( pComp.getClass() ) )
        {
            Listbox lb = (Listbox)pComp;

            if( "select".equalsIgnoreCase( lb.getMold() ) )
            {
                lb.focus();
            }
            else if( lb.getItemCount() != 0 )
            {
                int index = lb.getSelectedIndex();
                if( index < 0 )
                {
                    index = 0;
                }

                // Re-selecting makes sure an item is selected before it is read back on the next
                // line.
                lb.setSelectedIndex( index );

                Listitem selItem = lb.getSelectedItem();
                ListModel lm = lb.getModel();
                // With a model, the item's value is set to the model element at the item's
                // position; a failure here is logged and focusing still goes on.
                if( lm != null )
                {
                    int i = lb.getIndexOfItem( selItem );
                    try
                    {
                        selItem.setValue( lm.getElementAt( i ) );
                    }
                    catch( Exception e )
                    {
                        LOG.error( e.getMessage(), e );
                    }
                }
                selItem.focus();

                // Events.sendEvent delivers onSelect synchronously, so select listeners run before
                // this method returns, as if the user had picked the item.
                Events
                    .sendEvent(
                        new SelectEvent(
                            Events.ON_SELECT,
                            lb,
                            Collections.singleton( selItem )
                        )
                    );
            }
            else if( pNextNonLbComponent != null )
            {
                LOG.debug( "It makes no sense to focus an empty, non-selectable listbox; alt {} component will be focused instead" );
                pNextNonLbComponent.focus();
            }
        }
        else
        {
            pComp.focus();

            if( pComp instanceof InputElement )
            {
                ( (InputElement)pComp ).select();
            }
        }
    }

    // Never returns null; falls back to the reference component itself
    public static Component getNextComponent( Component pRef )
    {
        Component next;

        if( pRef == null )
        {
            throw new IllegalArgumentException( "Null not allowed" );
        }
        // An index of -1 (no usable tab index) or 0 (ZK 6.0.2's answer for a component without
        // one) means the sibling or child fallback below is used.
        int cindex = getTabIndex( pRef );

        // Without a positive tab index, the next sibling is taken, then the reference's own first
        // child; a last child with children thus yields its first child, and a last child without
        // children yields itself.
        if( cindex <= 0 )
        {
            next = (XulElement)pRef.getNextSibling();
            if( next == null )
            {
                next = (XulElement)pRef.getFirstChild();
            }
            if( next == null )
            {
                next = pRef;
            }
        }
        else
        {
            /*
             * TabIndex should be within either an IdSpace or be root
             * component
             * (no parent), otherwise wrong index might be returned
             */
            IdSpace spaceOwner = pRef.getSpaceOwner();
            // Returns the first fellow, in fellow-collection order, whose tab index follows that of
            // the reference component.
            next = findByTabIndex( spaceOwner.getFellows(), cindex + 1 );
            // Only the exact next index is tried: with tab indexes 3 and 5 present, starting from
            // 3 finds no 4 and returns the reference component rather than the one at 5.
            if( next == null )
            {
                next = pRef;
            }
        }

        return next;
    }

    /**
     * Scans the fellows in iteration order and returns the first whose tab index equals pTabIndex,
     * or null when none does; with duplicate indexes the collection's order decides which one
     * wins.
     */
    public static Component findByTabIndex( Collection<Component> pFellows, int pTabIndex )
    {
        Component next = null;

        for( Component comp : pFellows )
        {
            if( getTabIndex( comp ) == pTabIndex )
            {
                next = comp;
                break;
            }
        }

        return next;
    }

    /**
     * Reads the tab index through a public no-argument getTabindex found by reflection, so any
     * component class with that method works. A missing method, a failure while invoking it, a
     * non-Integer result or a null result all leave -1.
     */
    public static int getTabIndex( Component pComponent )
    {
        int cindex = -1;

        try
        {
            Method m = pComponent.getClass().getMethod( "getTabindex", NO_ARGS );

            cindex = (Integer)m.invoke( pComponent );
        }
        catch( Exception ignored )
        {
            ;
        }

        return cindex;
    }

    /**
     * Tells whether a key event matches one of the entries of a ZK ctrl-keys string such as
     * '^#f5#home$#del'. Only navigation, editing and function keys are mapped; any other key
     * returns false, as does a null list.
     */
    public static boolean isInCtrlKeys( KeyEvent evt, String keys )
    {
        String zkCode;

        int keyCode = evt.getKeyCode();
        // Maps the key code to the name used in ctrl-keys strings, for example DELETE to 'del' and
        // PAGE_DOWN to 'pgdn'.
        switch( keyCode )
        {
            case KeyEvent.END:
                zkCode = "end";
                break;
            case KeyEvent.HOME:
                zkCode = "home";
                break;
            case KeyEvent.PAGE_DOWN:
                zkCode = "pgdn";
                break;
            case KeyEvent.PAGE_UP:
                zkCode = "pgup";
                break;
            case KeyEvent.UP:
                zkCode = "up";
                break;
            case KeyEvent.DOWN:
                zkCode = "down";
                break;
            case KeyEvent.RIGHT:
                zkCode = "right";
                break;
            case KeyEvent.LEFT:
                zkCode = "left";
                break;
            case KeyEvent.DELETE:
                zkCode = "del";
                break;
            case KeyEvent.INSERT:
                zkCode = "ins";
                break;
            default:
            {
                // Function keys F1..F12
                if( keyCode >= KeyEvent.F1 && keyCode <= KeyEvent.F12 )
                {
                    zkCode = String.format( "f%s", ( keyCode - 111 ) );
                }
                else
                {
                    return false;
                }
            }
        }

        if( keys != null )
        {
            // Only one modifier prefix is used, with Ctrl taking precedence over Alt and Alt over
            // Shift. For example, Ctrl+F5 is looked up as "^#f5", and an unmodified Home key as
            // "#home".
            String cc = evt.isCtrlKey()
                ? "^#" : evt.isAltKey()
                    ? "@#"
                    : evt.isShiftKey()
                        ? "$#"
                        : "#";

            // The prefixed name must equal one whole entry after the split below; '^#f5#home$#del'
            // splits into '^#f5', '#home' and '$#del', because a '#' directly after a modifier
            // starts no new entry.
            zkCode = String.format( "%s%s", cc, zkCode );
            // The list is cut before each key code's prefix, so a key matches a whole key code:
            // "#f1" is not found in "#f12", nor "#home" in "^#home".
            return Arrays.asList( keys.split( "(?=[\\^@$])|(?<![\\^@$])(?=#)" ) ).contains( zkCode );
        }

        return false;
    }

    /**
     * Looks up a public method, inherited ones included, by name and parameter types; returns null
     * instead of throwing when the method is absent or access is denied, so callers must check the
     * result.
     */
    public static Method getMethod( Component pComp, String method, Class<?>... args )
    {
        try
        {
            return pComp.getClass().getMethod( method, args );
        }
        catch( NoSuchMethodException ignored )
        {
            return null;
        }
        catch( SecurityException ignored )
        {
            return null;
        }
    }

    /**
     * Finds the component that names the given popup as its popup, tooltip or context menu,
     * searching the fellows of the popup's ID space and returning the first match or null.
     */
    public static Component findComponentWithPopup( Component popup )
    {
        for( Component fellow : popup.getFellows() )
        {
            Component foundComponent = findPopupInComponent( fellow, popup.getId() );
            if( foundComponent != null )
            {
                return foundComponent;
            }
        }
        return null;
    }

    /**
     * Depth-first: the component itself is tested first, and children are searched only inside
     * listboxes, trees and comboboxes; children of other components are reached only if they are
     * fellows themselves.
     */
    private static Component findPopupInComponent( Component component, String popupId )
    {
        if( isPopupForComponent( component, popupId ) )
        {
            return component;
        }
        if( hasDynamicChildren( component ) )
        {
            for( Component child : component.getChildren() )
            {
                Component foundComponent = findPopupInComponent( child, popupId );
                if( foundComponent != null )
                {
                    return foundComponent;
                }
            }
        }
        return null;
    }

    private static boolean hasDynamicChildren( Component component )
    {
        return component instanceof Listbox
            || component instanceof Tree
            || component instanceof Combobox;
    }

    /**
     * True only for XUL elements whose popup, tooltip or context attribute equals popupId exactly;
     * each attribute is null-checked before the comparison.
     */
    private static boolean isPopupForComponent( Component pComponent, String popupId )
    {
        if( !( pComponent instanceof XulElement ) )
        {
            return false;
        }

        XulElement xue = (XulElement)pComponent;

        return
            xue.getPopup() != null && xue.getPopup().equals( popupId ) ||
                xue.getTooltip() != null && xue.getTooltip().equals( popupId ) ||
                xue.getContext() != null && xue.getContext().equals( popupId );
    }

    /**
     * Iterates over a copy, because each removal changes the live child list that would otherwise
     * be walked.
     */
    public static void removeAllChildren( Component comp )
    {
        for( Object c : new ArrayList( comp.getChildren() ) )
        {
            comp.removeChild( (Component)c );
        }
    }

    /**
     * Editor defaults: no length limit, no constraint or format, HALF_EVEN rounding, automatic
     * scale and a single-line text box.
     */
    public static Component constructEditorForLiteral( LiteralVar literal )
    {
        return constructEditorForLiteral(
            literal,
            Integer.MAX_VALUE,
            null,
            null,
            "HALF_EVEN",
            Decimalbox.AUTO,
            false
        );
    }

    /**
     * Builds an input component bound to the literal, chosen by the datatype DT maps it to:
     * booleans get a checkbox, dates a date box, times a time box, float and double a double box,
     * int an int box, integer and long a long box, and unmapped or other datatypes a text box.
     * Each option is set only on the boxes that take it, so format is not passed to time or text
     * boxes, rounding reaches only the numeric boxes and multiline only text boxes.
     */
    public static Component constructEditorForLiteral(
        LiteralVar literal,
        int maxLength,
        Constraint constraint,
        String format,
        String roundingMode,
        int scale,
        boolean multiline
    )
    {
        XulElement ret;

        Doublebox doublebox;
        Intbox intbox;

        // An unmapped datatype gets the same text box as the default branch; testing for null
        // first also keeps the switch below from receiving null, which would throw.
        if( DT.getDTFor( literal.getDatatype() ) == null )
        {
            Textbox textbox = new Textbox();
            textbox.setVar( literal );
            textbox.setMaxlength( maxLength );
            textbox.setConstraint( constraint );
            textbox.setMultiline( multiline );

            ret = textbox;
        }
        else
        {
            switch( DT.getDTFor( literal.getDatatype() ) )
            {
                case XSD_BOOLEAN:
                {
                    Checkbox checkbox = new Checkbox();
                    checkbox.setVar( literal );

                    ret = checkbox;
                    break;
                }
                case XSD_DATE:
                {
                    com.fenterix.clerzk.tb.Datebox datebox = new com.fenterix.clerzk.tb.Datebox();
                    datebox.setVar( literal );
                    datebox.setMaxlength( maxLength );
                    datebox.setConstraint( constraint );
                    datebox.setFormat( format );

                    ret = datebox;
                    break;
                }
                case XSD_TIME:
                {
                    com.fenterix.clerzk.tb.Timebox timebox = new com.fenterix.clerzk.tb.Timebox();
                    timebox.setVar( literal );
                    timebox.setMaxlength( maxLength );
                    timebox.setConstraint( constraint );

                    ret = timebox;
                    break;
                }
                case XSD_FLOAT:
                case XSD_DOUBLE:
                {
                    doublebox = new Doublebox();
                    doublebox.setVar( literal );
                    doublebox.setMaxlength( maxLength );
                    doublebox.setConstraint( constraint );
                    doublebox.setFormat( format );
                    doublebox.setRoundingMode( roundingMode );

                    ret = doublebox;
                    break;
                }
                // Intbox takes xsd:int only and Longbox xsd:long and xsd:integer; the other integer
                // types are edited as text.
                case XSD_INT:
                {
                    intbox = new Intbox();
                    intbox.setVar( literal );
                    intbox.setMaxlength( maxLength );
                    intbox.setConstraint( constraint );
                    intbox.setFormat( format );
                    intbox.setRoundingMode( roundingMode );

                    ret = intbox;
                    break;
                }
                case XSD_INTEGER:
                case XSD_LONG:
                {
                    Longbox longbox = new Longbox();
                    longbox.setVar( literal );
                    longbox.setMaxlength( maxLength );
                    longbox.setConstraint( constraint );
                    longbox.setFormat( format );
                    longbox.setRoundingMode( roundingMode );

                    ret = longbox;
                    break;
                }
                default:
                {
                    Textbox textbox = new Textbox();
                    textbox.setVar( literal );
                    textbox.setMaxlength( maxLength );
                    textbox.setConstraint( constraint );
                    textbox.setMultiline( multiline );

                    ret = textbox;
                }
            }
        }
        // The boxes bind to the literal in afterCompose, which ZK calls only for zul-built ones.
        if( ret instanceof org.zkoss.zk.ui.ext.AfterCompose )
        {
            ( (org.zkoss.zk.ui.ext.AfterCompose)ret ).afterCompose();
        }

        return ret;
    }

    /**
     * Formats a raw value through the editor's own formatValue(String), found by reflection. A
     * null value gives nullValueLabel, so null with label '-' yields '-', and any failure, an
     * editor without that method included, returns the value unchanged.
     */
    public static String formatUsingInputBox( String value, Component editor, String nullValueLabel )
    {
        if( value == null )
        {
            return nullValueLabel;
        }
        try
        {
            return (String)getMethod( editor, "formatValue", String.class ).invoke( editor, value );
        }
        catch( Exception ignored )
        {
            return value;
        }
    }

    /**
     * True for every non-dropdown listbox and for an empty dropdown, so only a dropdown with
     * entries counts as focusable here.
     */
    public static boolean isNonFocusableListbox( Listbox pLb )
    {
        return !isDropdown( pLb ) || isEmpty( pLb );
    }

    /**
     * Uses the model's size when a model is set and the item count otherwise.
     */
    public static boolean isEmpty( Listbox pLb )
    {
        return pLb.getModel() == null ? pLb.getItemCount() == 0 : pLb.getModel().getSize() == 0;
    }

    public static boolean isDropdown( Listbox pLb )
    {
        return "select".equals( pLb.getMold() );
    }

    /**
     * Checks the component's own flag and then every ancestor up to its ID space owner, or up to
     * the root component when the page is the owner.
     */
    public static boolean isVisible( Component pComp )
    {
        if( !pComp.isVisible() )
        {
            return false;
        }

        // The loop ends at the first hidden ancestor, at the space owner or at the root; a visible
        // textbox inside a closed groupbox gives false, while one inside a hidden popup still
        // counts as visible.
        boolean visible = true;
        IdSpace sowner = pComp.getSpaceOwner();
        Component aux = pComp;

        // Walk up to the space owner; popups count as visible ancestors
        while( visible && aux != sowner && aux.getParent() != null )
        {
            aux = aux.getParent();
            visible = aux.isVisible() || aux instanceof Popup;
            // A hidden or collapsed group box hides its content.
            if( aux instanceof Groupbox )
            {
                // Groupbox visibility does not take collapsing into account
                visible = visible && ( (Groupbox)aux ).isOpen();
            }
        }

        return visible;
    }

    /**
     * Classifies how an element can take focus. Visibility is checked first, so a hidden element
     * is NO whatever its kind; enabled input elements become AS_INPUT_BOX, listboxes are NO when
     * disabled, YES as dropdowns, NO when empty and AS_NON_EMPTY_LB otherwise, disabled buttons
     * and checkboxes are NO, and every other element is YES.
     */
    public static Focusable getFocusable( XulElement pXue )
    {
        if( !isVisible( pXue ) )
        {
            return Focusable.NO;
        }

        Focusable focusable;

        if( pXue instanceof InputElement )
        {
            focusable = ( (InputElement)pXue ).isDisabled()
                ? Focusable.NO : Focusable.AS_INPUT_BOX;
        }
        else if( pXue instanceof Listbox )
        {
            Listbox lb = (Listbox)pXue;
            focusable = lb.isDisabled()
                ? Focusable.NO
                : isDropdown( lb )
                    ? Focusable.YES
                    : isEmpty( lb ) ? Focusable.NO : Focusable.AS_NON_EMPTY_LB;
        }
        else if( pXue instanceof Button )
        {
            focusable = ( (Button)pXue ).isDisabled() ? Focusable.NO : Focusable.YES;
        }
        else if( pXue instanceof org.zkoss.zul.Checkbox )
        {
            focusable = ( (org.zkoss.zul.Checkbox)pXue ).isDisabled() ? Focusable.NO : Focusable.YES;
        }
        else
        {
            focusable = Focusable.YES;
        }

        return focusable;
    }

    /**
     * Classifies and focuses in one call; the returned kind tells the caller whether anything was
     * focused, NO meaning nothing was.
     */
    public static Focusable focus( XulElement pElement )
    {
        Focusable focusable = getFocusable( pElement );
        focus( pElement, focusable );
        return focusable;
    }

    /**
     * Applies the focus strategy for the given kind. Any exception, including a failed cast when
     * the kind does not fit the element or the one from switching on a null kind, is logged and
     * the method returns normally.
     */
    public static void focus( XulElement pElement, Focusable pFocusable )
    {
        LOG.debug( "--> focus( {}, {} )", pElement, pFocusable );

        try
        {
            switch( pFocusable )
            {
                case AS_INPUT_BOX:
                    pElement.focus();
                    ( (InputElement)pElement ).select();
                    break;
                case AS_NON_EMPTY_LB:
                {
                    Listbox lb = (Listbox)pElement;

                    // Same item selection as the listbox branch of the two-argument focus above,
                    // but here a failure while copying the model element ends the whole step, so
                    // the item is then neither focused nor announced by onSelect.
                    int index = lb.getSelectedIndex();

                    if( index < 0 )
                    {
                        index = 0;
                    }

                    lb.setSelectedIndex( index );

                    Listitem selItem = lb.getSelectedItem();
                    ListModel lm = lb.getModel();
                    if( lm != null )
                    {
                        int i = lb.getIndexOfItem( selItem );

                        selItem.setValue( lm.getElementAt( i ) );
                    }

                    selItem.focus();

                    Events
                        .sendEvent(
                            new SelectEvent(
                                Events.ON_SELECT,
                                lb,
                                Collections.singleton( selItem )
                            )
                        );
                    break;
                }
                case YES:
                    pElement.focus();
                    break;
                // NO, and any kind without a case, leaves focus where it is.
                default:
                    break;
            }
        }
        catch( Exception ex )
        {
            LOG.error( ex.getMessage(), ex );
        }

        LOG.debug( "<-- focus" );
    }

    /**
     * Collects the direct children that are instances of classWanted, subclasses included, in
     * child order; grandchildren are not searched and no match gives an empty list.
     */
    public static List<Component> getChildren( Component component, Class classWanted )
    {
        List<Component> ret = new ArrayList<Component>( 2 );
        Object child;

        for( Iterator it = component.getChildren().iterator(); it.hasNext(); )
        {
            child = it.next();
            if( classWanted.isInstance( child ) )
            {
                ret.add( (Component)child );
            }
        }

        return ret;
    }

    /**
     * Same instance test as getChildren, but stops at the first match.
     */
    public static boolean hasChildren( Component component, Class classWanted )
    {
        Object child;

        for( Iterator it = component.getChildren().iterator(); it.hasNext(); )
        {
            child = it.next();
            if( classWanted.isInstance( child ) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Calls a public no-argument method by name. The method must exist, since getMethod then
     * returns null and the call throws NullPointerException; access and target exceptions,
     * including any thrown by the method itself, are ignored.
     */
    public static void invoke( Component comp, String method )
    {
        try
        {
            getMethod( comp, method ).invoke( comp );
        }
        catch( IllegalAccessException ignored )
        {
        }
        catch( InvocationTargetException ignored )
        {
        }
    }

    /**
     * Reports an invalid input value. When the component's ID space owner is the misc Window, its
     * pageflow variable __WRONG_VALUE is set to true first, so the flag is recorded whichever way
     * the error is then shown.
     */
    public static void onWrongValue( Component pInputElement, Object pInputValue )
    {
        IdSpace spaceOwner = pInputElement.getSpaceOwner();
        if( spaceOwner instanceof Window )
        {
            ( (Window)spaceOwner )
                .getPageflowContext()
                .getPageflow()
                .getVariable( "__WRONG_VALUE" )
                .setValue( XSD.TRUE );
        }

        // The bundle's not.valid pattern is filled with the input value through String.format.
        WrongValueException wve = new WrongValueException(
            pInputElement,
            String.format( MESSAGES.getString( "not.valid" ), pInputValue )
        );

        // The exception is thrown unless a session exists and its error attribute is set to
        // something other than DEFAULT; only in that case is the custom error window shown and the
        // method returns normally.
        Session session = Sessions.getCurrent();

        if( session != null )
        {
            String errorAttribute = (String)session.getAttribute( "error" );

            if( errorAttribute != null )
            {
                if( errorAttribute.equals( "DEFAULT" ) )
                {
                    throw wve;
                }
                else
                {
                    showCustomError( pInputElement, wve );
                }
            }
            else
            {
                // throw exception if there's no attribute defined
                throw wve;
            }
        }
        else
        {
            // throw exception if there's no session
            throw wve;
        }
    }

    /**
     * Shows the exception message in an overlapped window with a separator bar and an OK button,
     * added as a sibling of the component; OK closes the window and returns focus to the
     * component. A null exception shows nothing, and the component must be an HtmlBasedComponent
     * or the cast fails.
     */
    public static void showCustomError( Component comp, WrongValueException ex )
    {
        if( ex != null )
        {
            final org.zkoss.zul.Window w = new org.zkoss.zul.Window();
            final HtmlBasedComponent htmlComp = (HtmlBasedComponent)comp;
            w.setTitle( "Error" );
            w.setBorder( "normal" );
            w.setMode( "overlapped" );

            Label l = new Label( ex.getMessage() );
            Separator s = new Separator();
            s.setBar( true );
            Button b = new Button( "OK" );
            Vbox v = new Vbox();
            v.setAlign( "center" );

            v.appendChild( l );
            v.appendChild( s );
            v.appendChild( b );

            w.appendChild( v );

            b.addEventListener(
                Events.ON_CLICK,
                new SerializableEventListener()
                {
                    private static final long serialVersionUID = -2444971807060846687L;

                    @Override
                    public void onEvent( Event e )
                    {
                        w.detach();
                        htmlComp.focus();
                    }
                }
            );

            w.setParent( comp.getParent() );
        }
    }

}
