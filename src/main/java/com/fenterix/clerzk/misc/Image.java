/*
 * Binds a ZK Image's src and hover image to Variables, both required. Each setter registers this
 * listener and copies the current value in, and notify refreshes whichever binding fired. Content
 * bindings are refused. detach unregisters from every bound Variable before the image leaves its
 * page.
 */
package com.fenterix.clerzk.misc;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

public class Image extends org.zkoss.zul.Image implements VarListener {

	private Variable _hover;
	private Variable _src;
	private Variable _content;
	private Variable _hoverContent;
	
	private static final long serialVersionUID = 8285418655572684048L;

	public Image() {
		super();
	}

	public void setSrc(Variable pSrc) {
		checkNonNull(pSrc, "src");
		// The replaced variable is detached, unless it still gives the hover.
		if (_src != null && _src != _hover) {
			_src.detach(this);
		}
		_src = pSrc;
		_src.attach(this);
		_setSrc();
	}

	public void setHover(Variable pHover) {
		checkNonNull(pHover, "hover");
		// Same rule as for src: a Variable still serving as src stays attached.
		if (_hover != null && _hover != _src) {
			_hover.detach(this);
		}
		_hover = pHover;
		_hover.attach(this);
		_setHover();
	}

	public void setContent(Variable pContent) {
		throw new UnsupportedOperationException();
	}

	public void setHoverContent(Variable pHoverContent) {
		throw new UnsupportedOperationException();
	}
	
	public boolean isActive() {
		return true;
	}

	public void notify(VarEvent event) {
		if (event.getSource() == _src) {
			// The src branch is tested first, so a Variable bound to both src and hover refreshes
			// only the src on change.
			_setSrc();
		} else if (event.getSource() == _hover) {
			_setHover();
		}
	}
	
	@Override
	public void detach() {
		if (_hover != null) {
			_hover.detach(this);
		}
		if (_src != null) {
			_src.detach(this);
		}
		if (_content != null) {
			_content.detach(this);
		}
		if (_hoverContent != null) {
			_hoverContent.detach(this);
		}
		super.detach();
	}

	private void _setHover() {
		Object o = _hover.toJava();
		// A null Java value leaves the current hover in place instead of clearing it; _setSrc
		// behaves the same.
		if (o != null ) {
			setHover(String.valueOf(o));
		}
	}

	private void _setSrc() {
		Object o = _src.toJava();
		if (o != null) {
			setSrc(String.valueOf(o));
		}
	}
	
    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }
}
