package jts.kindle.clippings.utils;

import java.awt.Toolkit;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;

public class ClipboardUtils {
    
    /**
     * Puts the text on the system clipboard, with the given owner told when it loses it.
     */
    public static void copyToClipboard(ClipboardOwner owner, String text) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), owner);
    }
}
