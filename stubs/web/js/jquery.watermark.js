/*
	Stand-in for the client-side jQuery Watermark plugin, jq(input).Watermark(text, color), that
	com.fenterix.clerzk.util.ComponentUtils.setUpWatermark calls (the plugin is not served by any
	registry). While the box is empty it shows the text in the given colour; focusing the box
	clears it, and leaving it empty shows it again, as does a 'change' triggered on it (the
	clerzk boxes trigger one after the server sets their value). As with the plugin, the text is
	the box's own value while shown, so a box left showing it sends the text itself, which the
	server's Watermark.matches takes for an empty box.
*/
(function ($) {
	$.fn.Watermark = function (text, color) {
		return this.each(function () {
			var input = $(this), ownColor = input.css('color');
			function show() {
				if (input.val() === '' || input.val() === text) input.val(text).css('color', color);
				else input.css('color', ownColor);
			}
			function hide() {
				if (input.val() === text) input.val('').css('color', ownColor);
			}
			input.bind('focus', hide).bind('blur', show).bind('change', show);
			show();
		});
	};
})(jQuery);
