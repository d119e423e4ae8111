package com.fenterix.clerzk.misc;

import java.util.Set;

import org.zkoss.zk.ui.Component;

/**
 * To be injected into "smart" itext generators (via setProvider()) for accessing other generators.
 */
public interface ITextElementGeneratorProvider {	
	/**
	 * Returns an ITextElementGenerator2 that generates nothing itself but makes use of the provider.
	 */
	ITextElementGenerator2 getJoker();
	/**
	 * Returns the most suitable generator for c using generators registered in this provider,
	 * or the joker if no suitable is found.
	 * @param c the component to render.
	 * @return a non-null generator.
	 */
	ITextElementGenerator2 getGeneratorFor(Component c);
	
	Set<ITextElementGenerator2> listGenerators();
	
}
