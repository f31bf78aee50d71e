package com.elmerel.search.imars;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.SQLException;

/**
* General utility methods.
*
*/
public class Util
{

	// -  Public Methods  -------------------------------------------------

	/**
	* Reads the whole content of the reader into a string.
	*/
	public static String readContent(Reader in)
		throws SQLException, IOException
	{
		// Passing no entity declaration means only the reader's content is returned.
		return readContent(in, null);
	}

	/**
	* Reads the whole content of the reader into a string, preceded by
	* the entity declaration if one is given.
	*/
	public static String readContent(
		Reader in,
		String entityDeclaration)
		throws IOException
	{
		StringWriter out = new StringWriter();
		// The declaration is written before the content so that the returned text starts with it.
		if (entityDeclaration != null)
		{
			out.write(entityDeclaration);
		}

		char[] chars = new char[1024];
		int len = 0;

		// read returns -1 only at end of stream; a zero-length read just loops again. The reader
		// is not closed here and stays owned by the caller.
		while ((len = in.read(chars, 0, 1024)) != -1)
		{
			out.write(chars, 0, len);
		}
		out.flush();
		out.close();
		return out.toString();
	}

	// ~  Public Methods  -------------------------------------------------


}
