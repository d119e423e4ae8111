/*
 * Keeps the window caption in step with a LiteralVar. setTitle(LiteralVar) may run once: it
 * attaches this window as a listener and copies the variable's current value into the caption,
 * which notify then re-copies on each variable event. isActive reports visibility as the
 * listener's activity state, and becoming visible forces a refresh. The listener is detached on
 * close, on page detachment, and when the parent is set to null.
 */
package com.fenterix.clerzk.misc;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Page;

/**
 * A Window which listens to title variable changes.
 */
public class Window extends org.zkoss.zul.Window implements VarListener
{
	private PageflowContext _pageflowContext;
	private LiteralVar _title;

	private static final long serialVersionUID = 8060930318603654010L;

	public PageflowContext getPageflowContext()
	{
		return _pageflowContext;
	}

	public void setPageflowContext(PageflowContext pPageflowContext)
	{
		_pageflowContext = pPageflowContext;
	}

	/**
	 * A second call throws IllegalStateException, and null is rejected before any attach. The
	 * Object cast selects String.valueOf(Object), so a null variable value becomes the caption
	 * "null".
	 */
	public void setTitle(LiteralVar pTitle)
	{
		if (_title != null)
		{
			throw new IllegalStateException("Title already set");
		}

		_title = checkNonNull(pTitle);

		_title.attach(this);

		setTitle(String.valueOf((Object)_title.toJava()));
	}

	@Override
	public boolean isActive()
	{
		return isVisible();
	}

	@Override
	public void notify(VarEvent ev)
	{
		// The null check matters because setVisible calls notify(null) even when no title variable
		// was ever set.
		if (_title != null)
		{
			setTitle(String.valueOf((Object)_title.toJava()));
		}
	}

	/**
	 * Sets whether it is visible. When becoming visible, the title is refreshed first.
	 */
	@Override
	public boolean setVisible(boolean visible)
	{
		try
		{
			if (visible)
			{
				notify(null);
			}
		}
		catch (Exception ex)
		{
			// A failing refresh is only logged, so the visibility change still takes place.
			LoggerFactory.getLogger(Window.class).error(ex.getMessage(), ex);
		}

		return super.setVisible(visible);
	}

	@Override
	public void onClose()
	{
		try
		{
			if (_title != null)
			{
				_title.detach(this);
			}
		}
		finally
		{
			// The finally block lets ZK's own close handling run even if detaching throws.
			super.onClose();
		}
	}

	@Override
	public void onPageDetached(Page pg)
	{
		try
		{
			if (_title != null)
			{
				_title.detach(this);
			}
		}
		finally
		{
			super.onPageDetached(pg);
		}
	}

	/**
	 * Stops listening to the title variable when detached from the parent.
	 */
	@Override
	public void setParent(Component parent)
	{
		try
		{
			if (parent == null && _title != null)
			{
				_title.detach(this);
			}
		}
		catch (Exception ex)
		{
			LoggerFactory.getLogger(Window.class).error(ex.getMessage(), ex);
		}

		super.setParent(parent);
	}

	/** Check non-null */
	protected static <T> T checkNonNull(T t)
	{
		if (t != null)
		{
			return t;
		}
		throw new IllegalArgumentException("Null not allowed");
	}
}
