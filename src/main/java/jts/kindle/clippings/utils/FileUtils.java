/*
 * Reads a whole file into memory and decodes it as UTF-8, dropping a leading UTF-8 byte order mark
 * first and putting a newline in front of the result. If the read fails, the error is reported
 * through Debug.error and the unfilled buffer is decoded anyway.
 */
package jts.kindle.clippings.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    
    public static String fileToString(File file) {
        
        // The buffer is sized from the file's length, so an empty or missing file yields a
        // zero-length buffer.
        byte buffer[] = new byte[(int) file.length()];
        try {
            FileInputStream f = new FileInputStream(file);
            f.read(buffer);
            f.close();
        } catch (IOException ex) {
            Debug.error("Unable to open file");
        }
        
        Debug.debug("Utility", "fileToString", "buffer", new String(buffer));
        
        // The flag is set only when the file starts with the three bytes of a UTF-8 byte order mark.
        String byteOrderMark[] = {"-17", "-69", "-65"};
        // Files shorter than three bytes skip the check, so buffer[i] is never read past the end.
        boolean startBytesStrange = buffer.length >= byteOrderMark.length;
        for(int i=0; i<byteOrderMark.length && startBytesStrange; i++) {
            Debug.debug("Utility", "fileToString", "buffer["+i+"]",Byte.toString(buffer[i]));
            if(!Byte.toString(buffer[i]).equals(byteOrderMark[i]))
                startBytesStrange = false;
        }
        if(startBytesStrange) {
            byte newByte[] = new byte[buffer.length - byteOrderMark.length];
            
            for(int i = byteOrderMark.length, j=0; i<buffer.length; i++, j++) {
                newByte[j] = buffer[i];
            }
            buffer = newByte;
        }
        
        String retval = new String(buffer, StandardCharsets.UTF_8);
        // Every result starts with "\n", even for an empty file.
        retval = "\n" + retval;
        
        return retval;
    }
    public static String fileToString(String filePath) {
        File file = new File(filePath);
        return fileToString(file);
    }
}
