package com.fenterix.clerzk.reporting;

import com.fenterix.clerzk.renderer.GenericRenderer;
import com.fenterix.sw.elements.Element;

import java.util.Date;

import org.zkforge.timeline.data.OccurEvent;

/**
 * Renderer for rendering a {@link org.zkforge.timeline.data.OccurEvent} from an {@link com.fenterix.sw.elements.Element}.
 */
public class OccurEventRenderer {

    /**
     * Every setting is optional. An unset one leaves the matching OccurEvent property at its
     * default, and setting null removes it from later renders.
     */
    private String _color;
	private String _textColor;

    private GenericRenderer<Date> _start;
    private GenericRenderer<Date> _latestStart;
    private GenericRenderer<Date> _end;
    private GenericRenderer<Date> _earliestEnd;

    private GenericRenderer<Boolean> _duration;

    private GenericRenderer<String> _iconUrl;

    private GenericRenderer<String> _imageUrl;

    private GenericRenderer<String> _linkUrl;

    private GenericRenderer<String> _description;

    private GenericRenderer<String> _text;

    private GenericRenderer<String> _wikiSection;

    private GenericRenderer<String> _wikiUrl;

    /**
     * Builds a new OccurEvent on each call. The same element is passed to every configured
     * renderer, once per property. Events rendered earlier keep their values when a setter is
     * called afterwards.
     */
    public OccurEvent render(Element pEventReference) {

        OccurEvent oe = new OccurEvent();

        // The colors are fixed strings shared by every event; all other properties are rendered
        // per element.
        if (_color != null)
            oe.setColor(_color);
		if (_textColor != null)
            oe.setTextColor(_textColor);
		if (_text != null)
			oe.setText(_text.render(pEventReference));
		if (_description != null)
			oe.setDescription(_description.render(pEventReference));
		if (_linkUrl != null)
			oe.setLinkUrl(_linkUrl.render(pEventReference));
		// Rendered dates are passed on without checks, so a null date, or an end before the start,
		// reaches the event as returned.
		if (_start != null)
			oe.setStart(_start.render(pEventReference));
		if (_end != null)
			oe.setEnd(_end.render(pEventReference));
        if (_latestStart != null)
			oe.setLatestStart(_latestStart.render(pEventReference));
        if (_earliestEnd != null)
			oe.setEarliestEnd(_earliestEnd.render(pEventReference));
		if (_duration != null)
			oe.setDuration(_duration.render(pEventReference));
        if(_imageUrl != null)
            oe.setImageUrl(_imageUrl.render(pEventReference));
        if(_iconUrl != null)
            oe.setIconUrl(_iconUrl.render(pEventReference));
        if(_wikiUrl != null)
            oe.setWikiUrl(_wikiUrl.render(pEventReference));
        if (_wikiSection != null)
            oe.setWikiSection(_wikiSection.render(pEventReference));

        return oe;
    }

    // *********************************************************************************************
	// Setter
	// *********************************************************************************************

	/**
     * The color of the timeline event.
     * @param pColor a hex color
     */
	public void setColor(String pColor) {
		this._color = pColor;
	}

	public void setTextColor(String pTextColor) {
		this._textColor = pTextColor;
	}

    /**
     * An instance of {@link GenericRenderer#render(Element)} must return
     * <code>true</code> when the created {@link org.zkforge.timeline.data.OccurEvent}
     * is an interval (with ending date).
     * @param pDuration a boolean renderer
     */
    public void setDuration(GenericRenderer<Boolean> pDuration) {
        // The renderer's result decides whether the event is an interval, so it should agree with
        // whether an end renderer is set.
        this._duration = pDuration;
    }

    /**
     * Renderer of the earliest ending date of the rendered {@link org.zkforge.timeline.data.OccurEvent}'s event.
     * @param pEarliestEnd a date renderer
     */
    public void setEarliestEnd(GenericRenderer<Date> pEarliestEnd) {
        this._earliestEnd = pEarliestEnd;
    }

    /**
     * Renderer of the latest starting date of the rendered {@link org.zkforge.timeline.data.OccurEvent}'s event.
     * @param pLatestStart a date renderer
     */
    public void setLatestStart(GenericRenderer<Date> pLatestStart) {
		this._latestStart = pLatestStart;
	}

    /**
     * Renderer of the ending date of the rendered interval OccurEvent.
     * @param pEnd a date renderer
     */
    public void setEnd(GenericRenderer<Date> pEnd) {
		this._end = pEnd;
	}

	/**
     * Renderer of the event start date.
     * In case of an interval event, {@link #setEnd(GenericRenderer)} also must be
     * specified.
     * @param pStart a date renderer
     */
    public void setStart(GenericRenderer<Date> pStart) {
        // For an interval event, setEnd is needed as well; without it, only the start is set.
        this._start = pStart;
    }

    /**
     * Sets the descriptive information of an event
     * @param pDescription a string renderer
     */
    public void setDescription(GenericRenderer<String> pDescription) {
        this._description = pDescription;
    }


    /**
     * Sets the icon image url to show next to an event's title
     * @param pIconUrl a string renderer
     */
    public void setIconUrl(GenericRenderer<String> pIconUrl) {
        this._iconUrl = pIconUrl;
    }


    /**
     * Sets the image url to show when an event is selected
     * @param pImageUrl a string renderer
     */
    public void setImageUrl(GenericRenderer<String> pImageUrl) {
        this._imageUrl = pImageUrl;
    }


    /**
     * Sets the url linked to an event's title
     * @param pLinkUrl a string renderer
     */
    public void setLinkUrl(GenericRenderer<String> pLinkUrl) {
        this._linkUrl = pLinkUrl;
    }


    /**
     * Sets the title to display on the timeline
     * @param pText a string renderer
     */
    public void setText(GenericRenderer<String> pText) {
        this._text = pText;
    }


    /**
     * Sets the section in the URL to link to.
     * <p>To link to Wikipedia, it should be set to the section's title within a page.
     * <p>E.g) For https://en.wikipedia.org/wiki/Gauss#Disambiguation it should be '#Disambiguation'
     * @param pWikiSection a string renderer
     */
    public void setWikiSection(GenericRenderer<String> pWikiSection) {
        this._wikiSection = pWikiSection;
    }


    /**
     * Sets the URL of a particular Wikipedia page,
     * <p>e.g) https://en.wikipedia.org/wiki/PDF
     * @param pWikiUrl a string renderer
     */
    public void setWikiUrl(GenericRenderer<String> pWikiUrl) {
        this._wikiUrl = pWikiUrl;
    }

}
