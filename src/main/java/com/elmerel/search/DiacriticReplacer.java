/*
 * Turns named HTML character entities for accented Latin letters into plain ASCII letters, for
 * example "&Eacute;t&eacute;" into "Ete". A static table maps each entity's full text, ampersand
 * and semicolon included, to one or two replacement letters. The single static replace method
 * walks that table and rewrites every occurrence in its input. Entity names are matched exactly
 * and case-sensitively, so text such as "&EACUTE;", or an entity without its semicolon, is left as
 * it is.
 */
package com.elmerel.search;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Replaces named HTML entities for accented letters with plain ASCII letters; for example
 * "&eacute;t&eacute;" becomes "ete".
 */
public class DiacriticReplacer {

    /**
     * Keyed by the full entity text; a replacement may be longer than one letter, as with the
     * ligature entries that give "AE" or "ae". The static block below fills it, and afterwards the
     * replace method only reads it.
     */
    private static final  HashMap diacritics = new HashMap(100);
    
    static {
        //Capital special characters
        diacritics.put("&Aacute;", "A");
        diacritics.put("&Atilde;", "A");
        diacritics.put("&Aring;", "A");       
        diacritics.put("&Acirc;", "A");
        diacritics.put("&Auml;", "A");
        // Two-letter replacement: "&AElig;" (7 characters) becomes "AE" (2), so the string shrinks
        // by 5 at each occurrence.
        diacritics.put("&AElig;", "AE");
        diacritics.put("&Ccedil;", "C");
        diacritics.put("&Egrave;", "E");
        diacritics.put("&Eacute;", "E");
        diacritics.put("&Ecirc;", "E");
        diacritics.put("&Euml;", "E");
        diacritics.put("&Igrave;", "I");
        diacritics.put("&Iacute;", "I");
        diacritics.put("&Icirc;", "I");
        diacritics.put("&Iuml;", "I");
        diacritics.put("&Ntilde;", "N");
        diacritics.put("&Ograve;", "O");
        diacritics.put("&Oacute;", "O");
        diacritics.put("&Ocirc;", "O");
        diacritics.put("&Otilde;", "O");
        diacritics.put("&Ouml;", "O");
        diacritics.put("&Ugrave;", "U");
        diacritics.put("&Uacute;", "U");
        diacritics.put("&Ucirc;", "U");
        diacritics.put("&Uuml;", "U");
        diacritics.put("&Yacute;", "Y");
        
       
        //Lower case special characters
        diacritics.put("&agrave;", "a");
        diacritics.put("&aacute;", "a");
        diacritics.put("&acirc;", "a");
        diacritics.put("&atilde;", "a");
        diacritics.put("&auml;", "a");
        diacritics.put("&aring;", "a");
        diacritics.put("&aelig;", "ae");
        diacritics.put("&ccedil;", "c");
        diacritics.put("&egrave;", "e");
        diacritics.put("&eacute;", "e");
        diacritics.put("&ecirc;", "e");
        diacritics.put("&euml;", "e");
        diacritics.put("&igrave;", "i");
        diacritics.put("&iacute;", "i");
        diacritics.put("&icirc;", "i");
        diacritics.put("&iuml;", "i");
        diacritics.put("&ntilde;", "n");
        diacritics.put("&ograve;", "o");
        diacritics.put("&oacute;", "o");
        diacritics.put("&ocirc;", "o");
        diacritics.put("&otilde;", "o");
        diacritics.put("&ouml;", "o");
        diacritics.put("&oslash;", "o");
        diacritics.put("&ugrave;", "u");
        diacritics.put("&uacute;", "u");
        diacritics.put("&ucirc;", "u");
        diacritics.put("&uuml;", "u");
        diacritics.put("&yacute;", "y");
        diacritics.put("&yuml;", "y");
        
        // Macron entries map to the bare base letter; for example "&omacr;" gives "o".
        diacritics.put("&amacr;" , "a");
        diacritics.put("&emacr;" , "e");
        diacritics.put("&hinfmacr;" , "h");
        diacritics.put("&imacr;", "i");
        diacritics.put("&linfmacr;", "l");
        diacritics.put("&ninfmacr;", "n");
        diacritics.put("&nmacr;", "n");
        diacritics.put("&omacr;", "o");
        diacritics.put("&rinfmacr;", "r");
        diacritics.put("&smacr;", "s");
        diacritics.put("&umacr;", "u");
        diacritics.put("&zinfmacr;", "z");
        diacritics.put("&zmacr;", "z");
        
        diacritics.put("&Amacr;", "A");
        diacritics.put("&Hinfmacr;", "H");
        diacritics.put("&Imacr;", "I");
        diacritics.put("&Omacr;", "O");
        diacritics.put("&Oslash;", "O");
        diacritics.put("&Umacr;", "U");
        diacritics.put("&Zinfmacr;", "Z");
       

        
        
    }

    
    /**
     * Method that actually does the processing on the strings.
     * 
     * @param origString String to process.
     * @return String that has had diacritics replaced with ASCII equivalents.
     */
    public static String replace(String origString) {
        
        // With no ampersand no entity can be present, so the input is returned untouched; a null
        // input comes back as null instead of raising an error.
        if (origString == null || origString.indexOf("&") == -1) {
            return origString;
        }
        
        String newString = origString;
        String diacritic = null;
        String replacement = null;
        // Loop through our list of diacritics and make all the needed replacments
        Set entries = diacritics.entrySet();
        // Entities are handled one key at a time, in HashMap order, which is unspecified; each key
        // is removed everywhere before the next key is tried.
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
        	Map.Entry entry = (Map.Entry) iterator.next();
            diacritic = (String) entry.getKey();
            replacement = (String) entry.getValue();
            
            // Each pass finds the first remaining occurrence, copies the whole string into a
            // buffer, splices in the replacement and then rescans from the start. Example:
            // "&eacute;t&eacute;" becomes "et&eacute;" and then "ete", and the loop stops once
            // indexOf returns -1.
            while (newString.indexOf(diacritic) != -1) {
                int start = newString.indexOf(diacritic);
                StringBuffer buff = new StringBuffer(newString);
                buff.replace(start, start + diacritic.length(), replacement);
                newString = buff.toString();
            }
        }
        return newString;
    }    
}
