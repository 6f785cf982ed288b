/*
 * Gathers the clippings of one book into three lists, chosen by the clipping's type string:
 * "Note", "Highlight" or "Bookmark". A clipping is accepted only when its title and author equal
 * the book's exactly, and it can optionally be skipped when an equal clipping is already stored.
 * Title and author can each be set only once, either in a constructor or through one setter call.
 * The lists are written out as HTML, either one page per book or one page for many books, or as
 * one XML document that sorts every book's clippings before writing.
 */
package jts.kindle.clippings.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import jts.kindle.clippings.utils.Debug;

/**
 * Container type for a book and its clippings
 * 
 *
 */
public class Book implements Serializable {

	private static final long serialVersionUID = 1860440314462314177L;

	private String title;

	private String author;

	private ArrayList<Clipping> notes;

	private ArrayList<Clipping> highlights;

	private ArrayList<Clipping> bookmarks;

	/**
	 * True once a title is fixed; the one- and two-argument constructors set it, so setTitle only
	 * takes effect after the no-argument constructor.
	 */
	private boolean isTitleSet;

	private boolean isAuthorSet;

	/**
	 * Title and author start as empty strings, so until the setters run, add accepts only
	 * clippings whose title and author are also empty.
	 */
	public Book() {
		this.title = "";
		this.author = "";
		this.notes = new ArrayList<Clipping>();
		this.highlights = new ArrayList<Clipping>();
		this.bookmarks = new ArrayList<Clipping>();
		this.isTitleSet = false;
		this.isAuthorSet = false;
	}

	public Book(String title) {
		this.title = title;
		this.author = "";
		this.notes = new ArrayList<Clipping>();
		this.highlights = new ArrayList<Clipping>();
		this.bookmarks = new ArrayList<Clipping>();
		this.isTitleSet = true;
		this.isAuthorSet = false;
	}

	public Book(String title, String author) {
		this.title = title;
		this.author = author;
		this.notes = new ArrayList<Clipping>();
		this.highlights = new ArrayList<Clipping>();
		this.bookmarks = new ArrayList<Clipping>();
		this.isTitleSet = true;
		this.isAuthorSet = true;
	}

	public boolean IsTitleSet() {
		return this.isTitleSet;
	}

	public boolean IsAuthorSet() {
		return this.isAuthorSet;
	}

	/**
	 * Searches only the list for the clipping's type, using Clipping.equals(Clipping), which
	 * ignores the date; an unrecognised type gives false, and the loop keeps running after a
	 * match.
	 */
	public boolean isClippingInBook(Clipping clipping) {
		boolean retval = false;
		if (clipping.getType().equals("Note")) {

			for (Clipping clip : this.notes) {
				if (clip.equals(clipping)) {
					retval = true;
				}
			}

			return retval;

		} else if (clipping.getType().equals("Highlight")) {

			for (Clipping clip : this.highlights) {
				if (clip.equals(clipping)) {
					retval = true;
				}
			}

			return retval;

		} else if (clipping.getType().equals("Bookmark")) {

			for (Clipping clip : this.bookmarks) {
				if (clip.equals(clipping)) {
					retval = true;
				}
			}

			return retval;

		}

		return retval;
	}

	/** Removes the first stored clipping that equals the given one.
	 * 
	 * @param clipping
	 */
	public void remove(Clipping clipping) {
		// Only the list for the clipping's type is searched; returning right after the removal
		// ends the loop over a list that has just changed, which would otherwise throw
		// ConcurrentModificationException on the next step.
		if (clipping.getType().equals("Note")) {

			for (Clipping clip : this.notes) {
				if (clip.equals(clipping)) {
					this.notes.remove(clip);
					return;
				}
			}

			return;

		} else if (clipping.getType().equals("Highlight")) {

			for (Clipping clip : this.highlights) {
				if (clip.equals(clipping)) {
					this.highlights.remove(clip);
					return;
				}
			}

			return;

		} else if (clipping.getType().equals("Bookmark")) {

			for (Clipping clip : this.bookmarks) {
				if (clip.equals(clipping)) {
					this.bookmarks.remove(clip);
					return;
				}
			}

			return;

		}
	}

	/**
	 * Adds the clipping without checking whether it is already in the book.
	 * 
	 * @param clipping
	 */
	public void add(Clipping clipping) {
		add(clipping, false);
	}

	/**
	 * Title and author are compared case-sensitively; for example, a book "A" with author ""
	 * rejects a clipping by author "X", logging a debug message. With test true, a clipping
	 * already stored is skipped.
	 */
	public void add(Clipping clipping, boolean test) {
		if (this.title.equals(clipping.getTitle())) {
			if (this.author.equals(clipping.getAuthor())) {
				if (test) {
					if (!isClippingInBook(clipping)) {
						addClipping(clipping);
					}
				} else {
					addClipping(clipping);
				}
			} else {
				Debug.debug("Book", "add", "Clipping not added - Author does not match book's");
			}
		} else {
			Debug.debug("Book", "add", "Clipping not added - Title does not match book's");
		}
	}

	/**
	 * A type other than the three known strings is dropped without any message.
	 */
	private void addClipping(Clipping clipping) {
		if (clipping.getType().equals("Note")) {
			this.notes.add(clipping);
		} else if (clipping.getType().equals("Highlight")) {
			this.highlights.add(clipping);
		} else if (clipping.getType().equals("Bookmark")) {
			this.bookmarks.add(clipping);
		}
	}

	/**
	 * Ignores clippings whose title or author don't match this Book's.
	 * 
	 * @param clippings
	 */
	public void add(ArrayList<Clipping> clippings) {
		// Each clipping goes through add(clipping), so duplicates are not checked and mismatched
		// title or author are logged and skipped.
		for (Clipping clipping : clippings) {
			add(clipping);
		}
	}

	/**
	 * Only the first call after the no-argument constructor changes the title; later calls log and
	 * leave it.
	 */
	public void setTitle(String title) {
		if (!this.isTitleSet) {
			this.title = title;
			this.isTitleSet = true;
		} else {
			Debug.debug("Book", "setTitle", "Title has allready been set");
		}
	}

	public void setAuthor(String author) {
		if (!this.isAuthorSet) {
			this.author = author;
			this.isAuthorSet = true;
		} else {
			Debug.debug("Book", "setAuthor", "Author has allready been set");
		}
	}

	/**
	 * Fresh lists replace the old ones, so lists returned earlier by getNotes and similar methods
	 * stop being the book's; clippings that don't match the title and author are left out.
	 */
	public void setClippings(ArrayList<Clipping> clippings) {
		this.notes = new ArrayList<Clipping>();
		this.highlights = new ArrayList<Clipping>();
		this.bookmarks = new ArrayList<Clipping>();
		add(clippings);
	}

	public String getTitle() {
		return this.title;
	}

	public String getAuthor() {
		return this.author;
	}

	/**
	 * Builds a new list ordered notes, then highlights, then bookmarks; the Clipping objects
	 * themselves are shared with the book.
	 */
	public ArrayList<Clipping> getClippings() {
		ArrayList<Clipping> clippings = new ArrayList<Clipping>();
		clippings.addAll(this.notes);
		clippings.addAll(this.highlights);
		clippings.addAll(this.bookmarks);
		return clippings;
	}

	/**
	 * Returns the book's own list, so changes made by the caller change the book.
	 */
	public ArrayList<Clipping> getNotes() {
		return this.notes;
	}

	public ArrayList<Clipping> getHighlights() {
		return this.highlights;
	}

	public ArrayList<Clipping> getBookmarks() {
		return this.bookmarks;
	}

	/**
	 * Wraps toHTMLstub in a complete page with a fixed page title.
	 */
	public String toHTML() {
		String html = "";

		html += "<html>";
		html += "\n<head>";
		html += "\n<title>Kindle Clipping Organizer Export</title>";
		html += "\n</head>";
		html += "\n<body>";

		html += toHTMLstub();

		html += "\n</body>";
		html += "\n</html>";

		return html;
	}

	public String toHTMLstub() {
		String html = "";

		html += "\n<div class=\"book\">";

		html += "\n<hr/>";
		html += "\nTitle: " + Clipping.escapeXML(this.title) + "<br/>";
		html += "\nAuthor: " + Clipping.escapeXML(this.author) + "<br/>";
		html += "\n<hr/>";

		// Clippings appear grouped by type in getClippings order; within a type they keep
		// insertion order unless sortClippings ran first.
		for (Clipping clipping : getClippings()) {
			html += clipping.toHTML();
		}

		html += "\n<hr/>";
		html += "\n</div>";

		return html;
	}

	/**
	 * indentation counts leading tabs; for 1, Book sits at one tab, Title and Author at two, each
	 * type list at three, and each clipping, given indentation + 2, opens at three.
	 */
	public String toXML(int indentation) {
		String indent = "";
		for (int i = 0; i < indentation; i++) {
			indent += "\t";
		}

		String xml = "";

		xml += "\n" + indent + "<Book>";
		xml += "\n\t" + indent + "<Title>" + Clipping.escapeXML(this.title) + "</Title>";
		xml += "\n\t" + indent + "<Author>" + Clipping.escapeXML(this.author) + "</Author>";

		xml += "\n\t\t" + indent + "<Notes>";
		for (Clipping clipping : this.notes) {
			xml += clipping.toXML(indentation + 2);
		}
		xml += "\n\t\t" + indent + "</Notes>";

		xml += "\n\t\t" + indent + "<Highlights>";
		for (Clipping clipping : this.highlights) {
			xml += clipping.toXML(indentation + 2);
		}
		xml += "\n\t\t" + indent + "</Highlights>";

		xml += "\n\t\t" + indent + "<Bookmarks>";
		for (Clipping clipping : this.bookmarks) {
			xml += clipping.toXML(indentation + 2);
		}
		xml += "\n\t\t" + indent + "</Bookmarks>";

		xml += "\n" + indent + "</Book>";

		return xml;
	}

	@Override
	public String toString() {
		// Reports the title followed by the total count across all three lists, e.g. "X(5)".
		int size = notes.size() + highlights.size() + bookmarks.size();
		String retVal = this.title + "(" + size + ")";
		return retVal;
	}

	/**
	 * Sorts each list in place by start location, then end location, through Clipping.compareTo.
	 */
	public void sortClippings() {
		Collections.sort(this.notes);
		Collections.sort(this.bookmarks);
		Collections.sort(this.highlights);
	}

	public static String booksToHTML(ArrayList<Book> input) {
		String html = "";

		html += "<html>";
		html += "\n<head>";
		html += "\n<title>Kindle Clipping Organizer Export</title>";
		html += "\n</head>";
		html += "\n<body>";

		// Each book's section is followed by an extra rule, on top of the one the stub already
		// ends with.
		for (Book book : input) {

			html += book.toHTMLstub();
			html += "\n<hr/>";
		}

		html += "\n</body>";
		html += "\n</html>";

		return html;

	}

	/**
	 * Sorts the lists of every given book in place before writing, so the caller's books stay
	 * reordered afterwards.
	 */
	public static String booksToXML(ArrayList<Book> input) {
		for (Book book : input) {
			book.sortClippings();
		}

		String xml = "<?xml version=\"1.0\"?>";

		xml += "\n";
		xml += "<Clippings>";

		for (Book book : input) {
			xml += book.toXML(1);
		}

		xml += "\n";
		xml += "</Clippings>";

		return xml;
	}
}
