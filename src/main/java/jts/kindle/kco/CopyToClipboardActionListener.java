package jts.kindle.kco;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jts.kindle.clippings.utils.ClipboardUtils;

public class CopyToClipboardActionListener implements ActionListener, ClipboardOwner
{
	String message;
	Main parent;
	
	/**
	 * @param parent - The main window
	 * @param message - The String that the listener is associated with
	 */
	public CopyToClipboardActionListener(Main parent, String message)
	{
		this.message = message;
		this.parent = parent;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		//Start a new thread to avoid blocking the GUI
		new Thread()
		{
			public void run()
			{
				parent.updateStatusText("Coppying to clipboard...");
				ClipboardUtils.copyToClipboard(CopyToClipboardActionListener.this, message);
				parent.updateStatusText("");
			}			
		}.start();
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
		return;
	}

}
