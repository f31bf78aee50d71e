/*
 * Replaces SGML character entities written as "&name;" inside a string, either with plain ASCII
 * text or with HTML text. Both public methods run the same left-to-right scan: find '&', find the
 * next ';', check the text between them against ENTITY_NAME, look the name up in a table, then
 * either splice in the mapped text or delete the whole span. The ASCII table comes from
 * getSGMLtoASCII. The HTML table is a second, separate table from the same builder, with "lt",
 * "gt" and "amp" overwritten by their escaped forms. Each table is held in a static field, built
 * on the first call of its method and reused afterwards, so the methods may be called in any
 * order.
 */
package com.elmerel.util;

import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * This class provides static methods for converting
 * SGML Character Entities to:
 * a] Html text
 * b] ~ASCII
 */
public class EntityConversion {
	/**
	 * Lookup from entity name (without '&' and ';') to replacement text, used by SGMLtoASCII. It
	 * is null until that method's first call fills it from getSGMLtoASCII, and every later call
	 * reads the same table. Keys are compared with String.equals, so case matters: "Aacute" and
	 * "aacute" are separate entries.
	 */
	private static Hashtable m_sgmlToASCII = null;
	/**
	 * Built on first use of SGMLtoHTML. It holds the entries of m_sgmlToASCII, but keeps the
	 * markup characters escaped.
	 */
	private static Hashtable m_sgmlToHTML = null;
	/**
	 * An entity name: letters and digits, with an optional leading '#'.
	 */
	private static final Pattern ENTITY_NAME = Pattern.compile("#?[A-Za-z0-9]+");

	/**
	 * Decides whether the text between '&' and ';' can be an entity name. matches() needs the
	 * whole string to fit, so an empty name (from "&;") or one holding a space or punctuation
	 * fails, and the caller leaves that '&' in place. A name such as "#233" passes the check, but
	 * no key in the tables starts with '#', so the lookup misses and the span is removed.
	 */
	private static boolean isEntityName(String name) {
		return ENTITY_NAME.matcher(name).matches();
	}

	/**
	 * Convert the values of the Sgml Character Entities in the given String to its
	 * standard ASCII representations. Unknown entities are removed.
	 * 
	 * @param ssgml - String containing SGML Entities
	 * @return String containing converted data
	 */
	public static String SGMLtoASCII(String ssgml) {

		// Null, empty and whitespace-only input all give the empty string. Whitespace-only input
		// is therefore not echoed back, and the loop never sees a null.
		if (ssgml == null || ssgml.trim().length() == 0)
			return "";

		// Lazy build: the table is created on the first call and kept in the static field for all
		// later calls.
		if (m_sgmlToASCII == null)
			m_sgmlToASCII = getSGMLtoASCII();

		// iSemi marks where the next search for '&' begins. Starting it at -1 makes the first
		// search begin at index 0.
		int iAmp = -1, iSemi = -1;
		
		// The string is rebuilt on each replacement, so every index refers to the current ssgml.
		// The update step searches from iSemi itself, not iSemi + 1, so each branch below sets
		// iSemi to the exact index where the next search should start.
		for (iAmp = ssgml.indexOf("&", iSemi + 1); iAmp > -1; iAmp = ssgml.indexOf("&", iSemi)) {			
			
			// Everything between this '&' and the next ';' is taken as the entity name.
			iSemi = ssgml.indexOf(";", iAmp);

			// A result of -1 means no ';' exists from this '&' to the end, so no later '&' can
			// close an entity either. The scan stops and the rest is kept as is; for example,
			// "a&b" comes back unchanged.
			if (iSemi == -1)
				break;

			// A name holds only letters and digits. A bare '&' in plain text, as in "a & b; c",
			// starts no entity: it is kept, and the scan goes on after it.
			if (!isEntityName(ssgml.substring(iAmp + 1, iSemi))) {
				// Resuming at iAmp + 1 skips only this '&'. In "a & b&lt;", the '&' at index 2
				// gives the name " b&lt", which fails the check. The search restarts at 3, finds
				// the '&' at 5, and the result is "a & b<".
				iSemi = iAmp + 1;
				continue;
			}

			// The key is the name without its '&' and ';' delimiters; a miss returns null.
			String sValue = (String) m_sgmlToASCII.get(ssgml.substring(iAmp + 1, iSemi));

			// A value that is empty or only whitespace after trim counts the same as a missing
			// name. The many entries mapped to "" (the Greek letter names, for example) therefore
			// make their entity vanish rather than stay in the text.
			if (sValue != null && sValue.trim().length() != 0) {
				// The whole "&name;" span is replaced. For example, "a&eacute;b" becomes "aeb".
				ssgml = ssgml.substring(0, iAmp) + sValue + ssgml.substring(iSemi + 1);
				// Points just past the inserted text, so the next search starts after the new
				// value. In "a&eacute;b", iAmp is 1 and the value is "e", so iSemi becomes 2 and
				// the next search for '&' starts at index 2 of "aeb"; the "&" that "&amp;" gives
				// is not taken for a new entity.
				iSemi = iAmp + sValue.length();
			} else {			
				// Could not find 'name'. remove it.			
				ssgml = ssgml.substring(0, iAmp) + ssgml.substring(iSemi + 1);
				// After removal, the character that followed ';' now sits at iAmp. Setting iSemi
				// to iAmp - 1 lets an '&' in that position still be found. For example,
				// "x&zz;&lt;" becomes "x&lt;" with iSemi 0, and the next search finds '&' at 1.
				iSemi = iAmp - 1;
			}			
		}

		// Returns the input with each recognised span replaced, each unknown or blank-valued span
		// deleted, and any '&' that has no ';' after it left untouched.
		return ssgml;
	}

	/**
	 * Convert the values of the Sgml Character Entities in the given String to its
	 * html representations. Unknown entities are removed.
	 * 
	 * @param ssgml - String containing SGML Entities
	 * @return String containing converted data
	 */	
	public static String SGMLtoHTML(String ssgml) {

		// Same empty-input rule as SGMLtoASCII: null, empty and whitespace-only strings give "".
		if (ssgml == null || ssgml.trim().length() == 0)
			return "";

		// Uses its own lazily built table, separate from m_sgmlToASCII. Calling one method never
		// builds or changes the other's table.
		if (m_sgmlToHTML == null)
			m_sgmlToHTML = getSGMLtoHTML();

		// As in SGMLtoASCII, an iSemi of -1 makes the first search begin at index 0.
		int iAmp = -1, iSemi = -1;	
		
		// Same loop shape as SGMLtoASCII; only the position iSemi takes after a replacement
		// differs.
		for (iAmp = ssgml.indexOf("&", iSemi + 1); iAmp > -1; iAmp = ssgml.indexOf("&", iSemi)) {
			
			// Everything between this '&' and the next ';' is taken as the entity name.
			iSemi = ssgml.indexOf(";", iAmp);

			// No ';' after this '&' means there is none after any later '&' either, so the rest of
			// the string is returned unchanged.
			if (iSemi == -1)
				break;

			// A name holds only letters and digits. A bare '&' in plain text, as in "a & b; c",
			// starts no entity: it is kept, and the scan goes on after it.
			if (!isEntityName(ssgml.substring(iAmp + 1, iSemi))) {
				// Not a name: the '&' is kept, and the search resumes at the character after it,
				// as in SGMLtoASCII.
				iSemi = iAmp + 1;
				continue;
			}

			// Looks up the bare name in the HTML table. There "lt", "gt" and "amp" map to escaped
			// text, and every other name maps as in the ASCII table.
			String sValue = (String) m_sgmlToHTML.get(ssgml.substring(iAmp + 1, iSemi));

			// Blank values are handled like unknown names, the same as in SGMLtoASCII.
			if (sValue != null && sValue.trim().length() != 0) {
				// Replaces the whole "&name;" span. Because "lt" maps to "&lt;", an "&lt;" in the
				// input is replaced by identical text and so stays as written.
				ssgml = ssgml.substring(0, iAmp) + sValue + ssgml.substring(iSemi + 1);
				// Unlike SGMLtoASCII, the next search starts at the last character of the inserted
				// value, not just past it. In an escaped value the '&' is the first character, so
				// it is still skipped. Tracing "&lt;&gt;": "lt" puts "&lt;" at 0, and iSemi
				// becomes 0 - 1 + 4 = 3. The search from 3 finds '&' at 4. "gt" then sets iSemi to
				// 7, the search ends, and the result is "&lt;&gt;".
				iSemi = iAmp - 1 + sValue.length();
			} else {
				// Could not find 'name'. remove it.			
				ssgml = ssgml.substring(0, iAmp) + ssgml.substring(iSemi + 1);
				// After removal, the character that followed ';' sits at iAmp, so starting the
				// next search at iAmp - 1 still finds an '&' there. When iAmp is 0 this gives -1,
				// which indexOf treats as 0.
				iSemi = iAmp - 1;
			}
		}		

		// In the result, "&lt;", "&gt;" and "&amp;" are still escaped, so those three entities
		// never turn into raw '<', '>' or '&'.
		return ssgml;
	}

	/**
	 * Create the Key value pairs mapping entity names to their ASCII text.
	 * 
	 * @return Hashtable
	 */
	private static Hashtable getSGMLtoASCII() {
		// Builds a new table on every call, and the caller stores it. Each put maps a
		// case-sensitive entity name to its replacement. A later put for an existing key replaces
		// the earlier value, so the order of entries matters only for repeated keys.
		Hashtable h = new Hashtable();
		// Values may be several characters long. Names such as "AD" map to themselves, so "&AD;"
		// becomes "AD" in both outputs.
		h.put("AD", "AD");
		h.put("AEligmacr", "AE");
		h.put("AElig", "AE");
		h.put("AH", "AH");
		h.put("AM", "AM");
		h.put("Aacute", "A");
		h.put("Abreveacute", "A");
		h.put("Abrevegrave", "A");
		h.put("Abrevehook", "A");
		h.put("Abrevesubdot", "A");
		h.put("Abrevetilde", "A");
		h.put("Abreve", "A");
		h.put("Acircsubdot", "A");
		h.put("Acirctilde", "A");
		h.put("Acirc", "A");
		h.put("Adot", "A");
		h.put("Agrave", "A");
		h.put("Ahookl", "A");
		h.put("Ahookr", "A");
		h.put("Ahook", "A");
		// An empty value marks a name with no ASCII form. Because both loops treat blank values as
		// misses, "&Alpha;" is deleted from the output.
		h.put("Alpha", "");
		h.put("Amacr", "A");
		h.put("Aring", "A");
		h.put("Ascr", "A");
		h.put("Asubdot", "A");
		h.put("Atilde", "A");
		h.put("Auml", "A");
		h.put("BCE", "BCE");
		h.put("BC", "BC");
		h.put("BP", "BP");
		h.put("Bcirc", "B");
		h.put("Beta", "");
		h.put("Bscr", "B");
		h.put("Bslash", "B");
		h.put("CE", "CE");
		h.put("Cacute", "C");
		h.put("Cbreve", "C");
		h.put("Ccedil", "C");
		h.put("Ccirc", "C");
		h.put("Cdot", "C");
		h.put("Chacek", "C");
		h.put("Chi", "");
		h.put("Chookl", "C");
		h.put("Cscr", "C");
		h.put("Csubcomma", "C");
		h.put("Csubdot", "C");
		h.put("Dagger", "");
		h.put("Dcedil", "D");
		h.put("Delta", "");
		h.put("Dhacek", "D");
		h.put("Dinfmacr", "D");
		h.put("Dsubdot", "D");
		h.put("ENG", "");
		h.put("ETH", "D");
		h.put("Eacute", "E");
		h.put("Ebreve", "E");
		h.put("Ecircsubdot", "E");
		h.put("Ecirctilde", "E");
		h.put("Ecirc", "E");
		h.put("Edot", "E");
		h.put("Egrave", "E");
		h.put("Ehookr", "E");
		h.put("Ehook", "E");
		h.put("Emacr", "E");
		h.put("Epsi", "");
		h.put("Escr", "E");
		h.put("Esubdot", "E");
		h.put("Eta", "");
		h.put("Etilde", "E");
		h.put("Euml", "E");
		h.put("Gacute", "G");
		h.put("Gamma", "");
		h.put("Gbar", "G");
		h.put("Gbreve", "G");
		h.put("Gcirc", "G");
		h.put("Gdot", "G");
		h.put("Ghacek", "G");
		h.put("Gsubcomma", "G");
		h.put("Gt", "");
		h.put("Hbar", "H");
		h.put("Hcedil", "H");
		h.put("Hcirc", "H");
		h.put("Hdot", "H");
		h.put("Hinfbreve", "H");
		h.put("Hinfmacr", "H");
		h.put("Hinfring", "H");
		h.put("Hsubdot", "H");
		h.put("Iacute", "I");
		h.put("Ibreve", "I");
		h.put("Icirc", "I");
		h.put("Idot", "I");
		h.put("Ifraktur", "");
		h.put("Igrave", "I");
		h.put("Ihacek", "I");
		h.put("Ihookr", "I");
		h.put("Ihook", "I");
		h.put("Imacr", "I");
		h.put("Iota", "");
		h.put("Isubdot", "I");
		h.put("Itilde", "I");
		h.put("Iumlacute", "I");
		h.put("Iuml", "I");
		h.put("Kacute", "K");
		h.put("Kappa", "");
		h.put("Khookl", "K");
		h.put("Kmacr", "K");
		h.put("Ksubcomma", "K");
		h.put("Ksubdot", "K");
		h.put("Lacute", "L");
		h.put("Lambda", "");
		h.put("Lhacek", "L");
		h.put("Lhookl", "L");
		h.put("Linfmacr", "L");
		h.put("Lscr", "L");
		h.put("Lstrok", "L");
		h.put("Lsubcomma", "L");
		h.put("Lsubdot", "L");
		h.put("Mmacr", "M");
		h.put("Mring", "M");
		h.put("Msubdot", "M");
		h.put("Mu", "");
		h.put("Nacute", "N");
		h.put("Ncedil", "N");
		h.put("Ndot", "N");
		h.put("Nhacek", "N");
		h.put("Nhookl", "N");
		h.put("Ninfmacr", "N");
		h.put("Ninfring", "N");
		h.put("Nmacr", "N");
		h.put("Nsubcomma", "N");
		h.put("Nsubdot", "N");
		h.put("Ntilde", "N");
		h.put("Numl", "N");
		h.put("Nu", "");
		h.put("OElig", "OE");
		h.put("Oacute", "O");
		h.put("Obreve", "O");
		h.put("Ocircsubdot", "O");
		h.put("Ocirctilde", "O");
		h.put("Ocirc", "O");
		h.put("Odblac", "O");
		h.put("Odot", "O");
		h.put("Ograve", "O");
		h.put("Ohacek", "O");
		h.put("Ohookr", "O");
		h.put("Ohook", "O");
		h.put("Ohornacute", "O");
		h.put("Ohorngrave", "O");
		h.put("Ohornhook", "O");
		h.put("Ohornsubdot", "O");
		h.put("Ohorntilde", "O");
		h.put("Ohorn", "O");
		h.put("Omacr", "O");
		h.put("Omega", "");
		h.put("Omicron", "");
		h.put("Oslash", "O");
		h.put("Osubcomma", "O");
		h.put("Osubdot", "O");
		h.put("Otilde", "O");
		h.put("Ouml", "O");
		h.put("PM", "PM");
		h.put("Pcirc", "P");
		h.put("Pdot", "P");
		h.put("Phi", "");
		h.put("Pi", "");
		h.put("Pmacr", "P");
		h.put("Pscr", "P");
		h.put("Psi", "");
		h.put("Qcirc", "Q");
		h.put("Qdot", "Q");
		h.put("Racute", "R");
		h.put("Rbar", "R");
		h.put("Rcirc", "R");
		h.put("Rfraktur", "");
		h.put("Rhacek", "R");
		h.put("Rho", "");
		h.put("Rinfmacr", "R");
		h.put("Rinfring", "R");
		h.put("Rsubdot", "R");
		h.put("Rtilde", "R");
		h.put("SHinfmacr", "S");
		h.put("Sacute", "S");
		h.put("Scedil", "S");
		h.put("Sdot", "S");
		h.put("Shacek", "S");
		h.put("Shinfmacr", "S");
		h.put("Shookl", "S");
		h.put("Sigma", "");
		h.put("Smacr", "S");
		h.put("Sring", "S");
		h.put("Ssubcomma", "S");
		h.put("Ssubdot", "S");
		h.put("THORN", "");
		h.put("Tau", "");
		h.put("Tbar", "T");
		h.put("Tcedil", "T");
		h.put("Thacek", "T");
		h.put("Theta", "");
		h.put("Thookl", "T");
		h.put("Tinfmacr", "T");
		h.put("Tscr", "T");
		h.put("Tsubcomma", "T");
		h.put("Tsubdot", "T");
		h.put("Uacute", "U");
		h.put("Ubreve", "U");
		h.put("Ucirc", "U");
		h.put("Udblac", "U");
		h.put("Ugrave", "U");
		h.put("Ugrv", "");
		h.put("Uhacek", "U");
		h.put("Uhookr", "U");
		h.put("Uhook", "U");
		h.put("Uhornacute", "U");
		h.put("Uhorngrave", "U");
		h.put("Uhornhook", "U");
		h.put("Uhornsubdot", "U");
		h.put("Uhorntilde", "U");
		h.put("Uhorn", "U");
		h.put("Umacr", "U");
		h.put("Upsi", "");
		h.put("Uring", "U");
		h.put("Usubdot", "U");
		h.put("Utilde", "U");
		h.put("Uuml", "U");
		h.put("Vmacr", "V");
		h.put("Vscr", "V");
		h.put("Vvector", "");
		h.put("Wcirc", "W");
		h.put("Wdot", "W");
		h.put("Xcirc", "X");
		h.put("Xdot", "X");
		h.put("Xi", "");
		h.put("Xmacr", "X");
		h.put("Yacute", "Y");
		h.put("Ycirc", "Y");
		h.put("Ygrave", "Y");
		h.put("Yhook", "Y");
		h.put("Ymacr", "Y");
		h.put("Ysubdot", "Y");
		h.put("Ytilde", "Y");
		h.put("Yuml", "Y");
		h.put("ZHinfmacr", "Z");
		h.put("Zacute", "Z");
		h.put("Zbreve", "Z");
		h.put("Zcedil", "Z");
		h.put("Zdot", "Z");
		h.put("Zeta", "");
		h.put("Zhacek", "Z");
		h.put("Zhinfmacr", "Z");
		h.put("Zinfmacr", "Z");
		h.put("Zmacr", "Z");
		h.put("Zsubdot", "Z");
		h.put("aacute", "a");
		h.put("abreveacute", "a");
		h.put("abrevegrave", "a");
		h.put("abrevehook", "a");
		h.put("abrevesubdot", "a");
		h.put("abrevetilde", "a");
		h.put("abreve", "a");
		h.put("acedil", "a");
		h.put("acircsubdot", "a");
		h.put("acirctilde", "a");
		h.put("acirc", "a");
		h.put("acute", "'");
		h.put("adblac", "a");
		h.put("adot", "a");
		h.put("aeligmacr", "ae");
		h.put("aelig", "ae");
		h.put("afrvowel", "");
		h.put("agrave", "a");
		h.put("ahacek", "a");
		h.put("ahookl", "a");
		h.put("ahookr", "a");
		h.put("ahook", "a");
		h.put("aleph", "");
		h.put("alpha", "");
		h.put("altoclef", "");
		h.put("amacracute", "a");
		h.put("amacrbreve", "a");
		h.put("amacr", "a");
		// In ASCII output "&amp;" becomes a raw '&'. SGMLtoASCII resumes its search just past the
		// inserted text, so "&amp;lt;" yields "&lt;" and not "<".
		h.put("amp", "&");
		h.put("ancor1", "");
		h.put("ancor2", "");
		h.put("and", "");
		h.put("ang45", "");
		h.put("angledlftbonds", "");
		h.put("anglft", "");
		h.put("ang", "");
		h.put("ape", "");
		h.put("ap", "");
		h.put("aquarius", "");
		h.put("aries", "");
		h.put("aring", "a");
		h.put("asubcomma", "a");
		h.put("asubdot", "a");
		h.put("atilde", "a");
		h.put("auml", "a");
		h.put("ayn", "");
		h.put("backclosevowel", "");
		h.put("backhalfclose", "");
		h.put("backhalfopenvow", "");
		h.put("backopenvowel", "");
		h.put("bassclef", "");
		h.put("bbar", "b");
		h.put("bcirc", "b");
		h.put("beta", "");
		h.put("bilabialclick", "");
		h.put("binfmacr", "b");
		h.put("binvbreve", "b");
		h.put("bmacr", "b");
		h.put("brevenote", "");
		h.put("breve", "");
		h.put("brm1", "");
		h.put("brm2", "");
		h.put("brmark", "");
		h.put("brvbar", "|");
		h.put("bslash", "b");
		h.put("bull", "");
		h.put("byzcur1", "");
		h.put("byzcur2", "");
		h.put("byzcur3", "");
		h.put("byzcur4", "");
		h.put("byzcur5", "");
		h.put("byzcur6", "");
		h.put("byzcur7", "");
		h.put("byzcur8", "");
		h.put("byzcur9", "");
		h.put("cacute", "c");
		h.put("cancer", "");
		h.put("capricorn", "");
		h.put("cap", "");
		h.put("caron", "");
		h.put("cartouche", "");
		h.put("cbreve", "c");
		h.put("ccedil", "c");
		h.put("ccirc", "c");
		h.put("cdot", "c");
		h.put("cedi", "");
		h.put("cedil", ",");
		h.put("centralclosevow", "");
		h.put("cent", "c");
		h.put("chacek", "c");
		h.put("chiscr1", "");
		h.put("chiscr2", "");
		h.put("chiscr3", "");
		h.put("chiscr4", "");
		h.put("chiscr5", "");
		h.put("chi", "");
		h.put("chookl", "c");
		h.put("circdotmus", "");
		h.put("circmus", "");
		h.put("circ", "");
		h.put("cirplus", "");
		h.put("cirtimes", "");
		h.put("cir", "");
		h.put("cmacr", "c");
		h.put("commontime", "");
		h.put("compfn", "");
		h.put("cong", "");
		h.put("conint", "");
		h.put("copys", "");
		h.put("copy", "c");
		h.put("crescendo", "");
		h.put("cr", "");
		h.put("csubcomma", "c");
		h.put("csubdot", "c");
		h.put("cup", "");
		h.put("curren", "x");
		h.put("cuthfcircmus", "");
		h.put("cuttime", "");
		h.put("dagger", "");
		h.put("dapos", "d");
		h.put("darrdbl", "");
		h.put("darr", "");
		h.put("dbar", "d");
		h.put("dblvert", "");
		h.put("dblwholenote", "");
		h.put("dcedil", "d");
		h.put("dcirc", "d");
		h.put("deg", "o");
		h.put("delta", "");
		h.put("dhacek", "d");
		h.put("diams", "");
		h.put("diamwhlnote", "");
		h.put("dinfmacr", "d");
		h.put("dinvbreve", "d");
		h.put("divide", "/");
		h.put("dmacr", "d");
		h.put("doesnotdivide", "");
		h.put("doublehorzbond", "");
		h.put("doublevertbond", "");
		h.put("dsubcomma", "d");
		h.put("dsubdot", "d");
		h.put("dtri", "");
		h.put("dyadicoperator", "");
		h.put("eacute", "e");
		h.put("earth", "");
		h.put("ebreve", "e");
		h.put("ecedil", "e");
		h.put("ecircsubdot", "e");
		h.put("ecirctilde", "e");
		h.put("ecirc", "e");
		h.put("edot", "e");
		h.put("egrave", "e");
		h.put("egs", "");
		h.put("ehacek", "e");
		h.put("ehookl", "e");
		h.put("ehookr", "e");
		h.put("ehook", "e");
		h.put("eighthnote", "");
		h.put("elipsis", "");
		h.put("els", "");
		h.put("emacracute", "e");
		h.put("emacr", "e");
		h.put("emptyset", "");
		h.put("emsp", "");
		h.put("eng", "");
		h.put("ensp", "");
		h.put("epsi", "");
		h.put("equiv", "");
		h.put("esh", "");
		h.put("esubcomma", "e");
		h.put("esubdot", "e");
		h.put("eta", "");
		h.put("eth", "d");
		h.put("etilde", "e");
		h.put("euml", "e");
		h.put("existen", "");
		h.put("exist", "");
		h.put("fcirc", "f");
		h.put("fdot", "f");
		h.put("female", "");
		h.put("flat", "");
		h.put("florin", "");
		h.put("forall", "");
		// A fraction expands to three characters, so "&frac12;" becomes "1/2". SGMLtoASCII then
		// resumes its search at iAmp + 3, just past the inserted text.
		h.put("frac12", "1/2");
		h.put("frac14", "1/4");
		h.put("frac34", "3/4");
		h.put("fracbar", "");
		h.put("fsubdot", "f");
		h.put("ftilde", "f");
		h.put("fuml", "f");
		h.put("gacute", "g");
		h.put("gamma", "");
		h.put("gbar", "g");
		h.put("gbreve", "g");
		h.put("gcirc", "g");
		h.put("gdot", "g");
		h.put("gemini", "");
		h.put("ge", "");
		h.put("ggrave", "g");
		h.put("ghacek", "g");
		h.put("ginvapos", "g");
		h.put("gkcur10", "");
		h.put("gkcur11", "");
		h.put("gkcur12", "");
		h.put("gkcur13", "");
		h.put("gkcur14", "");
		h.put("gkcur15", "");
		h.put("gkcur1", "");
		h.put("gkcur2", "");
		h.put("gkcur3", "");
		h.put("gkcur4", "");
		h.put("gkcur5", "");
		h.put("gkcur6", "");
		h.put("gkcur7", "");
		h.put("gkcur8", "");
		h.put("gkcur9", "");
		h.put("glottalplosive", "");
		h.put("gmacr", "g");
		// Each gothic entry maps to the plain capital letter that ends its name, so "&gothicA;"
		// becomes "A".
		h.put("gothicA", "A");
		h.put("gothicB", "B");
		h.put("gothicC", "C");
		h.put("gothicF", "F");
		h.put("gothicG", "G");
		h.put("gothicH", "H");
		h.put("gothicI", "I");
		h.put("gothicL", "L");
		h.put("gothicM", "M");
		h.put("gothicN", "N");
		h.put("gothicR", "R");
		h.put("gothicS", "S");
		h.put("gothicT", "T");
		h.put("gothicU", "U");
		h.put("gothicV", "V");
		h.put("gothicW", "W");
		h.put("gradient", "");
		h.put("grave", "");
		h.put("gt", ">");
		h.put("hacute", "h");
		h.put("halfnote", "");
		h.put("hamzah", "");
		h.put("hbar", "h");
		h.put("hcedil", "h");
		h.put("hcirc", "h");
		h.put("hearts", "");
		h.put("hfcircdot", "");
		h.put("hfcircmus", "");
		h.put("hfopenfrvowel", "");
		h.put("hiero10", "");
		h.put("hiero11", "");
		h.put("hiero12", "");
		h.put("hiero13", "");
		h.put("hiero14", "");
		h.put("hiero15", "");
		h.put("hiero16", "");
		h.put("hiero17", "");
		h.put("hiero18", "");
		h.put("hiero19", "");
		h.put("hiero1", "");
		h.put("hiero24a", "");
		h.put("hiero24", "");
		h.put("hiero2", "");
		h.put("hiero3", "");
		h.put("hiero4", "");
		h.put("hiero5", "");
		h.put("hiero6", "");
		h.put("hiero7", "");
		h.put("hiero8", "");
		h.put("hiero9", "");
		h.put("hinfbreve", "h");
		h.put("hinfmacr", "h");
		h.put("holdabove", "");
		h.put("hollowbreve", "");
		h.put("hollowlong", "");
		h.put("holsemibreve", "");
		h.put("hsubdot", "h");
		h.put("iacuteuml", "i");
		h.put("iacute", "i");
		h.put("ibreve", "i");
		h.put("icirc", "i");
		h.put("idblac", "i");
		h.put("idot", "i");
		h.put("iexcl", "i");
		h.put("iexcl", "");
		h.put("igrave", "i");
		h.put("ihacek", "i");
		h.put("ihookr", "i");
		h.put("ihook", "i");
		h.put("iinvbreve", "i");
		h.put("imacr", "i");
		h.put("implies", "");
		h.put("inclusion2", "");
		h.put("inclusion", "");
		h.put("infin", "");
		h.put("inodot", "i");
		h.put("intbt", "");
		h.put("inttp", "");
		h.put("int", "");
		h.put("iota", "");
		h.put("iquest", "?");
		h.put("isin", "");
		h.put("isubdot", "i");
		h.put("itilde", "i");
		h.put("iumlacute", "i");
		h.put("iuml", "i");
		h.put("jcirc", "j");
		h.put("jhacek", "j");
		h.put("jupiter", "");
		h.put("kacute", "k");
		h.put("kappa", "");
		h.put("kcirc", "k");
		h.put("khookl", "k");
		h.put("kinfmacr", "k");
		h.put("kmacr", "k");
		h.put("ksubcomma", "k");
		h.put("ksubdot", "k");
		h.put("lE", "");
		h.put("labvclsalvfric", "");
		h.put("lacute", "l");
		h.put("lambda", "");
		h.put("lang", "");
		h.put("lapos", "l");
		h.put("lap", "");
		h.put("laquo", "<<");
		h.put("larrdbl", "");
		h.put("larr", "");
		h.put("lateralclick", "");
		h.put("lcub", "");
		h.put("ldquo", "\"");
		h.put("leftimplies", "");
		h.put("leo", "");
		h.put("le", "");
		h.put("lhookl", "l");
		h.put("libra", "");
		h.put("linfmacr", "l");
		h.put("linfring", "l");
		h.put("longnote", "");
		h.put("lrarr2", "");
		h.put("lrarrdbl", "");
		h.put("lrarr", "");
		h.put("lrhar2", "");
		h.put("lscr", "I");
		h.put("lsquo", "'");
		h.put("lstrok", "l");
		h.put("lsubcomma", "l");
		h.put("lsubdot", "l");

		// "lt" and "gt" produce literal '<' and '>'. SGMLtoHTML's table keeps them escaped.
		h.put("lt", "<");

		h.put("macr", "");
		h.put("male", "");
		h.put("maxima", "");
		h.put("mdash", "");
		h.put("mdot", "m");
		h.put("mercury", "");
		h.put("micro", "u");
		h.put("middot", "");
		h.put("minfring", "m");
		h.put("minim", "");
		h.put("minus", "");
		h.put("mmacr", "m");
		h.put("moon", "");
		h.put("msubdot", "m");
		h.put("mtilde", "m");
		h.put("mubar", "");
		h.put("mu", "");
		h.put("nabla", "");
		h.put("nacute", "n");
		h.put("nasalhfopenfrvl", "");
		h.put("natur", "");
		h.put("nbsp", " ");
		h.put("ncedil", "n");
		h.put("ndash", "");
		h.put("ndot", "n");
		h.put("neptune", "");
		h.put("ne", "");
		h.put("nhacek", "n");
		h.put("nhookl", "n");
		h.put("ninfmacr", "n");
		h.put("ninfring", "n");
		h.put("nlt", "");
		h.put("nmacr", "n");
		h.put("nodeascnd", "");
		h.put("nodedescd", "");
		h.put("notin", "");
		h.put("not", "!");
		h.put("nsubcomma", "n");
		h.put("nsubdot", "n");
		h.put("ntilde", "n");
		h.put("nubar", "");
		h.put("numl", "n");
		h.put("num", "");
		h.put("nu", "");
		h.put("oacute", "o");
		h.put("obreve", "o");
		h.put("obvconseq", "");
		h.put("ocircsubdot", "o");
		h.put("ocirctilde", "o");
		h.put("ocirc", "o");
		h.put("odblac", "o");
		h.put("odot", "o");
		h.put("oeligbreve", "oe");
		h.put("oeligmacr", "oe");
		h.put("oelig", "oe");
		h.put("ograve", "o");
		h.put("ohacek", "o");
		h.put("ohgrv", "");
		h.put("ohm", "");
		h.put("ohookr", "o");
		h.put("ohook", "o");
		h.put("ohornacute", "o");
		h.put("ohorngrave", "o");
		h.put("ohornhook", "o");
		h.put("ohornsubdot", "o");
		h.put("ohorntilde", "o");
		h.put("ohorn", "o");
		h.put("oinfmacr", "o");
		h.put("omacracute", "o");
		h.put("omacr", "o");
		h.put("omega", "");
		h.put("omicron", "");
		h.put("oplus", "");
		h.put("or", "");
		h.put("ordf", "a");
		h.put("ordm", "o");
		h.put("oslash", "o");
		h.put("osubdot", "o");
		h.put("otilde", "o");
		h.put("otimes", "");
		h.put("oumlmacr", "o");
		h.put("ouml", "o");
		h.put("palatfrictionl", "");
		h.put("para", "P");
		h.put("part", "");
		h.put("pdot", "p");
		h.put("percnt", "");
		h.put("perp", "");
		h.put("phiv", "");
		h.put("phi", "");
		h.put("phosphorylgrp", "");
		h.put("pisces", "");
		h.put("pi", "");
		h.put("planck", "");
		h.put("plusmn", "+-");
		h.put("pluto", "");
		h.put("pmacr", "p");
		h.put("pound", "L");
		h.put("prime", "");
		h.put("product", "");
		h.put("prop", "");
		h.put("psi", "");
		h.put("punccirc", "");
		h.put("puncel", "");
		h.put("qcirc", "q");
		h.put("qdot", "q");
		h.put("qmacr", "q");
		h.put("quarternote", "");
		h.put("quot", "");
		h.put("racute", "r");
		h.put("radiationsymb", "");
		h.put("radicx", "");
		h.put("radic", "");
		h.put("rang", "");
		h.put("raquo", ">>");
		h.put("rarrdbl", "");
		h.put("rarr", "");
		h.put("ratio", "");
		h.put("rcirc", "r");
		h.put("rcub", "");
		h.put("rdquo", "\"");
		h.put("reaction", "");
		h.put("regs", "");
		h.put("reg", "");
		h.put("revapos", "");
		h.put("revhfcircmus", "");
		h.put("revreaction", "");
		h.put("rhacek", "r");
		h.put("rho", "");
		h.put("rinfmacr", "r");
		h.put("rinfring", "r");
		h.put("rlarr2", "");
		h.put("rlhar2", "");
		h.put("rmacr", "r");
		h.put("romcur1", "");
		h.put("romcur2", "");
		h.put("romcur3", "");
		h.put("romcur4", "");
		h.put("romcur5", "");
		h.put("romcur6", "");
		h.put("rsquo", "'");
		h.put("rsubdot", "r");
		h.put("rtilde", "r");
		h.put("sacutesubdot", "s");
		h.put("sacute", "s");
		h.put("sagittarius", "");
		h.put("satisfied", "");
		h.put("saturn", "");
		h.put("sbreve", "s");
		h.put("scedil", "s");
		h.put("schwadot", "");
		h.put("schwa", "");
		h.put("scirc", "s");
		h.put("scorpio", "");
		h.put("sdot", "s");
		h.put("second", "");
		h.put("sect", "S");
		h.put("semibreve", "");
		h.put("shacek", "s");
		h.put("sharp", "");
		h.put("shinfmacr", "s");
		h.put("shookl", "s");
		h.put("shy", "");
		h.put("sigmav", "");
		h.put("sigma", "");
		h.put("sime", "");
		h.put("sim", "");
		h.put("singlehorzbond", "");
		h.put("sixteenthnote", "");
		h.put("sixtyfournote", "");
		h.put("smacr", "s");
		h.put("sqbullet", "");
		h.put("squbmus", "");
		h.put("squwholenote", "");
		h.put("squ", "");
		h.put("sssubbreve", "s");
		h.put("ssubcomma", "s");
		h.put("ssubdot", "s");
		h.put("stressmarkmus", "");
		h.put("stress", "");
		h.put("subPrime", "");
		h.put("sube", "");
		h.put("subprime", "");
		h.put("sub", "");
		h.put("suchthat", "");
		h.put("summation", "");
		h.put("sum", "");
		h.put("sun", "");
		// Superscript names map to plain digits, so "x&sup2;" becomes "x2".
		h.put("sup1", "1");
		h.put("sup2", "2");
		h.put("sup3", "3");
		h.put("supe", "");
		h.put("sup", "");
		h.put("szlig", "B");
		h.put("tacute", "t");
		h.put("tapos", "t");
		h.put("taurus", "");
		h.put("tau", "");
		h.put("tbar", "t");
		h.put("tcedil", "t");
		h.put("thacek", "t");
		h.put("there4", "");
		h.put("thetav", "");
		h.put("theta", "");
		h.put("thinsp", "");
		h.put("thirtysecnote", "");
		h.put("thookl", "t");
		h.put("thorn", "");
		h.put("thund", "t");
		h.put("tilde", "");
		h.put("time31", "");
		h.put("time32", "");
		h.put("time43", "");
		h.put("times", "*");
		h.put("tinfmacr", "t");
		h.put("trades", "");
		h.put("trade", "");
		h.put("trebleclef", "");
		h.put("triplehorzbond", "");
		h.put("tripleprime", "");
		h.put("tripletmus", "");
		h.put("tsubcomma", "t");
		h.put("tsubdot", "t");
		h.put("uacute", "u");
		h.put("uarrdbl", "");
		h.put("uarr", "");
		h.put("ubreve", "u");
		h.put("ucirc", "u");
		h.put("udblac", "u");
		h.put("udot", "u");
		h.put("ueligmacr", "u");
		h.put("ugrave", "u");
		h.put("uhacek", "u");
		h.put("uhookr", "u");
		h.put("uhook", "u");
		h.put("uhornacute", "u");
		h.put("uhornbreve", "u");
		h.put("uhorngrave", "u");
		h.put("uhornhook", "u");
		h.put("uhornsubdot", "u");
		h.put("uhorntilde", "u");
		h.put("uhorn", "u");
		h.put("uinvbreve", "u");
		h.put("umacrbreve", "u");
		h.put("umacr", "u");
		h.put("uml", "");
		h.put("underslur11", "");
		h.put("underslur21", "");
		h.put("universal", "");
		h.put("upsi", "");
		h.put("uranus", "");
		h.put("uring", "u");
		h.put("usubdot", "u");
		h.put("utilde", "u");
		h.put("uumlgrave", "u");
		h.put("uumlmacr", "u");
		h.put("uuml", "u");
		h.put("uvector", "");
		h.put("uvularr", "");
		h.put("velarnasalcons", "");
		h.put("vert", "");
		h.put("virgo", "");
		h.put("vlessbilabfric", "");
		h.put("vmacr", "v");
		h.put("voicedvelarfric", "");
		h.put("voicelessphfric", "");
		h.put("wcirc", "w");
		h.put("weakpref", "");
		h.put("weierst", "");
		h.put("wholenote", "");
		h.put("winkel", "");
		h.put("xcirc", "x");
		h.put("xdot", "x");
		h.put("xhacek", "x");
		h.put("xi", "");
		h.put("xmacr", "x");
		h.put("yacute", "y");
		h.put("ycirc", "y");
		h.put("ydot", "y");
		h.put("yen", "Y");
		h.put("ygrave", "y");
		h.put("yhook", "y");
		h.put("ymacr", "y");
		h.put("yogh", "");
		h.put("ysubdot", "y");
		h.put("ytilde", "y");
		h.put("yuml", "y");
		h.put("zacute", "z");
		h.put("zcedil", "z");
		h.put("zdot", "z");
		h.put("zeta", "");
		h.put("zhacek", "z");
		h.put("zhinfmacr", "z");
		h.put("zinfmacr", "z");
		h.put("zmacr", "z");
		h.put("zsubdot", "z");
		// The caller owns the returned table. getSGMLtoHTML edits the table it receives without
		// touching m_sgmlToASCII.
		return h;
	}

	/**
	 * Return the SGML-to-HTML lookup: the SGML-to-ASCII lookup, with the markup characters
	 * left escaped.
	 * 
	 * @return Hashtable
	 */
	private static Hashtable getSGMLtoHTML() {
		// This builds a fresh table with the ASCII entries. Changes to getSGMLtoASCII therefore
		// change HTML output too, while each public method keeps its own instance.
		Hashtable h = getSGMLtoASCII();
		// put on an existing key replaces its value, so the raw '<' from the ASCII entries is
		// overwritten and HTML output keeps the entity escaped.
		h.put("lt", "&lt;");
		h.put("gt", "&gt;");
		// With "&amp;" as the value, SGMLtoHTML's search resumes at iAmp - 1 + 5, the inserted
		// ';', so the '&' it just wrote is not scanned again. For example, "a&amp;b" stays
		// "a&amp;b".
		h.put("amp", "&amp;");
		// The caller stores this table in m_sgmlToHTML, and later calls reuse it.
		return h;
	}
}
