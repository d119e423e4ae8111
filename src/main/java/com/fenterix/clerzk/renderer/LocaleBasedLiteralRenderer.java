/*
 * Turns model elements into LiteralValues whose text is formatted for a locale. Typed date,
 * date-time, time and numeric literals go through the matching java.text format, other literals
 * keep their lexical text, and non-literals use toString. One instance is kept per ZK session
 * under a fixed attribute and created on first request. Callers that need different formats take a
 * clone, which copies the four mutable format objects.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.RwLiteralValue;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

public class LocaleBasedLiteralRenderer
      extends AbstractLiteralRenderer
{
   private static Logger LOG = LoggerFactory.getLogger(LocaleBasedLiteralRenderer.class);

   private DateFormat _dateFormat;
   private DateFormat _datetimeFormat;
   private DateFormat _timeFormat;
   private NumberFormat _numberFormat;

   private static final String DEFAULT_LITERAL_RENDERER = "defaultLiteralRenderer";

   private static final long serialVersionUID = -4970313508675664518L;

   public LocaleBasedLiteralRenderer()
   {this(ComponentUtils.getLocale());}

   /**
    * All three date and time formats use the SHORT style; the number format is the locale's
    * general one, so in an English (US) locale the integer 1234 renders as "1,234".
    */
   public LocaleBasedLiteralRenderer(Locale locale)
   {
      super();
      checkNonNull(locale);
      _dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
      _datetimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
      _timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
      _numberFormat = NumberFormat.getInstance(locale);
   }

   /**
    * Setters reject null, which clone and render rely on since they use the formats without
    * checking.
    */
   public void setDateFormat(DateFormat pDateFormat)
   {_dateFormat = checkNonNull(pDateFormat);}

   public void setDatetimeFormat(DateFormat pDatetimeFormat)
   {_datetimeFormat = checkNonNull(pDatetimeFormat);}

   public void setNumberFormat(NumberFormat pNumberFormat)
   {_numberFormat = checkNonNull(pNumberFormat);}

   public void setTimeFormat(DateFormat pTimeFormat)
   {_timeFormat = checkNonNull(pTimeFormat);}

   public DateFormat getDateFormat()
   {return _dateFormat;}

   public DateFormat getDatetimeFormat()
   {return _datetimeFormat;}

   public NumberFormat getNumberFormat()
   {return _numberFormat;}

   public DateFormat getTimeFormat()
   {return _timeFormat;}

   public LiteralValue render(Element pPropValue)
   {
      if(pPropValue == null)
         return _nullRepresentation;
      RwLiteralValue ret = new RwLiteralValue();
      if(pPropValue.isLiteral()){
         Literal l = pPropValue.asLiteral();
         String text = l.getValue();
         if(l.hasDatatype()){
            Format format = null;
            // Conversion happens outside the try, so a failure here propagates to the caller
            // instead of falling back to the lexical text.
            Object o = LiteralUtils.toJava(l);
            try{
               switch(DT.getDTFor(l.getDatatype())){
                  case XSD_DATE:
                     format = _dateFormat;
                     break;
                  case XSD_DATE_TIME:
                     format = _datetimeFormat;
                     break;
                  case XSD_TIME:
                     format = _timeFormat;
                     break;
                  case XSD_INT:
                  case XSD_INTEGER:
                  case XSD_SHORT:
                  case XSD_DECIMAL:
                  case XSD_FLOAT:
                  case XSD_DOUBLE:
                  case XSD_LONG:
                  case XSD_POSITIVE_INTEGER:
                  case XSD_NON_POSITIVE_INTEGER:
                  case XSD_NON_NEGATIVE_INTEGER:
                  case XSD_NEGATIVE_INTEGER:
                  case XSD_UNSIGNED_LONG:
                  case XSD_UNSIGNED_INT:
                  case XSD_UNSIGNED_SHORT:
                     format = _numberFormat;
                     break;
               }
               // Datatypes not listed above leave format null and keep the lexical text.
               if(format != null)
                  text = format.format(o);
               ret.setLiteral(text);
            }catch(Exception e){
               LOG.warn(e.getMessage(), e);
               ret.setLiteral(l.getValue());
            }
            ret.setValue(o);
         }else
            ret.setLiteral(text);
      }else{
         // Non-literal elements carry the element itself as the value and its toString as the
         // text.
         ret.setLiteral(pPropValue.toString());
         ret.setValue(pPropValue);
      }
      return ret;
   }

   @Override
   public Object clone()
   {
      LocaleBasedLiteralRenderer lblr = (LocaleBasedLiteralRenderer) super.clone();
      // DateFormat and NumberFormat are mutable and not thread-safe, so each clone gets its own
      // copies rather than sharing them with the original.
      lblr._dateFormat = (DateFormat) _dateFormat.clone();
      lblr._datetimeFormat = (DateFormat) _datetimeFormat.clone();
      lblr._numberFormat = (NumberFormat) _numberFormat.clone();
      lblr._timeFormat = (DateFormat) _timeFormat.clone();
      return lblr;
   }

   /**
    * Returns an independent copy whose formats can be changed without affecting the session-wide
    * instance.
    */
   public static LocaleBasedLiteralRenderer copySessionInstance()
   {return (LocaleBasedLiteralRenderer) getSessionInstance().clone();}

   /**
    * Throws IllegalStateException outside a ZK session; otherwise lazily creates and stores the
    * shared renderer, and every later call in the same session returns that same object.
    */
   public static LocaleBasedLiteralRenderer getSessionInstance()
   {
      Session current = Sessions.getCurrent();
      if(current == null)
         throw new IllegalStateException("No zk session available");
      Object lr = current.getAttribute(DEFAULT_LITERAL_RENDERER);
      if(!(lr instanceof LiteralRenderer)){
         lr = new LocaleBasedLiteralRenderer();
         current.setAttribute(DEFAULT_LITERAL_RENDERER, lr);
      }
      return (LocaleBasedLiteralRenderer) lr;
   }
}
