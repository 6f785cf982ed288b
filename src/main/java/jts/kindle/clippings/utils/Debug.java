package jts.kindle.clippings.utils;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

// Debugging class. Used to turn off ALL debug statements. ONLY DEBUGGING

public class Debug {

    /**
     * Off by default, so all debug() calls print nothing until debugOn(true) is called.
     */
    private static boolean debugON = false;

    /**
     * Turns debugging on/off
     * 
     * @param debugON Whether to turn debugging on or off
     */
    public static void debugOn(boolean debugON) {
        Debug.debugON = debugON;
    }
    
    /**
     * Gets if debugging is enabled
     * 
     * @return Boolean value
     */
    public static boolean isDebugOn() {
        return debugON;
    }
    
    

    /**
     * Prints out a debug message including the class and method
     * 
     * @param classs   Class where called
     * @param location Method where called
     * @param variableName Name of the variable
     * @param variable Variable (as string)
     */
    public static void debug(String classs, String location, String variableName, String variable) {

        // The caller still builds the argument strings before this check, so debug calls cost
        // string work even when off.
        if (isDebugOn()) {
            System.out.println("Debug("+classs+":"+location+"): "+variableName+" = \""+variable+"\"");
        }

    }
    /**
     * Prints out a debug message including the class and method, along with the debug number
     * 
     * @param number   Debug number
     * @param classs   Class where called
     * @param location Method where called
     * @param variableName Name of the variable
     * @param variable Variable (as string)
     */
    public static void debug(int number, String classs, String location, String variableName, String variable) {

        if (isDebugOn()) {
            // The number tells apart several debug lines printed from the same method.
            System.out.println("Debug[" + number + "](" + classs + ":" + location + "): " + variableName + " = \"" + variable + "\"");
        }

    }

    /**
     * Prints out a debug message including the class and method
     * 
     * @param classs   Class where called
     * @param location Method where called
     * @param message  Message to print
     */
    public static void debug(String classs, String location, String message) {
        if (isDebugOn()) {
            System.out.println("Debug("+classs+":"+location+"): "+message);
        }
    }

    /**
     * Off by default, so error(String) prints to the console unless setGUIEnabled(true) is called.
     */
    private static boolean guiEnabled = false;

    /**
     * Enables/disables the GUI error display
     */
    public static void setGUIEnabled(boolean val) {
        guiEnabled = val;
    }
    
    /**
     * Gets if the GUI is enabled
     * @return GUI enabled
     */
    public static boolean getGUIEnabled() {
        return guiEnabled;
    }
    
    /**
     * Creates an error message in the console window
     * 
     * @param classs Class of error
     * @param location Method of error
     * @param message Error message
     */
    public static void error(String classs, String location, String message) {

            // Always printed, whatever the debug and GUI settings are.
            System.out.println("An error has occured in class "+classs+", method "+location+"!\nInformation:\n"+message);

    }
    /**
     * Creates an error message
     * 
     * @param message Error message
     */
    public static void error(String message) {

        if (guiEnabled) {
            // Each call creates a new JFrame only to act as the dialog's parent.
            JOptionPane.showMessageDialog(new JFrame(),message);
            
        } else {
            System.out.println("Error: " + message);
        }

    }

}
