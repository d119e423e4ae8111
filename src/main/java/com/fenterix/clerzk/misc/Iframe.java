/*
 * Binds a ZK Iframe's src and content to two Variables. Each setter moves this listener from the
 * old Variable to the new one and then copies the new Variable's current value in. notify
 * re-copies only the property whose Variable fired, and detach unregisters from both before the
 * component leaves its page.
 */
package com.fenterix.clerzk.misc;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import org.zkoss.util.media.Media;

public class Iframe extends org.zkoss.zul.Iframe implements VarListener {

	private static final long serialVersionUID = 4586973089199442519L;

	private Variable _content;
	private Variable _src;

	public void setContent(Variable pMedia) {
		if (_content != null) {
			_content.detach(this);
		}
		_content = pMedia;
		if (_content != null) {
			_content.attach(this);
		}
		_setContent();
	}

	public void setSrc(Variable pSrc) {
		if (_src != null) {
			_src.detach(this);
		}
		_src = pSrc;
		if (_src != null) {
			_src.attach(this);
		}
		_setSrc();
	}

	public boolean isActive() {
		return true;
	}

	public void notify(VarEvent event) {
		if (event.getSource() == _src) {
			_setSrc();
		} else if (event.getSource() == _content) {
			_setContent();
		}
	}

	@Override
	public void detach() {
		if (_content != null) {
			_content.detach(this);
		}
		if (_src != null) {
			_src.detach(this);
		}
		super.detach();
	}

	private void _setSrc() {
		String src = null;
		if (_src != null) {
			Object aux = _src.toJava();
			if (aux != null) {
				src = String.valueOf(aux);
			}
		}
		// A null Variable or a null Java value clears the src rather than keeping the old one.
		setSrc(src);
	}

	private void _setContent() {
		Media content = null;
		if (_content != null) {
			// The Variable's Java value must be a Media or null; any other type fails here with a
			// ClassCastException.
			content = (Media) _content.toJava();
		}
		setContent(content);
	}

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }
}
