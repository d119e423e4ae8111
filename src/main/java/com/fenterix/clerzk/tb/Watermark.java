package com.fenterix.clerzk.tb;

/**
 * Effect whose colour can be changed after construction, as Textbox.setWatermarkColor does.
 */
public interface Watermark extends Effect
{
	/**
	 * @return the watermark
	 */
	public abstract String getValue(  );

	/**
	 * @return the watermark color
	 */
	public abstract String getColor(  );

	/**
	 * @param pColor the color to set
	 */
	public abstract void setColor( String pColor );
}
