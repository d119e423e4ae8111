/*
 * Decides which generator renders a given component by looking up the component's exact class in a
 * map. When the class has no entry, it falls back to a single joker generator. Every generator
 * that reports requiresProvider gets this provider injected when it is registered, so branch
 * generators can recurse into children through it. The constructor installs the joker and then
 * calls init, where subclasses register their mappings with setMapping.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.fenterix.clerzk.misc.ITextElementGenerator2;
import com.fenterix.clerzk.misc.ITextElementGeneratorProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.zkoss.zk.ui.Component;

public abstract class AbstractITextElementGeneratorProvider implements ITextElementGeneratorProvider
{
	private ITextElementGenerator2 _joker;
	private Map<Class,ITextElementGenerator2> _mappings = new HashMap<Class,ITextElementGenerator2>();
	
	protected AbstractITextElementGeneratorProvider(ITextElementGenerator2 pJoker)
	{
		super();
		
		_joker = checkNonNull(pJoker,"joker");
		if (_joker.requiresProvider())
		{
			_joker.setProvider(this);
		}
		
		// init runs inside the superclass constructor, before any subclass field initializers have
		// run, so an init override must not depend on subclass fields.
		init();
	}
	
	protected abstract void init();

	@Override
	public ITextElementGenerator2 getGeneratorFor(Component pComponent)
	{
		ITextElementGenerator2 gen = _mappings.get(checkNonNull(pComponent,"component").getClass());
		if (gen == null)
		{
			gen = _joker;
		}
		
		return gen;
	}

	@Override
	public ITextElementGenerator2 getJoker()
	{
		return _joker;
	}

	@Override
	public Set<ITextElementGenerator2> listGenerators()
	{
		return new HashSet<ITextElementGenerator2>(_mappings.values());
	}
	
	protected void setMapping(@SuppressWarnings("rawtypes") Class pClass, ITextElementGenerator2 pGenerator)
	{
		_mappings.put(checkNonNull(pClass,"class"), checkNonNull(pGenerator,"generator"));
		if (pGenerator.requiresProvider())
		{
			pGenerator.setProvider(this);
		}
	}
	
	protected static <T> T checkNonNull(T t, String pParamName)
	{
		if (t == null)
		{
			throw new IllegalArgumentException("Null "+pParamName+"not allowed");
		}
		
		return t;
	}
}
