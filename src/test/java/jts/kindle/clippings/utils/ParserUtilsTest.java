/*
 * Checks ParserUtils.parseClipping on raw records: both header styles for location and page, the
 * date and time, the text, and how the first line splits into title and author.
 */
package jts.kindle.clippings.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jts.kindle.clippings.types.Clipping;

public class ParserUtilsTest {

	@Test
	public void parsesTheLocAndThePageLocationHeaders() {
		Clipping highlight = ParserUtils.parseClipping("Book (Ann)\n- Highlight Loc. 120-25  | Added on Monday, April 15, 2013, 10:03 AM\n\nLocation is everything");
		assertEquals("Highlight", highlight.getType());
		// The range after Loc. is taken as written, so 120-25 gives the end 25. A header with no
		// page gives page 0.
		assertArrayEquals(new int[] { 120, 25 }, highlight.getStartEnd());
		assertEquals(0, highlight.getPage());
		// A 12-hour time of 10:03 AM reads back as day/month/year with a 24-hour time.
		assertEquals("15/04/2013 10:03", CalendarUtils.calendarToDateString(highlight.getDate()) + " "
				+ CalendarUtils.calendarToTimeString(highlight.getDate()));
		assertEquals("Location is everything", highlight.getText());

		Clipping bookmark = ParserUtils.parseClipping("Book (Ann)\n- Your Bookmark on Page 14 | Location 330 | Added on Friday, May 3, 2013, 12:06 PM");
		assertEquals("Bookmark", bookmark.getType());
		// A single location fills both start and end, and a record with nothing after its header
		// gives an empty text.
		assertArrayEquals(new int[] { 330, 330 }, bookmark.getStartEnd());
		assertEquals(14, bookmark.getPage());
		assertEquals("03/05/2013 12:06", CalendarUtils.calendarToDateString(bookmark.getDate()) + " "
				+ CalendarUtils.calendarToTimeString(bookmark.getDate()));
		assertEquals("", bookmark.getText());
	}

	@Test
	public void authorIsInTheLastParenthesesOrUnknown() {
		String header = "\n- Highlight Loc. 1  | Added on Monday, April 15, 2013, 10:03 AM\n\nx";
		// Only the last parenthesised group becomes the author, so the earlier (Vol 2) stays in
		// the title.
		Clipping volume = ParserUtils.parseClipping("Title (Vol 2) (Smith, J)" + header);
		assertEquals("Title (Vol 2)", volume.getTitle());
		assertEquals("Smith, J", volume.getAuthor());
		Clipping plain = ParserUtils.parseClipping("Just A Title" + header);
		assertEquals("Just A Title", plain.getTitle());
		assertEquals("UNKNOWN", plain.getAuthor());
	}
}
