/*
 * Checks how a Book filters, orders and removes clippings. Each clipping is built from raw record
 * text, so it goes through the Clipping constructor's parsing.
 */
package jts.kindle.clippings.types;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BookTest {

	/**
	 * Builds the raw record: the title with the author in parentheses, a header line naming the
	 * type with page 1 and location 10, a blank line, then the text.
	 */
	private static Clipping clipping(String title, String author, String type, String text) {
		return new Clipping(title + " (" + author + ")\n- Your " + type
				+ " on Page 1 | Location 10 | Added on Friday, May 3, 2013, 1:05 PM\n\n" + text);
	}

	@Test
	public void addKeepsOnlyThisBooksClippingsOfKnownTypes() {
		Book book = new Book("Book", "Ann");
		book.add(clipping("Book", "Ann", "Note", "kept"));
		book.add(clipping("Book", "Bob", "Note", "other author"));
		book.add(clipping("Other", "Ann", "Note", "other title"));
		book.add(clipping("Book", "Ann", "Clip", "unknown type"));
		// With the true flag an equal clipping is not added again, so the count stays at 1. The
		// plain add on the next step stores the same clipping a second time.
		book.add(clipping("Book", "Ann", "Note", "kept"), true);
		assertEquals("Book(1)", book.toString());
		book.add(clipping("Book", "Ann", "Note", "kept"));
		assertEquals("Book(2)", book.toString());
	}

	@Test
	public void sortPutsTheSameStartInOrderOfEnd() {
		for (int firstEnd = 11; firstEnd <= 12; firstEnd++) {
			Book book = new Book("Book", "Ann");
			// Feeds both insertion orders: 11 then 12, then 12 then 11, since 23 minus 11 is 12.
			// Sorting must put end 11 first either way.
			for (int end : new int[] { firstEnd, 23 - firstEnd }) {
				Clipping highlight = clipping("Book", "Ann", "Highlight", "ends at " + end);
				highlight.setStartEnd(new int[] { 10, end });
				book.add(highlight);
			}
			book.sortClippings();
			assertEquals("ends at 11", book.getHighlights().get(0).getText());
		}
	}

	@Test
	public void removeTakesOneEqualClippingOnly() {
		Book book = new Book("Book", "Ann");
		book.add(clipping("Book", "Ann", "Highlight", "one"));
		book.add(clipping("Book", "Ann", "Highlight", "two"));
		// A clipping that is not in the book changes nothing. The next removal passes a newly
		// built clipping equal to the stored one.
		book.remove(clipping("Book", "Ann", "Highlight", "three"));
		book.remove(clipping("Book", "Ann", "Highlight", "one"));
		assertEquals(1, book.getHighlights().size());
		assertEquals("two", book.getHighlights().get(0).getText());
	}
}
