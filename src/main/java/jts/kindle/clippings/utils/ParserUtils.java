package jts.kindle.clippings.utils;

import java.util.ArrayList;
import java.util.Calendar;

import jts.kindle.clippings.types.Book;
import jts.kindle.clippings.types.Clipping;

public class ParserUtils { // TODO REWRITE THIS UGLY CODE
    
    /**
     * Parses the author from a string representation of a clipping. Assumes string
     * input is of a valid clipping.
     * 
     * @param input String representation of a clipping
     * @return Author of clipping
     */
    public static String parseAuthor(String input) {
        String temp;
        // Only the first line, up to the first newline, holds the title and author; input without
        // a newline makes substring throw.
        temp = input.substring(0, input.indexOf("\n"));
        String author = "";
        Debug.debug("Clipping", "parseAuthor", "temp", temp);
        if (!(temp.contains("(") && temp.contains(")"))) {
            author = "UNKNOWN";
        } else {
            // The last "(" and ")" are used, so "Title (Vol 2) (Smith, J)" gives "Smith, J".
            Integer authorStartIndex = temp.lastIndexOf("(");
            Debug.debug("Clipping", "parseAuthor", "authorStartIndex", authorStartIndex.toString());
            authorStartIndex++; // Move over one character to skip "("
            Debug.debug("Clipping", "parseAuthor", "authorStartIndex", authorStartIndex.toString());
            Integer authorEndIndex = temp.lastIndexOf(")");
            Debug.debug("Clipping", "parseAuthor", "authorEndIndex", authorEndIndex.toString());
            author = new String(temp.substring(authorStartIndex, authorEndIndex));
            author = author.trim();
        }
        return author;
    }

    /**
     * Parses the title from a string representation of a clipping. Assumes string
     * input is of a valid clipping.
     * 
     * @param input String representation of a clipping
     * @return Title of clipping
     */
    public static String parseTitle(String input) {
        String temp = new String(input.substring(0, input.indexOf("\n")));
        // Everything before the last "(" is the title; without one the whole first line is used.
        int authorStartIndex = temp.lastIndexOf("(");
        String title = "";
        if (authorStartIndex > -1)
            title = new String(temp.substring(0, authorStartIndex));
        else
            title = temp;
        title = title.trim();
        return title;
    }

    /**
     * Parses the start/end locations from a string representation of a clipping.
     * Assumes string input is of a valid clipping.
     * 
     * @param input String representation of a clipping
     * @return Array with start location at position 0 and end-location at position
     *         1.
     */
    public static int[] parseStartEnd(String input) {

        Debug.debug(1, "Clipping", "parseStartEnd", "input", input);

        // Only the second line, the header, is searched, so a title or text holding "Location" is
        // not read as one.
        input = input.substring(input.indexOf("\n") + 1) + "\n";
        input = input.substring(0, input.indexOf("\n"));

        int[] retVal = new int[2];
        String startEnd = "0";
        if (input.contains("Loc.")) {
            // Skips "Loc. " (5 characters); the text up to the next "|" holds the location.
            startEnd = new String(input.substring(input.indexOf("Loc.") + 5));
            Debug.debug(2, "Clipping", "parseStartEnd", "startEnd", startEnd);
            startEnd = new String(startEnd.substring(0, startEnd.indexOf("|")));
            Debug.debug(3, "Clipping", "parseStartEnd", "startEnd", startEnd);
        }
        // Checked after "Loc.", so when both are present the "Location" value wins.
        if (input.contains("Location")) {
            startEnd = new String(input.substring(input.indexOf("Location") + 9));
            Debug.debug(2, "Clipping", "parseStartEnd", "startEnd", startEnd);
            startEnd = new String(startEnd.substring(0, startEnd.indexOf("|")));
            Debug.debug(3, "Clipping", "parseStartEnd", "startEnd", startEnd);
        }

        // With neither marker the value stays "0", giving {0, 0}.
        startEnd = startEnd.trim();
        // "1234-1240" gives {1234, 1240}; a single number like "1234" gives {1234, 1234}.
        if (startEnd.contains("-")) {
            String[] temp = startEnd.split("-");
            temp[0] = temp[0].trim();
            temp[1] = temp[1].trim();

            retVal[0] = Integer.parseInt(temp[0]);
            retVal[1] = Integer.parseInt(temp[1]);
        } else {

            int parsed = Integer.parseInt(startEnd);

            retVal[1] = parsed;
            retVal[0] = parsed;
        }

        return retVal;
    }

    /**
     * Parses the page number from a string representation of a clipping. Assumes
     * string input is of a valid clipping.
     * 
     * @param input String representation of a clipping
     * @return Page number of clipping
     */
    public static int parsePage(String input) {
        Debug.debug("Clipping", "parseStartEnd", "input", input);
        int retVal = 0;

        // Skips the first newline and the two characters after it, then reads up to the first " |
        // ".
        String page = new String(input.substring(input.indexOf("\n") + 3, input.indexOf(" | ")));
        Debug.debug("Clipping", "parsePage", "page", page);
        // Clippings given only by location get page 0.
        if (page.contains("Loc.") || page.contains("Location")) {
            page = "0";
        } else {
            // Skips "Page " (5 characters) to reach the number.
            page = new String(page.substring(page.indexOf("Page") + 5));
        }
        Debug.debug("Clipping", "parsePage", "page", page);
        page = page.trim();
        retVal = Integer.parseInt(page);

        return retVal;
    }

    /**
     * Parses the type of clipping from a string representation of a clipping.
     * Assumes string input is of a valid clipping.
     * 
     * @param input String representation of a clipping
     * @return Type of clipping
     */
    public static String parseType(String input) {

        // Reads from after the first newline and two characters up to the last " | ".
        String type = new String(input.substring(input.indexOf("\n") + 3, input.lastIndexOf(" | ")));
        if (type.contains("Loc.")) {
            type = new String(type.substring(0, type.indexOf(" Loc. ")));
        }
        if (type.contains("Location")) {
            // Unlike the "Loc." case, this also drops the first five characters, so "Your
            // Highlight Location 10-12" gives "Highlight".
            type = new String(type.substring(5, type.indexOf(" Location ")));
        }
        // Removes "Page" and everything after it, then every "on" in what remains.
        if (type.contains("Page")) {
            type = new String(type.substring(0, type.indexOf("Page")));
            if (type.contains("on"))
                type = type.replace("on", "");

        }
        type = type.trim();
        Debug.debug("ParserUtils", "parseType", "type", type);

        return type;

    }

    /**
     * Parses the date from a string representation of a clipping. Assumes string
     * input is of a valid clipping.
     * 
     * @param input String representation of a clipping
     * @return Date of clipping
     */
    public static Calendar parseDateTime(String input) { // Eg | Added on Monday, April 15, 2013 10:03 AM

        String date = new String(input.substring(input.indexOf("|")));
        if (date.contains("\n"))
            date = date.substring(0, date.indexOf("\n"));

        date = date.replace("| Added on ", "");

        Calendar calendar = Calendar.getInstance();

        // From the first ", " onward, after the day name.
        String strMonth = new String(date.substring(date.indexOf(", "))); // Material after day name
        date = new String(strMonth.substring(strMonth.indexOf(" ")));
        strMonth = strMonth.replace(", ", "#"); // Eg #April 15#2013 10:03 AM
        date = new String(strMonth.substring(strMonth.indexOf(" "))); // Eg 15#2013 10:03 AM
        strMonth = new String(strMonth.substring(0, strMonth.indexOf(" "))); // Eg #April
        strMonth = new String(strMonth.substring(1)); // Eg April

        String[] dayYearTime = date.split("#");
        dayYearTime[0] = dayYearTime[0].trim();
        dayYearTime[1] = dayYearTime[1].trim();
        dayYearTime[2] = dayYearTime[2].trim();

        int month = CalendarUtils.monthToInt(strMonth);
        // Calendar months count from 0; an unrecognised month gives 0 here, so -1, which a lenient
        // Calendar rolls into December of the year before.
        month--; // Different indexing
        int day = Integer.parseInt(dayYearTime[0]);
        int year = Integer.parseInt(dayYearTime[1]);

        int[] time = CalendarUtils.timeToInt(dayYearTime[2]);

        // Seconds and milliseconds are not set, so they keep the values from the moment
        // getInstance() ran.
        calendar.set(year, month, day, time[0], time[1]);

        return calendar;
    }

    /**
     * Parses the text/content/body of a clipping from a string representation of
     * the clipping. Assumes string input is of a valid clipping.
     * 
     * @param input String representation of a clipping
     * @return Text of clipping
     */
    public static String parseText(String input) {
        // With no body, the appended newline lets the second newline search succeed and the text
        // comes out empty.
        input += "\n"; // One line of code ensures program wont crash if no content/text on
                       // clipping
        Debug.debug("Clipping", "parseText", "input", input);
        String text = "";
        Debug.debug("Clipping", "parseText", "input.lastIndexOf(\"\\n\")", Integer.toString(input.lastIndexOf("\n")));
        Debug.debug("Clipping", "parseText", "input.length()", Integer.toString(input.length()));
        // The body starts at the second newline; both header lines are skipped.
        text = new String(input.substring(input.indexOf("\n", input.indexOf("\n") + 1)));

        text = text.trim();
        Debug.debug("Clipping", "parseText", "text", text);
        return text;
    }

    /**
     * Parses a string as a clipping and returns a clipping object. Assumes string
     * input is of a valid clipping.
     * 
     * @param input String representation of a clipping
     * @return Parsed clipping object
     */
    public static Clipping parseClipping(String input) {
        Clipping retVal = new Clipping();

        retVal.setAuthor(parseAuthor(input));
        retVal.setTitle(parseTitle(input));
        retVal.setStartEnd(parseStartEnd(input));
        retVal.setType(parseType(input));
        retVal.setDate(Calendar.getInstance());
        retVal.setDate(parseDateTime(input));
        retVal.setText(parseText(input));
        retVal.setPage(parsePage(input));

        return retVal;
    }

    /**
     * Parses a text file into clippings and returns them in a clipping array
     * 
     * @param input Clippings text file as a single string
     * @return Clipping array of parsed clippings
     */
    public static Clipping[] parseClippings(String input) {
        ArrayList<Clipping> retVal = new ArrayList<>();
        String delimiter = "==========";

        // Cuts off everything after the last delimiter so split() yields no trailing empty piece;
        // input with no delimiter makes substring throw.
        input = input.substring(0, input.lastIndexOf(delimiter));

        String clippings[] = input.split(delimiter);

        for (String clipping : clippings) {
            // Surrounding newlines are trimmed from each piece before it is turned into a
            // Clipping.
            Clipping clip = new Clipping(clipping.trim());
            retVal.add(clip);
        }
        return retVal.toArray(new Clipping[retVal.size()]);
    }

    /**
     * Parses the clippings a clipping text file into Book objects, merges the new
     * clippings into the given book(s)
     * 
     * @param books Array list of current books (including clipping info)
     * @param input Clippings text file
     * @return The given books list with the new clippings merged in
     */
    public static ArrayList<Book> parseBooks(ArrayList<Book> books, String input) {

        /*
         * Strategy: Get clippings array, iterate over all books, if same then merge
         * clippings, else keep going, if none same, make new
         * book and add to books array
         * 
         */

        Clipping clippings[] = parseClippings(input);

        for (Clipping clipping : clippings) {

            String clippingTitle = clipping.getTitle();
            String clippingAuthor = clipping.getAuthor();

            boolean added = false;
            for (Book book : books) {
                // Title and author must both match exactly; there is no break, so every matching
                // book in the list receives the clipping.
                if (clippingTitle.equals(book.getTitle()) && clippingAuthor.equals(book.getAuthor())) {
                    book.add(clipping, true); // merge
                    added = true;
                }
            }
            // A clipping with no matching book starts a new book, which later clippings in the
            // same input can then match.
            if (!added) {
                Book book = new Book(clippingTitle, clippingAuthor);
                book.add(clipping);
                books.add(book);
            }

        }

        // The list passed in is changed in place and the same list is returned.
        return books;
    }
}
